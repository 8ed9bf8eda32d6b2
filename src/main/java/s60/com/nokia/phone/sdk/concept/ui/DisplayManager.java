package s60.com.nokia.phone.sdk.concept.ui;

import s60.com.sun.midp.lcdui.MIDletEventListener;
import s60.com.sun.midp.security.SecurityToken;
import s60.javax.microedition.lcdui.Displayable;

/**
 * A DisplayManager lets system screens preempt the display of the
 * running MIDlet.
 */
public interface DisplayManager {

    /**
     * Shows the given screen in place of the current one.
     * @return a handle to pass to donePreempting
     */
    public Object preemptDisplay(SecurityToken token, MIDletEventListener listener,
            Displayable screen, boolean waitForDisplay);

    /**
     * Gives the display back after preemptDisplay.
     */
    public void donePreempting(Object handle);
}
