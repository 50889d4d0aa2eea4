package com.cyvarix.lightsoutgame;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

/**
 * Quit confirmation. Yes hands the quit request back to MainActivity and No only closes the
 * dialog.
 */
public class DialogExitActivity extends Activity {

    //Các biến
    Intent intent_menu;
    MediaPlayer mp_click;
    ImageView imageView_yes, imageView_no;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_exit);

        //Khởi tạo các biến
        intent_menu = new Intent(DialogExitActivity.this, MainActivity.class);
        mp_click = MediaPlayer.create(this, R.raw.btn_click_sound);
        imageView_no = findViewById(R.id.img_no);
        imageView_yes = findViewById(R.id.img_yes);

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

    //Bắt sự kiện khi nhấp vào hình "Yes" trong dialog Exit: Quay về Menu với yêu cầu thoát
    public void yesDialogExitClick (View v) {
        mp_click.start();
        // NEW_TASK with CLEAR_TASK empties the task, so the menu becomes its only activity. The
        // "exit" extra and isConfirmExit carry the quit request to it.
        intent_menu.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent_menu.putExtra("exit", "true");
        startActivity(intent_menu);
        MainActivity.isConfirmExit = true;
        finish();
    }

    //Bắt sự kiện khi nhấp vào hình "No" trong dialog Exit: Đóng dialog
    public void noDialogExitClick (View v) {
        mp_click.start();
        // No closes only this dialog and leaves the screen underneath as it was.
        finish();
    }

    //Giải phóng âm thanh khi màn hình đóng
    @Override
    protected void onDestroy() {
        mp_click.release();
        super.onDestroy();
    }
}
