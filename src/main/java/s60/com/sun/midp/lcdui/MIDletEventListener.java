package s60.com.sun.midp.lcdui;

import s60.javax.microedition.midlet.MIDlet;

/**
 * Told of the life-cycle events of the MIDlets while it holds the display.
 */
public interface MIDletEventListener {

    void a(MIDlet midlet);

    void b(MIDlet midlet);

    void c(MIDlet midlet);
}
