package com.cyvarix.lightsoutgame;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

/**
 * Board-size picker. Each size button opens the matching game activity and Cancel only closes the
 * dialog.
 */
public class DialogLevelActivity extends Activity {

    //Các biến
    Intent intent_3X3, intent_5X5, intent_7X7;
    MediaPlayer mp_click;
    ImageView imageView_x3, imageView_x5, imageView_x7, imageView_cancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_level);

        //Khởi tạo các biến
        mp_click = MediaPlayer.create(this, R.raw.btn_click_sound);
        // The intents are built once here and reused by the click handlers below.
        intent_3X3 = new Intent(DialogLevelActivity.this, Game3X3Activity.class);
        intent_5X5 = new Intent(DialogLevelActivity.this, Game5X5Activity.class);
        intent_7X7 = new Intent(DialogLevelActivity.this, Game7X7Activity.class);
        imageView_x3 = findViewById(R.id.img_x3);
        imageView_x5 = findViewById(R.id.img_x5);
        imageView_x7 = findViewById(R.id.img_x7);
        imageView_cancel = findViewById(R.id.img_cancel);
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

    //Nút 3X3 được bấm trong DialogLevel: Kích hoạt giao diện chơi với lựa chọn X3
    public void x3DialogLevelClick (View v) {
        mp_click.start();
        // finish() takes effect only after this handler returns, so the game still opens and this
        // dialog does not stay on the back stack. overridePendingTransition must come right after
        // startActivity to apply the slide.
        finish();
        startActivity(intent_3X3);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    //Nút 5X5 được bấm trong DialogLevel: Kích hoạt giao diện chơi với lựa chọn X5
    public void x5DialogLevelClick (View v) {
        mp_click.start();
        finish();
        startActivity(intent_5X5);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    //Nút 7X7 được bấm trong DialogLevel: Kích hoạt giao diện chơi với lựa chọn X7
    public void x7DialogLevelClick (View v) {
        mp_click.start();
        finish();
        startActivity(intent_7X7);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    //Nút Cancel được bấm: Đóng dialog
    public void cancelDialogLevelClick (View v) {
        // Cancel starts nothing, so the screen underneath is shown again unchanged.
        mp_click.start();
        finish();
    }

    //Giải phóng âm thanh khi màn hình đóng
    @Override
    protected void onDestroy() {
        mp_click.release();
        super.onDestroy();
    }
}
