/*
 * Parses BMP bytes into a WBMPData in setSourceData. decode then chains RLEInputStream,
 * BMPSampleInputStream and BMPPixelInputStream over the pixel bytes and fills an opaque ARGB
 * array. Rows are stored bottom-up in the file, so both decode paths start at the last row of the
 * array. Exceptions while parsing or decoding make decode return null.
 */
package s60.com.nokia.phone.sdk.concept.util.image.winbmp;

import java.io.ByteArrayInputStream;

import s60.com.nokia.phone.sdk.concept.util.image.ImageDecoder;
import s60.com.nokia.phone.sdk.concept.util.image.winbmp.data.WBMPData;
import s60.com.nokia.phone.sdk.concept.util.image.winbmp.data.WBMPInfo;

public class WinBMPDecoder extends ImageDecoder
{

	private WBMPData data;

	public WinBMPDecoder()
	{
	}

	protected void setSourceData(byte bytes[])
	{
		try
		{
			ByteArrayInputStream byteStream = new ByteArrayInputStream(bytes);
			data = new WBMPData();
			data.read(new MSDataInputStream(byteStream));
		}
		catch (Exception e)
		{
			// data that does not parse gives no image
			data = null;
		}
	}

	public boolean supportsMIME(String s)
	{
		if (s == null)
		{
			return false;
		} else
		{
			return s.equals("image/bmp");
		}
	}

	public boolean supportsFormat(byte bytes[])
	{
		if (bytes == null || bytes.length < 2)
		{
			return false;
		} else
		{
			// 66 and 77 are ASCII 'B' and 'M', the BMP signature.
			return bytes[0] == 66 && bytes[1] == 77;
		}
	}

	protected int[] decode()
	{
		if (data == null)
		{
			return null;
		}
		ByteArrayInputStream byteStream = new ByteArrayInputStream(data.data);
		RLEInputStream rleStream = new RLEInputStream(byteStream, data.info.compression, data.info.width);
		BMPSampleInputStream sampleStream = new BMPSampleInputStream(rleStream, data.info.bitCount);
		BMPPixelInputStream pixelStream = new BMPPixelInputStream(sampleStream, data.info.bitCount, data.palette);
		int pixels[] = null;
		try
		{
			pixels = data.info.compression != WBMPInfo.COMPRESSION_RGB ? decodeRLE(pixelStream) : decodeRGB(pixelStream);
		}
		catch (Exception e)
		{
		}
		return pixels;
	}

	public int getWidth()
	{
		// This needs data from a successful setSourceData, because a failed parse leaves data
		// null.
		return data.info.width;
	}

	public int getHeight()
	{
		return data.info.height;
	}

	private int pixelCount()
	{
		// Multiplying as a long catches overflow: 50000 by 50000 is 2,500,000,000, which is above
		// Integer.MAX_VALUE, so it throws. Negative heights, as in top-down files, are rejected as
		// well.
		long count = (long) getWidth() * getHeight();
		if (getWidth() < 0 || getHeight() < 0 || count > Integer.MAX_VALUE)
		{
			throw new IllegalArgumentException("Invalid image dimensions");
		}
		return (int) count;
	}

	private int[] decodeRLE(BMPPixelInputStream stream)
			throws Exception
	{
		int pixels[] = new int[pixelCount()];
		int width = getWidth();
		int row = getHeight() - 1;
		int column = 0;
		do
		{
			int value = stream.read();
			// END_OF_LINE moves to the next lower row index and back to column 0.
			if (value == RLEInputStream.END_OF_LINE)
			{
				row--;
				column = 0;
				continue;
			} else
			if ((value & RLEInputStream.DELTA) == RLEInputStream.DELTA)
			{
				int dy = (value >> 8) & 0xff;
				int dx = value & 0xff;
				// rows are stored bottom-up, so moving down the file moves to a lower row index
				row -= dy;
				column += dx;
				continue;
			} else
			if (value == RLEInputStream.END_OF_BITMAP)
			{
				break;
			}
			// A write past the array throws, and decode turns that into a null result.
			pixels[row * width + column] = 0xff000000 | value;
			column++;
		} while (true);
		return pixels;
	}

	private int[] decodeRGB(BMPPixelInputStream stream)
			throws Exception
	{
		int pixels[] = new int[pixelCount()];
		int width = getWidth();
		for (int row = getHeight() - 1; row >= 0; row--)
		{
			for (int column = 0; column < width; column++)
			{
				pixels[row * width + column] = 0xff000000 | stream.read();
			}

			// crlf skips the row padding. For example, width 3 at 24 bits is 9 bytes, padded by 3
			// to reach 12.
			stream.crlf();
		}

		return pixels;
	}
}
