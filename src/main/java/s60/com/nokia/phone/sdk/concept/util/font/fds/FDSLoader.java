/*
 * Rebuilds a Font from the binary stream that BdfToFdsConverter writes. Records are read until the
 * stream is exhausted. Each record gives code, width, height and ascent, then bits read MSB-first
 * and expanded row by row into ARGB pixels. Glyphs go into a 224-slot table indexed by code minus
 * 32. Any read or parse failure prints the stack trace and returns null instead of a font.
 */
package s60.com.nokia.phone.sdk.concept.util.font.fds;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import s60.com.nokia.phone.sdk.concept.util.ResourceLoader;
import s60.com.nokia.phone.sdk.concept.util.font.DeviceFont;
import s60.com.nokia.phone.sdk.concept.util.font.DeviceFontLoader;
import s60.com.nokia.phone.sdk.concept.util.font.Font;
import s60.com.nokia.phone.sdk.concept.util.font.Glyph;

public class FDSLoader implements DeviceFontLoader {
    
    public DeviceFont loadFont(String filename) {
		byte[] data = ResourceLoader.loadResource(filename, this);
		return loadFont(data);
    }

    public DeviceFont loadFont(byte[] data) {
    	Font font;
    	font = null;
    	
    	try {

    		ByteArrayInputStream in = new ByteArrayInputStream (data);

    		DataInputStream s = new DataInputStream (in);

            // 224 slots cover codes 32..255, the same range the converter keeps.
            int num_glyphs = 256 - 32;

            // Height and ascent are overwritten per record, so the last record sets the font-wide
            // values.
            int ascent = 0;

            int pixelHeight = 0;

            Glyph[] glyphs = new Glyph [num_glyphs];

            while (s.available () > 0)
            {
                int encoding = s.readInt ();

                int pixelWidth = s.readInt ();

                pixelHeight = s.readInt ();

                ascent = s.readInt ();

                int[] argb = new int[pixelWidth * pixelHeight];

                // One byte is read before any pixel is decoded, matching the converter's
                // flushByte, which gives every record at least one byte. A 5x2 glyph consumes
                // ceil(10/8) = 2 bytes.
                byte b = s.readByte ();

                int backcolor, color;
                // 0xFFFFFF has a zero alpha byte, so unset pixels are transparent, while set
                // pixels are opaque black.
                backcolor = 0xFFFFFF;
                color =	 0xFF000000;
                int bitmask = 7;

                for (int y = 0; y < pixelHeight; y++) {
                    for (int x = 0; x < pixelWidth; x++) {
                        // Bits continue across row ends with no per-row padding, so a new byte is
                        // fetched only after all 8 bits are used.
                        if (bitmask < 0) {
                            b = s.readByte ();
                            bitmask = 7;
                        }

                        int mask = 1 << bitmask;

                        if ((b & mask) == mask)
                        { // part of the glyph
                            argb[(y * pixelWidth) + x] = color;
                        }
                        else 
                        {
                            argb[(y * pixelWidth) + x] = backcolor;
                        }

                        bitmask--;
                    }
                }

                Glyph glyph = new Glyph (pixelWidth, pixelHeight, ascent, argb);
                int index = encoding - 32;
                // Codes outside 32..255 are read and decoded but dropped.
                if (index >= 0 && index < glyphs.length)
                    glyphs [index] = glyph;

            }

            // A truncated record makes readInt or readByte throw EOFException; the catch below
            // then leaves font null.
            font = new Font ("", glyphs, pixelHeight, ascent);
    	} 
		catch(Exception e)
		{
			e.printStackTrace();
		}	
		return(font);
    }
}
