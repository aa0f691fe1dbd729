/*
 * Full-screen canvas that sends painting and key input to the menu or the board, chosen by the
 * shared GameLoop state. Each handler reads GameMidlet.loop.state and sends MENU to the menu and
 * GAME to the board. It does nothing while the loop or the target object is still null, or when
 * the state has any other value. showNotify and hideNotify update the shared GameConfig.meter, and
 * a hide during STATE0_SWIPE also sends key -6 to the board.
 */
package Dock;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends Canvas
{

    GameCanvas()
    {
        setFullScreenMode(true);
    }

    protected final void paint(Graphics g)
    {

        int state;
        if(GameMidlet.loop != null)
        {
            state = GameMidlet.loop.state;
            // MENU returns early, so the switch below only handles GAME; every other state value
            // draws nothing.
            if(state == GameLoop.MENU)
            {
                if(GameMidlet.menu != null) GameMidlet.menu.paint(g);
                return;
            }
            switch(GameMidlet.loop.state)
            {
                case GameLoop.GAME:
                    if(GameMidlet.board != null) GameMidlet.board.paint(g);
                    break;
            }
        }
    }

    protected final void keyPressed(int keycode)
    {
        int state;
        if(GameMidlet.loop != null)
        {
            state = GameMidlet.loop.state;
            if(state == GameLoop.MENU)
            {
                if(GameMidlet.menu != null) GameMidlet.menu.onKeyPressed(keycode);
                return;
            }
            switch(GameMidlet.loop.state)
            {
                case GameLoop.GAME:
                    if(GameMidlet.board != null) GameMidlet.board.handleKey(keycode);
                    break;
            }
        }
    }

    protected final void keyRepeated(int keycode)
    {
        int state;
        if(GameMidlet.loop != null)
        {
            state = GameMidlet.loop.state;
            if(state == GameLoop.MENU)
            {
                if(GameMidlet.menu != null) GameMidlet.menu.onKeyRepeated(keycode);
                return;
            }
            switch(GameMidlet.loop.state)
            {
                case GameLoop.GAME:
                    if(GameMidlet.board != null)
                    {
                        GameMidlet.board.onKeyRepeated(keycode);
                    }
                    break;
            }
        }
    }

    protected final void keyReleased(int keycode)
    {
        // key releases are not used in any state
    }

    protected final void showNotify()
    {
        // Sets the meter to GameConfig.frame as a whole-number percentage of Menu.total; for
        // example, frame 30 of total 120 gives 25. A Menu.total of zero would throw
        // ArithmeticException.
        if(GameConfig.meter != null) GameConfig.meter.setValue(100 * GameConfig.frame / Menu.total);
    }

    protected final void hideNotify()
    {
        if(GameConfig.meter != null) GameConfig.meter.setValue(0);
        // This sends the same key -6 that pauseApp sends. There is no null check here, so it
        // relies on GameMidlet.board being set whenever gameState is STATE0_SWIPE.
        if(Board.gameState == Board.STATE0_SWIPE) GameMidlet.board.handleKey(-6);
    }
}
