package s60.com.nokia.phone.tools.designer.uidesigner.emulator;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import s60.com.nokia.phone.sdk.concept.gateway.DeviceGateway;
import s60.com.nokia.phone.sdk.concept.midlet.MIDletState;
import s60.com.nokia.phone.sdk.concept.midlet.Scheduler;
import s60.javax.microedition.lcdui.Form;

public class DesignerMIDletTest {

    @Test(timeout = 20000)
    public void theDesignerMidletStartsOnItsEmptyForm() throws Exception {
        DeviceGateway.getInstance().init(3400, 3401);
        // created and started as PhoneEmulatorImpl does
        final DesignerMIDlet midlet = (DesignerMIDlet) MIDletState.createMIDlet(DesignerMIDlet.class.getName());
        new Thread() {
            public void run() {
                try {
                    Scheduler.getScheduler().startMIDlet(midlet);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
        Scheduler.getScheduler().waitForActivation();

        assertTrue(midlet.getDisplay().getCurrent() instanceof Form);
    }
}
