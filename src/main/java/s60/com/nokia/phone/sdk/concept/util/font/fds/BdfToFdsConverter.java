/*
 * Converts a line-based text bitmap-font description into a compact binary glyph stream that
 * FDSLoader reads back. The constructor reads the whole input file into memory and scans it line
 * by line. For each glyph header whose code lies in firstChar..lastChar, it writes four big-endian
 * ints (code, width, height, ascent), then the glyph's pixel rows packed MSB-first into bytes.
 * writeBits and flushByte share currentByte and bitPos, so the constructor resets them before each
 * glyph. Output builds up in an in-memory buffer and is written to the target file only after
 * parsing succeeds.
 */
package s60.com.nokia.phone.sdk.concept.util.font.fds;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

import s60.com.nokia.phone.sdk.concept.SimulatorBase;

public class BdfToFdsConverter {

    /**
     * writeInt calls go through out and bitmap bytes go straight into buffer; both end up in the
     * same buffer, so headers and bitmap bytes appear in call order.
     */
    private ByteArrayOutputStream buffer;
    private DataOutputStream out;
    /**
     * currentByte is the byte being assembled; bitPos is the next bit to set, counting from 7
     * (MSB) down to 0, and -1 means the byte is full but not yet written.
     */
    private byte currentByte = 0;
    private int bitPos = 7;
    /**
     * Inclusive range of glyph codes kept; headers with other codes are skipped along with their
     * data.
     */
    private int firstChar = 0x20;
    private int lastChar = 0xff;
    
    public BdfToFdsConverter (String bdfFilename, String fdsFilename) {
        try
        {
    		
    		File f = new File(bdfFilename);
    		FileInputStream fs = new FileInputStream(f);
    		// The file length is cast to int, so the whole input must fit in one array.
    		byte[] b = new byte[(int)f.length()];
    		fs.read(b);
    		fs.close();
    		
    		buffer = new ByteArrayOutputStream();
            out = new DataOutputStream(buffer);

			ByteArrayInputStream bais = new ByteArrayInputStream(b);
			InputStreamReader isr = new InputStreamReader(bais);
			BufferedReader in = new BufferedReader(isr);

            // parse file
            String line;
            int encoding = 0;
            int pixelWidth = 0;
            int pixelHeight = 0;
            int ascent = 0;
            
            while ((line = in.readLine ()) !=  null) {

                // A trimmed line starting with the header prefix opens a glyph record, and its
                // third token is taken as the glyph code.
                if (line.trim().startsWith (decodeString(""))) {
                    encoding = parseNumber (line);
                    if (encoding >= firstChar && encoding <= lastChar) {
                        // The three lines after a kept header must carry width, height and ascent,
                        // in that order, each as its third token.
                        pixelWidth = parseNumber(in.readLine());
                        pixelHeight = parseNumber(in.readLine());
                        ascent = parseNumber(in.readLine());
                        
                        out.writeInt (encoding);
                        out.writeInt (pixelWidth);
                        out.writeInt (pixelHeight);
                        out.writeInt (ascent);

                        // Resetting here makes every glyph start on a fresh byte boundary, which
                        // the loader relies on.
                        currentByte = 0;
                        bitPos = 7;

                        // Rows are read until the first line that does not start with the row
                        // prefix; that line is consumed and never checked as a header. Reaching
                        // end of file here yields null and a NullPointerException.
                        while ((line = in.readLine ()).trim ().startsWith (decodeString(""))) { // read bitmap rows
                        	int[] bits = parseBitmapRow (line, pixelWidth);
                            writeBits (bits);
                        }

                        // writeBits leaves the last byte pending, so this write is required; a
                        // glyph of n bits takes ceil(n/8) bytes, and a zero-bit glyph still takes
                        // one byte.
                        flushByte ();
                    }
                }
            }

            // Any earlier exception is rethrown as a RuntimeException before this point, so a
            // failed parse writes no output file.
            FileOutputStream fout = new FileOutputStream(fdsFilename);
            fout.write(buffer.toByteArray());
            fout.flush();
            fout.close();
            
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the third whitespace-separated token as an int. Fewer than three tokens throws
     * NoSuchElementException, and a non-numeric token throws NumberFormatException.
     */
    private int parseNumber (String str) {
        StringTokenizer st = new StringTokenizer (str);
        st.nextToken ();
        st.nextToken ();
        return Integer.parseInt (st.nextToken ().trim ());
    }

    /**
     * The third token holds one character per pixel after a skipped first character: '-' gives 0
     * and anything else gives 1. For width 3, a token whose characters after the first are "#-#"
     * yields 1,0,1. A token shorter than numBits+1 throws StringIndexOutOfBoundsException.
     */
    private int[] parseBitmapRow (String str, int numBits) {
        StringTokenizer st = new StringTokenizer (str);
        st.nextToken ();
        st.nextToken ();

        String s = st.nextToken ().trim ();

        int[] data = new int [numBits];
        for (int i = 0; i < data.length; ++i) {
            if (s.charAt (i + 1) == '-') {
                data [i] = 0;
            } else {
                data [i] = 1;
            }
        }
        return (data);
    }

    /**
     * Bits fill currentByte from MSB down. A full byte is emitted lazily, only when the next bit
     * needs room. For 10 bits, the 9th bit finds bitPos at -1, writes the first byte, then starts
     * the second.
     */
    private void writeBits (int[] bits) throws IOException {
        for (int i = 0; i < bits.length; ++i) {
            if (bitPos < 0) {
                buffer.write (new byte[] {currentByte});
                bitPos = 7;
                currentByte = 0;
            }

            if (bits [i] == 1) {
                // Setting bit 7 makes the signed byte negative; the compound assignment narrows
                // the int back to byte.
                currentByte |= (1 << bitPos);
            } else {
                currentByte &= ~ (1 << bitPos);
            }
            bitPos--;
        }
    }

    private void flushByte () throws IOException {
        buffer.write (new byte [] {currentByte});
    }

    static public boolean main_enabled = false;

    /**
     * The output name is the first argument with everything from its last '.' replaced. An
     * argument with no '.' makes substring throw.
     */
    public static void main (String[] args) {
    	if (!main_enabled && (args == null || args.length < 1)) {
            System.out.println(decodeString(""));
            System.out.println(decodeString(""));

            if (main_enabled) {
            	SimulatorBase.menuCount++;
            } else {
            	return;
            }
        }
        String bdfName = args[0];
        String fdsName =
            args[0].substring(0, args[0].lastIndexOf('.')) + decodeString("");
        System.out.println(decodeString("") + bdfName);
        System.out.println(decodeString("") + fdsName);
        new BdfToFdsConverter (bdfName, fdsName);
    }

    /**
     * XORs each char with a key that cycles through five values; a single char uses only the first
     * key, and an empty string comes back unchanged. Because XOR undoes itself, the same routine
     * both encodes and decodes.
     */
    private static String decodeString(String input) {
        if (input.length() == 0) return input;
        char[] source = input.toCharArray();
        int   len = source.length;
        int   k;
        if (len > 1) {
            for (int i=0; i<len; i++) {
                switch(i%5) {
                    case 0:  k = 123; break;
                    case 1:  k = 102; break;
                    case 2:  k = 116; break;
                    case 3:  k = 28;  break;
                    default: k = 115; break;
                }
                source[i] = (char)( ((int)source[i]) ^ k );
            }
        } else {
            source[0] = (char)( ((int)source[0]) ^ 123 );
        }
        return new String(source);
    }
}
