package s60.javax.microedition.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import s60.com.nokia.mmedia.protocol.CommonDataSource;

public class HttpConnectionTest {

    /** A media data source reads its data and type through the connection; an error response fails it. */
    @Test(timeout = 10000)
    public void dataSourceReadsThroughTheConnection() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/media", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                exchange.getResponseHeaders().add("Content-Type", "Audio/X-Test");
                exchange.sendResponseHeaders(200, 3);
                OutputStream out = exchange.getResponseBody();
                out.write(new byte[] {1, 2, 3});
                out.close();
            }
        });
        server.start();
        try {
            String base = "http://localhost:" + server.getAddress().getPort();
            CommonDataSource source = new CommonDataSource();
            source.setLocator(base + "/media");
            source.connect();
            assertEquals(3, source.getData().length);
            assertEquals(3, source.getData()[2]);
            assertEquals("audio/x-test", source.getContentType());

            CommonDataSource missing = new CommonDataSource();
            missing.setLocator(base + "/none");
            try {
                missing.connect();
                fail();
            } catch (IOException expected) {
            }
        } finally {
            server.stop(0);
        }
    }
}
