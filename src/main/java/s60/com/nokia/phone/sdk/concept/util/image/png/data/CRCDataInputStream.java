/*
 * Wraps a stream so that each byte read through the DataInputStream methods also updates a CRC32.
 * Callers reset the checksum before the bytes to be checked and read it afterwards.
 */
package s60.com.nokia.phone.sdk.concept.util.image.png.data;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.zip.CRC32;

public class CRCDataInputStream extends DataInputStream {

    public CRCDataInputStream(InputStream in) {
        super(null);
        // The helper reads the crc field through accessCrc only when bytes are read, so crc needs
        // to be assigned only before the first read, not before this line.
        this.in = new CrcUpdatingStream(this, in);
        crc = new CRC32();
    }

    public long getCrc() {
        return crc.getValue();
    }

    public void resetCrc() {
        crc.reset();
    }

    private CRC32 crc;

    static CRC32 accessCrc(CRCDataInputStream obj) {
        return obj.crc;
    }
}
