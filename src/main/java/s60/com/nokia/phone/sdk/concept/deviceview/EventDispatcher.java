package s60.com.nokia.phone.sdk.concept.deviceview;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * Receives the input of the device view before it is sent to the device.
 */
public interface EventDispatcher {

    /**
     * @return true if the event is consumed and must not reach the device
     */
    boolean processKeyEvent(KeyEvent e);

    /**
     * @return true if the event is consumed and must not reach the device
     */
    boolean processMouseEvent(MouseEvent e);
}
