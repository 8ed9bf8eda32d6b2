package s60.com.nokia.phone.sdk.concept.event;

import s60.com.nokia.phone.sdk.concept.midlet.Scheduler;

/**
 * The event dispatcher of the MIDP side: a thread that runs the core event
 * handler, which takes the device's events and dispatches them.
 */
public class EventDispatcher {

    /** Handler 0: the core event handler. */
    private CoreEventHandler coreHandler;

    private Thread thread;

    public EventDispatcher() {
        coreHandler = new CoreEventHandler();
        thread = new Thread(coreHandler);
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Returns an event handler: 0 is the CoreEventHandler; there are no
     * others.
     */
    public Object getEventHandler(int index) {
        if (index == 0) {
            return coreHandler;
        }
        return null;
    }

    /**
     * Stops the dispatch thread.
     */
    public void releaseResources() {
        coreHandler.stop();
        thread.interrupt();
    }

    /**
     * Stops the event processing and destroys the MIDlets.
     */
    public void exitInternal() {
        releaseResources();
        Scheduler.getScheduler().destroyAll();
    }
}
