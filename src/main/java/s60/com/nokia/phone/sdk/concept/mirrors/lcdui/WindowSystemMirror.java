/*
 * Passes the cached image for a handle to the simulator's device display as its window-system
 * image.
 */
package s60.com.nokia.phone.sdk.concept.mirrors.lcdui;

import java.awt.Image;
import java.awt.image.BufferedImage;

import s60.com.nokia.phone.sdk.concept.ConceptSimulator;
import s60.com.nokia.phone.sdk.concept.util.Protection;

public class WindowSystemMirror implements Protection {

    private static BufferedImage WS_IMAGE;
    private static java.awt.Graphics WS_GFX;

    public static void setWindowSystemImage(int id) {
        DeviceImage img = ImageCache.getImage(id);
        // Passes null to the display when the cache has no image for the handle.
        Image aImg = img==null ? null : img.getImage();
        ConceptSimulator.getInstance().getDeviceDisplay().setWindowSystemImage(aImg);
    }
}
