package s60.com.nokia.phone.sdk.concept.mirrors.lcdui;

import java.util.Vector;

/**
 * Queue of the events sent to the device. The DeviceGateway puts the events
 * in, the event dispatcher of the device takes them out in the same order.
 */
public class EventQueue {

    private static EventQueue instance;

    private Vector events = new Vector();

    public static synchronized EventQueue getInstance() {
        if (instance == null) {
            instance = new EventQueue();
        }
        return instance;
    }

    public synchronized void enqueue(byte[] event) {
        events.addElement(event);
        notifyAll();
    }

    /**
     * Takes the oldest event, waiting until there is one.
     */
    public synchronized byte[] dequeue() throws InterruptedException {
        while (events.isEmpty()) {
            wait();
        }
        byte[] event = (byte[])events.elementAt(0);
        events.removeElementAt(0);
        return event;
    }
}
