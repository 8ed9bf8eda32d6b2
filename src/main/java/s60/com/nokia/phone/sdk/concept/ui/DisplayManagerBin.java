package s60.com.nokia.phone.sdk.concept.ui;

import s60.com.nokia.phone.sdk.concept.ui.widgets.ModalAlert;
import s60.com.sun.midp.security.SecurityToken;

/**
 * DisplayManagerBin holds the DisplayManager of the running system.
 */
public class DisplayManagerBin {

    private static DisplayManager displayManager;

    private static SecurityToken securityToken;

    public static DisplayManager getDisplayManager() {
        return displayManager;
    }

    public static void setDisplayManager(DisplayManager manager) {
        displayManager = manager;
    }

    /**
     * Sets the token used to preempt the display. Only the first token is
     * kept.
     */
    public static void initSecurityToken(SecurityToken token) {
        if (securityToken == null) {
            securityToken = token;
            ModalAlert.initSecurityToken(token);
        }
    }
}
