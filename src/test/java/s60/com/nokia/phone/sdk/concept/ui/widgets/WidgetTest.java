package s60.com.nokia.phone.sdk.concept.ui.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import s60.com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;

public class WidgetTest {

    /** A widget made with a parent can be moved and takes part like one made without. */
    @Test
    public void widgetWithAParentCanBeMoved() {
        Widget parent = new Widget();
        Widget child = new Widget(parent);
        child.setBounds(10, 20, 30, 40);
        assertEquals(20, child.top);
        assertTrue(child.getEnabled());
    }

    /** A bordered widget paints its border, frame and inner area inside its bounds. */
    @Test
    public void borderedWidgetPaintsItsFrames() {
        final StringBuffer rects = new StringBuffer();
        GDIGraphics g = new GDIGraphics((short) 176, (short) 208, 0) {
            public void drawRect(int x, int y, int width, int height) {
                rects.append(x).append(',').append(y).append(',').append(width).append(',').append(height).append(' ');
            }

            public void fillRect(int x, int y, int width, int height) {
            }
        };
        BorderedWidget widget = new BorderedWidget();
        widget.x = 10;
        widget.y = 20;
        widget.width = 100;
        widget.height = 50;
        widget.paint(g);
        assertEquals("10,20,99,49 11,21,97,47 12,22,95,45 ", rects.toString());
    }
}
