package s60.com.nokia.phone.sdk.prototype.ui.event;

/**
 * A key event given to the components.
 */
public class KeyEvent2 {
}
