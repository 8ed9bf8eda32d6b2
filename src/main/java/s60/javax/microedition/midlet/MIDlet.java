package s60.javax.microedition.midlet;

import s60.com.nokia.phone.sdk.concept.midlet.MIDletSuite;
import s60.com.nokia.phone.sdk.concept.midlet.Scheduler;
import s60.com.nokia.phone.sdk.concept.suite.MIDletSuiteLoader;
import s60.com.nokia.phone.sdk.concept.suite.SuiteInfo;

/**
 * Base class of an application. The scheduler (concept.midlet) drives the
 * life cycle through the call* methods, since the life-cycle methods
 * themselves are protected.
 */
public abstract class MIDlet {

    /** Set once the MIDlet has told it is destroyed, or has been destroyed. */
    private boolean destroyed;

    protected MIDlet() {
    }

    protected abstract void startApp() throws MIDletStateChangeException;

    protected abstract void pauseApp();

    protected abstract void destroyApp(boolean unconditional)
            throws MIDletStateChangeException;

    /**
     * Returns the property of the running suite, or null.
     */
    public final String getAppProperty(String key) {
        MIDletSuite suite = Scheduler.getScheduler().getMIDletSuite();
        if (suite instanceof MIDletSuiteLoader) {
            return ((MIDletSuiteLoader) suite).getProperty(key);
        }
        if (suite instanceof SuiteInfo) {
            return ((SuiteInfo) suite).readProperty(key);
        }
        return null;
    }

    /**
     * The MIDlet tells it has destroyed itself; wakes whoever waits for it.
     */
    public final void notifyDestroyed() {
        synchronized (this) {
            destroyed = true;
            notifyAll();
        }
    }

    /**
     * True once the MIDlet is destroyed. Waiters wait on the MIDlet itself.
     */
    public final boolean isDestroyed() {
        synchronized (this) {
            return destroyed;
        }
    }

    public final void callStartApp() throws MIDletStateChangeException {
        startApp();
    }

    public final void callPauseApp() {
        pauseApp();
    }

    /**
     * Calls destroyApp; when it returns the MIDlet is destroyed.
     */
    public final void callDestroyApp(boolean unconditional)
            throws MIDletStateChangeException {
        destroyApp(unconditional);
        notifyDestroyed();
    }
}
