package s60.com.nokia.phone.sdk.concept.mirrors.lcdui;

import java.awt.Color;
import java.awt.Image;

import s60.com.nokia.phone.sdk.concept.ConceptSimulator;
import s60.com.nokia.phone.sdk.concept.deviceview.gdi.GDIGraphics;
import s60.com.nokia.phone.sdk.concept.util.font.DeviceFont;

/**
 * Drawing on the device screen (target 0 or -1) or on an image of the
 * ImageCache (target = image handle), clipped to the given clip area.
 */
public class Graphics {

    private static long latency;

    private static java.awt.Graphics getGraphics(int dst, short[] clip) {
        java.awt.Graphics g;
        if (dst <= 0) {
            g = ConceptSimulator.getInstance().getDeviceDisplay().getDisplayGraphics();
        } else {
            g = ImageCache.getBufferedGraphics(dst);
        }
        g.clipRect(clip[0], clip[1], clip[2], clip[3]);
        return g;
    }

    public static void fillRect(int dst, int argb, short[] clip, short x, short y, short w, short h) {
        java.awt.Graphics g = getGraphics(dst, clip);
        g.setColor(new Color(argb, true));
        g.fillRect(x, y, w, h);
        g.dispose();
    }

    public static void drawChars(int dst, int font, int unused, int argb, short[] clip, char[] chars, short off, short len, short x, short y, int anchor) {
        DeviceFont f = Font.getFont(font);
        java.awt.Graphics g = getGraphics(dst, clip);
        g.setColor(new Color(argb, true));
        GDIGraphics.drawText(g, f, chars, off, len, x, y, anchor);
        g.dispose();
    }

    public static void drawImage(int dst, int image, short[] clip, short x, short y, int anchor) {
        Image img = ImageCache.getImage(image).getImage();
        int ix = x;
        int iy = y;
        if ((anchor & GDIGraphics.RIGHT) != 0) {
            ix -= img.getWidth(null);
        } else if ((anchor & GDIGraphics.HCENTER) != 0) {
            ix -= img.getWidth(null) / 2;
        }
        if ((anchor & GDIGraphics.BOTTOM) != 0) {
            iy -= img.getHeight(null);
        } else if ((anchor & GDIGraphics.VCENTER) != 0) {
            iy -= img.getHeight(null) / 2;
        }
        java.awt.Graphics g = getGraphics(dst, clip);
        g.drawImage(img, ix, iy, null);
        g.dispose();
    }

    /**
     * Shows the given area of the device screen; with a graphics latency
     * set, the device view shows it after that delay.
     */
    public static void refresh(short x, short y, short w, short h) {
        if (latency <= 0) {
            ConceptSimulator.getInstance().getDeviceDisplay().refresh(x, y, w, h);
        } else {
            ConceptSimulator.getInstance().getDeviceView().refreshLater(latency);
        }
    }

    public static void gfxLatencyChange(long newLatency) {
        latency = newLatency;
    }
}
