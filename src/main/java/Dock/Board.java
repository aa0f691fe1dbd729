/*
 * Runs the food-matching game on an 8 by 8 grid. A part is picked on the body map, then cells are
 * swapped to form lines, which are removed, and the game ends on the final screen. handleKey moves
 * gameState between the states below on keys, and swap enters the slide state; per the class
 * comment, GameLoop steps the rest. calories, level and gameState are static and shared with Menu,
 * GameLoop and the tests, so building a Board also resets them through reset. hasMatch finds
 * lines, update removes them and lets the columns fall, and refresh shows each pass.
 */
package Dock;

import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game: the body map that picks the level, the 8 by 8 board and the final screen. GameLoop
 * drives gameState; keys arrive here from GameCanvas.
 */
public final class Board
{
    /**
     * The numbers follow gameState's values; 1 is the slide a swap starts and has no name here.
     */
    static final int STATE0_SWIPE = 0;
    static final int STATE2_PREPARE = 2;
    static final int STATE5_CHECK = 5;
    static final int STATE6_LEVELUP = 6;
    static final int STATE7_IDLE = 7;
    static final int STATE8_SELECTED = 8;
    static final int STATE11_3MATCH = 11;
    static final int STATE19_RESET = 19;
    static final int STATE33_CHURN = 33;
    static final int STATE34_BODYMAP = 34;
    static final int STATE35_FINAL = 35;

    /**
     * Starts as not playing: at STATE0_SWIPE GameCanvas.hideNotify would send a key to a board
     * that does not exist yet.
     */
    static int gameState = STATE7_IDLE;
    /**
     * What Ferris still has to eat for this part; the part is done at 0 or below.
     */
    static int calories;
    static int level = 1;
    static boolean dirty;
    static int rows = 8;
    static int cols = 8;
    static boolean allCompleted;
    static int cycle;
    static long startTime;
    /**
     * Indexed by food 0 to 4; the spark value 10 is drawn white instead.
     */
    static int[] colours = {0xE04040, 0x40C040, 0x4070F0, 0xF0D040, 0x906030};

    /**
     * -1 empty, 0 to 4 a food (4 is the wrong food), 10 the level-up spark.
     */
    int[][] cells = new int[rows][cols];
    /**
     * The cursor cell, which is also the first cell of a swap and is drawn shifted by offsetX and
     * offsetY.
     */
    int row1;
    int col1;
    /**
     * The cell a swap reaches, drawn shifted the opposite way.
     */
    int row2;
    int col2;
    /**
     * Pixel distance of the slide, set by swap as target minus source: a swap one column right
     * gives offsetX = stepX.
     */
    int offsetX;
    int offsetY;
    /**
     * Both steps come from the screen width over cols, so cells are square. A width of 240 gives
     * 30 by 30 and a board 240 pixels high, with the meter drawn below it.
     */
    int stepX = GameConfig.screenWidth / cols;
    int stepY = GameConfig.screenWidth / cols;
    Image overlay;
    boolean touchEnabled = true;
    /**
     * Gates the # and * keys and greys their costs in paint.
     */
    boolean keysEnabled = true;
    /**
     * Armed by * on a selected cell: the next swap reaches two cells away.
     */
    boolean farSwap;
    Meter meter = new Meter();
    /**
     * Seeded with the static startTime, so the food follows from that value; tests put in their
     * own Random.
     */
    Random random = new Random(startTime);

    Board()
    {
        // reset sets the static level and calories, so building a Board changes state every other
        // class reads.
        reset();
    }

    /**
     * Repaints the canvas now.
     */
    static void refresh()
    {
        GameMidlet.instance.canvas.repaint();
        // serviceRepaints waits for the paint to finish, so the pause in update really shows the
        // emptied cells.
        GameMidlet.instance.canvas.serviceRepaints();
    }

    /**
     * The game action of a key. The emulator gives digit keys none, so 2 4 6 8 5 map by code.
     */
    static int gameAction(int k)
    {
        switch(k)
        {
            case Canvas.KEY_NUM2:
                return Canvas.UP;
            case Canvas.KEY_NUM4:
                return Canvas.LEFT;
            case Canvas.KEY_NUM6:
                return Canvas.RIGHT;
            case Canvas.KEY_NUM8:
                return Canvas.DOWN;
            case Canvas.KEY_NUM5:
                return Canvas.FIRE;
        }
        // Any other code, such as the soft keys, # and *, goes to the canvas's own mapping.
        return GameMidlet.instance.canvas.getGameAction(k);
    }

    /**
     * Exchanges two cells and starts the slide that GameLoop runs: each cell is drawn from where
     * it was.
     */
    final void swap(int r1, int c1, int r2, int c2)
    {
        // The cells trade food at once and only the drawing lags, so hasMatch already sees the new
        // board.
        int food = cells[r1][c1];
        cells[r1][c1] = cells[r2][c2];
        cells[r2][c2] = food;
        // Target minus source makes paint draw each moved food back at its old place: swapping
        // (7,1) with (6,1) gives offsetY = -stepY.
        offsetX = (c2 - c1) * stepX;
        offsetY = (r2 - r1) * stepY;
        // While in state 1, handleKey lets only the soft key through.
        gameState = 1;
    }

    /**
     * True where the cell is in a row or column of 3 or more of the same food.
     */
    final boolean hasMatch(int col, int row)
    {
        // Arguments are column first, then row, the reverse of the cells indexing.
        int food = cells[row][col];
        // Empty cells never match, and -1 never equals a food, so holes break lines.
        if(food < 0)
        {
            return false;
        }
        // Counts include the cell itself, and each loop walks outward while the food repeats. For
        // row 7 holding 3,0,0,0,3 in columns 0 to 4, hasMatch(2, 7) counts one left and one right,
        // so across is 3.
        int across = 1;
        int down = 1;
        for(int c = col - 1; c >= 0 && cells[row][c] == food; c--) across++;
        for(int c = col + 1; c < cols && cells[row][c] == food; c++) across++;
        for(int r = row - 1; r >= 0 && cells[r][col] == food; r--) down++;
        for(int r = row + 1; r < rows && cells[r][col] == food; r++) down++;
        return across >= 3 || down >= 3;
    }

    /**
     * Removes every line until none is left. Each food eaten changes calories; the columns fall
     * and the empty cells get new food.
     */
    final void update()
    {
        // Every cell is marked before any is cleared, so a cell in two crossing lines is removed
        // and charged once.
        boolean[][] line = new boolean[rows][cols];
        boolean found = true;
        while(found)
        {
            found = false;
            for(int r = 0; r < rows; r++)
            {
                for(int c = 0; c < cols; c++)
                {
                    line[r][c] = hasMatch(c, r);
                    found |= line[r][c];
                }
            }
            for(int r = 0; r < rows; r++)
            {
                for(int c = 0; c < cols; c++)
                {
                    if(line[r][c])
                    {
                        // Food 4 is charged negativeStep, any other food scoreStep.
                        calories -= cells[r][c] == 4 ? GameConfig.negativeStep : GameConfig.scoreStep;
                        cells[r][c] = -1;
                    }
                }
            }
            // The pause shows the holes before anything falls; a pass with no line skips it, and
            // the loop then ends.
            if(found)
            {
                refresh();
                GameLoop.sleep(150);
            }
            // Each column is packed downward: to walks up from the bottom and takes every nonempty
            // cell in order, then the cells above get new food. After row 7's 0,0,0 in columns 1
            // to 3 is removed, each of those columns drops by one and gets one new food at row 0.
            for(int c = 0; c < cols; c++)
            {
                int to = rows - 1;
                for(int r = rows - 1; r >= 0; r--)
                {
                    if(cells[r][c] >= 0) cells[to--][c] = cells[r][c];
                }
                // New food can form lines, so the outer loop runs again until a pass finds none.
                for(; to >= 0; to--) cells[to][c] = random.nextInt(5);
            }
        }
    }

    /**
     * Churns the board: every cell gets new food with no line left, then the lines are checked.
     */
    final void refill()
    {
        for(int r = 0; r < rows; r++)
        {
            for(int c = 0; c < cols; c++)
            {
                // A cell is drawn again while it completes a line. Cells not yet drawn still hold
                // old food and may force extra draws, but every line is caught when its
                // last-scanned cell is drawn, so the board ends with none.
                do
                {
                    cells[r][c] = random.nextInt(5);
                }
                while(hasMatch(c, r));
            }
        }
        // The tests see the board go on from STATE5_CHECK to STATE0_SWIPE.
        gameState = STATE5_CHECK;
    }

    final void clearCells()
    {
        for(int r = 0; r < rows; r++)
        {
            for(int c = 0; c < cols; c++) cells[r][c] = -1;
        }
    }

    /**
     * Moves the cursor to the cell, so the level-up sweep's frame follows it.
     */
    final void flash(int row, int col)
    {
        row1 = row;
        col1 = col;
    }

    /**
     * The board of a fresh game.
     */
    final void reset()
    {
        // Leaves the board empty: cells get food only when a part is started from the body map.
        clearCells();
        level = 1;
        calories = 0;
        row1 = 0;
        col1 = 0;
    }

    final void paint(Graphics g)
    {
        int width = GameConfig.screenWidth;
        int height = GameConfig.font.getHeight();
        g.setColor(0);
        g.fillRect(0, 0, width, GameConfig.screenHeight);
        g.setFont(GameConfig.font);
        if(gameState == STATE34_BODYMAP)
        {
            g.setColor(0xFFFFFF);
            g.drawString("Body Map", width / 2, 4, Graphics.TOP | Graphics.HCENTER);
            for(int part = 1; part <= 8; part++)
            {
                // Part 1 sits one row below the title, and each part takes a font height plus
                // menuSpacing.
                int y = 4 + part * (height + GameConfig.menuSpacing);
                if(part == level)
                {
                    // cycle, set elsewhere, alternates the highlight of the part shown.
                    g.setColor(cycle == 1 ? 0xF0D040 : 0xA06020);
                    g.fillRect(GameConfig.borderWidth, y - 2, width - 2 * GameConfig.borderWidth, height + 4);
                }
                // completed is indexed 1 to 8, like level.
                boolean done = GameProgress.completed[part] != 0;
                g.setColor(done ? 0x808080 : 0xFFFFFF);
                g.drawString("Part " + part + ": " + GameProgress.thresholds[part] + " cal"
                    + (done ? "  done" : ""), 2 * GameConfig.borderWidth, y, Graphics.TOP | Graphics.LEFT);
            }
            return;
        }
        if(gameState == STATE35_FINAL)
        {
            g.setColor(0xFFFFFF);
            Vector lines = Menu.wrap(GameConfig.winText);
            for(int i = 0; i < lines.size(); i++)
            {
                g.drawString((String) lines.elementAt(i), width / 2, 100 + i * height, Graphics.TOP | Graphics.HCENTER);
            }
            return;
        }
        for(int r = 0; r < rows; r++)
        {
            for(int c = 0; c < cols; c++)
            {
                int x = c * stepX;
                int y = r * stepY;
                // row2 and col2 keep their last swap, so they matter only while the offsets are
                // nonzero.
                if(r == row1 && c == col1)
                {
                    x += offsetX;
                    y += offsetY;
                }
                else if(r == row2 && c == col2)
                {
                    x -= offsetX;
                    y -= offsetY;
                }
                if(cells[r][c] >= 0)
                {
                    g.setColor(cells[r][c] == 10 ? 0xFFFFFF : colours[cells[r][c]]);
                    g.fillRoundRect(x + 3, y + 3, stepX - 6, stepY - 6, 10, 10);
                }
            }
        }
        // White when nothing is selected, yellow when a cell is selected, magenta when a far swap
        // is armed; a selected cell also gets a second, inner frame.
        g.setColor(gameState != STATE8_SELECTED ? 0xFFFFFF : farSwap ? 0xFF40FF : 0xFFFF00);
        g.drawRect(col1 * stepX, row1 * stepY, stepX - 1, stepY - 1);
        if(gameState == STATE8_SELECTED)
        {
            g.drawRect(col1 * stepX + 1, row1 * stepY + 1, stepX - 3, stepY - 3);
        }
        int y = rows * stepY + 8;
        // The percent of the part still to eat: calories at the threshold fill the bar, and it
        // shrinks as food is eaten. A threshold of 1000 with 250 left draws a quarter, and Meter
        // clamps values below 0.
        meter.setValue(100 * calories / GameProgress.thresholds[level]);
        meter.paint(g, GameConfig.borderWidth, y, width - 2 * GameConfig.borderWidth, 14);
        g.setColor(0xFFFFFF);
        g.drawString("Part " + level + ": " + calories + " cal", GameConfig.borderWidth, y + 20, Graphics.TOP | Graphics.LEFT);
        g.setColor(keysEnabled ? 0xFFFFFF : 0x606060);
        g.drawString("# -" + GameConfig.churnCost + "   * -" + GameConfig.swopCost, width - GameConfig.borderWidth,
            y + 20, Graphics.TOP | Graphics.RIGHT);
        if(overlay != null)
        {
            // Centred on the board area, not the whole screen.
            g.drawImage(overlay, width / 2, rows * stepY / 2, Graphics.VCENTER | Graphics.HCENTER);
        }
    }

    final void handleKey(int k)
    {
        int action = gameAction(k);
        // An arrow sets one of dr and dc to plus or minus 1 and the other to 0, so dr + dc != 0
        // means any arrow.
        int dr = action == Canvas.UP ? -1 : action == Canvas.DOWN ? 1 : 0;
        int dc = action == Canvas.LEFT ? -1 : action == Canvas.RIGHT ? 1 : 0;
        switch(gameState)
        {
            case STATE34_BODYMAP:
                // With every part done, fire leaves for the final screen; otherwise it fills the
                // board for the part shown and sets calories to its threshold.
                if(action == Canvas.FIRE && allCompleted)
                {
                    gameState = STATE35_FINAL;
                }
                else if(action == Canvas.FIRE)
                {
                    calories = GameProgress.thresholds[level];
                    refill();
                }
                else if(dr + dc != 0)
                {
                    // the previous or next part that is not completed, wrapping within 1 to 8
                    int part = level;
                    do
                    {
                        // Steps around the ring 1 to 8: from 8, RIGHT gives (8 + 1 + 7) % 8 + 1 =
                        // 1, and from 1, LEFT gives (1 - 1 + 7) % 8 + 1 = 8. The loop also stops
                        // back at level when every other part is done.
                        part = (part + dr + dc + 7) % 8 + 1;
                    }
                    while(GameProgress.completed[part] != 0 && part != level);
                    level = part;
                }
                refresh();
                break;
            case STATE0_SWIPE:
            case STATE8_SELECTED:
                // -6 is the left soft key. The game goes to GameMidlet.progress.startPuzzle and
                // the loop to the menu, and the key is checked first so it works whether or not a
                // cell is selected.
                if(k == -6)
                {
                    GameMidlet.progress.startPuzzle();
                    GameMidlet.loop.state = GameLoop.MENU;
                    gameState = STATE7_IDLE;
                }
                else if(k == Canvas.KEY_POUND && keysEnabled)
                {
                    calories -= GameConfig.churnCost;
                    farSwap = false;
                    gameState = STATE33_CHURN;
                }
                else if(gameState == STATE0_SWIPE && action == Canvas.FIRE)
                {
                    gameState = STATE8_SELECTED;
                }
                else if(gameState == STATE0_SWIPE)
                {
                    // The cursor stops at the edges and does not wrap.
                    row1 = Math.max(0, Math.min(rows - 1, row1 + dr));
                    col1 = Math.max(0, Math.min(cols - 1, col1 + dc));
                }
                else if(k == Canvas.KEY_STAR && keysEnabled && !farSwap)
                {
                    farSwap = true;
                    calories -= GameConfig.swopCost;
                }
                else if(action == Canvas.FIRE)
                {
                    farSwap = false;
                    gameState = STATE0_SWIPE;
                }
                else if(dr + dc != 0)
                {
                    // Armed, the swap reaches two cells, so RIGHT from (0,0) swaps with (0,2). A
                    // target off the board does nothing and keeps the selection and the far swap.
                    int reach = farSwap ? 2 : 1;
                    row2 = row1 + dr * reach;
                    col2 = col1 + dc * reach;
                    if(row2 >= 0 && row2 < rows && col2 >= 0 && col2 < cols)
                    {
                        farSwap = false;
                        swap(row1, col1, row2, col2);
                    }
                }
                refresh();
                break;
            // During the slide and prepare states only the soft key counts, and it just sets
            // dirty; the tests then see the swap undone while the game stays.
            case 1:
            case STATE2_PREPARE:
                if(k == -6) dirty = true;
                break;
        }
    }

    final void onKeyRepeated(int k)
    {
        int action = gameAction(k);
        // Only arrows repeat, and only while nothing is selected, so holding a key moves the
        // cursor but never selects or swaps.
        if(gameState == STATE0_SWIPE && (action == Canvas.UP || action == Canvas.DOWN
            || action == Canvas.LEFT || action == Canvas.RIGHT)) handleKey(k);
    }
}
