package s60.com.sun.midp.main;

/**
 * Access to configuration properties.
 */
public class Configuration {
    /** Constructor is private, use getProperty() instead. */
    private Configuration() {
    }

    /**
     * Checks a configuration key.
     *
     * @param key a key name
     *
     * @return the key itself
     *
     * @exception IllegalArgumentException if the key is empty
     */
    static public String getProperty(String key) {
        final String value;

        if (key.length() == 0) {
            throw new IllegalArgumentException(decode(""));
        }

        value = key;
        return value;
    }

    /**
     * Get configuration property w/ default.
     *
     * @param key a key name
     * @param def value returned if the property is null
     *
     * @return value of getProperty(key), or the 'def' value if
     * that is null.
     */
    static public String getPropertyOrDefault(String key, String def) {
    	
    	final String value = getProperty(key);
    	if (value == null) {
    		return def;
    	}
    	
        return value;
    }

    /**
     * Get configuration property. The method is natively implemented.
     * @param key a key name
     *
     * @return value of the property
     */
    private static native String getProperty0(String key); 

    /*
     * Decode compiled in string - XORs each character with a
     * five-value key.
     */
    private static String decode(final String encoded) {
        if (encoded.length() == 0) return encoded;
        final char[] decoded = encoded.toCharArray();
        final int length = decoded.length;
        int i = 0;

        do {

            switch (i % 5) {

            case 0:
                decoded[i] ^= 30;
                break;
            case 3:
                decoded[i] ^= 67;
                break;
            case 1:
                decoded[i] ^= 91;
                break;
            case 2:
                decoded[i] ^= 64;
                break;
            default:
                decoded[i] ^= 42;
                break;
            }
            i++;
        } while (i < length);

        return new String(decoded);
    }

}
