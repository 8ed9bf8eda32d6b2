/*
 * Holds the 40-byte BMP info header, read field by field in file order as little-endian values.
 * The compression constants are compared in WinBMPDecoder and RLEInputStream. COMPRESSION_RGB
 * selects the uncompressed path, and any other value selects the run-length path. toString lists
 * each field on its own line.
 */
package s60.com.nokia.phone.sdk.concept.util.image.winbmp.data;

import java.io.IOException;

import s60.com.nokia.phone.sdk.concept.SimulatorBase;
import s60.com.nokia.phone.sdk.concept.util.image.winbmp.MSDataInputStream;

public class WBMPInfo
{

	public static final int COMPRESSION_RGB = 0;
	public static final int COMPRESSION_RLE8 = 1;
	public static final int COMPRESSION_RLE4 = 2;
	/**
	 * This is the full length of the info header, and WBMPData skips whatever lies beyond the 40
	 * bytes read here.
	 */
	public int size;
	/**
	 * Width and height are signed, and WinBMPDecoder.pixelCount rejects negative values.
	 */
	public int width;
	public int height;
	public int planes;
	/**
	 * Bits per pixel. It decides the sample width, whether a palette is read, and the palette's
	 * default size.
	 */
	public int bitCount;
	public int compression;
	public int sizeImage;
	public int xPelsPerMeter;
	public int yPelsPerMeter;
	/**
	 * Zero means the palette holds 1 << bitCount entries when bitCount is 8 or less.
	 */
	public int colorsUsed;
	public int colorsImportant;

	public WBMPInfo()
	{
	}

	public void read(MSDataInputStream stream)
			throws IOException
	{
		// The order must match the file: three ints, two shorts, then six ints, 40 bytes in all.
		size = stream.readLittleEndianInt();
		width = stream.readLittleEndianInt();
		height = stream.readLittleEndianInt();
		planes = stream.readLittleEndianShort();
		bitCount = stream.readLittleEndianShort();
		compression = stream.readLittleEndianInt();
		sizeImage = stream.readLittleEndianInt();
		xPelsPerMeter = stream.readLittleEndianInt();
		yPelsPerMeter = stream.readLittleEndianInt();
		colorsUsed = stream.readLittleEndianInt();
		colorsImportant = stream.readLittleEndianInt();
	}

	public String toString()
	{
		boolean flag = WBMPPalette.flag;
		String s = decryptString("");
		s = s + decryptString("") + size + "\n";
		s = s + decryptString("") + width + "\n";
		s = s + decryptString("") + height + "\n";
		s = s + decryptString("") + planes + "\n";
		s = s + decryptString("") + bitCount + "\n";
		s = s + decryptString("") + compression + "\n";
		s = s + decryptString("") + sizeImage + "\n";
		s = s + decryptString("") + xPelsPerMeter + "\n";
		s = s + decryptString("") + yPelsPerMeter + "\n";
		s = s + decryptString("") + colorsUsed + "\n";
		s = s + decryptString("") + colorsImportant + "\n";
		if (flag)
		{
			SimulatorBase.flagCounter++;
		}
		return s;
	}

	// XORs the characters with a repeating five-character key
	private static String decryptString(String s)
	{
		if (s.length() == 0) return s;
		char chars[] = s.toCharArray();
		int length = chars.length;
		int pos = 0;
		boolean check = length > 1;
		do
		{
			if (check)
			{
				if (pos >= length)
				{
					break;
				}
				check = false;
				continue;
			}
			char target[] = chars;
			int index = pos;
			do
			{
				char c = target[index];
				char key;
				switch (pos % 5)
				{
					case 0: // '\0'
						key = '!';
						break;

					case 1: // '\001'
						key = '\006';
						break;

					case 2: // '\002'
						key = 'a';
						break;

					case 3: // '\003'
						key = '\023';
						break;

					default:
						key = '\n';
						break;
				}
				// Each character is XORed with the key for its position modulo 5, and a second
				// pass gives back the input.
				target[index] = (char) (c ^ key);
				pos++;
				if (length != 0)
				{
					check = true;
					break;
				}
				target = chars;
				index = length;
			} while (true);
		} while (true);
		return new String(chars);
	}

}
