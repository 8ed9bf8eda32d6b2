package s60.javax.microedition.rms;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A record store: named, holding records numbered from 1.
 */
public class RecordStore {

    private static Hashtable stores = new Hashtable();

    private Vector records = new Vector();

    private RecordStore() {
    }

    /**
     * Opens the named record store; creates it when create is true and it
     * does not exist.
     */
    public static RecordStore openRecordStore(String name, boolean create) throws IOException {
        synchronized (stores) {
            RecordStore store = (RecordStore) stores.get(name);
            if (store == null) {
                if (!create) {
                    throw new IOException(name);
                }
                store = new RecordStore();
                stores.put(name, store);
            }
            return store;
        }
    }

    /**
     * Returns a copy of the record with the given id.
     */
    public byte[] getRecord(int recordId) throws IOException {
        synchronized (records) {
            if (recordId < 1 || recordId > records.size()) {
                throw new IOException(String.valueOf(recordId));
            }
            byte[] data = (byte[]) records.elementAt(recordId - 1);
            byte[] copy = new byte[data.length];
            System.arraycopy(data, 0, copy, 0, data.length);
            return copy;
        }
    }
}
