package s60.com.sun.midp.io.j2me.storage;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import s60.com.nokia.phone.sdk.concept.mirrors.j2me.storage.RandomAccessMemory;
import s60.com.nokia.phone.sdk.concept.mirrors.j2me.storage.StorageFile;
import s60.com.sun.midp.security.SecurityToken;

/**
 * A stream on a storage file. The files are held by the device's storage
 * (StorageFile), which writes them back to disk when the simulator stops.
 */
public class RandomAccessStream {

    /** Mode: open for reading. */
    public static final int READ = 1;

    private SecurityToken token;

    private RandomAccessMemory file;

    /** Position of this stream in the file. */
    private int position;

    public RandomAccessStream(SecurityToken token) {
        this.token = token;
    }

    /**
     * Opens a storage file.
     *
     * @param name path of the file
     * @param mode READ, or a mode that also writes
     * @exception IOException if a file to be read does not exist
     */
    public void connect(String name, int mode) throws IOException {
        if (mode == READ && !StorageFile.getAllFiles().containsKey(name)
                && !new java.io.File(name).isFile()) {
            throw new IOException(name);
        }
        file = StorageFile.open(name);
        position = 0;
    }

    /**
     * Reads up to len bytes.
     *
     * @return number of bytes read, -1 at the end of the file
     * @exception IOException if the stream is not open
     */
    public int readBytes(byte[] b, int off, int len) throws IOException {
        RandomAccessMemory f = file;
        if (f == null) {
            throw new IOException();
        }
        synchronized (f) {
            f.seek(position);
            int read = f.read(b, off, len);
            if (read > 0) {
                position += read;
            }
            return read;
        }
    }

    /**
     * Returns a data stream that reads from this stream.
     */
    public DataInputStream openDataInputStream() throws IOException {
        if (file == null) {
            throw new IOException();
        }
        return new DataInputStream(new InputStream() {
            public int read() throws IOException {
                byte[] one = new byte[1];
                return RandomAccessStream.this.readBytes(one, 0, 1) == 1 ? (one[0] & 0xff) : -1;
            }

            public int read(byte[] b, int off, int len) throws IOException {
                if (len == 0) {
                    return 0;
                }
                return RandomAccessStream.this.readBytes(b, off, len);
            }
        });
    }

    /**
     * Closes the stream; the file stays with the storage.
     */
    public void disconnect() throws IOException {
        file = null;
    }
}
