package s60.javax.microedition.io;

import java.io.IOException;

/**
 * Connection factory: opens the connection a locator names.
 */
public class Connector {

    private Connector() {
    }

    /**
     * Opens an http-like connection to the locator.
     */
    public static Connection open(String locator) throws IOException {
        return new HttpConnection(locator);
    }
}
