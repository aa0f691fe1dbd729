/*
 * Runs the menu side of the MIDlet: a title whose meter fills over total ticks, a list of five
 * items, and help and about text that scrolls. tick advances the title each loop tick and calls
 * show when it ends, and any key calls show sooner. show sets action to 1, which keeps GameLoop
 * calling advance to blink the highlight. choose acts on the selected item, and play hands control
 * to the board through Board.gameState, GameMidlet.menuMode and the loop's state.
 */
package Dock;

import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The title with its loading meter, the list, and the help and about text. The title runs for
 * total loop ticks, then the list shows.
 */
public final class Menu
{
    /**
     * The title's length in 50 ms loop ticks; GameCanvas.showNotify divides by it.
     */
    static int total = 60;
    /**
     * 33 asks GameLoop to show the list; while nonzero GameLoop steps advance().
     */
    static int action;
    static boolean blink;
    static String[] items = {"New Game", "Continue", "Help", "About", "Exit"};
    static final int TITLE = 0;
    static final int LIST = 1;
    static final int TEXT = 2;

    /**
     * One of TITLE, LIST and TEXT; lines and scroll matter only in TEXT.
     */
    int mode = TITLE;
    int selected;
    Vector lines;
    /**
     * Pixels the text is moved up, from 0 to how far it overflows the screen.
     */
    int scroll;

    Menu()
    {
        GameConfig.meter = new Meter();
    }

    static void reset()
    {
        action = 33;
    }

    /**
     * Blinks the selected item of the list.
     */
    static void advance()
    {
        blink = !blink;
        Board.refresh();
    }

    /**
     * The image of a resource, or null when it is missing.
     */
    static Image loadImage(String name)
    {
        try
        {
            return Image.createImage(name);
        }
        catch(Exception e)
        {
            return null;
        }
    }

    /**
     * The text's lines, broken at spaces to fit the screen in GameConfig.font.
     */
    static Vector wrap(String s)
    {
        Vector lines = new Vector();
        int width = GameConfig.screenWidth - 2 * GameConfig.borderWidth;
        int end;
        // Each '\n' starts a new paragraph. A text ending in '\n' gives no empty last line, but
        // two in a row give an empty line.
        for(int start = 0; start < s.length(); start = end + 1)
        {
            end = s.indexOf('\n', start);
            if(end < 0) end = s.length();
            String line = "";
            for(int i = start; i < end;)
            {
                int space = s.indexOf(' ', i);
                // A space past the newline belongs to the next paragraph, so the word ends at the
                // newline.
                if(space < 0 || space > end) space = end;
                String word = s.substring(i, space);
                // Greedy fill: a word joins the line if line, space and word fit; otherwise the
                // line is stored and the word starts the next one. A word wider than the screen
                // still gets a line of its own.
                if(line.length() > 0 && GameConfig.font.stringWidth(line + " " + word) > width)
                {
                    lines.addElement(line);
                    line = word;
                }
                else
                {
                    line = line.length() > 0 ? line + " " + word : word;
                }
                i = space + 1;
            }
            lines.addElement(line);
        }
        return lines;
    }

    final void tick()
    {
        if(mode == TITLE)
        {
            // frame counts title ticks: with total 60 the meter reads 50 after 30 ticks and 100 at
            // 60, when the list shows.
            GameConfig.frame++;
            GameConfig.meter.setValue(100 * GameConfig.frame / total);
            if(GameConfig.frame >= total)
            {
                show();
            }
            else
            {
                Board.refresh();
            }
        }
    }

    final void show()
    {
        mode = LIST;
        selected = 0;
        action = 1;
        Board.refresh();
    }

    final void paint(Graphics g)
    {
        int width = GameConfig.screenWidth;
        int height = GameConfig.font.getHeight();
        g.setColor(0x102040);
        g.fillRect(0, 0, width, GameConfig.screenHeight);
        g.setFont(GameConfig.font);
        g.setColor(0xFFFFFF);
        if(mode == TITLE)
        {
            // The title is the first line of aboutText, up to its first newline.
            g.drawString(GameConfig.aboutText.substring(0, GameConfig.aboutText.indexOf('\n')), width / 2, 120,
                Graphics.TOP | Graphics.HCENTER);
            GameConfig.meter.paint(g, 40, 200, width - 80, 12);
        }
        else if(mode == LIST)
        {
            int y = 80;
            for(int i = 0; i < items.length; i++)
            {
                // Continue is neither drawn nor given space while no game is saved.
                if(i == 1 && !GameMidlet.progress.active) continue;
                if(i == selected)
                {
                    g.setColor(blink ? 0xF0D040 : 0xA06020);
                    g.fillRect(40, y - 2, width - 80, height + 4);
                }
                g.setColor(0xFFFFFF);
                g.drawString(items[i], width / 2, y, Graphics.TOP | Graphics.HCENTER);
                y += height + GameConfig.menuSpacing;
            }
        }
        else
        {
            for(int i = 0; i < lines.size(); i++)
            {
                g.drawString((String) lines.elementAt(i), GameConfig.borderWidth, GameConfig.borderWidth + i * height - scroll,
                    Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    final void onKeyPressed(int k)
    {
        int key = Board.gameAction(k);
        if(mode == TITLE)
        {
            show();
        }
        else if(mode == TEXT && (key == Canvas.UP || key == Canvas.DOWN))
        {
            // end is how far the text overflows the screen. When the text fits, end is negative
            // and the clamp keeps scroll at 0.
            int end = lines.size() * GameConfig.font.getHeight() + 2 * GameConfig.borderWidth - GameConfig.screenHeight;
            scroll = Math.max(0, Math.min(end, scroll + (key == Canvas.UP ? -1 : 1) * GameConfig.scrollStep));
        }
        else if(mode == TEXT)
        {
            // Any other key in TEXT goes back to the list and keeps selected.
            mode = LIST;
        }
        else if(key == Canvas.UP || key == Canvas.DOWN)
        {
            // Continue is left out while no game is saved
            do
            {
                // Adding length - 1 steps back by one modulo 5: UP from New Game reaches Exit, and
                // DOWN from New Game skips a hidden Continue to land on Help.
                selected = (selected + (key == Canvas.UP ? items.length - 1 : 1)) % items.length;
            }
            while(selected == 1 && !GameMidlet.progress.active);
        }
        else if(key == Canvas.FIRE)
        {
            choose();
        }
        // a plain repaint: after Exit there is nothing left to serve it
        GameMidlet.instance.canvas.repaint();
    }

    final void onKeyRepeated(int k)
    {
        int key = Board.gameAction(k);
        if(mode == TEXT && (key == Canvas.UP || key == Canvas.DOWN)) onKeyPressed(k);
    }

    private void choose()
    {
        switch(selected)
        {
            case 0:
                // New Game drops any saved game and clears every part; the new Board resets level
                // to 1 and calories to 0.
                GameMidlet.progress.stopPuzzle();
                for(int i = 0; i < GameProgress.completed.length; i++)
                {
                    GameProgress.completed[i] = 0;
                }
                GameMidlet.board = new Board();
                GameMidlet.loop.board = GameMidlet.board;
                play(Board.STATE34_BODYMAP);
                break;
            case 1:
                // Continue puts back the saved cells, calories and loop count. The board takes the
                // puzzle's array itself, which Puzzle copied when it was built.
                GameMidlet.board.cells = GameProgress.puzzle.cells;
                Board.calories = GameProgress.puzzle.calories;
                GameLoop.threadCount = GameProgress.puzzle.count;
                GameMidlet.progress.stopPuzzle();
                play(Board.STATE0_SWIPE);
                break;
            case 2:
            case 3:
                lines = wrap(selected == 2 ? GameConfig.helpText : GameConfig.aboutText);
                scroll = 0;
                mode = TEXT;
                break;
            case 4:
                GameMidlet.instance.destroyApp(true);
                break;
        }
    }

    /**
     * Leaves the menu for the game in the given state.
     */
    private static void play(int state)
    {
        Board.gameState = state;
        GameMidlet.menuMode = false;
        GameMidlet.loop.state = GameLoop.GAME;
    }
}
