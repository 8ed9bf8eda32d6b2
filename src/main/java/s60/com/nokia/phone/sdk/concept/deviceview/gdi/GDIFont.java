package s60.com.nokia.phone.sdk.concept.deviceview.gdi;

import s60.com.nokia.phone.sdk.concept.mirrors.lcdui.Font;

/**
 * A font of the device on the simulator side: a handle of
 * mirrors.lcdui.Font, used directly and not through the mirror link.
 */
public class GDIFont {

    private int handle;

    public GDIFont(String name) {
        handle = Font.createFont2(name)[0];
    }

    public GDIFont(int face, int style, int size) {
        handle = Font.createFont(face, style, size)[0];
    }

    public int getHandle() {
        return handle;
    }

    public int stringWidth(String str) {
        return Font.charsWidth(handle, str.toCharArray(), 0, str.length());
    }
}
