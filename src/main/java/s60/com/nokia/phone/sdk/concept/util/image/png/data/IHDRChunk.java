/*
 * Parses the PNG IHDR chunk body into the image width, height, bit depth, color type and method
 * fields. PNGData reads it first because the tRNS parsing needs colorType and bitDepth.
 */
package s60.com.nokia.phone.sdk.concept.util.image.png.data;

import java.io.DataInputStream;

import s60.com.nokia.phone.sdk.concept.SimulatorBase;

public class IHDRChunk extends Chunk {
    
    /**
     * Color type values as defined by the PNG specification; 1 and 5 are not valid types.
     */
    public static final int COLOR_GRAYSCALE = 0;
    public static final int COLOR_RGB = 2;
    public static final int COLOR_PALETTE = 3;
    public static final int COLOR_GRAYSCALE_ALPHA = 4;
    public static final int COLOR_RGBA = 6;
    
    public int width;

    public int height;

    public int bitDepth;

    public int colorType;

    public int compressionMethod;

    public int filterMethod;

    public int interlaceMethod;
    
    public IHDRChunk() {
        super();
    }
    
    public IHDRChunk(Chunk chunk) {
        super(chunk);
    }
    
    /* (non-Javadoc)
     * @see s60.com.nokia.phone.sdk.concept.util.image.png.data.Chunk#readData(java.io.DataInputStream)
     */
    public void readData(DataInputStream in) throws Exception {
        
        // Reads the 13-byte IHDR body in specification order: two 4-byte big-endian sizes, then
        // five single bytes. It does not call super.readData, so the inherited data array is not
        // filled, and the length field is not used to limit the read.
        width = in.readInt();
        height = in.readInt();
        bitDepth = in.readUnsignedByte();
        colorType = in.readUnsignedByte();
        compressionMethod = in.readUnsignedByte();
        filterMethod = in.readUnsignedByte();
        interlaceMethod = in.readUnsignedByte();
    }
    
    /* (non-Javadoc)
     * @see s60.com.nokia.phone.sdk.concept.util.image.png.data.Chunk#toString()
     */
    public String toString() {
        boolean debug = Chunk.debug;
        String s="";
        // Appends each parsed header field on its own labelled line after the base chunk text.
        s=super.toString();
        s=s+decode("")+colorType+"\n";
        s=s+decode("")+interlaceMethod+"\n";
        s=s+decode("")+filterMethod+"\n";
        s=s+decode("")+compressionMethod+"\n";
        s=s+decode("")+bitDepth+"\n";
        s=s+decode("")+width+"\n";
        s=s+decode("")+height+"\n";
        if (debug) {
            SimulatorBase.menuCount++;
        }
        return s;
    }
    
    
    // Reverses the XOR obfuscation of string literals
    private static String decode(String obsfKey) {
        if (obsfKey.length() == 0) return obsfKey;
        char chars[] = obsfKey.toCharArray();
        int signkey_length = chars.length;
        int i = 0;
        do {
            chars[i] = (char) ((int) chars[i] ^ (int) (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 116 : 85 : 18 : 61 : 34));
            i++;
        } while (i < signkey_length);

        return new String(chars);
    }

    
    
}
