/*
 * Shared base for the Robolectric tests: it resets MainActivity's static flags, builds screens,
 * follows each click to the Intent it started, and reads board cells by their img_row_col ids.
 * play chains these helpers: open a screen, press a word, take next, then build the target. solve
 * is a light-chasing search over a copy of the lights.
 */
package com.cyvarix.lightsoutgame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;

/** Host set-up and the clicks that lead from one screen to the next, shared by the tests. */
@RunWith(RobolectricTestRunner.class)
public abstract class Screens {

    @Before
    public void host() {
        // The stand-in media engine needs the sounds' length before MediaPlayer.create works.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // Clears MainActivity's static flags so values set by one test don't carry into the next.
        MainActivity.isConfirmExit = MainActivity.isPressPauseButton = false;
        MainActivity.isPlayAgain = MainActivity.isHomeClick = false;
    }

    /** The Intent that the screen's last click started; fails when it started none. */
    static Intent next(Activity activity) {
        // Takes the oldest started Intent off the shadow's queue, so two calls return two
        // different starts.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null) throw new AssertionError(activity + " started no screen");
        return intent;
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** A board's timer never lets the looper idle, so a board is only created and resumed. */
    static <T extends Activity> ActivityController<T> board(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).create().start().resume();
    }

    /** Menu, Play, then the size control of the level dialog: the board that opens. */
    static <T extends Activity> ActivityController<T> play(Class<T> screen, int sizeControl) {
        MainActivity menu = open(MainActivity.class, new Intent());
        press(menu, "Play");
        DialogLevelActivity level = open(DialogLevelActivity.class, next(menu));
        // Clicking a size control starts that board, and the returned board is built from that
        // Intent.
        level.findViewById(sizeControl).performClick();
        return board(screen, next(level));
    }

    /** Clicks the button that shows this word. */
    static void press(Activity activity, String word) {
        Button button = find(activity.getWindow().getDecorView(), word);
        if (button == null) throw new AssertionError("no control " + word);
        button.performClick();
    }

    /**
     * Searches the view tree depth-first; the first Button in child order whose text equals the
     * word is returned, and null means none matched.
     */
    private static Button find(View view, String word) {
        if (view instanceof Button && word.contentEquals(((Button) view).getText())) return (Button) view;
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = find(((ViewGroup) view).getChildAt(i), word);
            if (found != null) return found;
        }
        return null;
    }

    /** Moves the clock on and lets the timer show it (its runs take turns with the view's redraws). */
    static void tick(long millis) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
        // Four queued tasks run on every call whether or not the clock moved, so tick(0) just lets
        // pending work run.
        for (int i = 0; i < 4; i++) shadowOf(Looper.getMainLooper()).runOneTask();
    }

    static String text(Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    /** The cell at row r, column c (from 0) as the layout places it. */
    static ImageView cell(Activity activity, int r, int c) {
        // Ids are 1-based: row 0, column 2 is img_1_3.
        return activity.findViewById(activity.getResources().getIdentifier(
                "img_" + (r + 1) + "_" + (c + 1), "id", activity.getPackageName()));
    }

    static boolean[][] lights(Activity activity, int n) {
        boolean[][] lit = new boolean[n][n];
        // A cell counts as lit when its drawable was made from R.drawable.on; any other image
        // counts as off.
        for (int r = 0; r < n; r++)
            for (int c = 0; c < n; c++)
                lit[r][c] = shadowOf(cell(activity, r, c).getDrawable()).getCreatedFromResId() == R.drawable.on;
        return lit;
    }

    /** The cells to tap to turn every light off, or null when none do. */
    static List<int[]> solve(boolean[][] lit) {
        int n = lit.length;
        // Tries all 2^n tap patterns on the top row; bit c of first taps column c, so on 3X3 first
        // = 5 (binary 101) taps columns 0 and 2.
        for (int first = 0; first < 1 << n; first++) {
            boolean[][] b = new boolean[n][];
            // Rows are copied because tap flips b, and lit must stay whole for the next pattern.
            for (int r = 0; r < n; r++) b[r] = lit[r].clone();
            List<int[]> taps = new ArrayList<>();
            for (int c = 0; c < n; c++) if ((first >> c & 1) == 1) tap(b, 0, c, taps);
            // Each lit cell is put out by tapping the cell below it.
            for (int r = 1; r < n; r++)
                for (int c = 0; c < n; c++) if (b[r - 1][c]) tap(b, r, c, taps);
            // Chasing leaves every row above the last one dark, so only the last row decides.
            boolean dark = true;
            for (int c = 0; c < n; c++) dark &= !b[n - 1][c];
            if (dark) return taps;
        }
        // Once the first-row taps are fixed, every later tap is forced, so when no pattern clears
        // the board, no set of taps does.
        return null;
    }

    private static void tap(boolean[][] b, int r, int c, List<int[]> taps) {
        taps.add(new int[] {r, c});
        int[][] around = {{0, 0}, {1, 0}, {-1, 0}, {0, 1}, {0, -1}};
        for (int[] d : around) {
            int i = r + d[0], j = c + d[1];
            if (i >= 0 && i < b.length && j >= 0 && j < b.length) b[i][j] = !b[i][j];
        }
    }
}
