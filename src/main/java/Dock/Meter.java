package Dock;

import javax.microedition.lcdui.Graphics;

/**
 * A bar with a value in percent: the title's loading meter and the board's calorie meter.
 */
public final class Meter
{
    int value;

    final void setValue(int percent)
    {
        value = percent;
    }

    /**
     * Draws the frame and the fill at the caller's place; values outside 0 to 100 are drawn at the
     * nearer end.
     */
    final void paint(Graphics g, int x, int y, int width, int height)
    {
        g.setColor(0xE06020);
        g.fillRect(x + 1, y + 1, (width - 2) * Math.max(0, Math.min(100, value)) / 100, height - 2);
        g.setColor(0xFFFFFF);
        g.drawRect(x, y, width - 1, height - 1);
    }
}
