package s60.com.nokia.phone.sdk.concept.midlet;

import s60.com.sun.midp.security.SecurityToken;
import s60.javax.microedition.midlet.MIDlet;

/**
 * Creates MIDlets and keeps the state of each MIDlet that the scheduler
 * runs.
 */
public class MIDletState {

    /** Token of the internal classes; the first one given is kept. */
    private static SecurityToken classSecurityToken;

    /** The MIDlet. */
    MIDlet midlet;

    MIDletState(MIDlet midlet) {
        this.midlet = midlet;
    }

    public static void initSecurityToken(SecurityToken token) {
        if (classSecurityToken == null) {
            classSecurityToken = token;
        }
    }

    /**
     * Creates a MIDlet from its class name. The new MIDlet is paused.
     *
     * @param className name of a MIDlet class
     * @return the new MIDlet
     * @exception ClassNotFoundException if there is no such class
     * @exception InstantiationException if the class is not a MIDlet or
     *            cannot be created
     * @exception IllegalAccessException if its constructor is not public
     */
    public static MIDlet createMIDlet(String className)
            throws ClassNotFoundException, InstantiationException,
            IllegalAccessException {
        Class midletClass = Class.forName(className);
        if (!MIDlet.class.isAssignableFrom(midletClass)) {
            throw new InstantiationException(className);
        }
        return (MIDlet)midletClass.newInstance();
    }
}
