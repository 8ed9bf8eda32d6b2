package s60.com.nokia.phone.sdk.concept.mirrors.lcdui;

import java.awt.Image;
import java.awt.image.BufferedImage;

/**
 * An image of the device, kept in the ImageCache under its handle.
 */
public class DeviceImage {

    private BufferedImage image;

    public DeviceImage(BufferedImage image) {
        this.image = image;
    }

    public Image getImage() {
        return image;
    }
}
