/*
 * Turns samples from a BMPSampleInputStream into 0xRRGGBB colours. Samples wider than 8 bits have
 * their bytes reordered, and narrower ones are looked up in the palette. crlf passes end-of-row
 * handling down to the sample stream.
 */
package s60.com.nokia.phone.sdk.concept.util.image.winbmp;

import java.io.IOException;
import java.io.InputStream;

import s60.com.nokia.phone.sdk.concept.util.image.winbmp.data.WBMPData;
import s60.com.nokia.phone.sdk.concept.util.image.winbmp.data.WBMPPalette;

public class BMPPixelInputStream extends InputStream
{

	private BMPSampleInputStream sampleStream;
	private WBMPData data;
	private int bitCount;
	private WBMPPalette palette;

	public BMPPixelInputStream(BMPSampleInputStream sampleStream, int bitCount, WBMPPalette palette)
	{
		this.sampleStream = sampleStream;
		this.bitCount = bitCount;
		this.palette = palette;
	}

	public void crlf()
			throws IOException
	{
		sampleStream.endRow();
	}

	public int read()
			throws IOException
	{
		boolean flag = MSDataInputStream.byteOrderSwapped;
		int read = sampleStream.read();
		int i = read;
		if (!flag)
		{
			// RLE markers are negative ints and must reach the decoder without going through the
			// palette.
			if (i < 0)
			{
				return read;
			}
			i = bitCount;
		}
		if (!flag)
		{
			if (i > 8)
			{
				// The sample holds the file's bytes first-high, so 24-bit blue, green and red
				// bytes arrive as 0xBBGGRR, and swapping the outer bytes gives 0xRRGGBB.
				return (read & 0xff00) | (read & 0xff) << 16 | (read & 0xff0000) >> 16;
			}
			i = palette.getColor(read);
		}
		return i;
	}
}
