/*
 * Builds the screen named by the package's launch intent and prints the text of every Button in
 * its view tree, walking nested groups depth first.
 */
package com.cyvarix.lightsoutgame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the app as Android's launcher does, with Robolectric as the host: `mvn -q test -Dtest=Launch`.
 * It takes the launch intent that the manifest names, opens that screen and prints its controls.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    /**
     * The media info provider ignores its source, so every sound the opened screen creates gets
     * 100 ms and no preparation delay.
     */
    @Test
    public void start() throws Exception {
        // The host's stand-in media engine is told how long the sounds are.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        Context context = RuntimeEnvironment.getApplication();
        // The manifest's launcher entry decides which screen opens; nothing here names it.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> screen =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs the lifecycle through resume, so the screen's onCreate and onResume have both
        // run before its controls are printed.
        Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
        System.out.println("Opened " + screen.getSimpleName() + " (" + activity.getTitle() + ")");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A Button is printed but not descended into; views that are neither Buttons nor groups
        // print nothing.
        if (view instanceof Button) {
            System.out.println("  [" + ((Button) view).getText() + "]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
