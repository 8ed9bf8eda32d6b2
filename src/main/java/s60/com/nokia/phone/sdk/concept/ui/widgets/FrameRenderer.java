package s60.com.nokia.phone.sdk.concept.ui.widgets;

import s60.com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;

/**
 * Draws frames around widgets.
 */
public class FrameRenderer
{
    /**
     * Draws a frame of two lines: the outer one in outerColor and the inner
     * one in innerColor.
     */
    public static void drawFrame(GDIGraphics g, int outerColor, int innerColor,
            int x, int y, int width, int height)
    {
        g.setColor(outerColor);
        g.drawRect(x, y, width - 1, height - 1);
        g.setColor(innerColor);
        g.drawRect(x + 1, y + 1, width - 3, height - 3);
    }
}
