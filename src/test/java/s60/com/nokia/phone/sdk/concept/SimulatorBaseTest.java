package s60.com.nokia.phone.sdk.concept;

import static org.junit.Assert.assertArrayEquals;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.junit.Test;

import s60.com.nokia.phone.sdk.concept.mirrors.j2me.storage.StorageFile;

public class SimulatorBaseTest {

    @Test
    public void recordStoresInMemoryAreWrittenToDiskOnExit() throws Exception {
        File file = File.createTempFile("store", ".db");
        file.deleteOnExit();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[] {1, 2, 3});
        out.close();
        StorageFile.open(file.getPath());
        file.delete();

        ConceptSimulator.getInstance().saveRecordStorageFiles();

        byte[] saved = new byte[(int) file.length()];
        new DataInputStream(new FileInputStream(file)).readFully(saved);
        assertArrayEquals(new byte[] {1, 2, 3}, saved);
    }
}
