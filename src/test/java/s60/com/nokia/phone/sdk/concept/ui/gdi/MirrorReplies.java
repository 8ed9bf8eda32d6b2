package s60.com.nokia.phone.sdk.concept.ui.gdi;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

import s60.com.nokia.phone.sdk.concept.gateway.MEMirrorConnectionPool;
import s60.com.nokia.phone.sdk.concept.gateway.mirror.MirrorConnection;
import s60.com.nokia.phone.sdk.concept.gateway.mirror.MirrorOutputStream;
import s60.com.nokia.phone.sdk.concept.util.pipe.PipeRegistry;

/**
 * Test helper: stands in for the other side of mirror channel 1 by writing
 * the replies that font and image requests wait for, ahead of the requests.
 */
public class MirrorReplies {

    private static MirrorConnection otherSide;

    private static synchronized MirrorOutputStream output() {
        if (otherSide == null) {
            // the other side's ends of the two mirror channels, which the connection pool waits for
            if (PipeRegistry.getInstance().lookup(1) == null) {
                new MirrorConnection(0, "", "", 1500, true);
                new MirrorConnection(1, "", "", 1500, true);
            }
            otherSide = (MirrorConnection) PipeRegistry.getInstance().lookup(1);
            MEMirrorConnectionPool.getInstance();
        }
        return otherSide.getMirrorOutput();
    }

    /**
     * Queues a reply without error that carries the ints (a font's or an
     * image's {handle, ...}).
     */
    public static void reply(int[] values) throws IOException {
        MirrorOutputStream out = output();
        out.writeBoolean(false);
        out.writeIntArray(values);
        out.flush();
    }

    /** Queues a reply that reports an error. */
    public static void replyError() throws IOException {
        MirrorOutputStream out = output();
        out.writeThrowable(new IOException());
        out.flush();
    }

    /** The requests sent to the other side, as it reads them. */
    public static InputStream requests() {
        output();
        return otherSide.getInput();
    }

    /** A font whose characters are all 10 pixels wide. */
    public static GDIFont fixedFont() throws IOException {
        reply(new int[] {1, 10, 12});
        return new GDIFont(0, 0, 0) {
            public int charsWidth(char[] ch, int offset, int length) {
                return 10 * length;
            }
        };
    }

    /** Makes the default font, the one text is laid out with, a font of 10-pixel characters. */
    public static void fixedDefaultFont() throws Exception {
        Field defaultFont = GDIFont.class.getDeclaredField("defaultFont");
        defaultFont.setAccessible(true);
        defaultFont.set(null, fixedFont());
    }
}
