package s60.javax.microedition.lcdui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.awt.Rectangle;

import org.junit.BeforeClass;
import org.junit.Test;

import s60.com.nokia.phone.sdk.concept.gateway.DeviceGateway;
import s60.com.nokia.phone.tools.designer.uidesigner.emulator.DesignerMIDlet;

public class LayoutAssistantTest {

    @BeforeClass
    public static void registerOtherSide() {
        // the gateway creates the other side's ends of the mirror channels
        DeviceGateway.getInstance().init(3400, 3401);
    }

    /** The designer places items in the shown form and finds them again by position. */
    @Test
    public void placesItemsAndFindsThemByPosition() {
        Display display = new DesignerMIDlet().getDisplay();
        display.suspendPainting(); // painting needs the other side's fonts
        Form form = new Form("");
        display.setCurrent(form);
        LayoutAssistant assistant = new LayoutAssistant();
        Spacer below = new Spacer(176, 30);
        Spacer top = new Spacer(176, 20);
        assistant.insert(form, below, null);
        assistant.insert(form, top, new Integer(0));
        assistant.refresh(form);

        assertSame(top, assistant.getElementAt(form, 5, 5));
        assertSame(below, assistant.getElementAt(form, 5, 25));
        assertNull(assistant.getElementAt(form, 5, 60));
        assertEquals(new Rectangle(0, 20, 176, 30), assistant.getElementBounds(below));
        assertNull(assistant.getElementBounds(form));

        assistant.remove(form, top);
        assertSame(below, form.get(0));
        assistant.removeAll(form);
        assertEquals(0, form.size());
    }
}
