package s60.javax.microedition.lcdui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import org.junit.BeforeClass;
import org.junit.Test;

import s60.com.nokia.phone.sdk.concept.gateway.DeviceGateway;
import s60.com.nokia.phone.tools.designer.uidesigner.emulator.DesignerMIDlet;

public class AlertTest {

    @BeforeClass
    public static void registerOtherSide() {
        // the gateway creates the other side's ends of the mirror channels
        DeviceGateway.getInstance().init(3400, 3401);
    }

    /** A timed alert returns to the next screen by its dismiss command; one with a listener tells it instead. */
    @Test(timeout = 10000)
    public void timedAlertReturnsToTheNextScreen() throws Exception {
        Display display = new DesignerMIDlet().getDisplay();
        display.suspendPainting(); // painting needs the other side's fonts
        Form next = new Form("");
        Alert alert = new Alert("", null, null, null);
        alert.setTimeout(50);
        display.setCurrent(alert, next);
        assertSame(alert, display.getCurrent());
        while (display.getCurrent() != next) {
            Thread.sleep(10);
        }

        final Command[] got = new Command[1];
        alert.setCommandListener(new CommandListener() {
            public void commandAction(Command c, Displayable d) {
                synchronized (got) {
                    got[0] = c;
                    got.notify();
                }
            }
        });
        synchronized (got) {
            display.setCurrent(alert, next);
            while (got[0] == null) {
                got.wait();
            }
        }
        assertSame(Alert.DISMISS_COMMAND, got[0]);
        assertSame(alert, display.getCurrent());

        try {
            alert.setTimeout(0);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    /** The dismiss command goes when the application adds a command and comes back when it is removed. */
    @Test
    public void dismissCommandStandsInForTheApplicationsCommands() {
        Alert alert = new Alert(null, null, null, null);
        Command ok = new Command("ok", Command.SCREEN, 1);
        assertSame(Alert.DISMISS_COMMAND, alert.getCommands()[0]);
        alert.addCommand(ok);
        assertSame(ok, alert.getCommands()[0]);
        assertEquals(1, alert.getCommands().length);
        alert.removeCommand(ok);
        assertSame(Alert.DISMISS_COMMAND, alert.getCommands()[0]);
    }
}
