/*
 * Holds the per-level tables, indexed by level 0 to 9, and starts or stops the current puzzle.
 * startPuzzle needs GameMidlet.board to be set: it passes the board cells, GameLoop.threadCount
 * and calories to a new Puzzle, then resets the menu.
 */
package Dock;

public final class GameProgress
{
    boolean active;
    static Puzzle puzzle;
    
    static int[] thresholds;
    static int[] bonuses;
    static int[] completed;
    static
    {
        thresholds = new int[]{100, 200, 500, 500, 1000, 1000, 900, 900, 800, 100};
        bonuses = new int[]{100, 300, 360, 360, 600, 600, 420, 420, 360, 100};
        completed = new int[10];
    }

    public GameProgress()
    {
        active = false;
    }
    
    final void startPuzzle()
    {
        active = true;
        puzzle = new Puzzle(GameMidlet.board.cells, GameLoop.threadCount, Board.calories);
        Menu.reset();
    }
    
    final void stopPuzzle()
    {
        active = false;
        puzzle = null;
    }

}
