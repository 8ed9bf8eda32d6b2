package s60.com.sun.midp.midletsuite;

import java.io.IOException;
import java.io.InputStream;

/**
 * The properties of a suite's manifest.
 */
public class b extends PropertyParser {

    public b() {
    }

    /**
     * Loads the properties from a manifest.
     */
    public void a(InputStream in) throws IOException, InvalidJadException {
        load(in);
    }

    /**
     * Returns a property, or null.
     */
    public String a(String key) {
        return getProperty(key);
    }

    /**
     * Sets a property.
     */
    public void a(String key, String value) {
        setProperty(key, value);
    }

    /**
     * Adds a property.
     */
    public void b(String key, String value) {
        addProperty(key, value);
    }
}
