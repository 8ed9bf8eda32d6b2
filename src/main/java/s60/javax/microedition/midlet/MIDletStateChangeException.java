package s60.javax.microedition.midlet;

/**
 * Thrown by a MIDlet when it cannot change to the state asked for.
 */
public class MIDletStateChangeException extends Exception {

    public MIDletStateChangeException() {
        super();
    }

    public MIDletStateChangeException(String s) {
        super(s);
    }
}
