package s60.com.nokia.phone.sdk.concept.mirrors.lcdui;

import static org.junit.Assert.assertArrayEquals;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.Test;

import s60.com.nokia.phone.sdk.concept.gateway.DeviceGateway;

public class EventQueueTest {

    private static byte[] ints(int[] values) throws IOException {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(data);
        for (int i = 0; i < values.length; i++) {
            out.writeInt(values[i]);
        }
        return data.toByteArray();
    }

    @Test(timeout = 10000)
    public void gatewayEventsAreHandedOverInOrder() throws Exception {
        DeviceGateway.getInstance().sendKeyEvent(53, 1);
        DeviceGateway.getInstance().sendVMStop();
        assertArrayEquals(ints(new int[] {0, 1, 53, 1}), EventQueue.getInstance().dequeue());
        assertArrayEquals(ints(new int[] {0, 4, 3}), EventQueue.getInstance().dequeue());
    }

    @Test(timeout = 10000)
    public void takingWaitsForTheNextEvent() throws Exception {
        final EventQueue queue = new EventQueue();
        final byte[] event = {1, 2, 3};
        new Thread() {
            public void run() {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                }
                queue.enqueue(event);
            }
        }.start();
        assertArrayEquals(event, queue.dequeue());
    }
}
