package com.cyvarix.lightsoutgame;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

/**
 * Win dialog. It shows the move count as three digit images and the time as four mm:ss digit
 * images, both taken from intent extras.
 */
public class DialogWinActivity extends Activity {

    //Các biến
    Intent intent_getMove, intent_menu;
    MediaPlayer mp_click, mp_win;
    ImageView imageView_playAgain, imageView_home, minute_one, minute_ten, second_ten, second_one, move_hundred, move_ten, move_one;
    int minuteInt, secondInt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_win);

        //Khởi tạo các biến
        imageView_home = findViewById(R.id.img_home);
        imageView_playAgain = findViewById(R.id.img_playAgain);
        minute_one = findViewById(R.id.minute_one);
        minute_ten = findViewById(R.id.minute_ten);
        second_ten = findViewById(R.id.second_ten);
        second_one = findViewById(R.id.second_one);
        move_hundred = findViewById(R.id.move_hundred);
        move_ten = findViewById(R.id.move_ten);
        move_one = findViewById(R.id.move_one);
        intent_menu = new Intent(DialogWinActivity.this, MainActivity.class);
        intent_getMove = getIntent();
        mp_click = MediaPlayer.create(this, R.raw.btn_click_sound);
        mp_win = MediaPlayer.create(this, R.raw.win_sound);
        // The count defaults to 0 if the extra is missing. The game sends counter - 1 and
        // getDigitId adds 1 back, so 12 moves arrive as 11 and show as 012.
        int moveCount = intent_getMove.getIntExtra(Game3X3Activity.EXTRA_COUNT, 0);
        int[] moveImage = getDigitId(moveCount);
        move_ten.setImageResource(moveImage[0]);
        move_one.setImageResource(moveImage[1]);
        move_hundred.setImageResource(moveImage[2]);
        mp_win.start();

        //Khởi tao dữ liệu cho phút:giây
        minuteInt = Integer.parseInt(Character.toString(intent_getMove.getStringExtra(Game3X3Activity.EXTRA_TIME).charAt(0))
                + Character.toString(intent_getMove.getStringExtra(Game3X3Activity.EXTRA_TIME).charAt(1)));
        secondInt = Integer.parseInt(Character.toString(intent_getMove.getStringExtra(Game3X3Activity.EXTRA_TIME).charAt(2))
                + Character.toString(intent_getMove.getStringExtra(Game3X3Activity.EXTRA_TIME).charAt(3)));

        // getTimeDigitId returns [tens, ones], so index 0 goes to the tens image.
        int[] minuteImage = getTimeDigitId(minuteInt);
        //Phút
        minute_one.setImageResource(minuteImage[1]);
        minute_ten.setImageResource(minuteImage[0]);
        int[] secondImage = getTimeDigitId(secondInt);
        //Giây
        second_one.setImageResource(secondImage[1]);
        second_ten.setImageResource(secondImage[0]);
    }

    //Ẩn SoftKey bar khi bắt đầu game
    @Override
    protected void onResume() {
        super.onResume();
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    //Bắt sự kiện nút Home trong dialog WIN được bấm
    public void homeDialogWinClick(View v) {
        mp_click.start();
        startActivity(intent_menu);
        finish();
    }

    //Bắt sự kiện nút PlayAgain trong dialog WIN được bấm
    public void playAgainDialogWinClick (View v) {
        mp_click.start();
        // PlayAgain sets isPlayAgain so the game underneath reloads a fresh board in its onResume
        // once this dialog closes.
        MainActivity.isPlayAgain = true;
        finish();
    }

    //Hàm chuyển đổi dữ liệu đếm thành các drawable số được định nghĩa sẵn
    public int[] getDigitId(int moveCount) {
        moveCount++;
        int[] imageNumId = {R.drawable.num_0, R.drawable.num_1, R.drawable.num_2,
                R.drawable.num_3, R.drawable.num_4, R.drawable.num_5, R.drawable.num_6,
                R.drawable.num_7, R.drawable.num_8, R.drawable.num_9};
        int[] outputImageId = new int[3];
        outputImageId[0] = imageNumId[(moveCount / 10) % 10]; //chục
        outputImageId[1] = imageNumId[moveCount % 10]; //đơn vị
        outputImageId[2] = imageNumId[moveCount / 100]; //trăm
        return outputImageId;
    }

    //Hàm phụ chuyển đổi dữ liệu đếm thành các drawable số được định nghĩa sẵn dành cho biến phút:giây được để riêng ra do không sử dụng tới chữ trăm
    public int[] getTimeDigitId(int timeValue) {
        int[] imageNumId = {R.drawable.num_0, R.drawable.num_1, R.drawable.num_2,
                R.drawable.num_3, R.drawable.num_4, R.drawable.num_5, R.drawable.num_6,
                R.drawable.num_7, R.drawable.num_8, R.drawable.num_9};
        int[] outputImageId = new int[2];
        outputImageId[0] = imageNumId[timeValue / 10];
        outputImageId[1] = imageNumId[timeValue % 10];
        return outputImageId;
    }

    //Giải phóng âm thanh khi màn hình đóng
    @Override
    protected void onDestroy() {
        mp_click.release();
        mp_win.release();
        super.onDestroy();
    }
}
