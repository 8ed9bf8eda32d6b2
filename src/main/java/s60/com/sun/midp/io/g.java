package s60.com.sun.midp.io;

/**
 * A resource name of the form scheme:rest, split in its two parts.
 */
public class g {

    String scheme;

    String rest;

    /**
     * @param resource the resource name
     * @exception IllegalArgumentException if it has no scheme
     */
    public g(String resource) {
        int index = resource.indexOf(':');
        if (index < 1) {
            throw new IllegalArgumentException(resource);
        }
        scheme = resource.substring(0, index);
        rest = resource.substring(index + 1);
    }
}
