/*
 * Holds the game's shared settings as mutable static fields: the frame count and meter, the font,
 * screen and cell sizes, screen positions for panels, bars and buttons, timing and step values,
 * special-move costs, and the about, help and win texts. Nothing here computes anything; other
 * classes read these fields directly.
 */
package Dock;

import javax.microedition.lcdui.Font;

public final class GameConfig
{
    /**
     * GameCanvas.showNotify divides this by Menu.total to set the meter percentage.
     */
    static int frame;
    /**
     * May be null; GameCanvas checks it before each use.
     */
    static Meter meter;
    /**
     * Created once when the class loads: the system face, plain style, medium size.
     */
    static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,Font.SIZE_MEDIUM);
    static int screenWidth = 240;
    static int screenHeight = 320;
    static int cellSizeA = 40;
    static int cellSizeB = 27;
    static int panelX = 88;
    static int panelY = 280;
    static int panelWidth = 80;
    static int panelHeight = 158;
    static int iconSize = 28;
    static int iconInset = 19;
    static int textInset = 22;
    static int bodyMapX = 85;
    static int bodyMapY = 167;
    static int moveStep = 3;
    static int moveDirection = 1;
    static boolean soundOn = false;
    static int menuSpacing = 8;
    static int menuRows = 6;
    static int menuCols = 8;
    static int titleHeight = 14;
    static int borderWidth = 10;
    static int selectOffset = 2;
    static int calorieBarX = 135;
    static int calorieBarY = 298;
    static int calorieBarWidth = 125;
    static int calorieBarHeight = 268;
    static int meterX = 120;
    static int noSelection = -1;
    static int tileGap = 50;
    static int boardX = 272;
    static int boardMargin = 6;
    static int boardY = 265;
    static int boardCellSize = 40;
    static int specialButtonX = 294;
    static int specialButtonY = 25;
    /**
     * These are the costs of the # churn and * swop special moves; the help text says each use
     * lowers the calorie bar.
     */
    static int churnCost = 10;
    static int swopCost = 25;
    static int iconX = 216;
    static int iconY = 15;
    static int touchSwipeMin = 5;
    static int touchSwipeMax = 9;
    static int fadeStep = 80;
    static int hintDelay = 7;
    static int statusOffset = 15;
    static int scoreStep = 10;
    static int zeroValue = 0;
    static int negativeStep = -10;
    static int repeatDelay = 2;
    static int frameDelay = 8;
    static int keyBlink = 8;
    static int scrollStep = 10;
    /**
     * In STATE5_CHECK, GameLoop turns off touch and keys once calories fall to the level threshold
     * minus this margin or lower. For level 0, with threshold 100, that happens at 90 calories or
     * fewer.
     */
    static int thresholdMargin  = 10;
    static int fadeLimit = 30;
    /**
     * Each text block is built from lines joined by newline characters and ends with a blank line.
     */
    static  String aboutText = "Don’t Feed The Cat v1.0.0\nMobile Application\n"
        + "Copyright, 2011\n" + "Lumen Arcade\n"
        + "www.lumenarcade.example\n" + "All rights reserved.\n" + "For feedback:\n"
        +"feedback@lumenarcade" + " .example\n\n";

    /**
     * Describes the controls: Fire selects a square, 2, 8, 4 and 6 swop it with a neighbour, touch
     * screens swipe instead, # churns, and * swops beyond a neighbour.
     */
    static String helpText = "Careful with what you feed Ferris the cat.  Giving her the " +
    		"wrong food, and she just bloats in size!  We know its really hard to resist, " +
    		"do try!  Another Lumen Arcade classic with great graphics and simple play.  Enjoy!\n" +
    		"Instructions:\n" +
    		"Select New Game or Continue to return to a game you have saved. At the Body Map, " +
    		"select the part of Ferris you want to upsize with the indicated amount of " +
    		"calories. In the game proper, getting 3 of the same food in a row shall either " +
    		"increase or decrease the calorie meter, depending on the food.\n" +
    		"Select the desired square with the Fire button, and potentially swop it with " +
    		"the neighbouring square with the Up(2), Down(8), Left(4), Right(6) keys. For " +
    		"touch phones, just swipe the desired square up, down, left, right.\n" +
    		"# and * gives special functions. # shall churn the squares. * allows to swop " +
    		"the selected square beyond a neighbouring square. Special functions can be used " +
    		"as often as you like, but each use shall decrease the calorie bar. Press the " +
    		"corresponding # and * keys on the keypad, or for touch screen, tap the icons " +
    		"on screen.Enjoy!" + "\n\n";
    static String winText = "Well, you got Ferris to the size you want... feel good ?! :P \n\n";
    
}
