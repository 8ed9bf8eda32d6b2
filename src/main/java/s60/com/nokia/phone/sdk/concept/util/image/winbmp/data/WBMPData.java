/*
 * Reads a whole BMP in file order: the file header, the info header, the palette, and then the raw
 * pixel bytes up to the size the file header states. The MSDataInputStream byte count links these
 * steps by telling readPixels how far it still is from the pixel offset. toString joins the text
 * of each part.
 */
package s60.com.nokia.phone.sdk.concept.util.image.winbmp.data;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import s60.com.nokia.phone.sdk.concept.util.image.winbmp.MSDataInputStream;

public class WBMPData
{

	public FileHeader header;
	public WBMPInfo info;
	public WBMPPalette palette;
	public byte data[];

	public WBMPData()
	{
		header = new FileHeader();
		info = new WBMPInfo();
		palette = new WBMPPalette();
	}

	public void read(MSDataInputStream stream)
			throws IOException
	{
		header.read(stream);
		info.read(stream);
		// WBMPInfo.read consumes 40 bytes, so any longer info header is skipped past; for example,
		// a 124-byte header skips 84 bytes.
		stream.skip(info.size - 40);
		palette.read(stream, info.bitCount, info.colorsUsed);
		readPixels(stream);
	}

	public void readPixels(MSDataInputStream stream)
			throws IOException
	{
		// This relies on position counting skipped bytes. For example, offset 1078 after 54 header
		// bytes and a 1024-byte palette skips 0.
		stream.skip(header.offset - stream.getPosition());
		int i = stream.getPosition();
		// Everything from here up to the file size counts as pixel data; for example, size 1270 at
		// position 1078 gives 192 bytes.
		int j = header.size - i;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// The chunk is capped at 4096 bytes and is never negative, even when the size field is
		// below the current position.
		byte chunk[] = new byte[Math.max(0, Math.min(j, 4096))];
		int k = 0;
		do
		{
			if (k >= j)
			{
				break;
			}
			int count = stream.read(chunk, 0, Math.min(chunk.length, j - k));
			if (count < 0)
			{
				// A short file ends the loop at end of stream and keeps whatever was read.
				break;
			}
			bytes.write(chunk, 0, count);
			k += count;
			if (WBMPPalette.flag)
			{
				break;
			}
		} while (true);
		data = bytes.toByteArray();
	}

	public String toString()
	{
		String s = decryptString("");
		s = s + header.toString() + "\n";
		s = s + info.toString() + "\n";
		s = s + palette.toString() + "\n";
		s = s + decryptString("") + data.length;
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
						key = 'u';
						break;

					case 2: // '\002'
						key = 'x';
						break;

					case 3: // '\003'
						key = 'L';
						break;

					default:
						key = 'K';
						break;
				}
				// Each character is XORed with the key for its position modulo 5, and a second
				// pass restores the input.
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
