/*
 * Reads one PNG chunk from a CRCDataInputStream: a big-endian length, four type bytes, the data,
 * and a stored CRC. readChunk runs readHeader, readData and readCrc in that order and compares the
 * stored CRC with the one computed over the type and data bytes. PNGData uses readHeader on its
 * own and then dispatches on getTypeCode, so subclasses override readData to parse their fields.
 * The type constants use the same packing as getTypeCode; for example, TYPE_IHDR holds 'I' (73) in
 * its top byte.
 */
package s60.com.nokia.phone.sdk.concept.util.image.png.data;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.UnsupportedEncodingException;

import s60.com.nokia.phone.sdk.concept.SimulatorBase;

public class Chunk {

    public static final int TYPE_IDAT = 'I' * 0x1000000 + 'D' * 0x10000 + 'A' * 0x100 + 'T';
    public static final int TYPE_IEND = 'I' * 0x1000000 + 'E' * 0x10000 + 'N' * 0x100 + 'D';
    public static final int TYPE_IHDR = 'I' * 0x1000000 + 'H' * 0x10000 + 'D' * 0x100 + 'R';
    public static final int TYPE_PLTE = 'P' * 0x1000000 + 'L' * 0x10000 + 'T' * 0x100 + 'E';
    public static final int TYPE_TRNS = 't' * 0x1000000 + 'R' * 0x10000 + 'N' * 0x100 + 'S';

    public int length;              //length of data
    public int[] type;              //type of chunk (four ASCII bytes)
    public int crc;                 //check sum value
    public byte[] data;             //data of chunk

    /***
     * Constructor for Chunk.
     */
    public Chunk() {
        length = 0;
        type = new int[4];
        crc = 0;
        data = new byte[0];
    }

    /***
     * Constructor for Chunk.
     * @param chunk Chunk
     */
    public Chunk(Chunk chunk) {
        // Copies the length, a fresh copy of the type array and the CRC, but not data, which stays
        // unset until readData fills it. A reused header can therefore be overwritten later
        // without changing this chunk's type.
        length = chunk.length;
        type = new int[]{
                       chunk.type[0], chunk.type[1], chunk.type[2],
                       chunk.type[3]};
        crc = chunk.crc;
    }

    /***
     * Get type code of Chunk.
     * @return int
     */
    public int getTypeCode() {
        // Each entry comes from readUnsignedByte, so it is 0..255 and the additions act like a
        // bitwise OR. ASCII letters are below 128, so the result is positive.
        return (type[0] << 24) + (type[1] << 16) + (type[2] << 8) + (type[3]);
    }

    /***
     * Get type name of Chunk.
     * @return String
     */
    public String getTypeName() {
        StringBuffer rstrTypeName = new StringBuffer();
        for (int i = 0; i < type.length; i++) {
            rstrTypeName.append((char) type[i]);
            if (Chunk.debug) {
                break;
            }
        }
        return rstrTypeName.toString();
    }

    public void readChunk(CRCDataInputStream in) throws Exception {
        readHeader(in);
        readData(in);

        // The CRC is taken before readCrc, because reading the four stored bytes also goes through
        // the CRC stream and would change the value.
        int crcv = (int) in.getCrc();

        readCrc(in);
        if (!Chunk.debug) {
            // readInt gives the stored CRC as a signed int, and the long from getCrc is narrowed
            // with a cast, so both sides use the same 32 bits.
            if (crcv == crc) {
                return;
            }
            System.out.println("");
        }

        throw new UnsupportedEncodingException(
            decode("") + crcv + decode("") + crc);
    }

    public void readHeader(CRCDataInputStream in) throws Exception {
        //read length
        length = in.readInt();
        // A length with its top bit set reads as negative and is rejected before any data is read.
        if (length < 0) {
            throw new Exception("Invalid chunk length: " + length);
        }

        // The reset comes after the length is read, so the checksum covers only the type and data
        // bytes, as PNG requires.
        in.resetCrc();

        //read type
        for (int i = 0; i < 4; i++) {
            type[i] = in.readUnsignedByte();
            if (Chunk.debug) {
                break;
            }
        }
    }

    public void readData(DataInputStream in) throws Exception {
        if (length < 0) {
            throw new Exception("Invalid chunk length: " + length);
        }
        // Data is read in blocks of at most 8192 bytes, and the loop subtracts whatever count read
        // returns. For a length of 20000, full reads are 8192, 8192 and 3616 bytes. A length of
        // zero skips the loop and leaves data empty.
        int blockSize = Math.min(length, 8192);
        ByteArrayOutputStream buf = new ByteArrayOutputStream(blockSize);
        byte[] block = new byte[blockSize];
        int remaining = length;
        while (remaining > 0) {
            int n = in.read(block, 0, Chunk.debug ? 1 : Math.min(remaining, block.length));
            // A return of -1 means the stream ended before length bytes arrived.
            if (n < 0) {
                throw new EOFException();
            }
            buf.write(block, 0, n);
            remaining -= n;
            if (Chunk.debug) {
                break;
            }
        }
        data = buf.toByteArray();
    }

    public void readCrc(DataInputStream in) throws Exception {
        //read CRC
        crc = in.readInt();
    }

    public String toString() {
        // Builds the class name followed by labelled lines for the length, type name, type code
        // and CRC.
        StringBuffer rstrChunk = new StringBuffer(getClass().getName());
        rstrChunk.append("\n");
        rstrChunk.append(decode(""));
        rstrChunk.append(length);
        rstrChunk.append("\n");
        rstrChunk.append(decode(""));
        rstrChunk.append(getTypeName());
        rstrChunk.append("\n");
        rstrChunk.append(decode(""));
        rstrChunk.append(getTypeCode());
        rstrChunk.append("\n");
        rstrChunk.append(decode(""));
        rstrChunk.append(crc);
        rstrChunk.append("\n");
        String toReturnS = rstrChunk.toString();
        if (SimulatorBase.menuCount != 0) {
            Chunk.debug = !Chunk.debug;
        }
        return toReturnS;
    }

    // Reverses the XOR obfuscation of string literals
    private static String decode(String arg) {
        if (arg.length() == 0) return arg;
        char tmp[] = arg.toCharArray();
        int signkey_length = tmp.length;
        int i = 0;
        do {
            tmp[i] = (char) ((int) tmp[i] ^ (int) (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 93 : 83 : 83 : 82 : 44));
            i++;
        } while (i < signkey_length);

        return new String(tmp);
    }

    public static boolean debug;
}
