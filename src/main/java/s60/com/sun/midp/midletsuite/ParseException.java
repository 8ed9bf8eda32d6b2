package s60.com.sun.midp.midletsuite;

/**
 * Thrown when a line of a manifest or property file cannot be parsed:
 * reason 28 for a bad line or key, 29 for a bad value.
 */
public class ParseException extends InvalidJadException {

    public ParseException(int reason, String detail) {
        super(reason, detail);
    }
}
