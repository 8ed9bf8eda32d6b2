package s60.javax.microedition.lcdui;

import s60.com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;

/**
 * Drawing of the MIDP side on a GDIGraphics. The area drawn on starts at
 * the vertical origin getY() of the GDI surface; translation and clip are
 * kept in the coordinates of this Graphics.
 */
public class Graphics
{
    public static final int HCENTER = 1;
    public static final int VCENTER = 2;
    public static final int LEFT = 4;
    public static final int RIGHT = 8;
    public static final int TOP = 16;
    public static final int BOTTOM = 32;
    public static final int BASELINE = 64;
    public static final int SOLID = 0;
    public static final int DOTTED = 1;

    private GDIGraphics impl;

    /** The mutable image drawn on, or null for the screen. */
    Image destination;

    /** The vertical origin of this Graphics on the GDI surface. */
    private int y;

    private int width;
    private int height;
    private int translateX;
    private int translateY;
    private int color;
    private Font font;

    Graphics(GDIGraphics impl)
    {
        this(impl, 0, impl.getWidth(), impl.getHeight());
    }

    Graphics(GDIGraphics impl, int y, int width, int height)
    {
        this.impl = impl;
        this.y = y;
        this.width = width;
        this.height = height;
        reset();
    }

    /**
     * Puts back the initial state: no translation, the whole area as clip,
     * black, the default font, solid lines.
     */
    void reset()
    {
        translateX = 0;
        translateY = 0;
        impl.setClip(0, y, width, height);
        setColor(0);
        resetFont();
        impl.setStrokeStyle(SOLID);
    }

    /**
     * Goes back to the default font; the GDI side takes its default font
     * when it first draws text.
     */
    void resetFont()
    {
        font = Font.getDefaultFont();
        impl.setFont(null);
    }

    GDIGraphics getImpl()
    {
        return impl;
    }

    int getY()
    {
        return y;
    }

    public void translate(int x, int y)
    {
        translateX += x;
        translateY += y;
    }

    public int getTranslateX()
    {
        return translateX;
    }

    public int getTranslateY()
    {
        return translateY;
    }

    public int getColor()
    {
        return color;
    }

    public void setColor(int red, int green, int blue)
    {
        if (red < 0 || red > 255 || green < 0 || green > 255 || blue < 0 || blue > 255)
        {
            throw new IllegalArgumentException();
        }
        setColor((red << 16) | (green << 8) | blue);
    }

    public void setColor(int rgb)
    {
        color = rgb & 0xFFFFFF;
        impl.setColor(0xFF000000 | color);
    }

    public void setGrayScale(int value)
    {
        if (value < 0 || value > 255)
        {
            throw new IllegalArgumentException();
        }
        setColor(value, value, value);
    }

    public Font getFont()
    {
        return font;
    }

    public void setFont(Font font)
    {
        this.font = (font == null) ? Font.getDefaultFont() : font;
        impl.setFont(this.font.getImpl());
    }

    public int getStrokeStyle()
    {
        return impl.getStrokeStyle();
    }

    public void setStrokeStyle(int style)
    {
        if (style != SOLID && style != DOTTED)
        {
            throw new IllegalArgumentException();
        }
        impl.setStrokeStyle(style);
    }

    public int getClipX()
    {
        return impl.getClipX() - translateX;
    }

    public int getClipY()
    {
        return impl.getClipY() - y - translateY;
    }

    public int getClipWidth()
    {
        return impl.getClipWidth();
    }

    public int getClipHeight()
    {
        return impl.getClipHeight();
    }

    public void clipRect(int x, int y, int width, int height)
    {
        impl.clipRect(x + translateX, y + this.y + translateY, width, height);
    }

    public void setClip(int x, int y, int width, int height)
    {
        impl.setClip(0, this.y, this.width, this.height);
        impl.clipRect(x + translateX, y + this.y + translateY, width, height);
    }

    public void drawLine(int x1, int y1, int x2, int y2)
    {
        impl.drawLine(x1 + translateX, y1 + y + translateY, x2 + translateX, y2 + y + translateY);
    }

    public void fillRect(int x, int y, int width, int height)
    {
        impl.fillRect(x + translateX, y + this.y + translateY, width, height);
    }

    public void drawRect(int x, int y, int width, int height)
    {
        impl.drawRect(x + translateX, y + this.y + translateY, width, height);
    }

    public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight)
    {
        impl.drawRoundRect(x + translateX, y + this.y + translateY, width, height, arcWidth, arcHeight);
    }

    public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight)
    {
        impl.fillRoundRect(x + translateX, y + this.y + translateY, width, height, arcWidth, arcHeight);
    }

    public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle)
    {
        impl.fillArc(x + translateX, y + this.y + translateY, width, height, startAngle, arcAngle);
    }

    public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle)
    {
        impl.drawArc(x + translateX, y + this.y + translateY, width, height, startAngle, arcAngle);
    }

    public void drawString(String str, int x, int y, int anchor)
    {
        if (str == null)
        {
            throw new NullPointerException();
        }
        checkAnchor(anchor, VCENTER);
        impl.drawString(str, x + translateX, y + this.y + translateY, anchor);
    }

    public void drawSubstring(String str, int offset, int len, int x, int y, int anchor)
    {
        if (offset < 0 || len < 0 || offset + len > str.length())
        {
            throw new StringIndexOutOfBoundsException();
        }
        checkAnchor(anchor, VCENTER);
        impl.drawSubstring(str, offset, len, x + translateX, y + this.y + translateY, anchor);
    }

    public void drawChar(char character, int x, int y, int anchor)
    {
        checkAnchor(anchor, VCENTER);
        impl.drawChar(character, x + translateX, y + this.y + translateY, anchor);
    }

    public void drawChars(char[] data, int offset, int length, int x, int y, int anchor)
    {
        if (offset < 0 || length < 0 || offset + length > data.length)
        {
            throw new ArrayIndexOutOfBoundsException();
        }
        checkAnchor(anchor, VCENTER);
        impl.drawChars(data, offset, length, x + translateX, y + this.y + translateY, anchor);
    }

    public void drawImage(Image img, int x, int y, int anchor)
    {
        if (img == null)
        {
            throw new NullPointerException();
        }
        checkAnchor(anchor, BASELINE);
        impl.drawImage(img.getImpl(), x + translateX, y + this.y + translateY, anchor);
    }

    public void drawRegion(Image src, int x_src, int y_src, int width, int height, int transform, int x_dest, int y_dest, int anchor)
    {
        if (src == null)
        {
            throw new NullPointerException();
        }
        if (transform < 0 || transform > 7 || x_src < 0 || y_src < 0 || width < 0 || height < 0
                || x_src + width > src.getWidth() || y_src + height > src.getHeight())
        {
            throw new IllegalArgumentException();
        }
        checkAnchor(anchor, BASELINE);
        impl.drawRegion(src.getImpl(), x_src, y_src, width, height, transform, x_dest + translateX, y_dest + y + translateY, anchor);
    }

    public void copyArea(int x_src, int y_src, int width, int height, int x_dest, int y_dest, int anchor)
    {
        if (destination == null)
        {
            throw new IllegalStateException();
        }
        checkAnchor(anchor, BASELINE);
        impl.copyArea(x_src + translateX, y_src + y + translateY, width, height, x_dest + translateX, y_dest + y + translateY, anchor);
    }

    public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3)
    {
        impl.fillTriangle(x1 + translateX, y1 + y + translateY, x2 + translateX, y2 + y + translateY, x3 + translateX, y3 + y + translateY);
    }

    public void drawRGB(int[] rgbData, int offset, int scanlength, int x, int y, int width, int height, boolean processAlpha)
    {
        if (rgbData == null)
        {
            throw new NullPointerException();
        }
        if (width <= 0 || height <= 0)
        {
            return;
        }
        impl.drawRGB(rgbData, offset, scanlength, x + translateX, y + this.y + translateY, width, height, processAlpha);
    }

    /**
     * An anchor is 0, or one horizontal and one vertical bit; the given
     * vertical bit is the one not allowed for this kind of drawing.
     */
    private static void checkAnchor(int anchor, int illegalVertical)
    {
        if (anchor == 0)
        {
            return;
        }
        int h = anchor & (LEFT | RIGHT | HCENTER);
        int v = anchor & (TOP | BOTTOM | BASELINE | VCENTER);
        if ((anchor & ~(h | v)) != 0 || (v & illegalVertical) != 0
                || (h != LEFT && h != RIGHT && h != HCENTER)
                || (v != TOP && v != BOTTOM && v != BASELINE && v != VCENTER))
        {
            throw new IllegalArgumentException();
        }
    }
}
