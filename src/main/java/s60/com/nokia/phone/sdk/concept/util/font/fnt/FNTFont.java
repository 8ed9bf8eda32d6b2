/*
 * Builds a Font from bitmap-font header fields plus the raw file bytes in frame. initialize
 * expects version, first_char, num_glyphs, pixelHeight, ascent and frame to be set first. It
 * decodes one glyph per entry of the per-character header table, then installs the three built-in
 * bitmaps at codes 127, 128 and 129. getGlyph serves lookups from that 256-slot table, mapping
 * U+20AC to slot 127 and falling back to the default_char slot.
 */
package s60.com.nokia.phone.sdk.concept.util.font.fnt;

import s60.com.nokia.phone.sdk.concept.SimulatorBase;
import s60.com.nokia.phone.sdk.concept.util.font.Font;
import s60.com.nokia.phone.sdk.concept.util.font.Glyph;

public class FNTFont extends Font {

	int version;						// FNT version; 0x300 is the newer format

	int file_size;

	byte[] copyright;				

	int file_type;
	int nominal_point_size;
	int vertical_resolution;
	int horizontal_resolution;
	int ascent;
	int internal_leading;
	int external_leading;
	int italic;
	int underline;
	int strike_out;
	int weight;
	int charset;
	int pixelWidth;
	int pixelHeight;
	int pitch_and_family;
	int avg_width;
	int max_width;
	int first_char;
	int last_char;
	int default_char;
	int break_char;
	int bytes_per_row;
	int device_offset;
	int face_name_offset;
	int bits_pointer;
	int bits_offset;
	int reserved;
	int flags;
	int A_space;
	int B_space;
	int C_space;
	int color_table_offset;
	byte[] reserved2;	
	/**
	 * Raw file bytes, one per element; readUInt16 and readUInt32 need every element to be in
	 * 0..255.
	 */
	int frame[];
	
	/**
	 * 7 by 16 pixels in row-major order (112 values), installed at slot 128; 0xff000000 is an
	 * opaque black pixel and 0xffffff a transparent one.
	 */
	int charBitmap128[] = {
		0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff,
		0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff,
		0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff,
		0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff,
		0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff,
		0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xff000000, 0xffffff,
		0xffffff, 0xffffff, 0xff000000, 0xffffff, 0xffffff, 0xff000000, 0xffffff,
		0xffffff, 0xff000000, 0xff000000, 0xffffff, 0xffffff, 0xff000000, 0xffffff,
		0xff000000, 0xff000000, 0xff000000, 0xff000000, 0xff000000, 0xff000000, 0xffffff,
		0xffffff, 0xff000000, 0xff000000, 0xffffff, 0xffffff, 0xffffff, 0xffffff,
		0xffffff, 0xffffff, 0xff000000, 0xffffff, 0xffffff, 0xffffff, 0xffffff,
		0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff,
		0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff,
		0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff,
		0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff,
		0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff
	};

	/**
	 * 8 by 16 pixels in row-major order (128 values), installed at slot 127, which getGlyph also
	 * serves for U+20AC.
	 */
	int charBitmap127[] = {
		0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff,
		0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff,
		0xffffff, 0xffffff, 0xffffff, 0xff000000, 0xff000000, 0xff000000, 0xff000000, 0xffffff,
		0xffffff, 0xffffff, 0xff000000, 0xff000000, 0xffffff, 0xffffff, 0xffffff, 0xffffff,
		0xffffff, 0xff000000, 0xff000000, 0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff,
		0xffffff, 0xff000000, 0xff000000, 0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff,
		0xff000000, 0xff000000, 0xff000000, 0xff000000, 0xff000000, 0xff000000, 0xff000000, 0xffffff,
		0xffffff, 0xff000000, 0xff000000, 0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff,
		0xff000000, 0xff000000, 0xff000000, 0xff000000, 0xff000000, 0xff000000, 0xffffff, 0xffffff,
		0xffffff, 0xff000000, 0xff000000, 0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff,
		0xffffff, 0xff000000, 0xff000000, 0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff,
		0xffffff, 0xffffff, 0xff000000, 0xff000000, 0xffffff, 0xffffff, 0xffffff, 0xffffff,
		0xffffff, 0xffffff, 0xffffff, 0xff000000, 0xff000000, 0xff000000, 0xff000000, 0xffffff,
		0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff,
		0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff,
		0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff
	};

	/**
	 * 7 by 16 pixels in row-major order, installed at slot 129.
	 */
	int charBitmap129[] = {
		0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff,
		0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff,
		0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff,
		0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff,
		0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff,
		0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff,
		0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff,
		0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff,
		0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff,
		0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff,
		0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff,
		0xff000000, 0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xff000000, 0xffffff,
		0xff000000, 0xff000000, 0xff000000, 0xff000000, 0xff000000, 0xff000000, 0xffffff,
		0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff,
		0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff,
		0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff
	};

	/**
	 * Number of consecutive codes, starting at first_char, that have entries in the glyph header
	 * table.
	 */
	int num_glyphs;

    static public boolean enabled = false; 

    public FNTFont () {    	
    	if (enabled) {
    		SimulatorBase.menuCount++;
    	}
    }

    /**
     * Glyph i gets code first_char + i, so with first_char 32 and num_glyphs 224 codes 32..255 are
     * filled. first_char + num_glyphs above 256 overruns the table. Slots 127..129 are overwritten
     * afterwards whatever the file held there.
     */
    void initialize () {
        int i, code;
        
        code = first_char;
        
        // Create Glyphs
        glyphs = new Glyph [256];
        
        for (i=0; i < num_glyphs; i++) {
            glyphs [code++] = buildGlyph(i);
        }

        glyphs [127] =  new Glyph(8, 16, 12, charBitmap127);
        glyphs [128] =  new Glyph(7, 16, 12, charBitmap128);
        glyphs [129] =  new Glyph(7, 16, 12, charBitmap129);
    }

    /**
     * Returns null for codes below first_char or at 256 and above. An empty slot falls back to
     * glyphs[default_char], which uses default_char as an absolute index and may itself be null.
     */
    protected Glyph getGlyph (int character) {
        if (character == 0x20AC) {
            character = 127;
        }

        if (character < first_char) {
        	return null;
        }
        
        if (character >= 256) {
        	return null;
        }
        
        Glyph glyph = glyphs[character];
        if (glyph == null) {
        	// Return the replacement character defined by the font.
        	glyph = glyphs[default_char];
        }
        return glyph;
    }    

    public String toString() {
        String ret =
            new String (decodeString("")) + version + 
                decodeString("")+ file_size + "\n" + 
                new String (copyright).trim () + 
                decodeString("")+ file_type + 
                decodeString("")+ nominal_point_size + 
                decodeString("")+ vertical_resolution + 
                decodeString("")+ horizontal_resolution + 
                decodeString("")+ ascent + 
                decodeString("")+ internal_leading + 
                decodeString("")+ external_leading + 
                decodeString("")+ italic + 
                decodeString("")+ underline + 
                decodeString("")+ strike_out + 
                decodeString("")+ weight + 
                decodeString("")+ charset + 
                decodeString("")+ pixelWidth + 
                decodeString("")+ pixelHeight + 
                decodeString("")+ pitch_and_family + 
                decodeString("")+ avg_width + 
                decodeString("")+ max_width + 
                decodeString("")+ first_char + 
                decodeString("")+ last_char + 
                decodeString("")+ default_char + 
                decodeString("")+ break_char + 
                decodeString("")+ bytes_per_row + 
                decodeString("")+ device_offset + 
                decodeString("")+ face_name_offset + 
                decodeString("")+ bits_pointer + 
                decodeString("")+ bits_offset + 
                decodeString("")+ decodeString("") + 
                flags + 
                decodeString("")+ A_space + 
                decodeString("")+ B_space + 
                decodeString("")+ C_space + 
                decodeString("")+ color_table_offset + 
                decodeString("")+ new String (reserved2);

        if(SimulatorBase.menuCount != 0) enabled = !enabled;
        return ret;
    }

    /**
     * Header entries start at byte 148 with 6-byte entries (2-byte width, 4-byte bitmap offset)
     * when version is 0x300, otherwise at byte 118 with 4-byte entries (2-byte width, 2-byte
     * offset). In the older format, i = 3 gives ofs = 118 + 3*4 = 130.
     */
    private Glyph buildGlyph (int i) {
    	int new_format = (version == 0x300) ? 1 : 0;
        int bytes_per_header_entry = (new_format != 0) ? 6 : 4;
        int glyph_headers_offset = (new_format != 0) ? 148 : 118;
        int ofs = glyph_headers_offset + bytes_per_header_entry * i;

        // maxWidth holds pixelHeight and serves as the row count of every glyph.
        int maxWidth = pixelHeight;
        int width = 0;

        width = readUInt16 (frame, ofs);

        ofs += 2;

        if (new_format != 0) {
        	// ofs now becomes the absolute position of this glyph's bitmap inside frame.
        	ofs = readUInt32 (frame, ofs);
        } else {
        	ofs = readUInt16 (frame, ofs);
        }

        // Width rounded up to whole bytes: width 10 gives 2. The bitmap stores all rows of the
        // first 8-pixel band, then all rows of the next; the loop transposes this into
        // columnData[row][band].
        int bytes_per_col = (width + 7) >> 3;
        int[][] columnData = new int [maxWidth][bytes_per_col];

        for (int glyphCol = 0; glyphCol < bytes_per_col; ++glyphCol) {
            for (int glyphRow = 0; glyphRow < maxWidth; ++glyphRow) {
                int data = frame [ofs++];
                columnData [glyphRow] [glyphCol] = data;
            }
        }

        int pixels[] = new int [width * maxWidth];

        int pixelPos = 0;

        int bitsLeft = width;

        // Output pixels are row-major. bitsLeft trims the last band, so width 10 takes 8 pixels
        // from band 0 and 2 from band 1.
        for (int glyphRow = 0; glyphRow < maxWidth; ++glyphRow) {
            bitsLeft = width;

            for (int glyphCol = 0; glyphCol < bytes_per_col; ++glyphCol) {
                int bytewidth = (bitsLeft < 8) ? bitsLeft : 8;

                int data = columnData [glyphRow] [glyphCol];

                int bit = 0x80;

                for (int bitCount = 0; bitCount < bytewidth; bitCount++) {
                    int bitValue = (data & bit);

                    // A set bit becomes 0xFF000000 (opaque black) and a clear bit 0x00FFFFFF
                    // (transparent white), the same scheme FDSLoader uses.
                    int cRow = (bitValue > 0) ? 0x00 : 0xFF;

                    if (bitValue > 0) {
                        pixels[pixelPos++] = 0xFF000000 | (cRow << 16)  |  (cRow << 8 )  | cRow;
                    } else {
                        pixels[pixelPos++] = 0x00000000 | (cRow << 16)  |  (cRow << 8 )  | cRow;
                    }

                    bit >>= 1;
                }
                // bitsLeft may go below zero after the last band; it is reset at the start of each
                // row.
                bitsLeft -= 8;
            }
        }
        return new Glyph (width, maxWidth, ascent, pixels);
    }

    /**
     * Little-endian: elements 0x34, 0x12 give 0x1234.
     */
    private int readUInt16(int[] data, int ofs) {
        return data [ofs] | (data [(ofs + 1)] << 8);
    }

    /**
     * Little-endian over four elements; a top element of 0x80 or more makes the result negative.
     */
    private int readUInt32 (int[] data, int ofs) {
        return data [ofs] | (data [(ofs + 1)] << 8) |
                          (data [(ofs + 2)] << 16) |
                          (data [(ofs + 3)] << 24);
    }
    
    /**
     * Same cyclic five-key XOR as the converter's routine, but with different key values.
     */
    private static String decodeString(String input) {
        if (input.length() == 0) return input;
        char[] source = input.toCharArray();
        int   len = source.length;
        int   k;
        if (len > 1) {
            for (int i=0; i<len; i++) {
                switch(i%5) {
                    case 0:  k = 19; break;
                    case 1:  k = 82; break;
                    case 2:  k = 6;  break;
                    case 3:  k = 48; break;
                    default: k = 82; break;
                }
                source[i] = (char)( ((int)source[i]) ^ k );
            }
        } else {
            source[0] = (char)( ((int)source[0]) ^ 19 );
        }
        return new String(source);
    }
}
