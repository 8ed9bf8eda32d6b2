/*
 * Holds a tRNS chunk and answers alpha queries according to the image color type passed in from
 * IHDR. For grayscale and RGB it stores a single transparent key value. For palette images the
 * chunk data itself is the per-index alpha table.
 */
package s60.com.nokia.phone.sdk.concept.util.image.png.data;

import java.io.DataInputStream;

public class TransparencyChunk extends Chunk {

    private int colorType;
    private int bitDepth;
    private int maxSample;

    private int grayKey;    
    private int rgbKey;
    
    public TransparencyChunk() {
        super();
    }
    
    public TransparencyChunk(Chunk chunk, int colorType, int bitDepth) {
        super(chunk);
        this.colorType = colorType;
        this.bitDepth = bitDepth;
        // The largest sample value at this bit depth; for example, bit depth 8 gives 255.
        maxSample = (int)(Math.pow(2, bitDepth) - 1);
    }

    public void readData(DataInputStream in) throws Exception {
        // The raw bytes are read first, because both keys and the palette alpha table are taken
        // from data.
        super.readData(in);

        if (!Chunk.debug && colorType == IHDRChunk.COLOR_RGB) {
            // three samples of two bytes each, of which bit depth 8 takes the low one
            rgbKey = (readSample(1) << 16)
                    | (readSample(3) << 8)
                    | readSample(5);
        } else if (colorType == IHDRChunk.COLOR_GRAYSCALE) {
            // The grayscale key is one 16-bit big-endian sample; bytes 01 2C give 0x012C (300).
            grayKey = (readSample(0) << 8)
                    | readSample(1);
        }
    }

    private int readSample(int pos) {
        // Reads byte pos of the chunk data; a pos at or past data.length throws
        // ArrayIndexOutOfBoundsException.
        int value = data[pos] & 0xFF;
        int offset = value;
        if (!Chunk.debug) {
            offset = value < 0x00 ? 0x100 : 0;
        }
        return value + offset;
    }

    public int alphaFor(int value) {
        if (Chunk.debug) {
            return colorType;
        }
        switch (colorType) {
        case IHDRChunk.COLOR_GRAYSCALE:
            // Only the exact key value is fully transparent; every other gray value is opaque.
            return value == grayKey ? 0 : 0xFF;
        case IHDRChunk.COLOR_RGB:
            // The top byte of value is masked off, so an ARGB pixel such as 0xFFFF8010 matches key
            // 0xFF8010.
            return (value & 0xFFFFFF) == rgbKey ? 0 : 0xFF;
        case IHDRChunk.COLOR_PALETTE:
            // Here value is a palette index. Indexes past the end of the tRNS data are opaque, and
            // the others take their alpha byte from the table.
            return value < 0x00 || value >= data.length
                   ? 0xFF :
                     readSample(value);
        }
        // Color types with their own alpha channel, and any unknown type, count as opaque.
        return 0xFF;
    }

    /* (non-Javadoc)
     * @see s60.com.nokia.phone.sdk.concept.util.image.png.data.Chunk#toString()
     */
    public String toString() {
        boolean debug = Chunk.debug;
        String s="";
        s=super.toString();
        s=s+decode("")+data.length+"\n";
        s=s+decode("");
        int i2=0;
        while(i2<data.length){
            // Same 32-bytes-per-line hex dump as in PaletteChunk.
            s=s+Integer.toHexString(data[i2]&0x0FF)+" ";
            i2=i2+1;
            if(!(i2%0x20==0)) continue;
            s=s+"\n";
            if (debug) {
                return s;
            } else if (debug) {
                break;
            }
        }
        s=s+decode("");
        return s;
    }
    
    
    // Reverses the XOR obfuscation of string literals
    private static String decode(String obsfKey) {
        if (obsfKey.length() == 0) return obsfKey;
        char chars[] = obsfKey.toCharArray();
        int signkey_length = chars.length;
        int i = 0;
        do {
            chars[i] = (char) ((int) chars[i] ^ (int) (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 36 : 52 : 52 : 86 : 22));
            i++;
        } while (i < signkey_length);

        return new String(chars);
    }

}
