package s60.com.nokia.phone.sdk.concept.mirrors.lcdui;

/**
 * Paints the scroll bar at the right edge of the main pane of the device
 * screen.
 */
public class ScrollbarMirror {

    public static final short[] SCROLLBAR_PANE = {170, 44, 6, 144};

    private static final int BACKGROUND_COLOR = 0xffffffff;
    private static final int TRACK_COLOR = 0xffdddddd;
    private static final int THUMB_COLOR = 0xff555555;

    /**
     * Erases the scroll bar.
     */
    public static void clear() {
        Graphics.fillRect(-1, BACKGROUND_COLOR, SCROLLBAR_PANE, SCROLLBAR_PANE[0], SCROLLBAR_PANE[1], SCROLLBAR_PANE[2], SCROLLBAR_PANE[3]);
        Graphics.refresh(SCROLLBAR_PANE[0], SCROLLBAR_PANE[1], SCROLLBAR_PANE[2], SCROLLBAR_PANE[3]);
    }

    /**
     * Paints the scroll bar of a content of the given total height, showing
     * one step of it at the given position.
     */
    public static void paint(boolean focused, boolean selected, int step, int total, int position, int max) {
        Graphics.fillRect(-1, TRACK_COLOR, SCROLLBAR_PANE, SCROLLBAR_PANE[0], SCROLLBAR_PANE[1], SCROLLBAR_PANE[2], SCROLLBAR_PANE[3]);
        if (total > 0) {
            int height = SCROLLBAR_PANE[3];
            int thumbHeight = Math.max(1, step * height / total);
            int thumbY = SCROLLBAR_PANE[1] + position * height / total;
            Graphics.fillRect(-1, THUMB_COLOR, SCROLLBAR_PANE, SCROLLBAR_PANE[0], (short)thumbY, SCROLLBAR_PANE[2], (short)thumbHeight);
        }
        Graphics.refresh(SCROLLBAR_PANE[0], SCROLLBAR_PANE[1], SCROLLBAR_PANE[2], SCROLLBAR_PANE[3]);
    }
}
