/*
 * Checks the menu through the running MIDlet. The methods run in name order, which puts the title
 * test first, while the title is still up after start, and the Exit test last, since it destroys
 * the MIDlet. The tests between rely on that order: the help test needs no saved game, and the
 * list test then saves one.
 */
package Dock;

import static Dock.Play.*;
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/**
 * The title, the list, help, New Game and Exit. The names keep the title first and Exit last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest
{
    @BeforeClass
    public static void startMidlet()
    {
        start();
    }

    @Test
    public void a_titleFillsItsMeterThenShowsTheListByItself() throws InterruptedException
    {
        assertEquals(Menu.TITLE, GameMidlet.menu.mode);
        // With total 60 ticks, the meter passes 50 while the title is still up and reads 100 once
        // the list shows.
        waitFor("the meter half full", () -> GameConfig.meter.value >= 50);
        assertEquals(Menu.TITLE, GameMidlet.menu.mode);
        waitFor("the list", () -> GameMidlet.menu.mode == Menu.LIST);
        assertEquals(100, GameConfig.meter.value);
        // Forcing the title back shows that any key, not only fire, skips to the list.
        GameMidlet.menu.mode = Menu.TITLE;
        press(LEFT);
        assertEquals(Menu.LIST, GameMidlet.menu.mode);
    }

    @Test
    public void listLeavesContinueOutUntilAGameIsSavedAndBlinks() throws InterruptedException
    {
        toList();
        while(GameMidlet.menu.selected != 0) press(UP);
        // No game is saved yet, so DOWN from New Game skips Continue to Help, and UP twice goes 2,
        // 0, 4.
        press(DOWN);
        assertEquals(2, GameMidlet.menu.selected);
        press(UP, UP);
        assertEquals(4, GameMidlet.menu.selected);
        press(DOWN);
        play();
        toList();
        // After play() and leaving by the soft key a game is saved, so Continue can be reached.
        press(DOWN);
        assertEquals(1, GameMidlet.menu.selected);
        boolean blink = Menu.blink;
        waitFor("a blink", () -> Menu.blink != blink);
        // Back to New Game, which the later tests expect selected.
        press(UP);
    }

    @Test
    public void helpIsWrappedToTheScreenAndScrolls() throws InterruptedException
    {
        toList();
        press(DOWN, FIRE);
        String text = "";
        for(Object line : GameMidlet.menu.lines)
        {
            assertTrue(GameConfig.font.stringWidth((String) line) <= 220);
            text += line;
        }
        assertEquals(GameConfig.helpText.replaceAll("\\s", ""), text.replaceAll("\\s", ""));
        press(DOWN, DOWN);
        // A repeated DOWN scrolls too: three steps down and one up leave 2 scrollStep.
        GameMidlet.instance.canvas.keyRepeated(DOWN);
        press(UP);
        assertEquals(2 * GameConfig.scrollStep, GameMidlet.menu.scroll);
        press(UP, UP, UP);
        assertEquals(0, GameMidlet.menu.scroll);
        press(FIRE);
        assertEquals(Menu.LIST, GameMidlet.menu.mode);
    }

    @Test
    public void newGameStartsAFreshBodyMap() throws InterruptedException
    {
        play();
        GameProgress.completed[4] = 1;
        toList();
        assertTrue(GameMidlet.progress.active);
        press(FIRE);
        waitFor("the body map", () -> Board.gameState == Board.STATE34_BODYMAP);
        assertEquals(GameLoop.GAME, GameMidlet.loop.state);
        assertSame(GameMidlet.board, GameMidlet.loop.board);
        assertFalse(GameMidlet.progress.active);
        assertEquals(0, GameProgress.completed[4]);
        assertEquals(1, Board.level);
    }

    @Test
    public void z_exitDestroysTheMidlet() throws InterruptedException
    {
        toList();
        press(UP, FIRE);
        waitFor("the MIDlet gone", () -> MIDletBridge.getCurrentMIDlet() != GameMidlet.instance);
    }
}
