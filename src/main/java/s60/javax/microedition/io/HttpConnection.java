package s60.javax.microedition.io;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * An http-like connection: response code, body stream, length and type.
 */
public class HttpConnection implements Connection {

    private HttpURLConnection connection;

    HttpConnection(String locator) throws IOException {
        connection = (HttpURLConnection) new URL(locator).openConnection();
    }

    /** The response code. */
    public int getResponseCode() throws IOException {
        return connection.getResponseCode();
    }

    /** Closes the connection. */
    public void close() throws IOException {
        connection.disconnect();
    }

    /** Opens the body stream. */
    public InputStream openInputStream() throws IOException {
        return connection.getInputStream();
    }

    /** The content length, -1 if unknown. */
    public long getLength() {
        return connection.getContentLength();
    }

    /** The content type, or null. */
    public String getType() {
        return connection.getContentType();
    }
}
