package s60.com.nokia.phone.sdk.concept.deviceview.gdi;

import s60.com.nokia.phone.sdk.concept.mirrors.lcdui.Font;

/**
 * A font of the device on the simulator side: a handle of
 * mirrors.lcdui.Font, used directly and not through the mirror link.
 */
public class GDIFont {

    private int handle;
    private int baseline;
    private int height;

    public GDIFont(String name) {
        this(Font.createFont2(name));
    }

    public GDIFont(int face, int style, int size) {
        this(Font.createFont(face, style, size));
    }

    private GDIFont(int[] info) {
        handle = info[0];
        baseline = info[1];
        height = info[2];
    }

    public int getHandle() {
        return handle;
    }

    public int getBaselinePosition() {
        return baseline;
    }

    public int getHeight() {
        return height;
    }

    public int stringWidth(String str) {
        return Font.charsWidth(handle, str.toCharArray(), 0, str.length());
    }
}
