package s60.com.sun.midp.io;

import java.io.UnsupportedEncodingException;

/**
 * Converts strings for native calls.
 */
public class StringConverter {

    private StringConverter() {
    }

    /**
     * Returns the UTF-8 bytes of a string.
     */
    public static byte[] toBytes(String s) {
        try {
            return s.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s.getBytes();
        }
    }
}
