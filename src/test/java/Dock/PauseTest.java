/*
 * Checks that the soft key during a swap's slide undoes the swap without leaving the game, that
 * pauseApp saves the game and returns to the menu, and that Continue restores the saved cells and
 * calories.
 */
package Dock;

import static Dock.Play.*;
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The left soft key and the emulator's pause save the game; Continue puts it back.
 */
public class PauseTest
{
    @BeforeClass
    public static void startMidlet()
    {
        start();
    }

    @Test
    public void pauseSavesAndLeavesForTheMenuButUndoesASwapInItsSlide() throws InterruptedException
    {
        Board board = play();
        eat(board, 0);
        // The key lands while the swap from eat slides, so it only sets dirty: the swap is undone,
        // nothing is eaten and the game stays.
        press(SOFT);
        waitFor("the undo", () -> Board.gameState == Board.STATE0_SWIPE && !Board.dirty);
        assertEquals(0, board.cells[6][1]);
        assertEquals(GameProgress.thresholds[1], Board.calories);
        assertEquals(GameLoop.GAME, GameMidlet.loop.state);
        GameMidlet.instance.pauseApp();
        assertEquals(GameLoop.MENU, GameMidlet.loop.state);
        assertEquals(Board.STATE7_IDLE, Board.gameState);
        assertTrue(GameMidlet.progress.active);
        assertArrayEquals(board.cells[7], GameProgress.puzzle.cells[7]);
    }

    @Test
    public void continuePutsTheSavedBoardBack() throws InterruptedException
    {
        Board board = play();
        lay(board);
        Board.calories = 123;
        toList();
        // Changed after saving, so Continue must bring back the saved 0 and 123.
        board.cells[0][0] = 4;
        Board.calories = 0;
        press(DOWN, FIRE);
        assertEquals(GameLoop.GAME, GameMidlet.loop.state);
        assertEquals(Board.STATE0_SWIPE, Board.gameState);
        assertEquals(0, board.cells[0][0]);
        assertEquals(123, Board.calories);
        assertFalse(GameMidlet.progress.active);
    }
}
