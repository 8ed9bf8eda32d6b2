package s60.javax.microedition.lcdui;

import java.io.IOException;
import java.io.InputStream;

import s60.com.nokia.phone.sdk.concept.ui.gdi.GDIImage;

/**
 * An image of the MIDP side, held as a GDIImage. A built-in icon is loaded
 * when it is first used.
 */
public class Image
{
    private GDIImage impl;

    /** The name of a built-in icon not loaded yet. */
    private String iconName;

    /** The name the designer keeps for the image. */
    private String name;

    Image(GDIImage impl)
    {
        this.impl = impl;
    }

    Image(int handle)
    {
        this(new GDIImage(handle));
    }

    static Image createIcon(String iconName)
    {
        Image image = new Image((GDIImage)null);
        image.iconName = iconName;
        return image;
    }

    public static Image createImage(int width, int height)
    {
        if (width <= 0 || height <= 0)
        {
            throw new IllegalArgumentException();
        }
        return new Image(new GDIImage(width, height));
    }

    public static Image createImage(Image source)
    {
        if (!source.isMutable())
        {
            return source;
        }
        return new Image(new GDIImage(source.getImpl()));
    }

    public static Image createImage(String name) throws IOException
    {
        if (name == null)
        {
            throw new NullPointerException();
        }
        return new Image(new GDIImage(name));
    }

    public static Image createImage(InputStream stream) throws IOException
    {
        if (stream == null)
        {
            throw new NullPointerException();
        }
        return new Image(new GDIImage(stream));
    }

    public Graphics getGraphics()
    {
        if (!isMutable())
        {
            throw new IllegalStateException();
        }
        return new ImageGraphics(this);
    }

    public int getWidth()
    {
        return getImpl().getWidth();
    }

    public int getHeight()
    {
        return getImpl().getHeight();
    }

    public boolean isMutable()
    {
        return getImpl().isMutable();
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    GDIImage getImpl()
    {
        synchronized (this)
        {
            if (impl == null && iconName != null)
            {
                impl = new GDIImage(iconName, true);
            }
            return impl;
        }
    }
}
