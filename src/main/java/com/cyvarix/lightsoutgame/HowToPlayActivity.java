/*
 * Shows the how-to-play screen in immersive full-screen mode; its back button plays a click sound,
 * opens MainActivity and finishes this activity.
 */
package com.cyvarix.lightsoutgame;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class HowToPlayActivity extends Activity {

    ImageView imageView_back;
    Intent intent;
    MediaPlayer mp_click;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_to_play);

        imageView_back = findViewById(R.id.img_back);
        intent = new Intent(HowToPlayActivity.this, MainActivity.class);
        mp_click = MediaPlayer.create(this, R.raw.btn_click_sound);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Set on every resume so full-screen mode comes back whenever this screen regains the
        // foreground.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Starts the menu before finishing, so the player lands on MainActivity rather than on
     * whatever screen is beneath.
     */
    public void backButton(View v){
        mp_click.start();
        startActivity(intent);
        finish();
    }

    //Giải phóng âm thanh khi màn hình đóng
    @Override
    protected void onDestroy() {
        // Freed before super.onDestroy; no click can play after this point.
        mp_click.release();
        super.onDestroy();
    }
}
