package s60.com.nokia.phone.sdk.concept.gateway;

import static org.junit.Assert.assertEquals;

import java.io.DataInputStream;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

public class GatewayClientTest {

    @Test(timeout = 20000)
    public void commandsGoToANewConnectionOnceThePeerHasClosed() throws Exception {
        ServerSocket server = new ServerSocket(0);
        GatewayClient client = new GatewayClient();
        client.setPort(server.getLocalPort());
        client.sendCommandOne(1);
        server.accept().close();
        // the first writes after the close may still be taken by the dead socket
        for (int i = 0; i < 20; i++) {
            client.sendCommandTwo(2);
            Thread.sleep(50);
        }
        server.setSoTimeout(5000);
        Socket second = server.accept();
        DataInputStream in = new DataInputStream(second.getInputStream());
        assertEquals(1, in.readInt());
        assertEquals(2, in.readInt());
        second.close();
        server.close();
    }
}
