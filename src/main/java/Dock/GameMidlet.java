/*
 * Entry point that builds the shared objects in order: canvas, display, progress, menu, then the
 * loop thread. The loop is given the menu and started last, so run() finds everything set. The
 * board is not created here. The other classes reach these objects through the static fields.
 */
package Dock;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMidlet extends MIDlet
{
    static GameMidlet instance;
    static Board board;
    static Menu menu;
    static GameLoop loop;
    static GameProgress progress;
    private Display display;
    GameCanvas canvas;
    static boolean menuMode = true;
    
    public GameMidlet()
    {
        canvas = new GameCanvas();
        instance = this;
        display = Display.getDisplay(this);
        progress = new GameProgress();
        menu = new Menu();
        display.setCurrent(canvas);
        loop = new GameLoop();
        loop.menu = menu;
        loop.start();
    }

    protected void destroyApp(boolean unconditional)
    {
        notifyDestroyed();
    }

    protected void pauseApp()
    {
        // Pausing mid-game outside STATE7_IDLE sends key -6 to the board before the canvas hide
        // handling runs.
        if(loop.state == GameLoop.GAME && Board.gameState != Board.STATE7_IDLE)
        {
             loop.board.handleKey(-6);
        }
        // Called directly, so a pause also zeroes the meter through the canvas hide logic.
        canvas.hideNotify();
    }

    protected void startApp()
    {
        canvas.showNotify();
    }
}
