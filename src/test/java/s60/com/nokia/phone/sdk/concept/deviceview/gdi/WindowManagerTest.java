package s60.com.nokia.phone.sdk.concept.deviceview.gdi;

import static org.junit.Assert.assertArrayEquals;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.Test;

import s60.com.nokia.phone.sdk.concept.gateway.DeviceGateway;
import s60.com.nokia.phone.sdk.concept.mirrors.lcdui.EventQueue;

public class WindowManagerTest {

    @Test(timeout = 10000)
    public void visibleWindowTakesItsKeysWithTheirRelease() throws Exception {
        Window menu = new Window() {
            public boolean handleKeyPress(int keyCode) {
                return keyCode == -1;
            }
        };
        menu.setBounds(0, 100, 176, 88);
        WindowManager.getInstance().registerWindow(menu);
        menu.setVisible(true);
        try {
            DeviceGateway.getInstance().sendKeyEvent(-1, 1);
            DeviceGateway.getInstance().sendKeyEvent(-1, 2);
            DeviceGateway.getInstance().sendKeyEvent(-7, 1);
        } finally {
            WindowManager.getInstance().unregisterWindow(menu);
            menu.setVisible(false);
        }
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(data);
        out.writeInt(0);
        out.writeInt(1);
        out.writeInt(-7);
        out.writeInt(1);
        assertArrayEquals(data.toByteArray(), EventQueue.getInstance().dequeue());
    }
}
