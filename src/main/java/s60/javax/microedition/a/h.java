package s60.javax.microedition.a;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * An http-like connection: response code, body stream, length and type.
 */
public class h implements c {

    private HttpURLConnection connection;

    h(String locator) throws IOException {
        connection = (HttpURLConnection) new URL(locator).openConnection();
    }

    /** The response code. */
    public int i() throws IOException {
        return connection.getResponseCode();
    }

    /** Closes the connection. */
    public void n() throws IOException {
        connection.disconnect();
    }

    /** Opens the body stream. */
    public InputStream s() throws IOException {
        return connection.getInputStream();
    }

    /** The content length, -1 if unknown. */
    public long q() {
        return connection.getContentLength();
    }

    /** The content type, or null. */
    public String o() {
        return connection.getContentType();
    }
}
