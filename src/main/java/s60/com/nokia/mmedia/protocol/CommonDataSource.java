/*
 * Loads media named by a locator into memory, or wraps a stream the caller supplies, and serves it
 * back as its own single SourceStream. connect() runs open() once. open() guesses a content type
 * from the file extension through the current config, then picks a branch by locator prefix: an
 * HTTP connection, a class resource or a record-store record. The HTTP and resource branches read
 * the whole content into the data buffer with toByteArray(). The read, seek and reset methods all
 * work on the shared inputStream and keep position in step, and reset() falls back to reopening
 * the locator when the stream cannot rewind.
 */
package s60.com.nokia.mmedia.protocol;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import s60.com.nokia.mmedia.MMAConfigAccess;
import s60.com.nokia.mmedia.config.ContentTypeConfig;
import s60.javax.microedition.io.Connector;
import s60.javax.microedition.io.HttpConnection;
import s60.javax.microedition.rms.RecordStore;
import s60.javax.microedition.media.protocol.ContentDescriptor;
import s60.javax.microedition.media.protocol.SourceStream;

public class CommonDataSource extends BasicDataSource implements SourceStream {


    private static final boolean DEBUG          = false;

    /**
     * Holds the whole content buffered by open(); setInputStream() does not fill it.
     */
    private byte[] data;
    private InputStream inputStream;

    /**
     * -1 means unknown; only the HTTP branch sets it from the response.
     */
    private long length = -1L;
    private static final int BUFFER_SIZE = 2048;

    /**
     * Counts bytes consumed through read() and seek(); tell() returns it.
     */
    private long position;

    public CommonDataSource() {
        super();
    }


    /**
     * Clearing the locator means connect() never calls open() for this stream, and reset()
     * rethrows instead of reopening.
     */
    public void setInputStream(InputStream stream) {
        connected = true;
        super.setLocator(null);
        inputStream = stream;
        length = -1L;
    }


    /**
     * A second call returns at once; if open() throws, connected stays false and a later call
     * tries again.
     */
    public void connect() throws IOException {
        if (connected) {
            return;
        }
        open();
        connected = true;
    }


    private void open() throws IOException {
        String         stripLocator;
        ContentTypeConfig config;
        int             i; 
        HttpConnection connection;
        int             responseCode;
        boolean         result = false;
        String          type;
        int lastSlash;
        String mimeType;
        String resourceName;
        String moduleName;
        String         str;

        if (locator == null) {
            throw new IOException(this + decodeString(""));
        }

        // When open() is called, reset the content type.
        contentType = null;

        stripLocator = stripScheme(this.locator);

        i = stripLocator.lastIndexOf('.');

        if (i != -1) {
            String fileExt = stripLocator.substring(i + 1).toLowerCase();
            config = MMAConfigAccess.getCurrentConfig().getContentTypeByName(fileExt);

            contentType = (config == null) ? null 
                                           : config.mimeTypes[0];
        }

        // Falls back to a default type when there is no extension or no config matches it.
        if (contentType == null) {
            contentType = decodeString("");
        }

        try {
            if (locator.startsWith(decodeString(""))) {
                connection = (HttpConnection)Connector.open(locator);
                responseCode = connection.getResponseCode();

                // A status of 400 or above closes the connection and leaves result false, so the
                // check at the end throws.
                if (responseCode >= 400) {
                    connection.close();
                    result = false;
                }
                else {
                    inputStream = connection.openInputStream();
                    length = connection.getLength();

                    type = connection.getType();
                    // The server's type replaces only the fallback default, so a type found from
                    // the extension wins; the server's value is lowercased.
                    if (contentType.equals(decodeString(""))) {
                        this.contentType = (type != null) ? type.toLowerCase() : type;
                    }

                    // The whole body is buffered before the connection is closed.
                    data = toByteArray();

                    connection.close();
                    result = true;
                }
            }
            else if (locator.startsWith(decodeString(""))) {
                throw new IOException(decodeString(""));
            }
            else if (locator.startsWith(decodeString(""))) {
                // Drops the first nine characters of the locator and loads the rest as a
                // class-path resource.
                resourceName = locator.substring(9);
                inputStream = getClass().getResourceAsStream(resourceName);

                if (inputStream == null) {
                    result = false;
                }
                else {
                    data   = toByteArray();
                    // Length stays unknown here even though the buffered size is known.
                    length = -1;
                    result = true;
                }
            }
            else if (locator.startsWith(decodeString(""))) {
                // The last three path segments are the record store name, the record id and the content type.
                str = locator;
                // For example ".../store/12/audio.mpeg" yields mimeType "audio/mpeg" (dots become
                // slashes), then resourceName "12", then moduleName "store".
                lastSlash = str.lastIndexOf('/') + 1;
                mimeType = str.substring(lastSlash,  str.length()).replace('.', '/');

                str = str.substring(0,  lastSlash - 1);                            
                lastSlash = str.lastIndexOf('/') + 1;
                resourceName = str.substring(lastSlash,  str.length());

                str = str.substring(0,  lastSlash - 1);                            
                lastSlash = str.lastIndexOf('/') + 1;
                moduleName = str.substring(lastSlash,  str.length());

                try {
                    setContentType(mimeType);

                    // Opens an existing store only; a missing store, a non-numeric id or a missing
                    // record lands in the catch with result false, after the content type has
                    // already been set.
                    RecordStore id = RecordStore.openRecordStore(moduleName, false);
                    int key = Integer.parseInt(resourceName);
                    this.data = id.getRecord(key);
                    result = true;
                }
                catch (Exception e) {
                    result = false;
                } 
            }
            else if (locator.equals(decodeString(""))) {
                // These branches accept the locator without opening anything, so inputStream stays
                // null and data is left unchanged.
                inputStream = null;
                length = -1;
                result = true;
            }
            else if (locator.equals(decodeString(""))) {
                inputStream = null;
                length = -1;
                result = true;
            }
        }
        catch (Exception e) {
            // Any failure above, including the IOException thrown by a branch, is rewrapped with
            // its message appended.
            throw new IOException(decodeString("") + e.getMessage());
        }

        // Result also stays false for a locator that matches no branch.
        if (!result) {
            throw new IOException(decodeString("") + locator);
        }
    }

    // This method removes the scheme part from the URL
    private static String stripScheme(String locator) {
        int end = locator.indexOf(':');
        return (end != -1) ? locator.substring(end + 1) : "";
    }


    /**
     * Only the stream is closed; the data buffer is kept.
     */
    public synchronized void disconnect() {
        if (!connected) {
            return;
        }

        closeStream();
        connected = false;
    }

    public void start() throws IOException {
        // DO NOTHING
    }

    public void stop() {
        // DO NOTHING
    }

    /**
     * The source is its own only stream, so the SourceStream methods below act on this object's
     * inputStream.
     */
    public SourceStream[] getStreams() {
        return new SourceStream[]{this};
    }


    public long getDuration() {
        return -1;
    }


    /**
     * Drains inputStream to its end in 2048-byte chunks without closing it or moving position;
     * returns null when no stream is set.
     */
    public byte[] toByteArray() throws IOException {
        if (inputStream == null) {
            return null;
        }

        ByteArrayOutputStream bs = null;
        try {
            bs = new ByteArrayOutputStream();
            int nRead;
            byte[] data = new byte[BUFFER_SIZE];

            while ((nRead = inputStream.read(data)) >= 0) {
                bs.write(data, 0, nRead);
            }

            bs.flush();
        }
        catch (Exception e) {
            // Any read failure is printed and rethrown as an IOException.
            e.printStackTrace();
            throw new IOException(e.getMessage());
        }

        return bs.toByteArray();
    }


    public byte[] getData() {
        return data;
    }

    // ---------------------------------------------------------------------
    // implementation of the SourceStream interface
    // ---------------------------------------------------------------------

    public ContentDescriptor getContentDescriptor() {
        return null;
    }

    public int getTransferSize() {
        return -1;
    }

    /**
     * Keeps reading until length bytes arrive or the stream ends. Asking for 100 when 30 remain
     * returns 30, and -1 is returned only when nothing was read in this call. The parameter length
     * hides the field of the same name.
     */
    public int read(byte[] buffer,
                              int offset,
                              int length) throws IOException {
        int bytesRead;
        int totalBytesRead;
        int bytesToRead = length;
        int readOffset = offset;

        while (true) {
            bytesRead = inputStream.read(buffer, readOffset, bytesToRead);
            if (bytesRead == -1) {
                totalBytesRead = length - bytesToRead;
                return totalBytesRead > 0 ? totalBytesRead : -1;
            }

            position = position + bytesRead;
            bytesToRead = bytesToRead - bytesRead;
            readOffset = readOffset + bytesRead;

            if (bytesToRead == 0) {
                return length;
            }
            Thread.yield(); // Don't eat all the CPU
        }
    }


    public long seek(long where) throws IOException {
        long start;
        long toSkip;

        // getSeekType() returns 2 here, so neither of the first two checks throws unless a
        // subclass overrides it.
        int seek = getSeekType();
        if (seek == 0) {
            throw new IOException(decodeString(""));
        }    

        if (where < 0) {
            where = 0;
        }    

        if (seek == 1) {
            if (where != 0) {
                throw new IOException(decodeString(""));
            }
        }

        // Clamps to the end only when the length is known.
        if (length > 0 && where > length) {
            where = length;
        }

        start = position;

        // For example, with position 500 a seek to 200 resets the stream and skips 200 from the
        // start. A seek to 800 skips 300 forward. The result is the reached position, which is
        // lower if skipping stops early.
        if (where < start) {                                // rewind
            reset();
            position = skipBytes(inputStream, where);
        }
        else {
            toSkip = skipBytes(inputStream, where - start);   // already got start
            position = start + toSkip;
        }

        return position;
    }


    /**
     * Tries the stream's own reset first. If that fails and a locator exists, the stream is closed
     * and open() runs again, which also recomputes the content type and rereads data. position is
     * not changed here; seek() assigns it afterwards.
     */
    public void reset() throws IOException {
        try {
            inputStream.reset();
        }
        catch (IOException e) {

            if (getLocator() == null) {
                throw e;
            }
            
            if (inputStream != null) {
                inputStream.close();
                inputStream = null;
            }

            // Here we just keep our fingers crossed!
            open();
        }
    }

    public long tell() {
        return position;
    }

    // ---------------------------------------------------------------------

    public synchronized void closeStream() {
        if (inputStream == null) {
            return;
        }
        try {
            inputStream.close();
            inputStream = null;
        }
        catch (Exception e) {
            // ignored
        }

    }

    /**
     * -1 unless the HTTP response reported a length.
     */
    public long getContentLength() {
        return length;
    }


    /**
     * skip() may skip fewer bytes than asked, so it loops, and stops when a call skips nothing so
     * it cannot spin at the end of the stream. Returns the number of bytes actually skipped.
     */
    private long skipBytes(InputStream inputStream,
                           long    bytesToSkip) throws IOException {
        long remaining = bytesToSkip;
        while (remaining > 0) {
            long skipped = inputStream.skip(remaining);
            if (skipped == 0) {
                break;
            }
            remaining -= skipped;
        }
        return bytesToSkip - remaining;
    }


    public int getSeekType() {
        return 2;
    }
    
    /**
     * An empty input is returned unchanged. Otherwise each char is XORed with one of five fixed
     * keys chosen by its index mod 5, so applying it twice gives back the input.
     */
    private static String decodeString(String value) {
        if (value.length() == 0) return value;
        char[] chars = value.toCharArray();
        int len = chars.length;
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                default: key = 85; break;
                case 3: key = 84; break;
                case 2: key = 93; break;
                case 1: key = 63; break;
                case 0: key = 51; break;
            }
            chars[i] ^= key;
            i++;
        } while (i < len);
        
        return new String(chars);
    }
}
