package s60.javax.microedition.a;

import java.io.IOException;

/**
 * Connection factory: opens the connection a locator names.
 */
public class d {

    private d() {
    }

    /**
     * Opens an http-like connection (h) to the locator.
     */
    public static c a(String locator) throws IOException {
        return new h(locator);
    }
}
