package s60.com.nokia.phone.sdk.concept.gateway;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import s60.com.nokia.phone.sdk.concept.gateway.mirror.MirrorConnection;

public class DeviceGatewayTest {

    @Test(timeout = 10000)
    public void initOpensTheEndsThatTheMidpSideConnectsTo() throws Exception {
        DeviceGateway.getInstance().init(3400, 3401);

        MirrorConnection midpEnd = MEMirrorConnectionPool.getInstance().getConnection(1);
        MirrorConnection gatewayEnd = MirrorConnectionSelector.getInstance().getConnection(1);
        gatewayEnd.getOutput().write(7);
        gatewayEnd.getOutput().flush();
        assertEquals(7, midpEnd.getInput().read());
    }
}
