package s60.com.sun.midp.io;

/**
 * A resource name of the form scheme:rest.
 */
public class ResourceName {

    /**
     * @param resource the resource name
     * @exception IllegalArgumentException if it has no scheme
     */
    public ResourceName(String resource) {
        if (resource.indexOf(':') < 1) {
            throw new IllegalArgumentException(resource);
        }
    }
}
