/*
 * Checks the menu opened from the manifest's launch intent and each screen it leads to. How to
 * play and About return to the menu. Exit's No only closes its dialog, while Yes restarts the menu
 * to close the app. The board-size dialog opens each board with the right_in slide, and Cancel
 * starts nothing.
 */
package com.cyvarix.lightsoutgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The menu and the screens it opens. */
public class MenuTest extends Screens {

    @Test
    public void startOpensTheMenuFromTheManifest() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.cyvarix.lightsoutgame");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity menu = open(MainActivity.class, launch);
        assertFalse(menu.isFinishing());
        // The menu's onCreate sets this flag, so a board waiting underneath would close when it
        // returns.
        assertTrue(MainActivity.isHomeClick);
    }

    @Test
    public void howToPlayShowsTheRulesAndBackReturnsToTheMenu() {
        MainActivity menu = open(MainActivity.class, new Intent());
        press(menu, "How to play");
        HowToPlayActivity help = open(HowToPlayActivity.class, next(menu));
        help.findViewById(R.id.img_back).performClick();
        assertEquals(MainActivity.class.getName(), next(help).getComponent().getClassName());
        assertTrue(help.isFinishing());
    }

    @Test
    public void aboutBackReturnsToTheMenu() {
        MainActivity menu = open(MainActivity.class, new Intent());
        press(menu, "About");
        AboutActivity about = open(AboutActivity.class, next(menu));
        about.findViewById(R.id.btn_back).performClick();
        assertEquals(MainActivity.class.getName(), next(about).getComponent().getClassName());
        assertTrue(about.isFinishing());
    }

    @Test
    public void exitNoClosesTheDialogAndYesClosesTheApp() {
        MainActivity menu = open(MainActivity.class, new Intent());
        press(menu, "Exit");
        Intent exit = next(menu);
        DialogExitActivity no = open(DialogExitActivity.class, exit);
        no.findViewById(R.id.img_no).performClick();
        assertTrue(no.isFinishing());
        assertFalse(menu.isFinishing());
        // No starts nothing, so the menu stays as it was.
        assertEquals(null, shadowOf(no).getNextStartedActivity());

        DialogExitActivity yes = open(DialogExitActivity.class, exit);
        yes.findViewById(R.id.img_yes).performClick();
        Intent quit = next(yes);
        assertEquals("true", quit.getStringExtra("exit"));
        // CLEAR_TASK makes the restarted menu the only screen in its task, so closing it closes
        // the app.
        assertTrue((quit.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(yes.isFinishing());
        // The menu reads the quit request once, clears it and closes.
        assertTrue(open(MainActivity.class, quit).isFinishing());
        assertFalse(MainActivity.isConfirmExit);
    }

    @Test
    public void boardSizeOpensEachBoardWithTheSlideAndCancelOnlyCloses() {
        MainActivity menu = open(MainActivity.class, new Intent());
        press(menu, "Play");
        Intent level = next(menu);
        int[] controls = {R.id.img_x3, R.id.img_x5, R.id.img_x7};
        Class<?>[] boards = {Game3X3Activity.class, Game5X5Activity.class, Game7X7Activity.class};
        for (int i = 0; i < 3; i++) {
            DialogLevelActivity dialog = open(DialogLevelActivity.class, level);
            // The same level Intent reopens the dialog for each size, so every pass starts from a
            // fresh dialog.
            dialog.findViewById(controls[i]).performClick();
            assertEquals(boards[i].getName(), next(dialog).getComponent().getClassName());
            // The dialog sets right_in as the enter animation when it opens a board.
            assertEquals(R.anim.right_in, shadowOf(dialog).getPendingTransitionEnterAnimationResourceId());
            assertTrue(dialog.isFinishing());
        }
        DialogLevelActivity dialog = open(DialogLevelActivity.class, level);
        dialog.findViewById(R.id.img_cancel).performClick();
        assertTrue(dialog.isFinishing());
        // Cancel only finishes the dialog; no board starts.
        assertEquals(null, shadowOf(dialog).getNextStartedActivity());
    }
}
