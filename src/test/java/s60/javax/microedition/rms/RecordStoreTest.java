package s60.javax.microedition.rms;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.io.IOException;

import org.junit.Test;

public class RecordStoreTest {

    /** A store opens only once created; a record it does not hold is an error. */
    @Test
    public void storeOpensOnceCreated() throws Exception {
        try {
            RecordStore.openRecordStore("RecordStoreTest", false);
            fail();
        } catch (IOException expected) {
        }
        RecordStore store = RecordStore.openRecordStore("RecordStoreTest", true);
        assertSame(store, RecordStore.openRecordStore("RecordStoreTest", false));
        try {
            store.getRecord(1);
            fail();
        } catch (IOException expected) {
        }
    }
}
