package Dock;

import static org.junit.Assert.fail;

import java.util.Random;
import java.util.function.BooleanSupplier;
import javax.microedition.lcdui.Canvas;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet in MicroEmulator's headless mode, in this JVM, and plays it by key codes as
 * the emulator sends them.
 */
final class Play
{
    static final int FIRE = Canvas.KEY_NUM5;
    static final int UP = Canvas.KEY_NUM2;
    static final int DOWN = Canvas.KEY_NUM8;
    static final int LEFT = Canvas.KEY_NUM4;
    static final int RIGHT = Canvas.KEY_NUM6;
    static final int SOFT = -6;

    static void start()
    {
        System.setProperty("java.awt.headless", "true");
        Headless.main(new String[]{"--resizableDevice", "240", "320", "--appclassloader", "system",
            "--rms", "memory", "Dock.GameMidlet"});
    }

    static void press(int... keys)
    {
        for(int k : keys)
        {
            GameMidlet.instance.canvas.keyPressed(k);
        }
    }

    static void waitFor(String what, BooleanSupplier done) throws InterruptedException
    {
        for(long end = System.currentTimeMillis() + 15000; !done.getAsBoolean(); Thread.sleep(10))
        {
            if(System.currentTimeMillis() > end) fail("timed out waiting for " + what);
        }
    }

    /**
     * The list, shown by the loop after the title or after a game was left.
     */
    static void toList() throws InterruptedException
    {
        if(GameMidlet.menu.mode == Menu.TITLE) press(FIRE);
        if(GameMidlet.loop.state == GameLoop.GAME)
        {
            if(Board.gameState == Board.STATE34_BODYMAP) press(FIRE);
            waitFor("the board", () -> Board.gameState == Board.STATE0_SWIPE || Board.gameState == Board.STATE8_SELECTED);
            // the loop sees a new state only between its 170 ms menu steps
            Thread.sleep(200);
            press(SOFT);
        }
        waitFor("the list", () -> GameMidlet.loop.state == GameLoop.MENU && GameMidlet.menu.mode == Menu.LIST
            && Menu.action == 1);
    }

    /**
     * New Game from the list, then fire on the body map: a part's board in STATE0_SWIPE.
     */
    static Board play() throws InterruptedException
    {
        toList();
        press(FIRE);
        waitFor("the body map", () -> Board.gameState == Board.STATE34_BODYMAP);
        press(FIRE);
        waitFor("the board", () -> Board.gameState == Board.STATE0_SWIPE);
        return GameMidlet.board;
    }

    /**
     * A board with no line: (r + 2c) % 4, so a row alternates two foods and a column steps
     * through four. New food comes as 0, 1, 2, ... so a test knows it.
     */
    static void lay(Board board)
    {
        for(int r = 0; r < Board.rows; r++)
        {
            for(int c = 0; c < Board.cols; c++) board.cells[r][c] = (r + 2 * c) % 4;
        }
        board.random = new Random()
        {
            int next;

            public int nextInt(int bound)
            {
                return next++ % bound;
            }
        };
    }

    /**
     * Lays the board with three of a food in row 7 once (7,1) and (6,1) swap, and swaps them by
     * the keys from the cursor at 0,0.
     */
    static void eat(Board board, int food) throws InterruptedException
    {
        lay(board);
        board.cells[6][1] = board.cells[7][2] = board.cells[7][3] = food;
        press(DOWN, DOWN, DOWN, DOWN, DOWN, DOWN, DOWN, RIGHT, FIRE, UP);
    }
}
