package s60.com.nokia.phone.sdk.concept.ui;

import static org.junit.Assert.assertSame;

import org.junit.Test;

import s60.com.nokia.phone.sdk.concept.ui.gdi.GDIImage;
import s60.com.nokia.phone.sdk.concept.ui.gdi.MirrorReplies;

public class ImageCache2Test {

    /** An image can be stored at any index, however far past the slots there are. */
    @Test
    public void imageIsStoredFarPastTheSlots() {
        MirrorReplies.requests();
        GDIImage image = new GDIImage(7);
        ImageCache2.setImage(image, 12);
        assertSame(image, ImageCache2.getImage(12));
    }
}
