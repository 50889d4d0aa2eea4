/*
 * Shows the menu and opens the board-size dialog, the how-to-play and about screens and the exit
 * confirmation, playing a click sound for each button. The static flags are written and read by
 * the other screens to pass requests between them. onCreate sets isHomeClick so that a board
 * waiting underneath closes when it returns. It also finishes at once when the menu is restarted
 * as the exit request.
 */
package com.cyvarix.lightsoutgame;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;

/**
 * The menu: Play, How to play, About and Exit. Its static flags carry the requests of the dialogs
 * back to the screens that read them.
 */
public class MainActivity extends Activity {

    //Cờ dùng chung giữa các màn hình
    public static boolean isConfirmExit, isPressPauseButton, isPlayAgain, isHomeClick;

    //Các biến
    Intent intent_dialogLevel, intent_howToPlay, intent_about, intent_dialogExit;
    MediaPlayer mp_click;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // A game left under the menu closes when it comes back to the front.
        isHomeClick = true;

        // Yes in DialogExitActivity restarts the menu alone in its task with this request: the
        // request is cleared and the menu closes, which closes the app.
        if (isConfirmExit && "true".equals(getIntent().getStringExtra("exit"))) {
            isConfirmExit = false;
            // No return follows, so the sound and the intents below are still created, and
            // onDestroy's release finds mp_click set.
            finish();
        }

        //Khởi tạo các biến
        mp_click = MediaPlayer.create(this, R.raw.btn_click_sound);
        intent_dialogLevel = new Intent(MainActivity.this, DialogLevelActivity.class);
        intent_howToPlay = new Intent(MainActivity.this, HowToPlayActivity.class);
        intent_about = new Intent(MainActivity.this, AboutActivity.class);
        intent_dialogExit = new Intent(MainActivity.this, DialogExitActivity.class);
    }

    //Ẩn thanh trạng thái và SoftKey bar
    @Override
    protected void onResume() {
        super.onResume();
        // Re-applied on every resume so the bars stay hidden after a dialog or another screen
        // closes over the menu.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    //Nút Play được bấm: Mở dialog chọn kích thước bảng
    public void playMainClick(View v) {
        mp_click.start();
        startActivity(intent_dialogLevel);
    }

    //Nút How to play được bấm: Mở màn hình hướng dẫn
    public void howToPlayMainClick(View v) {
        mp_click.start();
        startActivity(intent_howToPlay);
    }

    //Nút About được bấm: Mở màn hình giới thiệu
    public void aboutMainClick(View v) {
        mp_click.start();
        startActivity(intent_about);
    }

    //Nút Exit được bấm: Mở dialog xác nhận thoát
    public void exitMainClick(View v) {
        mp_click.start();
        startActivity(intent_dialogExit);
    }

    //Giải phóng âm thanh khi màn hình đóng
    @Override
    protected void onDestroy() {
        mp_click.release();
        super.onDestroy();
    }
}
