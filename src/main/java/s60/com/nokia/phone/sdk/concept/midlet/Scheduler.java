package s60.com.nokia.phone.sdk.concept.midlet;

import java.util.Vector;

import s60.com.nokia.phone.sdk.concept.launcher.DefaultMidletLauncher;
import s60.javax.microedition.midlet.MIDlet;
import s60.javax.microedition.midlet.MIDletStateChangeException;

/**
 * Runs the MIDlets: starts, pauses and destroys them, and tells the waiting
 * party once a started MIDlet is active.
 */
public class Scheduler {

    private static Scheduler scheduler;

    /** MIDletState of each MIDlet that is not destroyed yet, oldest first. */
    private Vector midlets = new Vector();

    /** The suite being run, or null. */
    private MIDletSuite suite;

    /**
     * True once the last started MIDlet's startApp has run; false again
     * once every MIDlet is destroyed.
     */
    private boolean activated;

    /** Number of MIDlets started since the suite was scheduled. */
    private int started;

    private Scheduler() {
    }

    public static synchronized Scheduler getScheduler() {
        if (scheduler == null) {
            scheduler = new Scheduler();
        }
        return scheduler;
    }

    /**
     * Returns the suite being run, or null.
     */
    public MIDletSuite getMIDletSuite() {
        return suite;
    }

    /**
     * Runs a suite: starts its launcher MIDlet, which lists the MIDlets of
     * the suite, and waits until every MIDlet of it is destroyed.
     *
     * @param suite the suite
     * @return true when a MIDlet was started from the launcher, so the
     *         suite should be scheduled again; false when the launcher
     *         was left without one or could not be run
     */
    public boolean schedule(MIDletSuite suite) {
        synchronized (this) {
            this.suite = suite;
            started = 0;
        }
        try {
            MIDlet launcher = MIDletState.createMIDlet(
                    DefaultMidletLauncher.class.getName());
            startMIDlet(launcher);
            return started > 1;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            synchronized (this) {
                this.suite = null;
            }
        }
    }

    /**
     * Starts one more MIDlet; the MIDlet that was active is paused.
     * Returns once the new MIDlet's startApp has run.
     *
     * @param midlet the MIDlet
     * @exception MIDletStateChangeException if the MIDlet does not start;
     *            it is then destroyed
     */
    public void start(MIDlet midlet) throws MIDletStateChangeException {
        MIDletState state = new MIDletState(midlet);
        MIDletState previous;
        synchronized (this) {
            previous = getActiveState();
            for (int i = midlets.size() - 1; i >= 0; i--) {
                if (((MIDletState)midlets.elementAt(i)).midlet.isDestroyed()) {
                    midlets.removeElementAt(i);
                }
            }
            midlets.addElement(state);
            activated = false;
            started++;
        }
        if (previous != null) {
            previous.midlet.callPauseApp();
        }
        try {
            midlet.callStartApp();
        } catch (MIDletStateChangeException e) {
            destroy(state);
            throw e;
        } catch (RuntimeException e) {
            destroy(state);
            throw e;
        } finally {
            synchronized (this) {
                activated = true;
                notifyAll();
            }
        }
    }

    /**
     * Starts a MIDlet and waits until it and every MIDlet started after it
     * are destroyed.
     *
     * @param midlet the MIDlet; null does nothing
     * @return false when the MIDlet is null or did not start
     */
    public boolean startMIDlet(MIDlet midlet) {
        if (midlet == null) {
            synchronized (this) {
                activated = true;
                notifyAll();
            }
            return false;
        }
        try {
            start(midlet);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        try {
            waitForDestroyed();
        } catch (InterruptedException e) {
            return false;
        }
        return true;
    }

    /**
     * Blocks until the MIDlet started last has run its startApp.
     */
    public synchronized void waitForActivation() {
        while (!activated) {
            try {
                wait();
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * Returns the active MIDlet, or null.
     */
    public synchronized MIDlet getActiveMIDlet() {
        MIDletState state = getActiveState();
        return state == null ? null : state.midlet;
    }

    /**
     * Destroys every MIDlet unconditionally.
     */
    public void destroyAll() {
        Vector all;
        synchronized (this) {
            all = (Vector)midlets.clone();
        }
        for (int i = all.size() - 1; i >= 0; i--) {
            destroy((MIDletState)all.elementAt(i));
        }
    }

    /**
     * The newest MIDlet that is not destroyed.
     */
    private MIDletState getActiveState() {
        for (int i = midlets.size() - 1; i >= 0; i--) {
            MIDletState state = (MIDletState)midlets.elementAt(i);
            if (!state.midlet.isDestroyed()) {
                return state;
            }
        }
        return null;
    }

    /**
     * Calls destroyApp(true), unless the MIDlet is destroyed already.
     */
    private void destroy(MIDletState state) {
        if (state.midlet.isDestroyed()) {
            return;
        }
        try {
            state.midlet.callDestroyApp(true);
        } catch (Exception e) {
            // it is destroyed all the same
            state.midlet.notifyDestroyed();
        }
    }

    /**
     * Waits until every MIDlet is destroyed, MIDlets started meanwhile too.
     */
    private void waitForDestroyed() throws InterruptedException {
        while (true) {
            MIDletState state;
            synchronized (this) {
                if (midlets.isEmpty()) {
                    activated = false;
                    return;
                }
                state = (MIDletState)midlets.elementAt(0);
            }
            MIDlet midlet = state.midlet;
            synchronized (midlet) {
                while (!midlet.isDestroyed()) {
                    midlet.wait();
                }
            }
            synchronized (this) {
                midlets.removeElement(state);
            }
        }
    }
}
