package s60.javax.microedition.lcdui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DisplayTest {

    /** setCurrent hides the old screen and its items and shows the new one. */
    @Test(timeout = 20000)
    public void setCurrentSwitchesTheScreen() {
        ScreenSide.open();
        ScreenSide.EmptyMIDlet midlet = new ScreenSide.EmptyMIDlet();
        Display display = Display.getDisplay(midlet);
        assertSame(display, Display.getDisplay(midlet));

        Form first = new Form("first");
        ScreenSide.RecordingItem item = new ScreenSide.RecordingItem();
        first.append(item);
        Form second = new Form("second");

        display.setCurrent(first);
        assertSame(first, display.getCurrent());
        assertTrue(first.isShown());
        assertTrue(item.shown);

        display.setCurrent(second);
        assertTrue(second.isShown());
        assertFalse(first.isShown());
        assertFalse(item.shown);

        display.setCurrent(null);
        assertNull(display.getCurrent());
        assertFalse(second.isShown());
    }

    /** An alert shown before a screen gives way to it when dismissed by its command. */
    @Test(timeout = 20000)
    public void dismissedAlertShowsTheNextScreen() {
        ScreenSide.open();
        Display display = Display.getDisplay(new ScreenSide.EmptyMIDlet());
        Form next = new Form(null);
        Alert alert = new Alert(null, null, null, null);
        alert.setTimeout(Alert.FOREVER);

        display.setCurrent(alert, next);
        assertSame(alert, display.getCurrent());
        display.commandAction(Alert.DISMISS_COMMAND.id);
        assertSame(next, display.getCurrent());
    }
}
