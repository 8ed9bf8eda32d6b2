package s60.com.sun.midp.midletsuite;

/**
 * Thrown when a suite cannot be loaded: a reason code and a detail.
 */
public class a extends Exception {

    private int reason;

    public a(int reason) {
        this(reason, null);
    }

    public a(int reason, String detail) {
        super(detail);
        this.reason = reason;
    }

    /**
     * Returns the reason code.
     */
    public int a() {
        return reason;
    }

    /**
     * Returns the detail, or null.
     */
    public String b() {
        return getMessage();
    }
}
