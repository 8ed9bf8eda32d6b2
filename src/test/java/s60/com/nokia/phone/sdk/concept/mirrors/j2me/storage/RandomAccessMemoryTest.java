package s60.com.nokia.phone.sdk.concept.mirrors.j2me.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;

public class RandomAccessMemoryTest {

    @Test
    public void recordStoreIsReadWrittenAndGrown() throws Exception {
        File file = File.createTempFile("store", ".db");
        file.deleteOnExit();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[] {1, 2, 3});
        out.close();

        RandomAccessMemory store = StorageFile.open(file.getPath());
        assertSame(store, StorageFile.getAllFiles().get(file.getPath()));
        assertEquals(3, store.length());

        store.seek(2);
        store.write(new byte[] {9, 8, 7}, 0, 3);
        assertEquals(5, store.length());

        byte[] all = new byte[8];
        store.seek(0);
        assertEquals(5, store.read(all, 0, all.length));
        assertEquals(1, all[0]);
        assertEquals(2, all[1]);
        assertEquals(9, all[2]);
        assertEquals(7, all[4]);
        assertEquals(-1, store.read(all, 0, 1));
    }
}
