/*
 * Holds a PLTE chunk as a flat array of RGB triples and looks up packed colors by index. It also
 * converts grayscale samples to opaque ARGB. readData rejects a length that is not a multiple of
 * three before the bytes are read.
 */
package s60.com.nokia.phone.sdk.concept.util.image.png.data;

import java.io.DataInputStream;

public class PaletteChunk extends Chunk {

    public PaletteChunk() {
        super();
    }
    
    public PaletteChunk(Chunk chunk) {
        super(chunk);
    }
    
    public int getColor(int idx) {
        int red, green, blue;
        
        // Entry idx starts at byte idx*3; for example, index 2 uses bytes 6, 7 and 8. The result
        // is 0xRRGGBB with no alpha, and an index past the palette throws
        // ArrayIndexOutOfBoundsException.
        red = data[idx*3] & 0xFF;
        red <<= 16;
        green = data[idx*3+1] & 0xFF;
        green <<= 8;
        blue = data[idx*3+2] & 0xFF;
        return red | green | blue;
    }
    
    public static int grayColor(int gray, int bitDepth, int maxValue) {
    
        // Scales the sample to 0..255: a gray value of 3 with maxValue 15 gives 3*255/15 = 51, so
        // the result is 0xFF333333. A maxValue of zero throws ArithmeticException.
        gray = gray * 255 / maxValue;
        int grayValue = (gray << 16) | (gray << 8) | gray;
        return 0xFF000000 | grayValue;
    }

    public void readData(DataInputStream in) throws Exception {
        if (!Chunk.debug) {
            if ((length % 3) > 0)
                throw new Exception(decode(""));
        }
        
        super.readData(in);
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
        int i=0;
        while(i<data.length){
            // Dumps the bytes in unpadded hex, with a line break after every 32 (0x20) bytes.
            s=s+Integer.toHexString(data[i]&0x0FF)+" ";
            i=i+1;
            if(!(i%0x20==0)) continue;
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
            chars[i] = (char) ((int) chars[i] ^ (int) (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 113 : 23 : 79 : 69 : 27));
            i++;
        } while (i < signkey_length);

        return new String(chars);
    }

}
