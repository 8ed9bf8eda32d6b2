package s60.com.nokia.mmedia.protocol;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class CommonDataSourceTest {

    @Test
    public void seeksAndReadsTheGivenStream() throws Exception {
        CommonDataSource source = new CommonDataSource();
        source.setInputStream(new ByteArrayInputStream(new byte[]{0, 1, 2, 3, 4, 5}));
        byte[] buffer = new byte[4];
        assertEquals(4, source.read(buffer, 0, 4));
        assertEquals(4, source.tell());
        assertEquals(1, source.seek(1)); // back: rewinds the stream, then skips
        assertEquals(4, source.read(buffer, 0, 4));
        assertEquals(1, buffer[0]);
        assertEquals(1, source.read(buffer, 0, 4)); // only what is left
        assertEquals(5, buffer[0]);
        assertEquals(-1, source.read(buffer, 0, 4));
        assertEquals(0, source.seek(-3));
        assertEquals(0, source.tell());
    }
}
