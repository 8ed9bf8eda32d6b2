package s60.com.nokia.phone.sdk.concept.mirrors.lcdui;

import java.util.Vector;

import s60.com.nokia.phone.sdk.concept.util.font.DefaultFontProvider;
import s60.com.nokia.phone.sdk.concept.util.font.DeviceFont;
import s60.com.nokia.phone.sdk.concept.util.font.DeviceFontProvider;

/**
 * The fonts of the device, by handle. A handle is the index of the font in
 * the font list.
 */
public class Font {

    private static DeviceFontProvider provider;

    private static Vector fonts = new Vector();

    private static synchronized DeviceFontProvider getProvider() {
        if (provider == null) {
            provider = new DefaultFontProvider();
        }
        return provider;
    }

    /**
     * Creates the font of the given face, style and size.
     * @return handle, baseline and height of the font
     */
    public static int[] createFont(int face, int style, int size) {
        return addFont(getProvider().getFont(face + "" + style + "" + size));
    }

    /**
     * Creates the font of the given logical name.
     * @return handle, baseline and height of the font
     */
    public static int[] createFont2(String name) {
        return addFont(getProvider().getFont(name));
    }

    private static synchronized int[] addFont(DeviceFont font) {
        int handle = fonts.indexOf(font);
        if (handle < 0) {
            handle = fonts.size();
            fonts.addElement(font);
        }
        return new int[] {handle, font.getBaseline(), font.getHeight()};
    }

    public static DeviceFont getFont(int handle) {
        return (DeviceFont)fonts.elementAt(handle);
    }

    public static int charsWidth(int font, char[] c, int off, int len) {
        return getFont(font).charsWidth(c, off, len);
    }

    public static synchronized void cleanAll() {
        fonts.removeAllElements();
        if (provider != null) {
            provider.cleanAll();
            provider = null;
        }
    }
}
