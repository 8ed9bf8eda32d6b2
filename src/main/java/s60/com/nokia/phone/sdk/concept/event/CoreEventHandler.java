package s60.com.nokia.phone.sdk.concept.event;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import s60.com.nokia.phone.sdk.concept.SimulatorBase;
import s60.com.nokia.phone.sdk.concept.midlet.Scheduler;
import s60.com.nokia.phone.sdk.concept.mirrors.lcdui.EventQueue;
import s60.com.nokia.phone.sdk.concept.ui.UIEventListener;
import s60.com.nokia.phone.sdk.concept.ui.widgets.ModalEventPump;
import s60.javax.microedition.lcdui.Display;
import s60.javax.microedition.midlet.MIDlet;

/**
 * Takes the device's events from the event queue, one after the other, and
 * hands keys, pointer events and commands to the Display of the active
 * MIDlet. An event is svc, group[, event[, params]] written as ints:
 * key 0,1,key,type (type 1 press, 2 release, 3 repeat, 4 typed char);
 * title 0,1,5,text; pointer 0,2,type,x,y; command 0,3,id;
 * VM stop 0,4,3; menu Exit 0,4,6.
 */
public class CoreEventHandler implements Runnable {

    /** The thread that dispatches the events. */
    private Thread dispatchThread;

    /** Set when the events are no longer dispatched. */
    private boolean stopped;

    /**
     * Dispatches events until stopped.
     */
    public void run() {
        dispatchThread = Thread.currentThread();
        try {
            while (!stopped) {
                handleEvent(EventQueue.getInstance().dequeue());
            }
        } catch (InterruptedException e) {
            // stopped
        }
    }

    /**
     * Returns true on the thread that dispatches the events.
     */
    public boolean isDispatchThread() {
        return Thread.currentThread() == dispatchThread;
    }

    /**
     * Dispatches events in a nested loop while the pump says so (a modal
     * alert is shown). Called on the dispatch thread.
     */
    public void pumpEvents(ModalEventPump pump) {
        try {
            while (!stopped && pump.isPumping()) {
                handleEvent(EventQueue.getInstance().dequeue());
            }
        } catch (InterruptedException e) {
            // stopped
        }
    }

    /**
     * Stops dispatching; the dispatch thread ends.
     */
    void stop() {
        stopped = true;
        Thread thread = dispatchThread;
        if (thread != null) {
            thread.interrupt();
        }
    }

    /**
     * Decodes one event and hands it on.
     */
    void handleEvent(byte[] event) {
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(event));
            int svc = in.readInt();
            int group = in.readInt();
            if (svc != 0) {
                return;
            }
            switch (group) {
            case 1:
                int key = in.readInt();
                if (key == 5) {
                    // the title kept by the device: nothing here shows it
                    return;
                }
                int type = in.readInt();
                UIEventListener keyListener = getListener();
                if (keyListener != null) {
                    keyListener.keyEvent(key, type);
                }
                break;
            case 2:
                int pressType = in.readInt();
                int x = in.readInt();
                int y = in.readInt();
                UIEventListener pointerListener = getListener();
                if (pointerListener != null) {
                    pointerListener.pointerEvent(pressType, x, y);
                }
                break;
            case 3:
                int id = in.readInt();
                UIEventListener commandListener = getListener();
                if (commandListener != null) {
                    commandListener.commandAction(id);
                }
                break;
            case 4:
                int code = in.readInt();
                if (code == 3) {
                    stopped = true;
                    Scheduler.getScheduler().destroyAll();
                    SimulatorBase.signalStop();
                } else if (code == 6) {
                    Scheduler.getScheduler().destroyAll();
                }
                break;
            default:
                break;
            }
        } catch (IOException e) {
            // a short event is dropped
        } catch (RuntimeException e) {
            // an application error does not end the dispatching
            e.printStackTrace();
        }
    }

    /**
     * The Display of the active MIDlet, when it takes events.
     */
    private UIEventListener getListener() {
        MIDlet midlet = Scheduler.getScheduler().getActiveMIDlet();
        if (midlet == null) {
            return null;
        }
        Object display = Display.getDisplay(midlet);
        if (display instanceof UIEventListener) {
            return (UIEventListener)display;
        }
        return null;
    }
}
