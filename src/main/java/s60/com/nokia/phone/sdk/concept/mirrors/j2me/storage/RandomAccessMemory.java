package s60.com.nokia.phone.sdk.concept.mirrors.j2me.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * A record storage file held in memory. It is read from disk when it is
 * opened, and written back by SimulatorBase.saveRecordStorageFiles().
 */
public class RandomAccessMemory {

    private String name;
    private byte[] data;
    private int size;
    private int position;

    /**
     * @param name path of the file on disk
     */
    public RandomAccessMemory(String name) throws IOException {
        this.name = name;
        File file = new File(name);
        if (file.exists()) {
            data = new byte[(int)file.length()];
            FileInputStream in = new FileInputStream(file);
            try {
                int read = 0;
                while (read < data.length) {
                    int n = in.read(data, read, data.length - read);
                    if (n < 0) {
                        break;
                    }
                    read += n;
                }
                size = read;
            } finally {
                in.close();
            }
        } else {
            data = new byte[0];
        }
    }

    public String getName() {
        return name;
    }

    public int length() {
        return size;
    }

    public void seek(int pos) {
        position = pos;
    }

    /**
     * Reads up to len bytes from the current position.
     * @return the number of bytes read, -1 at the end of the file
     */
    public int read(byte[] b, int off, int len) {
        if (position >= size) {
            return -1;
        }
        if (len > size - position) {
            len = size - position;
        }
        System.arraycopy(data, position, b, off, len);
        position += len;
        return len;
    }
}
