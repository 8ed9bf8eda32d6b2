package s60.com.nokia.phone.sdk.concept.ui.widgets;

/**
 * A rectangular region of the display.
 */
public class Region
{
    public static boolean guard;

    public int x;

    public int y;

    public int width;

    public int height;

    /**
     * The left edge of the region; the same as x.
     */
    public int left;

    /**
     * The top edge of the region; the same as y.
     */
    public int top;

    public Region()
    {
    }

    public Region(int x, int y, int width, int height)
    {
        set(x, y, width, height);
    }

    public void set(int x, int y, int width, int height)
    {
        this.x = x;
        this.y = y;
        this.left = x;
        this.top = y;
        this.width = width;
        this.height = height;
    }

    /**
     * Grows this region to cover the given region as well.
     */
    public void union(Region r)
    {
        if (r.width <= 0 || r.height <= 0)
        {
            return;
        }
        if (width <= 0 || height <= 0)
        {
            set(r.x, r.y, r.width, r.height);
            return;
        }
        int x1 = Math.min(x, r.x);
        int y1 = Math.min(y, r.y);
        int x2 = Math.max(x + width, r.x + r.width);
        int y2 = Math.max(y + height, r.y + r.height);
        set(x1, y1, x2 - x1, y2 - y1);
    }

    public boolean intersects(Region r)
    {
        return r.x < x + width && x < r.x + r.width
            && r.y < y + height && y < r.y + r.height;
    }
}
