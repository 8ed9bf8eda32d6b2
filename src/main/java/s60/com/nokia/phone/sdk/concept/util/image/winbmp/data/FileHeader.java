/*
 * Reads the 14-byte BMP file header. The two type bytes are read with the first one high, the file
 * size and pixel offset as little-endian ints, and the two reserved fields as big-endian shorts.
 * toString lists the fields one per line, each behind a label produced by decryptString.
 */
package s60.com.nokia.phone.sdk.concept.util.image.winbmp.data;

import java.io.IOException;

import s60.com.nokia.phone.sdk.concept.SimulatorBase;
import s60.com.nokia.phone.sdk.concept.util.image.winbmp.MSDataInputStream;

public class FileHeader
{

	public int type;
	public int size;
	public int reserved1;
	public int reserved2;
	public int offset;

	public FileHeader()
	{
	}

	public void read(MSDataInputStream stream)
			throws IOException
	{
		// The signature bytes 'B' and 'M' give a type of 0x424D.
		type = (stream.readByte() << 8) | stream.readByte();
		size = stream.readLittleEndianInt();
		reserved1 = stream.readBigEndianShort();
		reserved2 = stream.readBigEndianShort();
		// offset is the position that WBMPData.readPixels skips to.
		offset = stream.readLittleEndianInt();
	}

	public String toString()
	{
		boolean flag = WBMPPalette.flag;
		String s = decryptString("");
		s = s + decryptString("") + Integer.toHexString(type) + "\n";
		s = s + decryptString("") + size + "\n";
		s = s + decryptString("") + reserved1 + "\n";
		s = s + decryptString("") + reserved2 + "\n";
		s = s + decryptString("") + offset + "\n";
		if (SimulatorBase.flagCounter != 0)
		{
			WBMPPalette.flag = !flag;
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
			// The check flag makes the outer loop compare pos with length only after a character
			// has been processed.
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
						key = 'w';
						break;

					case 1: // '\001'
						key = '\003';
						break;

					case 2: // '\002'
						key = '\007';
						break;

					case 3: // '\003'
						key = '&';
						break;

					default:
						key = 'N';
						break;
				}
				// Each character is XORed with the key for its position modulo 5, so running the
				// method a second time gives back the input.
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
