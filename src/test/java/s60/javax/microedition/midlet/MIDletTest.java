package s60.javax.microedition.midlet;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.BeforeClass;
import org.junit.Test;

import s60.com.nokia.phone.sdk.concept.gateway.DeviceGateway;
import s60.com.nokia.phone.tools.designer.uidesigner.emulator.DesignerMIDlet;
import s60.javax.microedition.lcdui.Form;

public class MIDletTest {

    @BeforeClass
    public static void registerOtherSide() {
        // the gateway creates the other side's ends of the mirror channels
        DeviceGateway.getInstance().init(3400, 3401);
    }

    /** The designer's MIDlet shows its empty form when started and wakes its waiter when destroyed. */
    @Test(timeout = 10000)
    public void designerMIDletRunsFromStartToDestroyed() throws Exception {
        final DesignerMIDlet midlet = new DesignerMIDlet();
        midlet.callStartApp();
        assertTrue(midlet.getDisplay().getCurrent() instanceof Form);
        midlet.callPauseApp();
        Thread waiter = new Thread() {
            public void run() {
                synchronized (midlet) {
                    while (!midlet.isDestroyed()) {
                        try {
                            midlet.wait();
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                }
            }
        };
        waiter.start();
        assertFalse(midlet.isDestroyed());
        midlet.callDestroyApp(true);
        waiter.join();
        assertTrue(midlet.isDestroyed());
    }

    /** A MIDlet refusing destroyApp(false) stays alive; notifyDestroyed() destroys it. */
    @Test
    public void refusedDestroyLeavesTheMIDletAlive() {
        MIDlet midlet = new MIDlet() {
            protected void startApp() {
            }

            protected void pauseApp() {
            }

            protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
                if (!unconditional) {
                    throw new MIDletStateChangeException();
                }
            }
        };
        try {
            midlet.callDestroyApp(false);
            fail();
        } catch (MIDletStateChangeException expected) {
        }
        assertFalse(midlet.isDestroyed());
        midlet.notifyDestroyed();
        assertTrue(midlet.isDestroyed());
    }
}
