package s60.com.nokia.phone.sdk.concept.deviceview.gdi;

import java.awt.Color;
import java.awt.Graphics;

import s60.com.nokia.phone.sdk.concept.mirrors.lcdui.Font;
import s60.com.nokia.phone.sdk.concept.util.font.DeviceFont;

/**
 * Draws on an AWT graphics of the simulator side, moved to (x, y) and
 * clipped to the given size. Colours are ARGB, anchors as in MIDP.
 */
public class GDIGraphics {

    public static final int HCENTER = 1;
    public static final int VCENTER = 2;
    public static final int RIGHT = 8;
    public static final int BOTTOM = 32;
    public static final int BASELINE = 64;

    private Graphics g;
    private int width;
    private int height;
    private GDIFont font;

    public GDIGraphics(Graphics g, int x, int y, int w, int h) {
        this.g = g;
        this.width = w;
        this.height = h;
        g.translate(x, y);
        g.setClip(0, 0, w, h);
    }

    public void setColor(int argb) {
        g.setColor(new Color(argb, true));
    }

    public void setFont(GDIFont font) {
        this.font = font;
    }

    public void setClip(int x, int y, int w, int h) {
        g.setClip(0, 0, width, height);
        g.clipRect(x, y, w, h);
    }

    public void fillRect(int x, int y, int w, int h) {
        g.fillRect(x, y, w, h);
    }

    public void drawRect(int x, int y, int w, int h) {
        g.drawRect(x, y, w, h);
    }

    public void drawString(String str, int x, int y, int anchor) {
        drawChars(str.toCharArray(), 0, str.length(), x, y, anchor);
    }

    public void drawChars(char[] chars, int off, int len, int x, int y, int anchor) {
        drawText(g, Font.getFont(font.getHandle()), chars, off, len, x, y, anchor);
    }

    /**
     * Draws characters with a device font at an anchor point; anchor 0 is
     * the top left corner.
     */
    public static void drawText(Graphics g, DeviceFont f, char[] chars, int off, int len, int x, int y, int anchor) {
        if ((anchor & RIGHT) != 0) {
            x -= f.charsWidth(chars, off, len);
        } else if ((anchor & HCENTER) != 0) {
            x -= f.charsWidth(chars, off, len) / 2;
        }
        if ((anchor & BOTTOM) != 0) {
            y += f.getBaseline() - f.getHeight();
        } else if ((anchor & VCENTER) != 0) {
            y += f.getBaseline() - f.getHeight() / 2;
        } else if ((anchor & BASELINE) == 0) {
            y += f.getBaseline();
        }
        f.drawChars(g, chars, off, len, x, y);
    }
}
