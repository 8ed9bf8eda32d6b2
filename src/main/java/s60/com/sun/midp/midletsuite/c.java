package s60.com.sun.midp.midletsuite;

/**
 * The properties of a suite's descriptor.
 */
public class c extends ManifestParser {

    /**
     * Returns a property, or null.
     */
    public String a(String key) {
        return getProperty(key);
    }
}
