package s60.com.nokia.phone.sdk.concept.ui.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import s60.com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;

public class WindowManagerTest {

    /** A window that keeps the keys it gets and the times it is painted. */
    static class TestWindow extends Widget {
        StringBuffer keys = new StringBuffer();
        int paints;

        public void paint(GDIGraphics g) {
            paints++;
        }

        public boolean handleKeyPress(int key) {
            keys.append(key).append(' ');
            return true;
        }
    }

    @Test
    public void theTopVisibleWindowTakesTheKeys() {
        WindowManager manager = WindowManager.getInstance();
        assertFalse(manager.dispatchKeyEvent(-5, 1));

        TestWindow lower = new TestWindow();
        TestWindow upper = new TestWindow();
        lower.setBounds(0, 0, 176, 50);
        upper.setBounds(0, 100, 176, 88);
        manager.addWindow(lower);
        lower.setVisible(true);
        manager.addWindow(upper);
        upper.setVisible(true);
        assertEquals(1, upper.paints);

        assertTrue(manager.dispatchKeyEvent(-1, 1));
        // the soft keys go to the screen's commands
        assertFalse(manager.dispatchKeyEvent(-6, 1));
        assertEquals("-1 ", upper.keys.toString());
        assertEquals("", lower.keys.toString());

        // hidden, the upper window gives the keys back to the lower one
        upper.setVisible(false);
        assertTrue(manager.dispatchKeyEvent(-2, 1));
        assertEquals("-2 ", lower.keys.toString());
        // a hide(null) repaints the window
        int paints = lower.paints;
        lower.hide(null);
        assertEquals(paints + 1, lower.paints);

        manager.removeWindow(upper);
        manager.removeWindow(lower);
        assertFalse(manager.dispatchKeyEvent(-5, 1));
    }
}
