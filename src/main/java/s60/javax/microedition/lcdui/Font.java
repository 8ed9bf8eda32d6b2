package s60.javax.microedition.lcdui;

import java.util.Hashtable;

import s60.com.nokia.phone.sdk.concept.ui.gdi.GDIFont;

/**
 * A font of the MIDP side: face, style and size, measured and drawn through
 * a GDIFont that is made when first needed.
 */
public final class Font
{
    public static final int FACE_SYSTEM = 0;
    public static final int FACE_MONOSPACE = 32;
    public static final int FACE_PROPORTIONAL = 64;
    public static final int STYLE_PLAIN = 0;
    public static final int STYLE_BOLD = 1;
    public static final int STYLE_ITALIC = 2;
    public static final int STYLE_UNDERLINED = 4;
    public static final int SIZE_SMALL = 8;
    public static final int SIZE_MEDIUM = 0;
    public static final int SIZE_LARGE = 16;

    private static final Hashtable fonts = new Hashtable();
    private static Font defaultFont;

    private int face;
    private int style;
    private int size;
    private GDIFont impl;

    Font(int face, int style, int size)
    {
        this.face = face;
        this.style = style;
        this.size = size;
    }

    public static Font getDefaultFont()
    {
        synchronized (fonts)
        {
            if (defaultFont == null)
            {
                defaultFont = new Font(FACE_SYSTEM, STYLE_PLAIN, SIZE_MEDIUM);
            }
            return defaultFont;
        }
    }

    public static Font getFont(int face, int style, int size)
    {
        if (face != FACE_SYSTEM && face != FACE_MONOSPACE && face != FACE_PROPORTIONAL)
        {
            throw new IllegalArgumentException();
        }
        if ((style & ~(STYLE_BOLD | STYLE_ITALIC | STYLE_UNDERLINED)) != 0)
        {
            throw new IllegalArgumentException();
        }
        if (size != SIZE_SMALL && size != SIZE_MEDIUM && size != SIZE_LARGE)
        {
            throw new IllegalArgumentException();
        }
        Integer key = new Integer(face | style | size);
        synchronized (fonts)
        {
            Font font = (Font)fonts.get(key);
            if (font == null)
            {
                font = new Font(face, style, size);
                fonts.put(key, font);
            }
            return font;
        }
    }

    public int getFace()
    {
        return face;
    }

    public int getStyle()
    {
        return style;
    }

    public int getSize()
    {
        return size;
    }

    public int getHeight()
    {
        return getImpl().getHeight();
    }

    public int charWidth(char ch)
    {
        return getImpl().charWidth(ch);
    }

    public int stringWidth(String str)
    {
        return getImpl().stringWidth(str);
    }

    GDIFont getImpl()
    {
        synchronized (this)
        {
            if (impl == null)
            {
                impl = (this == defaultFont) ? GDIFont.getDefaultFont() : new GDIFont(face, style, size);
            }
            return impl;
        }
    }
}
