package s60.com.nokia.phone.sdk.concept.midlet;

/**
 * A MIDlet suite as the scheduler runs it.
 */
public interface MIDletSuite {

    /**
     * Sets the state of the suite; 0 marks its properties changed.
     */
    public void setState(int state);
}
