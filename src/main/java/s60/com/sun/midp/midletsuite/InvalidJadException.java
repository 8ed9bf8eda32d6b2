package s60.com.sun.midp.midletsuite;

/**
 * Thrown when a suite cannot be loaded: a reason code and a detail.
 */
public class InvalidJadException extends Exception {

    private int reason;

    public InvalidJadException(int reason) {
        this(reason, null);
    }

    public InvalidJadException(int reason, String detail) {
        super(detail);
        this.reason = reason;
    }

    /**
     * Returns the reason code.
     */
    public int getReason() {
        return reason;
    }

    /**
     * Returns the detail, or null.
     */
    public String getExtraData() {
        return getMessage();
    }
}
