package s60.com.nokia.phone.sdk.concept.deviceview;

import static org.junit.Assert.assertEquals;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import org.junit.Test;

import s60.com.nokia.phone.sdk.concept.SimulatorBase;
import s60.com.nokia.phone.sdk.concept.mirrors.lcdui.EventQueue;
import s60.com.nokia.phone.sdk.concept.util.config.Configuration;
import s60.com.nokia.phone.sdk.concept.util.config.Skin;
import s60.com.nokia.phone.sdk.concept.util.xml.XMLElement;

public class DeviceViewTest {

    private static DeviceKeyArea key(int x, int keyCode, int scanCode) {
        DeviceKeyArea key = new DeviceKeyArea(new XMLElement("key"));
        key.setBounds(x, 300, 40, 20);
        key.setKeyCode(keyCode);
        key.setScanCode(scanCode);
        return key;
    }

    /** Reads the next key event of the device: key code and press type. */
    private static int[] nextKeyEvent() throws Exception {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(EventQueue.getInstance().dequeue()));
        assertEquals(0, in.readInt());
        assertEquals(1, in.readInt());
        return new int[] {in.readInt(), in.readInt()};
    }

    @Test(timeout = 10000)
    public void keyAreaPressesGoToTheDevice() throws Exception {
        final DeviceKeyArea[] keys = {key(0, -6, KeyEvent.VK_F1), key(50, 53, KeyEvent.VK_5)};
        final Skin skin = new Skin(new XMLElement("skin")) {
            public DeviceKeyArea[] getKeys() {
                return keys;
            }
        };
        SimulatorBase.setConfiguration(new Configuration("<config/>".getBytes()) {
            public Skin getCurrentSkin() {
                return skin;
            }
        });
        DeviceView view = new DeviceView(null);
        view.keyPressed(new KeyEvent(view, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_F1, KeyEvent.CHAR_UNDEFINED));
        view.keyReleased(new KeyEvent(view, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_F1, KeyEvent.CHAR_UNDEFINED));
        view.mousePressed(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, 0, 0, 60, 310, 1, false));
        view.mouseReleased(new MouseEvent(view, MouseEvent.MOUSE_RELEASED, 0, 0, 60, 310, 1, false));

        int[][] expected = {{-6, 1}, {-6, 2}, {53, 1}, {53, 2}};
        for (int i = 0; i < expected.length; i++) {
            int[] event = nextKeyEvent();
            while (event[1] == 3) {
                // a repeat of the held key
                event = nextKeyEvent();
            }
            assertEquals(expected[i][0], event[0]);
            assertEquals(expected[i][1], event[1]);
        }
    }
}
