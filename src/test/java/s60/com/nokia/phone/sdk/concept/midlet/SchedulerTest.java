package s60.com.nokia.phone.sdk.concept.midlet;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import s60.com.nokia.phone.sdk.concept.suite.MIDletSuiteLoader;
import s60.javax.microedition.midlet.MIDlet;

public class SchedulerTest {

    public static class TestMIDlet extends MIDlet {
        boolean started;
        boolean destroyed;

        protected void startApp() {
            started = true;
        }

        protected void pauseApp() {
        }

        protected void destroyApp(boolean unconditional) {
            destroyed = true;
        }
    }

    @Test(timeout = 10000)
    public void runsTheSuitesMIDletFromStartAppToDestroyApp() throws Exception {
        MIDletSuiteLoader suite = (MIDletSuiteLoader) MIDletSuiteLoader.createSuiteWithOptions(
                null, null, "suite", "suite", new String[] {"MIDlet-1"},
                new String[] {"Test, , " + TestMIDlet.class.getName()}, "internal", false, null, null);
        MidletDescriptor descriptor = new MidletDescriptor(suite.getProperty("MIDlet-1"));
        final TestMIDlet midlet = (TestMIDlet) MIDletState.createMIDlet(descriptor.className);
        final boolean[] result = new boolean[1];
        Thread runner = new Thread() {
            public void run() {
                result[0] = Scheduler.getScheduler().startMIDlet(midlet);
            }
        };
        runner.start();
        Scheduler.getScheduler().waitForActivation();
        assertTrue(midlet.started);
        assertSame(midlet, Scheduler.getScheduler().getActiveMIDlet());

        Scheduler.getScheduler().destroyAll();
        runner.join();
        assertTrue(midlet.destroyed);
        assertTrue(result[0]);
        assertNull(Scheduler.getScheduler().getActiveMIDlet());

        try {
            MIDletState.createMIDlet("java.lang.Object");
            fail();
        } catch (InstantiationException expected) {
        }
        assertFalse(Scheduler.getScheduler().startMIDlet(null));
    }
}
