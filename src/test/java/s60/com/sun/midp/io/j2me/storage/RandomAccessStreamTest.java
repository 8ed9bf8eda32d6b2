package s60.com.sun.midp.io.j2me.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;

public class RandomAccessStreamTest {

    @Test
    public void streamsReadTheStorageFileEachFromItsOwnPosition() throws IOException {
        java.io.File file = java.io.File.createTempFile("records", ".db");
        file.deleteOnExit();
        DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
        out.writeUTF("first");
        out.writeUTF("second");
        out.close();

        RandomAccessStream stream = new RandomAccessStream(null);
        stream.connect(file.getPath(), RandomAccessStream.READ);
        DataInputStream in = stream.openDataInputStream();
        assertEquals("first", in.readUTF());

        RandomAccessStream other = new RandomAccessStream(null);
        other.connect(file.getPath(), RandomAccessStream.READ);
        assertEquals("first", other.openDataInputStream().readUTF());

        assertEquals("second", in.readUTF());
        assertEquals(-1, stream.readBytes(new byte[4], 0, 4));
        stream.disconnect();
        other.disconnect();

        try {
            new RandomAccessStream(null).connect(file.getPath() + ".missing", RandomAccessStream.READ);
            fail();
        } catch (IOException expected) {
        }
    }
}
