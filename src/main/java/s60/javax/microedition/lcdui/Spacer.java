package s60.javax.microedition.lcdui;

/**
 * An empty item of a minimum size, for placing other items.
 */
public class Spacer extends Item {

    private int minWidth;
    private int minHeight;

    public Spacer(int minWidth, int minHeight) {
        super(null);
        if (minWidth < 0 || minHeight < 0) {
            throw new IllegalArgumentException();
        }
        this.minWidth = minWidth;
        this.minHeight = minHeight;
    }

    int callMinimumWidth() {
        return minWidth;
    }

    int callPreferredWidth(int height) {
        return minWidth;
    }

    int callMinimumHeight() {
        return minHeight;
    }

    int callPreferredHeight(int width) {
        return minHeight;
    }

    void callPaint(Graphics g, int width, int height) {
    }

    boolean shouldSkipTraverse() {
        return true;
    }
}
