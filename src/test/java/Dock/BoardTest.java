/*
 * Plays the board by key codes sent to the running MIDlet. It checks body-map navigation, swaps,
 * line removal and what it does to calories, hasMatch, the # and * keys, level-up and the final
 * screen. Each test that starts with play() goes through New Game, so level, calories and
 * completed parts are reset, and tests that mark parts done do so afterwards. lay gives a known
 * board and a counting Random, so the food that falls in can be asserted.
 */
package Dock;

import static Dock.Play.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The body map, moves, the special keys, level-up and the final screen, played through the MIDlet.
 */
public class BoardTest
{
    @BeforeClass
    public static void startMidlet()
    {
        start();
    }

    @Test
    public void bodyMapSkipsDonePartsAndFireStartsAFullBoardWithNoLine() throws InterruptedException
    {
        toList();
        press(FIRE);
        waitFor("the body map", () -> Board.gameState == Board.STATE34_BODYMAP);
        // Marked after the body map is up, so New Game does not clear it: RIGHT from part 1 skips
        // 2 and lands on 3, then LEFT twice goes from 3 to 1 and wraps to 8.
        GameProgress.completed[2] = 1;
        press(RIGHT);
        assertEquals(3, Board.level);
        press(LEFT, LEFT);
        assertEquals(8, Board.level);
        press(RIGHT, FIRE);
        waitFor("the board", () -> Board.gameState == Board.STATE0_SWIPE);
        assertEquals(GameProgress.thresholds[1], Board.calories);
        for(int r = 0; r < Board.rows; r++)
        {
            for(int c = 0; c < Board.cols; c++)
            {
                assertTrue(GameMidlet.board.cells[r][c] >= 0 && GameMidlet.board.cells[r][c] <= 4);
                assertFalse(GameMidlet.board.hasMatch(c, r));
            }
        }
    }

    @Test
    public void aSwapWithNoLineSlidesBackAndOneWithALineIsEaten() throws InterruptedException
    {
        Board board = play();
        lay(board);
        // FIRE selects the cursor at (0,0) and RIGHT swaps it with (0,1). lay puts 0 and 2 there,
        // so (0,0) holds 2 at once, and with no line the swap slides back.
        press(FIRE, RIGHT);
        assertEquals(2, board.cells[0][0]);
        waitFor("the swap back", () -> Board.gameState == Board.STATE0_SWIPE && board.cells[0][0] == 0);
        assertEquals(2, board.cells[0][1]);
        assertEquals(GameProgress.thresholds[1], Board.calories);
        eat(board, 0);
        waitFor("the line eaten", () -> Board.gameState == Board.STATE0_SWIPE && Board.calories != GameProgress.thresholds[1]);
        // The swap brings 0 from (6,1) into (7,1), making 0,0,0 in columns 1 to 3 of row 7, so
        // three plain foods are eaten.
        assertEquals(GameProgress.thresholds[1] - 3 * GameConfig.scoreStep, Board.calories);
        // Columns 1 to 3 fall by one, so row 7 takes row 6's 1, 2, 0, and the counting Random
        // fills row 0 of those columns with 0, 1, 2.
        int[] row7 = {3, 1, 2, 0, 3};
        int[] row0 = {0, 0, 1, 2, 0};
        for(int c = 0; c < row7.length; c++)
        {
            assertEquals(row7[c], board.cells[7][c]);
            assertEquals(row0[c], board.cells[0][c]);
        }
    }

    @Test
    public void hasMatchTakesColumnThenRowAndWantsThreeInALine() throws InterruptedException
    {
        Board board = play();
        lay(board);
        // lay leaves 0 at (6,1) and 3 at (5,7), so neither pair is a line until those gaps are set
        // to 4.
        board.cells[6][0] = board.cells[6][2] = 4;
        board.cells[3][7] = board.cells[4][7] = 4;
        assertFalse(board.hasMatch(0, 6));
        assertFalse(board.hasMatch(7, 4));
        board.cells[6][1] = board.cells[5][7] = 4;
        assertTrue(board.hasMatch(0, 6));
        // Swapped arguments read row 0, column 6, a cell with no line.
        assertFalse(board.hasMatch(6, 0));
        assertTrue(board.hasMatch(7, 3));
    }

    @Test
    public void theWrongFoodAddsCalories() throws InterruptedException
    {
        Board board = play();
        eat(board, 4);
        waitFor("the line eaten", () -> Board.gameState == Board.STATE0_SWIPE && Board.calories != GameProgress.thresholds[1]);
        assertEquals(GameProgress.thresholds[1] - 3 * GameConfig.negativeStep, Board.calories);
    }

    @Test
    public void churnAndFarSwapCostCaloriesOnlyWhileKeysAreEnabled() throws InterruptedException
    {
        Board board = play();
        // * costs swopCost before any swap, and the far swap trades (0,0) with (0,2), putting the
        // 3 at (0,0).
        int spent = GameProgress.thresholds[1] - GameConfig.swopCost;
        lay(board);
        board.cells[0][2] = 3;
        press(FIRE, Canvas.KEY_STAR, RIGHT);
        assertEquals(spent, Board.calories);
        assertEquals(3, board.cells[0][0]);
        waitFor("the swap back", () -> Board.gameState == Board.STATE0_SWIPE && board.cells[0][0] == 0);
        press(Canvas.KEY_POUND);
        waitFor("the churn", () -> Board.gameState == Board.STATE0_SWIPE && !board.keysEnabled);
        spent -= GameConfig.churnCost;
        assertEquals(spent, Board.calories);
        // With keys disabled after the churn, # and * are ignored: FIRE still selects, but nothing
        // is armed and no calories go.
        press(Canvas.KEY_POUND, FIRE, Canvas.KEY_STAR);
        assertEquals(Board.STATE8_SELECTED, Board.gameState);
        assertFalse(board.farSwap);
        assertEquals(spent, Board.calories);
    }

    @Test
    public void levelUpSweepsUnderTheOverlayThenPicksTheNextPartNotDone() throws InterruptedException
    {
        Board board = play();
        GameProgress.completed[2] = 1;
        // Exactly three plain foods' worth is left, so the line brings calories to 0 and ends part
        // 1; part 2 is marked done, so part 3 comes next.
        Board.calories = 3 * GameConfig.scoreStep;
        eat(board, 0);
        waitFor("the overlay", () -> board.overlay != null);
        waitFor("the body map", () -> Board.gameState == Board.STATE34_BODYMAP && board.overlay == null);
        assertEquals(1, GameProgress.completed[1]);
        assertEquals(3, Board.level);
        assertFalse(Board.allCompleted);
        assertEquals(-1, board.cells[0][0]);
    }

    @Test
    public void levelOneDoneLastEndsOnTheFinalScreenThenTheMenu() throws InterruptedException
    {
        Board board = play();
        // With parts 2 to 8 done, finishing part 1 sets allCompleted; fire then shows the final
        // screen, after which the game returns to the menu and clears the parts.
        for(int i = 2; i <= 8; i++) GameProgress.completed[i] = 1;
        Board.calories = 3 * GameConfig.scoreStep;
        eat(board, 0);
        waitFor("the body map", () -> Board.gameState == Board.STATE34_BODYMAP && Board.allCompleted);
        press(FIRE);
        assertEquals(Board.STATE35_FINAL, Board.gameState);
        waitFor("the menu", () -> GameMidlet.loop.state == GameLoop.MENU);
        assertEquals(Board.STATE7_IDLE, Board.gameState);
        assertFalse(Board.allCompleted);
        assertEquals(0, GameProgress.completed[5]);
    }
}
