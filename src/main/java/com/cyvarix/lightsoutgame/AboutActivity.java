package com.cyvarix.lightsoutgame;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

/**
 * Screen opened from the menu. Its only control, Back, returns to MainActivity and closes this
 * screen.
 */
public class AboutActivity extends Activity {

    //Các biến sử dụng trong giao diện About
    ImageView btnBack;
    MediaPlayer mp_click;
    Intent intent_Menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        //Khởi tạo các biến
        mp_click = MediaPlayer.create(this, R.raw.btn_click_sound);
        btnBack = findViewById(R.id.btn_back);
        intent_Menu = new Intent(AboutActivity.this, MainActivity.class);
    }

    //Ẩn thanh trạng thái và SoftKey bar
    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on every resume so the status and navigation bars stay hidden each time this
        // screen comes back to the front.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    //Nút Back được bấm: Quay về Menu
    public void btnBackClick(View v) {
        mp_click.start();
        // The menu is started before finish() so this screen does not stay on the back stack.
        startActivity(intent_Menu);
        finish();
    }

    //Giải phóng âm thanh khi màn hình đóng
    @Override
    protected void onDestroy() {
        mp_click.release();
        super.onDestroy();
    }
}
