package com.cyvarix.lightsoutgame;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Random;

/**
 * 3x3 Lights Out board. A tap toggles a cell and its orthogonal neighbours, and the game is won
 * when every cell shows the off image. Board state lives only in the ImageView drawables, and the
 * pause and win dialogs talk back through static flags on MainActivity.
 */
public class Game3X3Activity extends Activity implements  Animation.AnimationListener {

    //Khai báo biến kiểm tra khi điện thoại rơi vào trạng thái trượt khóa
    KeyguardManager keyguardManager;

    //Khai báo biểu diễn hình ảnh:Sáng và không sáng
    int image_on, image_off, currentImage;

    //Khai báo mảng chứa id của các ImageView theo từng hàng
    TypedArray[] imageViewId;

    //Khai báo biến hiện thị điểm di chuyển
    public int counter;
    TextView textView_move, textView_timer;

    //Khai báo biến thời gian cho TextView bộ đếm
    public String timerStr;
    long timeInMillies, timeSwap, finalTime;
    private long startTime = 0;

    //Khai báo handler xử lí điều chỉnh TextView bộ đếm
    private Handler myHandler = new Handler();

    //Khai báo các builder cho dialog thắng và dialog tạm dừng
    AlertDialog.Builder builder_dialog_winning, builder_dialog_pause;

    //Khai báo các Intent dùng trong màn hình máy
    Intent intent_to_menu;
    Intent intent_dialog_pause, intent_dialog_win;
    Intent intent_this;

    //Khai báo biến random trong Raw Array id
    Random random;
    static final int NUMBER_GAME_TYPE = 3;

    //Khai báo mảng lưu tạm dữ liệu cho đọc và lưu dữ liệu cho game
    Resources res;
    TypedArray ta;

    //Hai hiệu ứng chuyển và chuỗi thời gian
    private Animation animation1, animation2;
    String time, timeStr;
    public static final String EXTRA_COUNT = "Counter";
    public static final String EXTRA_TIME = "Time";

    //Hai biến phút, giây của bộ đếm
    public static int minute, second;

    //Âm thanh khi bấm nút và khi bấm ô đèn
    MediaPlayer mp_click, obj_click;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game3_x3);

        //Khởi tạo các đối tượng khi giao diện game được bắt đầu
        MainActivity.isHomeClick = false;
        time = "";
        mp_click = MediaPlayer.create(this, R.raw.btn_click_sound);
        obj_click = MediaPlayer.create(this, R.raw.obj_click);
        //Khởi tạo hai hiệu ứng chuyển
        animation1 = AnimationUtils.loadAnimation(this, R.anim.to_middle);
        animation1.setAnimationListener(this);
        animation2 = AnimationUtils.loadAnimation(this, R.anim.from_middle);
        animation2.setAnimationListener(this);

        //Khởi tạo các Intent
        intent_dialog_pause = new Intent(Game3X3Activity.this, DialogPauseActivity.class);
        intent_dialog_win = new Intent(Game3X3Activity.this, DialogWinActivity.class);
        intent_to_menu = new Intent(Game3X3Activity.this, MainActivity.class);
        intent_this = new Intent(Game3X3Activity.this, Game3X3Activity.class);

        //Khởi tạo mảng TypedArray chứa ImageView
        counter = 0;
        ImageView imageView[][] = new ImageView[NUMBER_GAME_TYPE][NUMBER_GAME_TYPE];
        imageViewId = new TypedArray[NUMBER_GAME_TYPE];
        // Each row array lists that row's view ids in column order, so index j is column j.
        imageViewId[0] = this.getResources().obtainTypedArray(R.array.array_id_imageView_row1);
        imageViewId[1] = this.getResources().obtainTypedArray(R.array.array_id_imageView_row2);
        imageViewId[2] = this.getResources().obtainTypedArray(R.array.array_id_imageView_row3);

        //Khởi tạo TextView hiện số bước di chuyển
        textView_move = findViewById(R.id.txt_move_count);
        //Khởi tạo bộ đếm giờ
        textView_timer = findViewById(R.id.txt_timer);

        builder_dialog_winning = new AlertDialog.Builder(Game3X3Activity.this);
        builder_dialog_pause = new AlertDialog.Builder(Game3X3Activity.this);
        //Khởi tạo random trong Raw Array id:
        random = new Random();

        //Khởi tạo mảng các màn chơi 3X3
        res = getResources();
        // Each entry names a string-array of nine "0"/"1" values read row by row. ta is recycled
        // in randomTheLights, so it can be read only once per activity instance.
        ta = res.obtainTypedArray(R.array.level_3X3_array);

        //Khởi tạo các ảnh trong game
        image_on = R.drawable.on;
        image_off = R.drawable.off;

        //Bắt sự kiện điện thoại rơi vào trạng thái trượt khóa
        keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        //Biến cho biết người dùng có ấn nút Pause không
        MainActivity.isPressPauseButton = false;

        //Lấy dữ liệu từ TypedArray cho ImageView
        for (int i = 0; i < NUMBER_GAME_TYPE; i++) {
            for (int j = 0; j < NUMBER_GAME_TYPE; j++) {
                imageView[i][j] = findViewById(imageViewId[i].getResourceId(j, 0));
            }
        }
        for (int i = 0; i < NUMBER_GAME_TYPE; i++) imageViewId[i].recycle();

        //Bắt đầu đếm thời gian
        startTimer();

        //Quá trình random hình ảnh bắt đầu
        randomTheLights(imageView);
        //Bắt sự kiện của bảng chơi
        for (int i = 0; i < NUMBER_GAME_TYPE; i++) {
            for (int j = 0; j < NUMBER_GAME_TYPE; j++) {
                final int finalI = i;
                final int finalJ = j;
                imageView[i][j].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        imageView[finalI][finalJ].setSoundEffectsEnabled(false);
                        // Rewinds the tap sound if it is still playing, so a quick second tap
                        // starts it again from the beginning.
                        if (obj_click.isPlaying()) {
                            obj_click.seekTo(0);
                        }
                        //Bảng đã tắt hết đèn: bắt sự kiện thắng
                        if (isWin(imageView)) {
                            time = "";
                            timeStr = textView_timer.getText().toString();
                            //Lấy mmss từ chuỗi "Time:  mm:ss"
                            for (int i = 7; i <= 11; i++) {
                                if (i != 9) time += Character.toString(timeStr.charAt(i));
                            }
                            // counter - 1 is sent because DialogWinActivity adds 1 before showing
                            // it.
                            winningTheGame(intent_dialog_win, EXTRA_COUNT, counter - 1, EXTRA_TIME, time);
                            return;
                        } else {
                            obj_click.start();
                            counter++;
                            textView_move.setText("Your move is: " + counter);
                            //Đổi trạng thái sáng <=> không sáng của một ô vuông trên bảng
                            changeState(imageView[finalI][finalJ]);
                            //Đổi trạng thái sáng <=> không sáng của các ô vuông quanh một ô vuông trên bảng
                            changeRound(imageView, finalI, finalJ);
                        }
                        // Catches the tap that turned the last light off, so the win dialog opens
                        // straight after the winning move.
                        if (isWin(imageView)) {
                            time = "";
                            timeStr = textView_timer.getText().toString();
                            for (int i = 7; i <= 11; i++) {
                                if (i != 9) time += Character.toString(timeStr.charAt(i));
                            }
                            winningTheGame(intent_dialog_win, EXTRA_COUNT, counter - 1, EXTRA_TIME, time);
                        }
                    }
                });
            }
        }
    }

    //Bắt đầu đếm thời gian
    private void startTimer() {
        //Trong lúc đang đếm timer, ứng dụng cũng nhận dữ liệu của giờ hiện tại
        startTime = SystemClock.uptimeMillis();
        //Chạy Runnable cập nhật bộ đếm
        myHandler.postDelayed(updateTimerMethod, 0);
    }

    //Bắt đầu đếm dữ liệu từ zero
    private void startTimerAtZero() {
        //Đặt lại các mốc thời gian về zero
        startTime = timeInMillies = timeSwap = 0;
        myHandler.postDelayed(updateTimerMethod, 0);
    }

    //Phương pháp dừng đồng hồ đếm
    private void pauseTimer() {
        //Dừng đếm dữ liệu lại và lưu số liệu đang chạy
        timeSwap += timeInMillies;
        timeInMillies = 0;
        // Stops the self-reposting runnable. timeSwap keeps the total, so the next startTimer
        // continues from it. The banked run is cleared, so a second call without startTimer in
        // between adds nothing.
        myHandler.removeCallbacks(updateTimerMethod);
    }

    //Runnable cập nhật TextView bộ đếm
    private Runnable updateTimerMethod = new Runnable() {
        // Example: timeSwap 60000 and 15500 ms since startTime give finalTime 75500, shown as
        // 01:15. It reposts itself with zero delay, so it keeps running on the main thread until
        // removeCallbacks.
        @Override
        public void run() {
            //Thời gian đã trôi qua từ lúc bắt đầu đếm
            timeInMillies = SystemClock.uptimeMillis() - startTime;
            //Cộng thêm thời gian đã lưu trước khi tạm dừng
            finalTime = timeSwap + timeInMillies;
            // Lấy giá trị giây
            second = (int) (finalTime / 1000);
            // Lấy giá trị phút
            minute = second / 60;
            // Lấy giá trị giây còn lại cho dạng mm:ss
            second %= 60;
            //Hiện thị dữ liệu lên TextView bộ đếm
            timerStr = " " + String.format("%02d", minute)
                    + ":" + String.format("%02d", second);
            // The win handler reads this text at fixed positions, so both must keep the same
            // format.
            textView_timer.setText("Time: " + timerStr);
            myHandler.postDelayed(this, 0);
        }
    };

    //Sự kiện khi app trong trạng thái khóa màn hình
    @Override
    protected void onPause() {
        // Only a locked screen pauses the timer here. Other reasons for leaving, such as a dialog
        // opening, leave it running unless a button already paused it.
        if (keyguardManager.inKeyguardRestrictedInputMode()) {
            pauseTimer();
            MainActivity.isPressPauseButton = true;
            startActivity(intent_dialog_pause);
        }
        super.onPause();
    }

    //Sự kiện khi quay lại game từ dialog
    @Override
    protected void onResume() {
        super.onResume();
        //Ẩn SoftKey bar khi bắt đầu game
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        // Set when pausing by button or lock and by the Resume button. It is cleared after
        // restarting so later resumes do not start the timer again.
        if (MainActivity.isPressPauseButton) {
            //Bắt đầu đếm thời gian lại
            startTimer();
            //Trả lại khởi tạo ban đầu
            MainActivity.isPressPauseButton = false;
        }
        // Set by Restart or Play Again. Reloading restarts the activity with a new random board,
        // counter and timer.
        if (MainActivity.isPlayAgain) {
            MainActivity.isPlayAgain = false;
            reloadGamePlayButton(null);
        }
        // When isHomeClick is set, this game closes as it comes back to the front.
        if (MainActivity.isHomeClick) {
            finish();
            MainActivity.isHomeClick = false;
        }
    }

    //Ham phuc vu Back trong may (Bound vao onBackPressed)
    @Override
    public void onBackPressed() {
        // The hardware Back key does the same as the on-screen Back button.
        backGamePlayButton(null);
    }

    //Random hinh anh: chọn ngẫu nhiên một màn chơi trong level_3X3_array
    public void randomTheLights(ImageView[][] imageView) {
        // Needs at least one level, because nextInt(0) throws. Entries whose resource id is 0 stay
        // null and throw if chosen. column runs 0..8 across all rows, e.g. a level starting
        // "1","0","0" lights the top-left cell and leaves the other two cells of that row dark.
        int n = ta.length();
        String[][] array = new String[n][];
        int i;
        for (i = 0; i < n; i++) {
            //Gan du lieu lay duoc vao cac mang
            int id = ta.getResourceId(i, 0);
            if (id > 0) {
                array[i] = res.getStringArray(id);
            }
        }
        //Xoa mang tam ta
        ta.recycle();
        int column = 0;
        //Random trong Raw Array id
        int row = random.nextInt(n);
        for (i = 0; i < NUMBER_GAME_TYPE; i++) {
            for (int j = 0; j < NUMBER_GAME_TYPE; j++) {
                //Đưa dữ liệu vào đối tượng ImageView
                if (array[row][column].equals("0"))
                    currentImage = image_off;
                else
                    currentImage = image_on;
                column++;
                imageView[i][j].setImageResource(currentImage);
            }
        }
    }

    //Kiểm tra các ô vuông trên bảng đã tắt hết chưa
    public boolean isWin(ImageView[][] imageView) {
        boolean flag = true;
        int i, j;
        for (i = 0; i < NUMBER_GAME_TYPE; i++) {
            for (j = 0; j < NUMBER_GAME_TYPE; j++) {
                // Images set from the same drawable resource share a ConstantState, which lets
                // this tell off from on without separate state.
                if (!imageView[i][j].getDrawable().getConstantState().equals(getResources().getDrawable(image_off).getConstantState())) {
                    flag = false;
                }
            }
        }
        return flag;
    }

    //Phương pháp thay đổi trạng thái sáng <=> không sáng của một ô vuông nhất định
    public void changeState(ImageView imageview) {
        // Any image other than "on" is treated as off, since only these two images are ever set.
        if (imageview.getDrawable().getConstantState().equals(getResources().getDrawable(R.drawable.on).getConstantState())) {
            currentImage = image_off;
        }
        else {
            currentImage = image_on;
        }
        imageview.setImageResource(currentImage);
    }

    //Phương pháp thay đổi trạng thái sáng <=> không sáng của các ô vuông xung quanh một ô vuông nhất định
    public void changeRound(ImageView[][] imageView, int i, int j) {
        // Toggles only the in-bounds orthogonal neighbours, for indices 0..2. The branches cover
        // the centre, the top row, the left column below row 0, the bottom middle and the right
        // column below row 0. A tap on (0,0) toggles (1,0) and (0,1).
        if (i > 0 && i < 2 && j > 0 && j < 2) {
            changeState(imageView[i + 1][j]);
            changeState(imageView[i - 1][j]);
            changeState(imageView[i][j + 1]);
            changeState(imageView[i][j - 1]);
        } else if (i == 0 && j >= 0 && j <= 2) {
            changeState(imageView[i + 1][j]);
            if (j == 0) {
                changeState(imageView[i][j + 1]);
            } else if (j == 2) {
                changeState(imageView[i][j - 1]);
            } else {
                changeState(imageView[i][j - 1]);
                changeState(imageView[i][j + 1]);
            }
        } else if (j == 0 && i > 0 && i <= 2) {
            changeState(imageView[i - 1][j]);
            changeState(imageView[i][j + 1]);
            if (i < 2) {
                changeState(imageView[i + 1][j]);
            }
        } else if (i == 2 && j < 2 && j > 0) {
            changeState(imageView[i - 1][j]);
            changeState(imageView[i][j - 1]);
            changeState(imageView[i][j + 1]);
        } else if (j == 2 && i <= 2) {
            changeState(imageView[i - 1][j]);
            changeState(imageView[i][j - 1]);
            if (i < 2) {
                changeState(imageView[i + 1][j]);
            }
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    //Bắt sự kiện khi game chiến thắng
    public void winningTheGame(Intent intent, String EXTRA_KEY, int extra_data, String EXTRA_TIME_KEY, String extra_time_data) {
        // The timer is paused before the dialog opens because onPause pauses it only on a locked
        // screen.
        pauseTimer();
        intent.putExtra(EXTRA_KEY, extra_data);
        intent.putExtra(EXTRA_TIME_KEY, extra_time_data);
        startActivity(intent);
    }

    //Xoá quảng cáo sau khi dừng Activity
    @Override
    public void onDestroy() {
        finish();
        super.onDestroy();
        // Removes the ad fragment if the layout contains one with this id.
        final Fragment f = getFragmentManager().findFragmentById(R.id.adFragment);
        if (f != null)
            getFragmentManager().beginTransaction().remove(f).commitAllowingStateLoss();
        // Stops the timer and frees the sounds, which nothing uses once the board is gone.
        myHandler.removeCallbacks(updateTimerMethod);
        mp_click.release();
        obj_click.release();
    }

    //Nút Back ở màn hình game
    public void backGamePlayButton(View view) {
        // Pauses the timer, then goes to the menu with a slide up. overridePendingTransition must
        // follow startActivity.
        pauseTimer();
        mp_click.start();
        finish();
        startActivity(intent_to_menu);
        overridePendingTransition(R.anim.bottom_in, R.anim.top_out);
    }

    //Nút Reload được ấn trong màn hình game
    public void reloadGamePlayButton(View view) {
        // Restarts the activity instead of resetting views, because ta was already recycled.
        // onCreate then builds a new board, counter and timer.
        if (mp_click.isPlaying()) {
            mp_click.seekTo(0);
        }
        mp_click.start();
        startActivity(intent_this);
        finish();
    }

    //Nút Pause ở màn game
    public void pauseGamePlayButton(View view) {
        // Sets isPressPauseButton so onResume restarts the timer when the pause dialog closes.
        mp_click.start();
        pauseTimer();
        MainActivity.isPressPauseButton = true;
        startActivity(intent_dialog_pause);
    }
}
