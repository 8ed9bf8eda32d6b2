package s60.javax.microedition.lcdui;

import static org.junit.Assert.assertArrayEquals;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.junit.Test;

import s60.com.nokia.phone.sdk.concept.gateway.mirror.MirrorConnection;

public class DisplayRequestsTest {

    /** Reads the requests until the given bytes have come; a test fails by its time-out when they never do. */
    private static void awaitBytes(InputStream in, byte[] expected) throws IOException {
        int matched = 0;
        while (matched < expected.length) {
            int b = in.read();
            if (b == (expected[matched] & 0xff)) {
                matched++;
            } else {
                matched = (b == (expected[0] & 0xff)) ? 1 : 0;
            }
        }
    }

    private static byte[] utf(String s) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new DataOutputStream(bytes).writeUTF(s);
        return bytes.toByteArray();
    }

    private static void showInAThread(final Display display, final Displayable screen) {
        new Thread() {
            public void run() {
                display.setCurrent(screen);
            }
        }.start();
    }

    @Test(timeout = 20000)
    public void menuRequestsAndScreenTitlesGoToTheOtherSide() throws Exception {
        // the other side's ends of the mirror channels; channel 1 is read here
        new MirrorConnection(0, "", "", 1500, true);
        InputStream in = new MirrorConnection(1, "", "", 1500, true).getInput();
        Display display = Display.getDisplay(new ScreenSide.EmptyMIDlet());

        // the Options soft key's request asks the other side to paint the menu: a one-way request, whose
        // header stops after two bytes on the hidden names of its target
        display.commandAction(-1);
        byte[] header = new byte[2];
        new DataInputStream(in).readFully(header);
        assertArrayEquals(new byte[] {0, 1}, header);

        // each screen sends its title to the status pane as it is painted
        showInAThread(display, new Form("Form title"));
        awaitBytes(in, utf("Form title"));
        showInAThread(display, new List("List title", 1));
        awaitBytes(in, utf("List title"));
        showInAThread(display, new Alert("Alert title", null, null, null));
        awaitBytes(in, utf("Alert title"));
    }
}
