/*
 * Draws a widget as a white box with layered gray and black outlines, and subclasses paint inside
 * it through paintContent. Showing the widget starts a ShowAnimation thread. Hiding it clears the
 * animating flag and parks it at y = 190. While the widget is hidden, setBounds only records the
 * requested origin and width and does not move or repaint it.
 */
package s60.com.nokia.phone.sdk.concept.ui.widgets;

import s60.com.nokia.phone.sdk.concept.SimulatorBase;
import s60.com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;

public class BorderedWidget extends Widget 
{
    public static final int COLOR_GRAY =          0xFF999999;

    public static final int COLOR_SILVER =        0xFF777777;

    public static final int COLOR_BLACK =         0xFF000000;

    public static final int COLOR_FRAME =         0xFF000000;

    public static final int COLOR_WHITE =         0xFFFFFFFF;

    public static final int COLOR_HIGHLIGHT = 0xFF88BBFF;

    public static final int COLOR_SHADOW = 0xFF555555;

    public final static int ITEM_SPACING = 10;
    public final static int PADDING_TOP = 3;
    public final static int PADDING_LEFT = 3;
    public static final int ARROW_SIZE = 5;


    /**
     * Each inset array is added to x, y, width and height in that order, so the negative last two
     * entries shrink the rectangle. The three sets nest the outlines from the outer border inward
     * to the frame.
     */
    public static final int[] shadowInsets = new int[] {1, 1, -3, -3};
  
    public static final int[] borderInsets = new int[] {0, 0, -1, -1};
  
    public static final int[] highlightInsets = new int[] {2, 2, -5, -5};

    /**
     * X-coordinate of origin
     */
    protected int originX;

    /**
     * Y-coordinate of origin
     */
    protected int originY;


    public BorderedWidget() 
    {
    }

    public void setInsets(int[] insets)
    {
    }

    /**
     * Set by startAnimation and cleared whenever the widget is hidden.
     */
    protected boolean animating;

    public void startAnimation()
    {
        animating = true;
    }

    public void setVisible(boolean visible)
    {
        boolean flag = Region.guard;

        super.setVisible(visible);

        if (!flag) {
            if (!visible)
            {
                animating = false;
                y = 190;
                return;
            }
        }
        // Any call that is not a plain hide reaches this line, so it starts a new ShowAnimation
        // thread after Widget.setVisible has run.
        new Thread(new ShowAnimation(this, null)).start();
    }

    public void setBounds(int x, int y, int width, int height)
    {
    	if (!Region.guard) {
        if (getVisible())
        {
	        super.setBounds(x, y, width, height);
	        return;
        }
                // While hidden, the request is stored in originX, originY and width without
                // calling Widget.setBounds, so nothing is invalidated. Height is still assigned
                // just below.
                originX = x;
                originY = y;
                this.width = width;
    	}
        this.height = height;
    }

    public void paint(GDIGraphics g) 
    {
        // The border goes first because paintBorder fills the whole bounds with white and would
        // erase any content drawn before it.
        paintBorder(g);
        paintContent(g);
    }

    public void paintContent(GDIGraphics g)
    {
    }

    public void paintBorder(GDIGraphics g) 
    {
        boolean flag = Region.guard;

        // For x 0 and width 100, the calls draw a white fill from 0 to 100, a silver rect at x 0
        // with width 99, a gray rect at x 1 with width 97, and a black rect at x 2 with width 95.
        // A white fill then starts at x 3 with width 94 and clears the inside of the frame.
        g.setColor(COLOR_WHITE);
        g.fillRect(x, y, width, height);
        g.setColor(COLOR_SILVER);

        // draw solid border
        g.drawRect(
            x + borderInsets[0], 
            y + borderInsets[1], 
            width + borderInsets[2], 
            height + borderInsets[3]);

        g.setColor(COLOR_GRAY);

        g.drawRect(
                x + shadowInsets[0],
                y + shadowInsets[1],
                width + shadowInsets[2],
                height + shadowInsets[3]);

        g.setColor(COLOR_BLACK);

        // draw solid frame
        g.drawRect(
                x + highlightInsets[0],
                y + highlightInsets[1],
                width + highlightInsets[2],
                height + highlightInsets[3]);

        g.setColor(COLOR_WHITE);

        // clear remaining frame
        g.fillRect(
                x + highlightInsets[0] + 1,
                y + highlightInsets[1] + 1,
                width + highlightInsets[2] - 1,
                height + highlightInsets[3] - 1);

        if (flag) {
            SimulatorBase.counter++;
        }
    }
}
