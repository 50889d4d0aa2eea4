/*
 * Checks the game's rules on Robolectric-built boards of side 3, 5 and 7: a tap flips the cell and
 * its in-bounds orthogonal neighbours, and the timer counts only running time. It also checks that
 * every level resource has a lit cell and a solution, and that a tap after a win changes nothing.
 * Screens supplies the building, clicks, clock ticks and solver.
 */
package com.cyvarix.lightsoutgame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The rules the boards rest on: toggling, the timer, the levels, and a tap on a board already won. */
public class RulesTest extends Screens {

    /**
     * Ordered by side, so side n sits at index n / 2 - 1: 3 gives 0, 7 gives 2.
     */
    static final List<Class<? extends Activity>> BOARDS =
            List.of(Game3X3Activity.class, Game5X5Activity.class, Game7X7Activity.class);

    @Test
    public void aTapTogglesTheCellAndItsNeighboursInsideTheBoardOnly() {
        for (int n = 3; n <= 7; n += 2) {
            Activity game = board(BOARDS.get(n / 2 - 1), new Intent()).get();
            // All lit, so no single tap can win the board.
            for (int r = 0; r < n; r++) for (int c = 0; c < n; c++) cell(game, r, c).setImageResource(R.drawable.on);
            for (int r = 0; r < n; r++) {
                for (int c = 0; c < n; c++) {
                    cell(game, r, c).performClick();
                    boolean[][] lit = lights(game, n);
                    for (int i = 0; i < n; i++) {
                        for (int j = 0; j < n; j++) {
                            // A cell is expected flipped when its Manhattan distance to the tap is
                            // at most 1; neighbours off the board simply don't count.
                            boolean toggled = Math.abs(i - r) + Math.abs(j - c) <= 1;
                            assertEquals(n + "X" + n + " tap " + r + "," + c + " cell " + i + "," + j, toggled, !lit[i][j]);
                        }
                    }
                    // Tapping again undoes the toggle, so each tap starts from the all-lit board.
                    cell(game, r, c).performClick();
                }
            }
        }
    }

    @Test
    public void theTimerBanksTheTimeOfEveryRunAcrossPauses() {
        for (Class<? extends Activity> screen : BOARDS) {
            ActivityController<? extends Activity> controller = board(screen, new Intent());
            Activity game = controller.get();
            // Two rounds of 3 seconds running and 60 paused, so only 6 seconds should show.
            for (int round = 0; round < 2; round++) {
                tick(3_000);
                press(game, "Pause");
                tick(60_000);
                press(open(DialogPauseActivity.class, next(game)), "Resume");
                // A lifecycle pause and resume as well, which must keep the banked time.
                controller.pause().resume();
            }
            // Runs queued tasks without moving the clock so the display catches up.
            tick(0);
            assertEquals(screen.getSimpleName(), "Time:  00:06", text(game, R.id.txt_timer));
            press(game, "Pause");
        }
    }

    @Test
    public void everyLevelIsSolvableAndNotDark() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        int[] arrays = {R.array.level_3X3_array, R.array.level_5X5_array, R.array.level_7X7_array};
        for (int s = 0; s < 3; s++) {
            int n = 3 + 2 * s;
            TypedArray levels = res.obtainTypedArray(arrays[s]);
            assertTrue(levels.length() > 0);
            for (int k = 0; k < levels.length(); k++) {
                // Each entry is the id of one level's string array, with one string per cell in
                // row order.
                String[] level = res.getStringArray(levels.getResourceId(k, 0));
                assertEquals(n * n, level.length);
                boolean[][] lit = new boolean[n][n];
                // Index i is row i / n, column i % n: on 5X5, index 7 is row 1, column 2.
                for (int i = 0; i < n * n; i++) lit[i / n][i % n] = !level[i].equals("0");
                assertTrue(n + "X" + n + " level " + k + " is dark", Arrays.asList(level).contains("1"));
                assertNotNull(n + "X" + n + " level " + k + " can't be solved", solve(lit));
            }
            levels.recycle();
        }
    }

    @Test
    public void aTapOnAWonBoardCountsNoMoveAndOpensTheWinAgain() {
        Game3X3Activity game = play(Game3X3Activity.class, R.id.img_x3).get();
        int count = GameTest.win(game, 3, 0).getIntExtra(Game3X3Activity.EXTRA_COUNT, -1);
        String moves = text(game, R.id.txt_move_count);
        cell(game, 1, 1).performClick();
        assertEquals(moves, text(game, R.id.txt_move_count));
        // A new boolean array is all false, so the board must stay dark.
        assertArrayEquals(new boolean[3][3], lights(game, 3));
        // The win screen is started again with the same count.
        assertEquals(count, next(game).getIntExtra(Game3X3Activity.EXTRA_COUNT, -1));
    }
}
