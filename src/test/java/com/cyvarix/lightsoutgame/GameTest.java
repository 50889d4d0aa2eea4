/*
 * Drives each board through the menu controls and checks moves, timer text, and the win and pause
 * flows under Robolectric. win solves the board as laid, advances the clock and taps the solution,
 * checking the move label after each tap and that the win dialog opens only after the last one;
 * all three sizes reuse it. The other tests check that the timer label freezes when a board is
 * paused, left, locked or reloaded. They also check that Restart, play again and Home in the
 * dialogs reach the board through MainActivity's flags on its next resume.
 */
package com.cyvarix.lightsoutgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;

import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The boards, their controls and the pause and win dialogs. */
public class GameTest extends Screens {

    /** Taps the board as laid from its level until every light is off; gives the win dialog's Intent. */
    static Intent win(Activity game, int n, long millis) {
        // solve gives a list of {row, col} taps for the lights read off the board, or null when it
        // finds none.
        List<int[]> taps = solve(lights(game, n));
        assertNotNull("level can't be solved", taps);
        // The clock moves before any tap, so the time sent with the win equals millis: 65000 ms is
        // 01:05 and gives the extra "0105".
        tick(millis);
        for (int k = 0; k < taps.size(); k++) {
            // Checked before every tap, so the win dialog can come only from the last tap.
            assertNull("won too early", shadowOf(game).getNextStartedActivity());
            cell(game, taps.get(k)[0], taps.get(k)[1]).performClick();
            assertEquals("Your move is: " + (k + 1), text(game, R.id.txt_move_count));
        }
        Intent win = next(game);
        assertEquals(DialogWinActivity.class.getName(), win.getComponent().getClassName());
        // The board sends one less than its moves; the dialog adds it back.
        assertEquals(taps.size() - 1, win.getIntExtra(Game3X3Activity.EXTRA_COUNT, -1));
        return win;
    }

    @Test
    public void play3X3() {
        Game3X3Activity game = play(Game3X3Activity.class, R.id.img_x3).get();
        // Lets the posted timer pass run once, so the label shows 00:00 before any time passes.
        tick(0);
        assertEquals("Time:  00:00", text(game, R.id.txt_timer));
        assertEquals("0105", win(game, 3, 65_000).getStringExtra(Game3X3Activity.EXTRA_TIME));
        // The winning tap still plays obj_click, since the sound starts before the flip and the
        // win check.
        assertTrue(game.obj_click.isPlaying());
    }

    @Test
    public void play5X5() {
        Game5X5Activity game = play(Game5X5Activity.class, R.id.img_x5).get();
        assertEquals("0105", win(game, 5, 65_000).getStringExtra(Game5X5Activity.EXTRA_TIME));
        assertTrue(game.obj_click.isPlaying());
    }

    @Test
    public void play7X7() {
        Game7X7Activity game = play(Game7X7Activity.class, R.id.img_x7).get();
        assertEquals("0105", win(game, 7, 65_000).getStringExtra(Game7X7Activity.EXTRA_TIME));
        assertTrue(game.obj_click.isPlaying());
    }

    @Test
    public void reloadStartsAFreshBoardAndTheOldOneLetsGoOfItsTimerAndSounds() throws Exception {
        int[] controls = {R.id.img_x3, R.id.img_x5, R.id.img_x7};
        for (int s = 0; s < 3; s++) {
            Class<? extends Activity> screen = RulesTest.BOARDS.get(s);
            ActivityController<? extends Activity> controller = play(screen, controls[s]);
            Activity game = controller.get();
            tick(9_000);
            // One tap, so the board holds a move before it is reloaded.
            cell(game, 1, 1).performClick();
            press(game, "Reload");
            Intent fresh = next(game);
            assertTrue(game.isFinishing());
            controller.pause().stop().destroy();
            // Five more seconds after destroy must leave the label at 00:09, which shows the old
            // board's runnable was removed.
            tick(5_000);
            assertEquals(screen.getSimpleName(), "Time:  00:09", text(game, R.id.txt_timer));
            // END is the state of a released MediaPlayer. The fields are read by reflection, so
            // one loop covers all three board classes.
            for (String player : new String[] {"mp_click", "obj_click"})
                assertEquals(screen.getSimpleName() + " " + player, ShadowMediaPlayer.State.END,
                        shadowOf((MediaPlayer) screen.getDeclaredField(player).get(game)).getState());
            controller = board(screen, fresh);
            // The new instance must start from 0 moves and 00:00.
            tick(0);
            assertEquals("Your move is: 0", text(controller.get(), R.id.txt_move_count));
            assertEquals("Time:  00:00", text(controller.get(), R.id.txt_timer));
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void backControlAndBackKeyStopTheTimerAndOpenTheMenu() {
        Game7X7Activity game = play(Game7X7Activity.class, R.id.img_x7).get();
        tick(5_000);
        press(game, "Back");
        assertEquals(MainActivity.class.getName(), next(game).getComponent().getClassName());
        assertEquals(R.anim.bottom_in, shadowOf(game).getPendingTransitionEnterAnimationResourceId());
        assertTrue(game.isFinishing());
        // Back stopped the timer, so 5 more seconds leave the label at 00:05.
        tick(5_000);
        assertEquals("Time:  00:05", text(game, R.id.txt_timer));

        Game5X5Activity other = play(Game5X5Activity.class, R.id.img_x5).get();
        other.onBackPressed();
        assertEquals(MainActivity.class.getName(), next(other).getComponent().getClassName());
        assertEquals(R.anim.bottom_in, shadowOf(other).getPendingTransitionEnterAnimationResourceId());
        assertTrue(other.isFinishing());
    }

    @Test
    public void pauseResumeKeepsTheTimeAndRestartReloads() {
        ActivityController<Game5X5Activity> controller = play(Game5X5Activity.class, R.id.img_x5);
        Game5X5Activity game = controller.get();
        tick(5_000);
        press(game, "Pause");
        Intent pause = next(game);
        // A minute in the dialog doesn't count: the label still reads 00:05, and after resuming
        // plus 2 s it reads 00:07.
        tick(60_000);
        assertEquals("Time:  00:05", text(game, R.id.txt_timer));
        DialogPauseActivity dialog = open(DialogPauseActivity.class, pause);
        press(dialog, "Resume");
        assertTrue(dialog.isFinishing());
        // pause and resume stand for the dialog closing over the board, which is when onResume
        // acts on the flags.
        controller.pause().resume();
        tick(2_000);
        assertEquals("Time:  00:07", text(game, R.id.txt_timer));

        press(game, "Pause");
        dialog = open(DialogPauseActivity.class, next(game));
        press(dialog, "Restart");
        assertTrue(dialog.isFinishing());
        // Restart takes effect through the flag on this resume: the board starts a fresh copy of
        // itself and finishes.
        controller.pause().resume();
        assertEquals(Game5X5Activity.class.getName(), next(game).getComponent().getClassName());
        assertTrue(game.isFinishing());
    }

    @Test
    public void screenLockStopsTheTimerAndOpensThePause() {
        ActivityController<Game3X3Activity> controller = play(Game3X3Activity.class, R.id.img_x3);
        Game3X3Activity game = controller.get();
        tick(3_000);
        // Makes the board's onPause see a locked screen.
        shadowOf((KeyguardManager) game.getSystemService(Context.KEYGUARD_SERVICE))
                .setinRestrictedInputMode(true);
        controller.pause();
        assertEquals(DialogPauseActivity.class.getName(), next(game).getComponent().getClassName());
        tick(5_000);
        assertEquals("Time:  00:03", text(game, R.id.txt_timer));
    }

    @Test
    public void winShowsMovesAndTimeAsDigitsAndPlayAgainReloads() {
        ActivityController<Game3X3Activity> controller = play(Game3X3Activity.class, R.id.img_x3);
        Game3X3Activity game = controller.get();
        // Taps in pairs change nothing on the board but bring the moves to 123 or 124.
        int pad = 122 - solve(lights(game, 3)).size();
        // With a 3-tap solution, pad is 119 and becomes 118 here, so moves come to 121 and %03d
        // gives the move digits "121".
        pad -= pad % 2;
        for (int k = 0; k < pad; k++) cell(game, 0, 0).performClick();
        List<int[]> taps = solve(lights(game, 3));
        // 769 s is 12:49, which gives the last four expected digits, "1249".
        tick(769_000);
        for (int[] t : taps) cell(game, t[0], t[1]).performClick();
        int moves = pad + taps.size();
        DialogWinActivity dialog = open(DialogWinActivity.class, next(game));
        assertTrue(dialog.mp_win.isPlaying());
        int[] shown = {R.id.move_hundred, R.id.move_ten, R.id.move_one,
                R.id.minute_ten, R.id.minute_one, R.id.second_ten, R.id.second_one};
        String digits = String.format("%03d", moves) + "1249";
        for (int i = 0; i < shown.length; i++) {
            int image = shadowOf(((android.widget.ImageView) dialog.findViewById(shown[i])).getDrawable())
                    .getCreatedFromResId();
            // Relies on num_0 to num_9 having consecutive ids, so digit d is shown as num_0 + d.
            assertEquals("digit " + i, R.drawable.num_0 + digits.charAt(i) - '0', image);
        }
        dialog.findViewById(R.id.img_playAgain).performClick();
        assertTrue(dialog.isFinishing());
        controller.pause().resume();
        assertEquals(Game3X3Activity.class.getName(), next(game).getComponent().getClassName());
        assertTrue(game.isFinishing());
    }

    @Test
    public void winHomeOpensTheMenuAndTheBoardUnderItCloses() {
        ActivityController<Game7X7Activity> controller = play(Game7X7Activity.class, R.id.img_x7);
        Game7X7Activity game = controller.get();
        DialogWinActivity dialog = open(DialogWinActivity.class, win(game, 7, 1_000));
        dialog.findViewById(R.id.img_home).performClick();
        assertTrue(dialog.isFinishing());
        open(MainActivity.class, next(dialog));
        // Opening the menu set isHomeClick, so the board closes on its next resume.
        controller.pause().resume();
        assertTrue(game.isFinishing());
    }
}
