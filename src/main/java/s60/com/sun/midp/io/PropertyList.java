package s60.com.sun.midp.io;

import java.util.Vector;

/**
 * An ordered list of key/value properties. A key added twice keeps its
 * first value.
 */
public class PropertyList {

    /** Toggled by the parsers while the simulator counter is set. */
    protected boolean enabled;

    private Vector keys = new Vector();

    private Vector values = new Vector();

    /**
     * Adds a property at the end of the list.
     */
    public synchronized void addProperty(String key, String value) {
        keys.addElement(key);
        values.addElement(value);
    }

    /**
     * Sets the value of a property, adding it when it is not there.
     */
    public synchronized void setProperty(String key, String value) {
        int index = keys.indexOf(key);
        if (index == -1) {
            addProperty(key, value);
        } else {
            values.setElementAt(value, index);
        }
    }

    /**
     * Returns the value of a property, or null.
     */
    public synchronized String getProperty(String key) {
        int index = keys.indexOf(key);
        if (index == -1) {
            return null;
        }
        return (String)values.elementAt(index);
    }
}
