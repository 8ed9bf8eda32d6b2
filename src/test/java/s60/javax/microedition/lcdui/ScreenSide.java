package s60.javax.microedition.lcdui;

import java.io.InputStream;

import s60.com.nokia.phone.sdk.concept.gateway.mirror.MirrorConnection;
import s60.com.nokia.phone.sdk.concept.util.pipe.PipeRegistry;
import s60.javax.microedition.midlet.MIDlet;

/**
 * Test helpers: the other side of the mirror channels, which reads and
 * drops the drawing and soft-key requests (their mirror names are hidden, so
 * nothing on the device side could take them), an empty MIDlet, and a
 * custom item that records its callbacks.
 */
class ScreenSide {

    private static boolean open;

    static synchronized void open() {
        if (open) {
            return;
        }
        if (PipeRegistry.getInstance().lookup(1) == null) {
            new MirrorConnection(0, "", "", 1500, true);
            new MirrorConnection(1, "", "", 1500, true);
        }
        final InputStream requests = ((MirrorConnection) PipeRegistry.getInstance().lookup(1)).getInput();
        Thread drain = new Thread() {
            public void run() {
                byte[] buffer = new byte[512];
                try {
                    while (requests.read(buffer) != -1) {
                    }
                } catch (Exception e) {
                }
            }
        };
        drain.setDaemon(true);
        drain.start();
        open = true;
    }

    static class EmptyMIDlet extends MIDlet {
        protected void startApp() {
        }

        protected void pauseApp() {
        }

        protected void destroyApp(boolean unconditional) {
        }
    }

    static class RecordingItem extends CustomItem {
        boolean shown;
        int traversals;
        boolean traversedOut;

        RecordingItem() {
            super(null);
        }

        protected int getMinContentWidth() {
            return 50;
        }

        protected int getMinContentHeight() {
            return 20;
        }

        protected int getPrefContentWidth(int h) {
            return 50;
        }

        protected int getPrefContentHeight(int w) {
            return 20;
        }

        protected void paint(Graphics g, int w, int h) {
        }

        protected boolean traverse(int dir, int w, int h, int[] visRect) {
            traversals++;
            traversedOut = false;
            return false;
        }

        protected void traverseOut() {
            traversedOut = true;
        }

        protected void showNotify() {
            shown = true;
        }

        protected void hideNotify() {
            shown = false;
        }
    }
}
