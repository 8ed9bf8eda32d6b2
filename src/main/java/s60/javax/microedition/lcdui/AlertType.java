package s60.javax.microedition.lcdui;

import java.awt.Toolkit;

/**
 * The kind of an Alert; it can signal itself with a sound.
 */
public class AlertType {

    public static final AlertType ERROR = new AlertType();

    protected AlertType() {
    }

    /**
     * Signals the user with a beep. The display must not be null.
     */
    public boolean playSound(Display display) {
        if (display == null) {
            throw new NullPointerException();
        }
        Toolkit.getDefaultToolkit().beep();
        return true;
    }
}
