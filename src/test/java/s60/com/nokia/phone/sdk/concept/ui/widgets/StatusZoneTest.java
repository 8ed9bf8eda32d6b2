package s60.com.nokia.phone.sdk.concept.ui.widgets;

import static org.junit.Assert.assertEquals;

import java.io.DataInputStream;
import java.util.Arrays;

import org.junit.Test;

import s60.com.nokia.phone.sdk.concept.ui.gdi.MirrorReplies;

public class StatusZoneTest {

    /** A null title is sent as an empty one, whole, before the next request. */
    @Test(timeout = 10000)
    public void nullTitleIsSentEmpty() throws Exception {
        DataInputStream requests = new DataInputStream(MirrorReplies.requests());
        StatusZone.setTitle(null);
        StatusZone.sendTitle();
        StatusZone.refresh();
        // each request starts with its mirror target, which is hidden: 0, then the one-way flag
        byte[] sent = new byte[6];
        requests.readFully(sent);
        assertEquals("[0, 1, 0, 0, 0, 1]", Arrays.toString(sent));
    }
}
