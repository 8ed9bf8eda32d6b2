package s60.com.nokia.phone.sdk.concept.ui.gdi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class GDIImageTest {

    /** An error from the other side reaches the caller, and the next reply is read by the next request. */
    @Test(timeout = 10000)
    public void mirrorErrorsReachTheCaller() throws Exception {
        MirrorReplies.replyError();
        assertEquals(-1, new GDIImage(new GDIImage(5)).getHandle());

        MirrorReplies.replyError();
        try {
            new GDIImage("", true);
            fail("file not loaded");
        } catch (IllegalArgumentException expected) {
        }
        MirrorReplies.replyError();
        try {
            new GDIImage("", true, 20);
            fail("file not loaded");
        } catch (IllegalArgumentException expected) {
        }
        MirrorReplies.replyError();
        try {
            new GDIImage(5).getRGB(new int[4], 0, 2, 0, 0, 2, 2);
            fail("pixels not read");
        } catch (IllegalArgumentException expected) {
        }

        MirrorReplies.reply(new int[] {7});
        assertEquals(7, new GDIImage(2, 2).getHandle());
    }

    /** A destination array too small for the region is the caller's error. */
    @Test(timeout = 10000)
    public void getRGBIntoATooSmallArrayThrows() throws Exception {
        MirrorReplies.reply(new int[] {1, 2, 3, 4});
        try {
            new GDIImage(5).getRGB(new int[3], 0, 2, 0, 0, 2, 2);
            fail("array too small");
        } catch (ArrayIndexOutOfBoundsException expected) {
        }
    }
}
