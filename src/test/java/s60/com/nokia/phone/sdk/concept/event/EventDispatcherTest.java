package s60.com.nokia.phone.sdk.concept.event;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import s60.com.nokia.phone.sdk.concept.gateway.DeviceGateway;
import s60.com.nokia.phone.sdk.concept.midlet.Scheduler;
import s60.javax.microedition.midlet.MIDlet;

public class EventDispatcherTest {

    static class Idle extends MIDlet {
        boolean destroyed;

        protected void startApp() {
        }

        protected void pauseApp() {
        }

        protected void destroyApp(boolean unconditional) {
            destroyed = true;
        }
    }

    @Test(timeout = 10000)
    public void vmStopFromTheDeviceDestroysTheMIDlets() throws Exception {
        Idle midlet = new Idle();
        Scheduler.getScheduler().start(midlet);
        EventDispatcher dispatcher = new EventDispatcher();

        DeviceGateway.getInstance().sendVMStop();
        synchronized (midlet) {
            while (!midlet.isDestroyed()) {
                midlet.wait();
            }
        }
        assertTrue(midlet.destroyed);
        dispatcher.releaseResources();
    }
}
