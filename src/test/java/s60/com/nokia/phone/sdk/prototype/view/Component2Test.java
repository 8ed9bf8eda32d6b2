package s60.com.nokia.phone.sdk.prototype.view;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

import s60.com.nokia.phone.sdk.prototype.ui.event.PointerEvent;
import s60.com.nokia.phone.sdk.prototype.ui.geom.Point2;

public class Component2Test {

    /** Once a requested layout is done, a press is reported to the listener again. */
    @Test
    public void pressAfterTheLayoutIsReported() {
        Component2 component = new Component2();
        final Vector events = new Vector();
        component.setListener(new ComponentListener() {
            public void onComponentEvent(Component2 c, int event) {
                events.addElement(new Integer(event));
            }
        });
        component.requestLayout();
        component.setLayoutPending(false);
        PointerEvent press = new PointerEvent();
        press.type = 0;
        press.position = new Point2(1, 1);
        component.handlePointer(press);
        assertEquals(2, events.size());
        assertEquals(new Integer(3), events.elementAt(0));
    }
}
