package s60.com.nokia.phone.sdk.concept.gateway;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MessageSerializerTest {

    @Test
    public void longArrayIsReadBackWithTheValueAfterIt() {
        MessageSerializer serializer = new MessageSerializer();
        serializer.writeLongs(new long[] {5, 6});
        serializer.writeInt(7);
        serializer.setInput(serializer.finish());
        assertArrayEquals(new long[] {5, 6}, serializer.readLongs());
        assertEquals(7, serializer.readInt());
    }
}
