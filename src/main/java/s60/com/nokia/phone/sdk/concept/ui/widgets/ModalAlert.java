/*
 * Shows an alert by preempting the display and holds the calling thread until dismiss is called.
 * showAndWait sets the shared showing flag and preempts with the static securityToken. On the
 * dispatch thread it then pumps events through a ModalEventPump; on any other thread it waits on
 * this object's monitor. dismiss clears the flag and notifies, and both paths end with
 * donePreempting.
 */
package s60.com.nokia.phone.sdk.concept.ui.widgets;

import s60.com.nokia.phone.sdk.concept.event.CoreEventHandler;
import s60.com.nokia.phone.sdk.concept.main.MIDPMain;
import s60.com.nokia.phone.sdk.concept.ui.CommandAccess;
import s60.com.nokia.phone.sdk.concept.ui.DisplayManager;
import s60.com.nokia.phone.sdk.concept.ui.DisplayManagerBin;
import s60.com.sun.midp.lcdui.MIDletEventListener;
import s60.com.sun.midp.security.SecurityToken;
import s60.javax.microedition.lcdui.Alert;
import s60.javax.microedition.lcdui.AlertType;
import s60.javax.microedition.lcdui.Command;
import s60.javax.microedition.lcdui.CommandListener;
import s60.javax.microedition.lcdui.Image;
import s60.javax.microedition.midlet.MIDlet;

/**
 * Implements a modal Alert that blocks the caller until it is dismissed.
 */
public class ModalAlert implements MIDletEventListener {

    private Alert alert;

    private DisplayManager displayManager;

    private boolean showing;

    private Object preemptHandle;

    private CommandAccess commandAccess;

    /**
     * Static and set at most once: initSecurityToken keeps the first token it gets and ignores
     * later ones. Until it runs, showAndWait preempts with null.
     */
    private static SecurityToken securityToken;

    public static void initSecurityToken(SecurityToken token) {
        if (securityToken == null) {
            securityToken = token;
        }
    }

    public ModalAlert(String title) {
        this(title, null, null, null);
    }

    public ModalAlert(String title, String alertText, Image alertImage,
            AlertType alertType) {
        alert = new Alert(title, alertText, alertImage, alertType);
        // FOREVER gives the alert no timer.
        alert.setTimeout(Alert.FOREVER);
    }

    public void addCommand(Command command) {
        alert.addCommand(command);
    }

    public void removeCommand(Command command) {
        alert.removeCommand(command);
    }

    public void setCommandListener(CommandListener listener) {
        alert.setCommandListener(listener);
    }

    public void showAndWait() {

        displayManager = DisplayManagerBin
                .getDisplayManager();

        CoreEventHandler eventHandler = (CoreEventHandler) MIDPMain
                .getEventDispatcher().getEventHandler(0);

        // Set before preempting, so a dismiss that arrives during preemptDisplay is not
        // overwritten and the wait ends at once.
        showing = true;
        try {
            preemptHandle = displayManager.preemptDisplay(securityToken, this,
                    alert, true);
        } catch (Exception ex) {
            // ignored: the alert is handled even if preempting fails
        }
        // Blocking the dispatch thread with wait would stop it dispatching events, so it pumps
        // them instead.
        if (eventHandler.isDispatchThread()) {
            eventHandler.pumpEvents(new ModalEventPump(this));
            displayManager.donePreempting(preemptHandle);
        } else {
            synchronized (this) {
                try {
                    // The loop rechecks showing after each wakeup. An exception from wait leaves
                    // the loop, and donePreempting still runs even while showing is true.
                    while (showing) {
                        this.wait();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            displayManager.donePreempting(preemptHandle);
        }
    }

    public void dismiss() {
        synchronized (this) {
            showing = false;
            this.notify();
        }

    }

    static boolean isShowing(ModalAlert modalAlert) {
        return modalAlert.showing;
    }

    /**
     * These listener callbacks are empty, so events delivered here do not affect the alert.
     */
    public void a(MIDlet midlet) {
    }

    public void b(MIDlet midlet) {
    }

    public void c(MIDlet midlet) {
    }
}
