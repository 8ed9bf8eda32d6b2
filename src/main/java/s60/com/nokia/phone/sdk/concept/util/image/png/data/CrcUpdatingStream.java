/*
 * Adapts a source stream so that each byte returned by read() is first fed into the owning
 * CRCDataInputStream's CRC32. InputStream's array reads call this single-byte read() in a loop, so
 * bulk reads are counted too.
 */
package s60.com.nokia.phone.sdk.concept.util.image.png.data;

import java.io.IOException;
import java.io.InputStream;

class CrcUpdatingStream extends InputStream {

    CrcUpdatingStream(CRCDataInputStream handler, InputStream source) {
        owner = handler;
        this.source = source;
    }

    public int read() throws IOException {
        int b = source.read();
        CRCDataInputStream.accessCrc(owner).update(b & 0xff);
        return b;
    }

    private final CRCDataInputStream owner;
    private InputStream source;
}
