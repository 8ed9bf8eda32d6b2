/*
 * Splits the bytes from an RLEInputStream into samples of bitCount bits, taking the high bits of
 * each byte first. Each sample it returns is reported to the RLE stream through endRun. Each byte
 * it fetches is counted with countByte, so endRow can pad the row.
 */
package s60.com.nokia.phone.sdk.concept.util.image.winbmp;

import java.io.IOException;
import java.io.InputStream;

import s60.com.nokia.phone.sdk.concept.SimulatorBase;

public class BMPSampleInputStream extends InputStream
{

	private RLEInputStream rleStream;
	private int bitCount;
	private int sampleSize;
	private int buffer;
	private int bitsLeft;
	private int mask;

	public BMPSampleInputStream(RLEInputStream rleStream, int bitCount)
	{
		boolean flag = MSDataInputStream.byteOrderSwapped;
		this.rleStream = rleStream;
		this.bitCount = bitCount;
		int size;
		if (!flag)
		{
			if (this.bitCount <= 8)
			{
				size = 8;
			} else
			{
				size = bitCount;
			}
		} else
		{
			size = bitCount;
		}
		sampleSize = size;
		bitsLeft = -1;
		// This keeps the low bitCount bits of the buffer, for example 15 for 4-bit samples and
		// 0xFFFFFF for 24-bit samples.
		mask = (int) (Math.pow(2D, this.bitCount) - 1.0D);
		if (flag)
		{
			SimulatorBase.flagCounter++;
		}
	}

	public void endRow()
			throws IOException
	{
		// Leftover bits in a half-used byte are dropped, so each row starts on a fresh byte.
		resetBits();
		rleStream.alignRow();
	}

	public void resetBits()
			throws IOException
	{
		bitsLeft = -1;
	}

	public int read()
			throws IOException
	{
		boolean flag = MSDataInputStream.byteOrderSwapped;
		int i = bitsLeft;
		if (!flag)
		{
			if (i < 0)
			{
				fillBuffer();
				if (!flag)
				{
					if (buffer < 0)
					{
						return buffer;
					}
				}
				bitsLeft = sampleSize - bitCount;
			}
			// Example at 4 bits: byte 0xAB sets bitsLeft to 4, so the first sample is 0xA and the
			// next is 0xB. bitsLeft then falls below zero, which forces a refill.
			i = buffer >> bitsLeft & mask;
		}
		int j = i;
		bitsLeft -= bitCount;
		rleStream.endRun();
		return j;
	}

	private void fillBuffer()
			throws IOException
	{
		buffer = 0;
		int i = 0;
		do
		{
			if (i >= sampleSize)
			{
				break;
			}
			// Bytes shift in from the right, so the first byte read ends up in the highest bits.
			buffer <<= 8;
			buffer |= rleStream.read();
			rleStream.countByte();
			i += 8;
		} while (!MSDataInputStream.byteOrderSwapped);
	}
}
