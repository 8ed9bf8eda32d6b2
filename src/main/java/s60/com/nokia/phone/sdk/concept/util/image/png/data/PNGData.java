/*
 * Reads a whole PNG stream. It checks the 8-byte signature, reads IHDR with a full CRC check, and
 * then loops over chunk headers until IEND. IDAT bodies are concatenated into idatData, PLTE and
 * tRNS are kept as typed chunks, and other chunks are read and discarded. Any exception is printed
 * and swallowed, so after a failure the caller sees only the fields filled so far.
 */
package s60.com.nokia.phone.sdk.concept.util.image.png.data;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;

public class PNGData {
    
    /**
     * The fixed 8-byte PNG signature that must open the stream.
     */
    public static final int[] PNG_SIGNATURE = {137, 80, 78, 71, 13, 10, 26, 10};

    public IHDRChunk chnIHDR;
    
    public PaletteChunk paletteChunk;
    
    public TransparencyChunk transparencyChunk;
    
    public byte[] idatData;
    
    public PNGData() {
        chnIHDR = null;
        paletteChunk = null;
        transparencyChunk = null;
        idatData = new byte[0];
    }
    

    /**
     * IHDR must be read before the loop because the tRNS case passes its colorType and bitDepth to
     * TransparencyChunk.
     */
    public void read(CRCDataInputStream in) throws Exception {
        boolean debug = Chunk.debug;
        Chunk curChunk;

        try {
            checkSignature(in);
            chnIHDR = new IHDRChunk();
            chnIHDR.readChunk(in);

            ByteArrayOutputStream chnIDAT = new ByteArrayOutputStream(512);
            // Becomes true at the first IDAT, after which a PLTE or tRNS chunk is rejected.
            boolean afterIdat = false;
            boolean isLoop = true;

            // reused to read the header of every following chunk
            Chunk header = new Chunk();

            while (isLoop) {

                // For chunks after IHDR, the stored CRC is read only to advance the stream and is
                // not compared with the computed value.
                header.readHeader(in);

                int typeCode = header.getTypeCode();
                if (debug) {
                    return;
                }
                switch (typeCode) {
                case Chunk.TYPE_IEND:
                    curChunk = header;
                    curChunk.readData(in);
                    isLoop = false;
                    break;
                case Chunk.TYPE_IDAT:
                    afterIdat = true;
                    curChunk = header;
                    curChunk.readData(in);
                    // IDAT bodies are appended in stream order, so image data split across several
                    // IDAT chunks becomes one continuous block.
                    chnIDAT.write(curChunk.data);
                    break;
                case Chunk.TYPE_PLTE:
                    if (afterIdat)
                        throw new Exception(
                            decode(""));
                    // The copy constructor takes its own copy of the header's type, so the next
                    // readHeader on the shared header does not change it.
                    paletteChunk = new PaletteChunk(header);
                    paletteChunk.readData(in);
                    curChunk = paletteChunk;
                    break;
                case Chunk.TYPE_TRNS:
                    if (afterIdat)
                        throw new Exception(
                            decode(""));
                    transparencyChunk =
                            new TransparencyChunk(header, chnIHDR.colorType,
                                                  chnIHDR.bitDepth);
                    transparencyChunk.readData(in);
                    curChunk = transparencyChunk;
                    break;
                default:
                    curChunk = new Chunk(header);
                    curChunk.readData(in);
                    break;
                }
                try {
                    curChunk.readCrc(in);
                } catch (Exception exe) {
                    if (debug) {
                        break;
                    }
                }

            }
            // Assigned only when the loop ends at IEND; if an exception occurs earlier, idatData
            // keeps its empty initial value.
            idatData = chnIDAT.toByteArray();

        } catch (Exception exe) {
            exe.printStackTrace();
        }
    }

    private void checkSignature(DataInputStream in) throws Exception {
        boolean debug = Chunk.debug;
        for (int i = 0; i < PNG_SIGNATURE.length; i++) {
            // Compares byte by byte and throws at the first mismatch, leaving the rest of the
            // signature unread.
            int c = in.readUnsignedByte();
            if (!debug) {
                if (c != PNG_SIGNATURE[i])
                    throw new Exception(
                        decode(""));
            }
            if (debug) {
                break;
            }
        }
    }

    /**
     * Expects read to have set chnIHDR. The palette and transparency chunks are included only when
     * present, and the total IDAT byte count comes last.
     */
    public String toString() {
        String s = decode("");
        s += chnIHDR.toString() + "\n";
        if (!Chunk.debug) {
            if (paletteChunk != null)
                s += paletteChunk.toString() + "\n";
        }
        if (transparencyChunk != null)
            s += transparencyChunk.toString() + "\n";
        s += decode("");
        s += idatData.length;
        return s;
    }


    // Reverses the XOR obfuscation of string literals
    private static String decode(String obsfKey) {
        if (obsfKey.length() == 0) return obsfKey;
        char chars[] = obsfKey.toCharArray();
        int signkey_length = chars.length;
        int i = 0;
        do {
            chars[i] = (char) ((int) chars[i] ^ (int) (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 32 : 15 : 98 : 38 : 78));
            i++;
        } while (i < signkey_length);

        return new String(chars);
    }

}
