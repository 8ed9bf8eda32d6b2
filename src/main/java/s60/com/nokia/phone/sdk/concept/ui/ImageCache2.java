package s60.com.nokia.phone.sdk.concept.ui;

import s60.com.nokia.phone.sdk.concept.ui.gdi.GDIImage;

/** Fully transient image cache holding GDI images by index, w/no persistent
 * storage.
 * 
 * UTILITY CLASS => ALL METHODS ARE STATIC
 */

public class ImageCache2 {

    public final static int MIDLET_ICON = 1;

    public final static int STARTUP_IMAGE = 2;

    private static GDIImage[] images =  new GDIImage[5];

    public static void setImage(GDIImage img, int imgStorageIndex) {
        if (Device.B == 0) {
            if (imgStorageIndex >= images.length) {
                // grow to five slots past the index
                GDIImage[] temp = new GDIImage[imgStorageIndex + 5];
                System.arraycopy(images, 0, temp, 0, images.length);
                images = temp;
            }
        } else {
            GDIImage[] temp = new GDIImage[imgStorageIndex + images.length];
            System.arraycopy(images, 0, temp, 0, images.length);
            images = temp;
        }
        images[imgStorageIndex] = img;
    }

    public static GDIImage getImage(int index) {
        return images[index];
    }
}
