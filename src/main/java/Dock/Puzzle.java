package Dock;

/**
 * A saved game: its own copy of the board's cells, the loop's count and the calories, which the
 * menu's Continue puts back.
 */
public final class Puzzle
{
    int[][] cells;
    int count;
    int calories;

    Puzzle(int[][] cells, int count, int calories)
    {
        this.cells = new int[cells.length][];
        for(int i = 0; i < cells.length; i++)
        {
            this.cells[i] = cells[i].clone();
        }
        this.count = count;
        this.calories = calories;
    }
}
