package s60.com.nokia.phone.sdk.concept.util.pipe;

import static org.junit.Assert.assertArrayEquals;

import java.io.DataInputStream;

import org.junit.Test;

public class PipeEndpointTest {

    private static byte[] carry(PipeEndpoint from, PipeEndpoint to, byte[] data) throws Exception {
        from.getOutput().write(data);
        from.getOutput().flush();
        byte[] got = new byte[data.length];
        new DataInputStream(to.getInput()).readFully(got);
        return got;
    }

    /** The other end of an open endpoint. */
    private static PipeEndpoint joined(PipeEndpoint a) throws Exception {
        PipeEndpoint b = new PipeEndpoint("b", "a", 16);
        b.openPipes(a.getInputPipe(), a.getOutputPipe());
        return b;
    }

    @Test(timeout = 10000)
    public void aPairCarriesBytesBothWays() throws Exception {
        PipeEndpoint a = new PipeEndpoint("a", "b", 16);
        a.open();
        PipeEndpoint b = joined(a);

        byte[] longer = new byte[40];
        for (int i = 0; i < longer.length; i++) {
            longer[i] = (byte) (i * 7);
        }
        assertArrayEquals(longer, carry(a, b, longer));
        assertArrayEquals(new byte[] {1, 2, 3}, carry(b, a, new byte[] {1, 2, 3}));
    }

    @Test(timeout = 10000)
    public void closingAWriterSendsTheBytesItHolds() throws Exception {
        PipeEndpoint a = new PipeEndpoint("a", "b", 16);
        a.open();
        PipeEndpoint b = joined(a);

        b.getOutput().write(4);
        b.getOutput().write(5);
        b.getOutput().close();
        byte[] got = new byte[2];
        new DataInputStream(a.getInput()).readFully(got);
        assertArrayEquals(new byte[] {4, 5}, got);
    }
}
