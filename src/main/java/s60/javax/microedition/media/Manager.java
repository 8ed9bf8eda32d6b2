package s60.javax.microedition.media;

import s60.com.nokia.mmedia.SystemTimeBase;

/**
 * Access point for the system media resources.
 */
public final class Manager {

    private static TimeBase systemTimeBase;

    private Manager() {
    }

    /**
     * @return the time base of the system
     */
    public static synchronized TimeBase getSystemTimeBase() {
        if (systemTimeBase == null) {
            systemTimeBase = new SystemTimeBase();
        }
        return systemTimeBase;
    }
}
