/*
 * Advances either the menu or the game state machine on each pass of run(). In menu mode it only
 * calls menu.tick(). Otherwise, state chooses between two passes. A MENU pass steps Menu.advance()
 * on a two-phase timer. A GAME pass works through Board.gameState, whose states chain through
 * shared static fields on Board: a moved cell slides back, the swap is made and tested for a
 * match, undone if there is none, then update() runs in STATE5_CHECK. At zero calories the board
 * is swept and the next unfinished level is picked. Other threads feed input in by changing
 * Board.gameState.
 */
package Dock;

/**
 * This single thread drives both the menu and the game state machine. running is private and
 * never cleared, so run() loops for the life of the thread with a 50 ms pause per pass.
 */
public final class GameLoop extends Thread 
{
    private boolean running = true;
    /**
     * Toggles between 0 and 1. The MENU pass uses it to alternate a short and a long wait, and the
     * slide case flips it on each frame while Board.dirty is set.
     */
    int phase = 0;
    long time;
    /**
     * Holds MENU or GAME. GameCanvas reads it to route painting and keys, and STATE35_FINAL sets
     * it back to MENU.
     */
    int state = 0;

    /**
     * Left null by the constructor. While it is null the GAME inner loop never runs, so a GAME
     * pass only sleeps.
     */
    Board board;
    Menu menu;
    /**
     * Reset to 0 here; GameProgress.startPuzzle passes it to the Puzzle constructor.
     */
    static int threadCount = 0;

    final static int MENU = 0;
    final static int GAME = 1;

    public GameLoop()
    {
        threadCount = 0;
        board = null;
        menu = null;
    }

    /**
     * Wraps Thread.sleep so callers need no try block. An interrupt is printed and only ends that
     * one sleep early.
     */
    public static void sleep(int i)
    {
        try
        {
            Thread.sleep(i);
        }
        catch(InterruptedException e)
        {
             System.out.println("thread sleeping exception");
        }
    }
    
    public final void run()
    {
        while(running)
        {
            // menuMode is checked first, so the state switch runs only after GameMidlet.menuMode
            // becomes false.
            if(GameMidlet.menuMode)
            {
                menu.tick();
            }
            else
            {
                // Declared inside the outer loop, so it lasts for one pass. STATE2_PREPARE sets it
                // after a swap, and case 1 reads it to choose STATE0_SWIPE instead of another
                // STATE2_PREPARE.
                int swapped = 0;
                switch(state)
                {
                    default:
                        break;
                    case MENU:
                        // Restamped on every MENU pass, so Board.startTime ends up holding the
                        // time of the last MENU pass.
                        Board.startTime = System.currentTimeMillis();
                        if (Menu.action == 33)
                        {
                            menu.show();
                        }
                        // Keeps stepping the menu while Menu.action is non-zero and state stays
                        // MENU.
                        for(; Menu.action != 0 && state == MENU;)
                        {
                            // With phase 0, a pass sets phase to 1 and waits 150 ms. The next pass
                            // sets it back to 0 and waits ten times 170 ms, 1.7 s in all, stopping
                            // sooner if state leaves MENU.
                            if (phase != 0)
                            {
                                phase = 0;
                                for(int i = 10; i > 0 && state == MENU;)
                                {
                                    sleep(170);
                                    i--;
                                }
                            }
                            else
                            {
                                phase++;
                                sleep(150);
                            }
                            Menu.advance();
                        }
                        break;
                    case GAME:
                        // STATE7_IDLE and STATE19_RESET are idle states. The loop redraws every
                        // 300 ms and waits for input to change gameState.
                        if((Board.gameState == Board.STATE7_IDLE || Board.gameState == Board.STATE19_RESET) && board != null)
                        {
                            Board.refresh();
                            sleep(300);
                        }
                        
                        // Keeps handling gameState until an idle state is reached, so one GAME
                        // pass can run a whole slide, swap, check and level-up chain with no 50 ms
                        // outer pause between steps.
                        while(Board.gameState != Board.STATE7_IDLE && Board.gameState != Board.STATE19_RESET && board != null)
                        {
                            switch(Board.gameState)
                            {
                                default:
                                    break;
                                case Board.STATE8_SELECTED:
                                    Board.refresh();
                                    // Board.level indexes thresholds, so it must stay in 0..9.
                                    // Below the threshold this pauses 1.5 s per pass. Otherwise it
                                    // blocks in 100 ms steps until another thread moves gameState
                                    // off STATE8_SELECTED.
                                    if(Board.calories < GameProgress.thresholds[Board.level])
                                    {
                                        sleep(1500);
                                    }
                                    else
                                    {
                                        for(; Board.gameState == Board.STATE8_SELECTED;)
                                        {
                                            sleep(100);
                                        }
                                    }
                                    break;
                                case Board.STATE2_PREPARE:
                                    // With Board.dirty set, the two cells are swapped without a
                                    // match test and swapped is set. This branch leaves gameState
                                    // unchanged.
                                    if(Board.dirty)
                                    {
                                        board.swap(board.row1, board.col1, board.row2, board.col2);
                                        swapped = 1;
                                    }
                                    else
                                    {
                                        // Both swapped cells are tested, since a match can form
                                        // around either one. hasMatch takes column then row, while
                                        // swap takes row then column.
                                        boolean match = false;
                                        if(board.hasMatch(board.col1, board.row1))
                                        {
                                            match = true;
                                        }
                                        if(board.hasMatch(board.col2, board.row2))
                                        {
                                            match = true;
                                        }
                                        // With no match, the move is undone after a 200 ms pause,
                                        // so the failed swap stays on screen briefly.
                                        if(!match)
                                        {
                                            // swap back
                                            sleep(200);
                                            board.swap(board.row1, board.col1, board.row2, board.col2);
                                            swapped = 1;
                                        }
                                        else
                                        {
                                           Board.gameState = Board.STATE5_CHECK; 
                                           // continue re-enters the inner loop at once, so
                                           // STATE5_CHECK runs in the same pass.
                                           continue;
                                        }
                                    }
                        
                                    break;
                                // Redraws once on entry, then blocks in 100 ms steps until state
                                // leaves GAME.
                                case Board.STATE11_3MATCH:
                                    Board.refresh();
                                    for(; state == GAME;)
                                    {
                                        sleep(100);
                                    }
                                    break;
                                case Board.STATE33_CHURN:
                                    // Called on every inner pass while gameState stays
                                    // STATE33_CHURN, so refill must change gameState for the loop
                                    // to move on.
                                    board.refill();
                                    break;
                                case Board.STATE6_LEVELUP:
                                    Board.refresh();
                                    
                                    // Sweeps from the last row and column back to the first. Each
                                    // cell shows value 10 for 20 ms and is then emptied to -1, so
                                    // every cell ends at -1.
                                    for(int i = Board.rows - 1; i >= 0; i--)
                                    {
                                        for(int j = Board.cols - 1; j >= 0; j--)
                                        {
                                            board.flash(i, j);
                                            board.cells[i][j] = 10;
                                            Board.refresh();
                                            sleep(20);
                                            board.cells[i][j] = -1;
                                        }

                                    }
                                    // Set before the next level is chosen, so the body map
                                    // follows the sweep.
                                    Board.gameState = Board.STATE34_BODYMAP;
                                    // pick the next level that is not completed yet, wrapping after level 8
                                    boolean allCompleted = true;
                                    // The search starts after the current level and wraps from 8
                                    // back to 1 before the stop test, so slots 0 and 9 are never
                                    // picked and it ends back at the current level. From level 7
                                    // it checks 8, then 1 through 6. The current level was already
                                    // marked completed in STATE5_CHECK.
                                    for(int i = Board.level % 8 + 1; i != Board.level; i = i % 8 + 1)
                                    {
                                        if(GameProgress.completed[i] == 0)
                                        {
                                            Board.level = i;
                                            allCompleted = false;
                                            break;
                                        }
                                    }
                                    Board.allCompleted = allCompleted;
                                    
                                    Board.refresh();
                                    board.overlay = null;
                                    break;
                                case Board.STATE34_BODYMAP:
                                    // cycle counts 1, 2, 0 and repeats: each pass adds one and
                                    // waits 500 ms, and a value above 2 is reset, so 2 becomes 3
                                    // and then 0 before the redraw.
                                    Board.cycle++;
                                    sleep(500);
                                    if(Board.cycle > 2)
                                    {
                                        Board.cycle = 0;
                                    }
                                    Board.refresh();
                                    break;
                                case Board.STATE35_FINAL:
                                    // After 7 s the final screen ends, all level progress is
                                    // cleared and the board is reset. state goes back to MENU with
                                    // gameState STATE7_IDLE. menuMode stays false, so run() keeps
                                    // using the switch rather than menu.tick().
                                    sleep(7000);
                                    Board.allCompleted = false;
                                    for(int i = 0; i < GameProgress.completed.length; i++)
                                    {
                                        GameProgress.completed[i] = 0;
                                    }
                                    board.reset();
                                    GameMidlet.menuMode = false;
                                    state = MENU;
                                    Board.gameState = Board.STATE7_IDLE;
                                    Board.refresh();
                                    break;
                                case Board.STATE0_SWIPE:
                                    // Redraws on each inner pass, with no pause, until another
                                    // thread moves gameState on.
                                    if(Board.gameState == Board.STATE0_SWIPE)
                                        Board.refresh();
                                    break;
                                case Board.STATE5_CHECK:
                                    // update() runs first, then calories decide the outcome. At
                                    // zero or less, the board is cleared, the level is marked done
                                    // and the level-up overlay is shown. At or below the threshold
                                    // minus GameConfig.thresholdMargin, input is turned off; above
                                    // it, input is turned back on. For level 1, with threshold
                                    // 200, input turns off at 190 calories or fewer.
                                    board.update();
                                    if(Board.calories <= 0)
                                    {
                                        board.clearCells();
                                        GameProgress.completed[Board.level] = 1;
                                        Board.gameState = Board.STATE6_LEVELUP;
                                        // STATE6_LEVELUP sets this overlay back to null when it
                                        // finishes.
                                        board.overlay = Menu.loadImage("/upLevel.png");
                                        break;
                                    }
                                    else if( Board.calories <= GameProgress.thresholds[Board.level] - GameConfig.thresholdMargin)
                                    {
                                        board.touchEnabled = false;
                                        board.keysEnabled = false;                                
                                    }
                                    else
                                    {
                                        board.touchEnabled = true;
                                        board.keysEnabled = true;
                                    }
                                    Board.refresh();
                                    // STATE8_SELECTED is kept if another thread set it during
                                    // update(); any other state returns to STATE0_SWIPE.
                                    if( Board.gameState != Board.STATE8_SELECTED)
                                        Board.gameState = Board.STATE0_SWIPE;
                                    break;
                                // The frame count i is the larger absolute offset, times 4,
                                // divided by the matching step size. Each frame scales both
                                // offsets by (k-1)/k, so the last frame reaches 0. For example,
                                // offsetX 30 with stepX 40 gives i = 120/40 = 3: offsetX goes 30,
                                // 20, 10, 0, with about 116 ms per frame. When i is 0 the loop is
                                // skipped, so 350/i is never computed.
                                case 1:
                                    // slide the moved cells back into place
                                    if(Board.dirty && swapped == 0)
                                    {
                                        // With Board.dirty set and no swap in this pass, phase
                                        // restarts at 0 before the per-frame toggling below.
                                        phase = 0;
                                    }
                                    int dist;
                                    if(board.offsetX > 0)
                                    {
                                        dist = board.offsetX;
                                    }
                                    else
                                    {
                                        dist = -board.offsetX;
                                    }
                                    int dist2;
                                    if(board.offsetY > 0)
                                    {
                                        dist2 = board.offsetY;
                                    }
                                    else
                                    {
                                        dist2 = -board.offsetY;
                                    }
                                    int i;
                                    // A tie uses the vertical offset and stepY.
                                    if(dist > dist2)
                                    {
                                         i = (dist<<2) / board.stepX;
                                    }
                                    else
                                    {
                                        i = (dist2<<2) / board.stepY;
                                    }
                                    
                        
                                    for(int k = i; k > 0; k--)
                                    {
                                        board.offsetX = board.offsetX * (k - 1)/ k;
                                        board.offsetY = board.offsetY * (k - 1)/ k;
                                        Board.refresh();
                                        sleep( 350 / i);
                                        if(Board.dirty)
                                        {
                                            if(phase == 0)
                                            {
                                                phase++;
                                            }
                                            else
                                            {
                                                phase--;
                                            }
                                        }
                                    }
                                    
                                    // After a swap in this pass, play returns to STATE0_SWIPE with
                                    // dirty cleared. Otherwise STATE2_PREPARE comes next, where
                                    // the swap and the match test run.
                                    if(swapped != 0)
                                    {
                                        Board.gameState = Board.STATE0_SWIPE;
                                        swapped = 0;
                                        Board.dirty = false;
                                    }
                                    else
                                    {
                                        Board.gameState = Board.STATE2_PREPARE;
                                    }
                                    break;
                            }
                        }
                        break;
                }
            }
            // Runs after every pass, including an idle GAME pass that has already slept 300 ms.
            sleep(50);
        }
	
    }

}
