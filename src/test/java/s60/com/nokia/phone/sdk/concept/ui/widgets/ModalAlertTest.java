package s60.com.nokia.phone.sdk.concept.ui.widgets;

import org.junit.Test;

import s60.com.nokia.phone.sdk.concept.ui.DisplayManager;
import s60.com.nokia.phone.sdk.concept.ui.DisplayManagerBin;
import s60.com.sun.midp.lcdui.MIDletEventListener;
import s60.com.sun.midp.security.SecurityToken;
import s60.javax.microedition.lcdui.Displayable;

public class ModalAlertTest {

    /** An alert dismissed before its caller (not the dispatch thread) starts to wait does not keep it waiting. */
    @Test(timeout = 10000)
    public void alertDismissedEarlyReturnsToTheCaller() {
        ModalAlert alert = new ModalAlert("");
        DisplayManagerBin.setDisplayManager(new DisplayManager() {
            public Object preemptDisplay(SecurityToken token, MIDletEventListener listener,
                    Displayable screen, boolean waitForDisplay) {
                ((ModalAlert) listener).dismiss();
                return null;
            }

            public void donePreempting(Object handle) {
            }
        });
        alert.showAndWait();
    }
}
