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
}
