package s60.com.nokia.phone.sdk.concept.mirrors.j2me.storage;

import java.io.IOException;
import java.util.Hashtable;

/**
 * The record storage files opened by the device, by name.
 */
public class StorageFile {

    private static Hashtable files = new Hashtable();

    /**
     * Returns the file of the given name, opening it the first time.
     */
    public static synchronized RandomAccessMemory open(String name) throws IOException {
        RandomAccessMemory file = (RandomAccessMemory)files.get(name);
        if (file == null) {
            file = new RandomAccessMemory(name);
            files.put(name, file);
        }
        return file;
    }

    public static Hashtable getAllFiles() {
        return files;
    }
}
