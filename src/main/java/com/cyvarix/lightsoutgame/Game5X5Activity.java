/*
 * Runs one 5x5 Lights Out round: onCreate finds the 25 cell views row by row, lays a random level
 * on them, sets the move count to zero and starts a timer that a Handler keeps re-posting to
 * refresh the time label. Each tap plays a sound, counts a move, flips the cell through
 * changeState and its neighbours through changeRound. isWin then compares every cell with the off
 * image, and on a win winningTheGame stops the clock and opens the win dialog with the moves and
 * time. Pausing banks the elapsed time in timeSwap, and startTimer later measures from a new
 * startTime. Static flags in MainActivity, set by the pause, win and menu screens, tell onResume
 * whether to restart the timer, reload the board or close.
 */
package com.cyvarix.lightsoutgame;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.KeyguardManager;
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
 * Lights Out on a 5x5 grid. Each tap flips the tapped light and its up, down, left and right
 * neighbours. The game is won when every light shows the off image.
 */
public class Game5X5Activity extends Activity implements Animation.AnimationListener{

    /**
     * Keys under which the win dialog's Intent carries the time digits and the move count.
     */
    public static final String EXTRA_TIME = "Time";
    public static final String EXTRA_COUNT = "Counter";
    /**
     * Moves made on this board. It starts at 0 and only ever grows; a reload makes a new instance
     * instead of resetting it.
     */
    public int counter;
    /**
     * Side length of the board, used for every loop bound and for the edge tests in changeRound.
     */
    static final int NUMBER_GAME_TYPE=5;
    private Animation animation1, animation2;
    /**
     * Static, so every board instance writes the same two fields, and the timer runnable
     * overwrites both on each pass.
     */
    public static int second, minute;
    public String timerStr;
    /**
     * Timer state in milliseconds of uptime: startTime is when the clock last started,
     * timeInMillies the span since then, timeSwap the total banked by earlier pauses, and
     * finalTime their sum.
     */
    private long startTime = 0L;
    private Handler myHandler = new Handler();
    long timeInMillies = 0L;
    long timeSwap = 0L;
    long finalTime = 0L;
    Random random;
    int image_on;
    int image_off;
    TextView textView_move, textView_timer;
    /**
     * Scratch holder for the image that randomTheLights or changeState picks before setting it on
     * a view.
     */
    int currentImage;
    AlertDialog.Builder builder_dialog_winning, builder_dialog_pause;
    Intent intent_dialog_win,intent_dialog_pause,intent_to_menu, intent_this;
    Resources res;
    TypedArray ta;
    MediaPlayer mp_click,obj_click;
    KeyguardManager keyguardManager;
    String time, timeStr;
    /**
     * One TypedArray per row, listing that row's five ImageView ids. They are recycled as soon as
     * the views are found.
     */
    TypedArray[] imageViewId = new TypedArray[NUMBER_GAME_TYPE];

    //Runnable used for timer.
    private Runnable updateTimerMethod = new Runnable() {

        // Elapsed time is timeSwap (time banked before earlier pauses) plus the span since
        // startTime. For example, 125000 ms gives second 125, then minute 2 and second 5, shown as
        // " 02:05".
        public void run() {
            timeInMillies = SystemClock.uptimeMillis() - startTime;
            finalTime = timeSwap + timeInMillies;
            second = (int) (finalTime / 1000);
            minute = second / 60;
            second = second % 60;
            timerStr =  " "+String.format("%02d",minute)+":"+String.format("%02d",second);
            textView_timer.setText("Time: "+timerStr);
            // Re-posts itself with no delay, so the label refreshes on every pass of the main
            // looper until pauseTimer removes it.
            myHandler.postDelayed(this, 0);
        }
    };

    //Just Initializing methods

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game5_x5);
        // A leftover flag here would make the first onResume finish this new game.
        MainActivity.isHomeClick = false;

        time = "";

        //Willing MediaPlayer
        mp_click = MediaPlayer.create(this, R.raw.btn_click_sound);
        obj_click = MediaPlayer.create(this, R.raw.obj_click);

        //Willing Animation
        animation1 = AnimationUtils.loadAnimation(this, R.anim.to_middle);
        animation1.setAnimationListener(this);
        animation2 = AnimationUtils.loadAnimation(this, R.anim.from_middle);
        animation2.setAnimationListener(this);

        //Whiling Intent for calling dialogs
        intent_dialog_pause = new Intent(this, DialogPauseActivity.class);
        intent_dialog_win = new Intent(this, DialogWinActivity.class);
        intent_to_menu = new Intent(this,MainActivity.class);
        // Targets this same class, so a reload starts a fresh instance of the board.
        intent_this = new Intent(this,Game5X5Activity.class);

        counter = 0;// counter for game

        //create two dimensional ImageView array
        final ImageView[][] imageViews = new ImageView[NUMBER_GAME_TYPE][NUMBER_GAME_TYPE];

        //find id imageView from array id of resource
        imageViewId[0] = getResources().obtainTypedArray(R.array.array_id_imageView_row1);
        imageViewId[1] = getResources().obtainTypedArray(R.array.array_id_imageView_row2);
        imageViewId[2] = getResources().obtainTypedArray(R.array.array_id_imageView_row3);
        imageViewId[3] = getResources().obtainTypedArray(R.array.array_id_imageView_row4);
        imageViewId[4] = getResources().obtainTypedArray(R.array.array_id_imageView_row5);

        textView_move = findViewById(R.id.txt_move_count);
        textView_timer = findViewById(R.id.txt_timer);

        builder_dialog_winning = new AlertDialog.Builder(this);
        builder_dialog_pause = new AlertDialog.Builder(this);

        /*
        Get random level
        */
        res = getResources();
        // Each entry of this array is the id of a string array holding one level: 25 cells in
        // row-major order, "0" for off and any other value for on.
        ta = res.obtainTypedArray(R.array.level_5X5_array);
        random = new Random();

        keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        // Cleared so the first onResume does not call startTimer again on top of the call in
        // onCreate.
        MainActivity.isPressPauseButton =false;

        //images for imageView
        image_on = R.drawable.on;
        image_off = R.drawable.off;

        //add imageVies[] to structure array of id
        for (int i=0; i<NUMBER_GAME_TYPE;i++){
            // imageViews[i][j] is the cell at row i, column j, and changeRound and isWin index it
            // the same way.
            for (int j = 0; j < NUMBER_GAME_TYPE; j++)
                imageViews[i][j] = findViewById(imageViewId[i].getResourceId(j, 0));
        }
        // Only the resolved views are needed from here on, so the row arrays are released and
        // imageViewId is not read again.
        for (int i=0; i<NUMBER_GAME_TYPE;i++) imageViewId[i].recycle();

        // The runnable is posted to the main thread's queue, so its first pass runs only after
        // onCreate returns.
        startTimer();

        randomTheLights(imageViews);

        //set onclickListener for each imageView
        for (int i=0; i<NUMBER_GAME_TYPE;i++)
            for (int j=0;j<NUMBER_GAME_TYPE;j++){
                // Copies of the loop indices, because the anonymous listener can capture only
                // final locals.
                final int finalI = i;
                final int finalJ = j;
                imageViews[i][j].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Turns off the system click sound for this view so only obj_click is
                        // heard.
                        imageViews[finalI][finalJ].setSoundEffectsEnabled(false);
                        // Rewinds a sound still playing so each tap starts it from the beginning.
                        if (obj_click.isPlaying()){
                            obj_click.seekTo(0);
                        }

                        //if you win the game
                        if (isWin(imageViews)){
                            // Reached when the board already showed every light off before this
                            // tap. Nothing is flipped, and the win is reported with the current
                            // count.
                            time = "";
                            timeStr = textView_timer.getText().toString();
                            // The label reads "Time:  MM:SS", so indices 7 to 11 hold MM:SS.
                            // Skipping the colon at 9 turns 02:05 into "0205". This assumes
                            // two-digit minutes.
                            for (int i=7;i<=11;i++){
                                if (i!=9) time += Character.toString(timeStr.charAt(i));
                            }
                            // Sends counter-1, so after 4 moves the extra holds 3, and the win
                            // dialog shows 4 again.
                            winningTheGame(intent_dialog_win, EXTRA_COUNT, counter-1, EXTRA_TIME, time);
                            return;
                        }else{
                            // The sound, count and label change first, then the flip, so the
                            // second isWin below sees the board after this tap.
                            obj_click.start();
                            counter++;
                            textView_move.setText("Your move is: "+counter);
                            // Flips the tapped cell itself; changeRound then flips only those
                            // neighbours that lie inside the grid.
                            changeState(imageViews[finalI][finalJ]);
                            changeRound(imageViews, finalI, finalJ);
                        }

                        //if you win the game
                        if (isWin(imageViews)){
                            // The usual win path, after the tap that turns the last light off.
                            // counter already includes that tap, so the extra is again counter-1.
                            time = "";
                            timeStr = textView_timer.getText().toString();
                            for (int i=7;i<=11;i++){
                                if (i!=9) time += Character.toString(timeStr.charAt(i));
                            }
                            winningTheGame(intent_dialog_win, EXTRA_COUNT, counter-1, EXTRA_TIME, time);
                        }
                    }
                });
            }
    }

    /**
     * Call it only while the timer is stopped. A second call resets startTime without banking,
     * which drops the running span, and it posts the runnable a second time.
     */
    private void startTimer(){
        // Measuring from now leaves any paused span out of the total, while earlier time stays in
        // timeSwap.
        startTime = SystemClock.uptimeMillis();
        myHandler.postDelayed(updateTimerMethod, 0);
    }

    private void startTimerAtZero(){
        startTime = 0L;
        timeInMillies = 0L;
        timeSwap = 0L;
        myHandler.postDelayed(updateTimerMethod, 0);
    }

    /**
     * For example, 5 s of play, a pause, and then 2 s after startTimer read 00:07, however long
     * the pause lasted.
     */
    private void pauseTimer(){
        // Banks the running span before stopping and clears it, so a second call without a
        // restart adds nothing.
        timeSwap += timeInMillies;
        timeInMillies = 0L;
        myHandler.removeCallbacks(updateTimerMethod);
    }

    @Override
    protected void onPause() {
        // Only a locked screen pauses the game here. The flag tells onResume to restart the timer.
        if (keyguardManager.inKeyguardRestrictedInputMode()){
            pauseTimer();
            MainActivity.isPressPauseButton = true;
            startActivity(intent_dialog_pause);

        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-applied on each resume because the system can clear these flags while another window,
        // such as the pause dialog, is in front.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        // Both pause paths set this flag, so whichever one stopped the timer, it restarts here
        // when the board returns to the front. Clearing it keeps a later resume from posting a
        // second runnable.
        if (MainActivity.isPressPauseButton) {
            startTimer();
            MainActivity.isPressPauseButton = false;
        }

        // The shared flags in MainActivity are cleared as they are handled, so each acts only
        // once.
        if (MainActivity.isPlayAgain) {
            MainActivity.isPlayAgain = false;
            // The pause dialog's Restart and the win dialog's play again lead here. The board is
            // replaced, not reset in place.
            reloadGamePlayButton(null);
        }

        // MainActivity.onCreate sets this flag. A board that comes back to the front after the
        // menu was opened, as after the win dialog's Home, therefore closes itself.
        if (MainActivity.isHomeClick) {
            finish();
            MainActivity.isHomeClick = false;
        }
    }

    @Override
    public void onBackPressed() {
        // The back key acts as the on-screen back control: the timer stops and the menu opens with
        // the slide transition.
        backGamePlayButton(null);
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

    /*RandomTheITems function help you random maxtrix imageViews*/
    public void randomTheLights(ImageView[][] imageViews){
        // Every level is read before one is picked. Each level must hold at least 25 strings,
        // since the loop below reads 25.
        int arrayLength  = ta.length();
        String[][] levelToSelect2D = new String[arrayLength][];

        for (int i = 0; i < arrayLength; i++)
        {
            int id = ta.getResourceId(i, 0);
            if (id > 0)
            {
                levelToSelect2D[i] = res.getStringArray(id);
            }
        }
        // ta is recycled here, so this can run only once per activity instance. A new board comes
        // from restarting the activity.
        ta.recycle();

        int i = 0,
                group = 0;
        // nextInt throws IllegalArgumentException if the level array is empty.
        group=random.nextInt(arrayLength);

        // i walks the level in row-major order, so it equals row*5+col; cell (2,3) reads entry 13.
        for (int row = 0; row<NUMBER_GAME_TYPE; row++)
            for (int col=0; col<NUMBER_GAME_TYPE;col++)  {
                if (levelToSelect2D[group][i].equals("0"))
                    currentImage = image_off;
                else
                    currentImage = image_on;
                i++;
                imageViews[row][col].setImageResource(currentImage);
            }

    }

    /*isWin function help you check the game is win or not*/
    public boolean isWin(ImageView[][] imageViews){
        boolean isWin = true;
        // Cells are compared by the ConstantState of their drawables, relying on drawables from
        // the same resource sharing it. Every cell is checked, and any cell that differs from the
        // off image makes the result false.
        for (int row = 0; row< NUMBER_GAME_TYPE; row++)
            for (int col=0; col<NUMBER_GAME_TYPE;col++)
                if (!imageViews[row][col].getDrawable().getConstantState().equals(getResources().getDrawable(image_off).getConstantState())){
                    isWin = false;
                }

        return isWin;
    }

    /*ChangeState function help you when you click one ImageView*/
    public void changeState(ImageView imageView){
        // Anything that is not the on image becomes on.
        if (imageView.getDrawable().getConstantState().equals(getResources().getDrawable(R.drawable.on).getConstantState()))
            currentImage = image_off;
        else
            currentImage = image_on;
        imageView.setImageResource(currentImage);
    }

    /*changeRound function help you when you click to change around that ImageView */
    public void changeRound(ImageView[][] imageViews, int i, int j){
        // Only neighbours inside the grid are toggled. Interior cells have four. The branches then
        // cover the top row with its corners, the left column, the bottom row, and the right
        // column below the top. For example, (0,0) flips (1,0) and (0,1), and (4,4) flips (3,4)
        // and (4,3).
        if (i>0 && i<(NUMBER_GAME_TYPE-1) && j>0 && j<(NUMBER_GAME_TYPE-1)) {
            changeState(imageViews[i+1][j]);//update for down ImageView
            changeState(imageViews[i-1][j]);//update for Top ImageView
            changeState(imageViews[i][j+1]);//update for Right ImageView
            changeState(imageViews[i][j-1]);//update for Left ImageView
        }
        else if (i==0&&j>=0&&j<=(NUMBER_GAME_TYPE-1)) {
            // Top row, corners included: (0,2) flips (1,2), (0,1) and (0,3), while each corner
            // flips only one side neighbour.
            changeState(imageViews[i + 1][j]);
            if (j==0) {
                changeState(imageViews[i][j + 1]);
            }
            else if (j==(NUMBER_GAME_TYPE-1)) {
                changeState(imageViews[i][j - 1]);
            }
            else {changeState(imageViews[i][j - 1]); changeState(imageViews[i][j + 1]);}
        }
        else if (j==0&&i>0&&i<=(NUMBER_GAME_TYPE-1)){
            // Left column below the top: (2,0) flips (1,0), (2,1) and (3,0), and (4,0) has no cell
            // below.
            changeState(imageViews[i - 1][j]);
            changeState(imageViews[i][j+1]);
            if (i<(NUMBER_GAME_TYPE-1)) changeState(imageViews[i + 1][j]);
        }
        else if (i==(NUMBER_GAME_TYPE-1)&&j<(NUMBER_GAME_TYPE-1)&&j>0){
            // Bottom row between the corners: (4,2) flips (3,2), (4,1) and (4,3).
            changeState(imageViews[i - 1][j]);
            changeState(imageViews[i][j - 1]); changeState(imageViews[i][j + 1]);}
        else if (j==(NUMBER_GAME_TYPE-1) && i<=(NUMBER_GAME_TYPE-1)) {
            // Right column below the top, left to this branch by the ones above: (2,4) flips
            // (1,4), (2,3) and (3,4).
            changeState(imageViews[i - 1][j]);
            changeState(imageViews[i][j - 1]);
            if (i < (NUMBER_GAME_TYPE-1))  changeState(imageViews[i + 1][j]);
        }
    }

    /*
                        WINNING THE GAME FUNCTION this function call when you win the game
    */


    public void winningTheGame(Intent intent, String counterTitle, int counter, String timeTitle, String time){
        // Stops the clock so the time stands still while the win dialog is shown.
        pauseTimer();
        // The extras go on the caller's Intent. Because the same intent_dialog_win is passed every
        // time, a later win overwrites both keys.
        intent.putExtra(counterTitle,counter); intent.putExtra(timeTitle, time);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        finish();
        super.onDestroy();
        // Removes the ad fragment, if present, when this screen goes away.
        Fragment frag = getFragmentManager().findFragmentById(R.id.adFragment);
        if (frag != null) {
            getFragmentManager().beginTransaction().remove(frag).commitAllowingStateLoss();
        }
        // Stops the timer and frees the sounds, which nothing uses once the board is gone.
        myHandler.removeCallbacks(updateTimerMethod);
        // Released players can't be used again; the tests expect both in the END state once the
        // board is destroyed.
        mp_click.release();
        obj_click.release();
    }

    public void backGamePlayButton(View v){
        // Stopping the timer first freezes the label while the board is finishing. The Back test
        // expects 00:05 to stay after 5 more seconds.
        pauseTimer();
        mp_click.start();
        finish();
        startActivity(intent_to_menu);
        // Must follow startActivity and finish to replace the default transition.
        overridePendingTransition(R.anim.bottom_in, R.anim.top_out);
    }

    public void reloadGamePlayButton(View v){
        // Rewinds a click that is still playing, so this one is heard from its start.
        if (mp_click.isPlaying()){
            mp_click.seekTo(0);
        }
        mp_click.start();
        // A fresh instance brings a new random board, move count and timer, since the level array
        // has been recycled.
        startActivity(intent_this);
        finish();
    }

    public void pauseGamePlayButton(View v){
        mp_click.start();
        pauseTimer();
        // onResume restarts the timer when the dialog closes and this board is back in front.
        MainActivity.isPressPauseButton =true;
        startActivity(intent_dialog_pause);
    }
}
