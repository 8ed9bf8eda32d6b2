package s60.com.nokia.phone.sdk.concept.mirrors.lcdui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.imageio.ImageIO;

import s60.com.nokia.phone.sdk.concept.util.image.ImageDecoderFactory;

/**
 * The images of the device, by handle. Handles start at 1: 0 and -1 stand
 * for the device screen.
 */
public class ImageCache {

    private static Vector images = new Vector();

    static {
        images.addElement(null);
    }

    private static synchronized int[] addImage(BufferedImage image) {
        int handle = images.size();
        images.addElement(new DeviceImage(image));
        return new int[] {handle, image.getWidth(), image.getHeight()};
    }

    /**
     * Decodes an image from its file data.
     * @return handle, width and height of the image
     */
    public static int[] createImmutableImage(byte[] data) {
        BufferedImage decoded;
        try {
            decoded = ImageDecoderFactory.createImage(data);
            if (decoded == null) {
                decoded = ImageIO.read(new ByteArrayInputStream(data));
            }
        } catch (IOException e) {
            throw new IllegalArgumentException(e.toString());
        }
        BufferedImage image = new BufferedImage(decoded.getWidth(), decoded.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics g = image.getGraphics();
        g.drawImage(decoded, 0, 0, null);
        g.dispose();
        return addImage(image);
    }

    /**
     * Creates an image of the given size filled with the given colour.
     * @return handle, width and height of the image
     */
    public static int[] createMutableImage1(int width, int height, int argb) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics g = image.getGraphics();
        g.setColor(new Color(argb, true));
        g.fillRect(0, 0, width, height);
        g.dispose();
        return addImage(image);
    }

    /**
     * @return the image of the handle, or null if there is none
     */
    public static synchronized DeviceImage getImage(int handle) {
        if (handle <= 0 || handle >= images.size()) {
            return null;
        }
        return (DeviceImage)images.elementAt(handle);
    }

    public static Graphics getBufferedGraphics(int handle) {
        return ((BufferedImage)getImage(handle).getImage()).getGraphics();
    }

    public static synchronized void cleanAll() {
        images.removeAllElements();
        images.addElement(null);
    }
}
