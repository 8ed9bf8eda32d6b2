package s60.com.nokia.phone.sdk.concept.ui;

/**
 * Device holds the display metrics and the default colours of the
 * emulated device, for the UI packages.
 */
public class Device {

    public static int B = 0;

    /** Background colour of an item. */
    public static int BG_COLOR = 0xFFFFFFFF;

    /** Background colour of a highlighted item. */
    public static int BG_H_COLOR = 0xFF88BBFF;

    /** Foreground colour of an item. */
    public static int FG_COLOR = 0xFF000000;

    /** Foreground colour of a highlighted item. */
    public static int FG_H_COLOR = 0xFF000000;

    private static final int DISPLAY_WIDTH = 176;

    private static final int DISPLAY_HEIGHT = 208;

    public static int getDisplayWidth() {
        return DISPLAY_WIDTH;
    }

    public static int getDisplayHeight() {
        return DISPLAY_HEIGHT;
    }

    /**
     * Gets the width available to the items of the current layout.
     */
    public static int getCurrLayoutWidth() {
        return DISPLAY_WIDTH;
    }
}
