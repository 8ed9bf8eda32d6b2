/*
 * Reads the BMP colour table and maps sample indices to colours. Each entry takes four file bytes,
 * blue, green, red and an ignored byte, and is packed as 0xRRGGBB. BMPPixelInputStream calls
 * getColor only for samples of 8 bits or fewer.
 */
package s60.com.nokia.phone.sdk.concept.util.image.winbmp.data;

import java.io.IOException;

import s60.com.nokia.phone.sdk.concept.util.image.winbmp.MSDataInputStream;

public class WBMPPalette
{

	/**
	 * Left null when bitCount is 24, since no table is read.
	 */
	public int entries[];
	public static boolean flag;

	public WBMPPalette()
	{
	}
	
	public int getColor(int i)
	{
		boolean flag = WBMPPalette.flag;
		if (!flag)
		{
			if (i < 0)
			{
				System.out.println(decryptString(""));
				// An index outside the table prints a message and returns black, 0, instead of
				// throwing.
				return 0;
			}
		}
		if (!flag)
		{
			if (i >= entries.length)
			{
				System.out.println(decryptString(""));
				return 0;
			}
			i = entries[i];
		}
		return i;
	}
	
	public void read(MSDataInputStream stream, int i, int j)
			throws IOException
	{
	    boolean flag = WBMPPalette.flag;
		if (!flag)
		{
			if (i == 24)
			{
			    return;
			}
		}
		if (!flag)
		{
			if (j == 0)
			{
				// Without colorsUsed, 4-bit images get 16 entries (64 bytes) and 8-bit images get
				// 256. Deeper samples get an empty table.
				i = i <= 8 ? 1 << i : 0;
			} else
			{
				i = j;
			}
		}
		entries = new int[i];
		for (i = 0; i < entries.length; i++)
		{
			// The bytes are read one at a time through readByte, so the stream's position stays
			// right for the later pixel offset.
			int blue = stream.readByte();
			int green = stream.readByte();
			int red = stream.readByte();
			stream.readByte();
			entries[i] = (red << 16) | (green << 8) | blue;
			if (flag)
			{
				break;
			}
		}

	}

	public String toString()
	{
		boolean flag = WBMPPalette.flag;
		String s = decryptString("");
		if (!flag)
		{
			if (entries != null)
			{
				s = s + decryptString("") + entries.length + "\n";
				return s;
			}
		}
		s = s + decryptString("");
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
						key = '1';
						break;

					case 1: // '\001'
						key = '\'';
						break;

					case 2: // '\002'
						key = '\001';
						break;

					case 3: // '\003'
						key = 'M';
						break;

					default:
						key = '\030';
						break;
				}
				// XOR with the key for position modulo 5, and a second pass gives back the input.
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
