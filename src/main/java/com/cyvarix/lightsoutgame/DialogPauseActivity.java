package com.cyvarix.lightsoutgame;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;

/**
 * Pause dialog shown over a game. It reports back only through static flags on MainActivity, which
 * Game3X3Activity reads in its onResume.
 */
public class DialogPauseActivity extends Activity {

    //Các biến
    Intent intent_toMenu, intent_toGame;
    MediaPlayer mp_click;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_pause);

        //Khởi tạo các biến
        intent_toMenu = new Intent(DialogPauseActivity.this, MainActivity.class);
        intent_toGame = new Intent(DialogPauseActivity.this, Game3X3Activity.class);
        mp_click = MediaPlayer.create(this, R.raw.btn_click_sound);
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

    //Bắt sự kiện nút "Resume" được bấm: Quay lại game và tiếp tục đếm giờ
    public void resumeDialogPauseClick (View v) {
        mp_click.start();
        // Resume sets isPressPauseButton so the game's onResume restarts its timer and then clears
        // the flag.
        MainActivity.isPressPauseButton = true;
        finish();
    }

    //Bắt sự kiện nút "Restart" được bấm: Chơi lại màn mới
    public void restartDialogPauseClick (View v) {
        mp_click.start();
        // Restart sets isPlayAgain so the game's onResume reloads itself with a new random board.
        MainActivity.isPlayAgain = true;
        finish();
    }

    //Giải phóng âm thanh khi màn hình đóng
    @Override
    protected void onDestroy() {
        mp_click.release();
        super.onDestroy();
    }
}
