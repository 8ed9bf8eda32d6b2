/*
 * Supplies the decoded bytes of the pixel data. Uncompressed data passes straight through, while
 * RLE8 and RLE4 data are expanded from run codes. Encoded runs repeat runValue for pixelsLeft
 * samples, absolute runs hand out runLength literal bytes, and escapes become the negative marker
 * constants. The sample stream must call endRun once per sample, so the counters move per pixel.
 */
package s60.com.nokia.phone.sdk.concept.util.image.winbmp;

import java.io.IOException;
import java.io.InputStream;

import s60.com.nokia.phone.sdk.concept.util.image.winbmp.data.WBMPInfo;

public class RLEInputStream extends InputStream
{

	/**
	 * These are negative ints, so they never match a byte value. A DELTA result carries dy in bits
	 * 8 to 15 and dx in bits 0 to 7.
	 */
	public static final int END_OF_LINE = 0xff100000;
	public static final int END_OF_BITMAP = 0xff200000;
	public static final int DELTA = 0xff300000;
	private InputStream input;
	private int compression;
	private int pixelsLeft;
	private int runLength;
	private boolean inRun;
	private boolean runPadded;
	private int runValue;
	private int rowBytes;

	public RLEInputStream(InputStream input, int compression, int width)
	{
		this.input = input;
		this.compression = compression;
		inRun = false;
		runPadded = false;
		runLength = 0;
		pixelsLeft = 0;
	}

	public int read()
			throws IOException
	{
		if (!MSDataInputStream.byteOrderSwapped && compression == WBMPInfo.COMPRESSION_RGB)
		{
			return readUnsignedByte();
		} else
		{
			return readSample();
		}
	}

	public void alignRow()
			throws IOException
	{
		boolean flag = MSDataInputStream.byteOrderSwapped;
		// Rows are padded to four bytes: 3 counted bytes give 1 byte to skip, while 4 give 4,
		// whose remainder of 0 skips nothing.
		int i = 4 - rowBytes % 4;
		if (!flag)
		{
			if (i % 4 > 0)
			{
				int j = 0;
				do
				{
					if (j >= i)
					{
						break;
					}
					input.read();
					j++;
					if (flag)
					{
						break;
					}
				} while (!flag);
			}
			rowBytes = 0;
		}
	}

	public void countByte()
	{
		rowBytes++;
	}

	public void endRun()
			throws IOException
	{
		boolean flag = MSDataInputStream.byteOrderSwapped;
		if (!flag)
		{
			if (inRun)
			{
				runLength--;
				int i = runLength;
				if (!flag)
				{
					if (i == 0)
					{
						inRun = false;
						// When an absolute run ends, its pad byte, if there is one, is consumed so
						// the next code is read from the right place.
						i = runPadded ? 1 : 0;
					} else
					{
						return;
					}
				}
				if (i != 0)
				{
					readUnsignedByte();
				}
				runPadded = false;
				if (!flag)
				{
					return;
				}
			}
		}
		pixelsLeft--;
	}

	public int readSample()
			throws IOException
	{
		boolean flag = MSDataInputStream.byteOrderSwapped;
		int i = pixelsLeft;
		if (!flag)
		{
			if (i > 0)
			{
				return runValue;
			}
			i = inRun ? 1 : 0;
		}
		if (!flag)
		{
			if (i != 0)
			{
				return readUnsignedByte();
			} else
			{
				// A zero byte starts an escape. Any other value is the pixel count of an encoded
				// run whose colour is the next byte.
				i = readUnsignedByte();
			}
		}
		int j = i;
		int k = j;
		if (!flag)
		{
			if (k == 0)
			{
				j = readEscape();
				k = j;
				if (!flag)
				{
					if (k < 0)
					{
						return j;
					}
					k = inRun ? 1 : 0;
				}
			} else
			{
				k = inRun ? 1 : 0;
			}
		}
		if (!flag)
		{
			if (k == 0)
			{
				pixelsLeft = j;
				runValue = input.read();
			}
			// This recursive read returns the first value of the run that was just set up.
			k = read();
		}
		return k;
	}

	private int readEscape()
			throws IOException
	{
		boolean flag = MSDataInputStream.byteOrderSwapped;
		pixelsLeft = 0;
		runLength = 0;
		inRun = false;
		runPadded = false;
		int i = readUnsignedByte();
		int j = i;
		if (!flag)
		{
			switch (j)
			{
				case 0: // '\0'
				{
					return END_OF_LINE;
				}
				case 1: // '\001'
				{
					return END_OF_BITMAP;
				}
				case 2: // '\002'
				{
					int k = readUnsignedByte();
					return DELTA | readUnsignedByte() << 8 | k;
				}
				default:
				{
					inRun = true;
					runLength = i;
					if (!flag)
					{
						j = compression;
					} else
					{
						return 0;
					}
					break;
				}
			}
		}
		// An RLE8 absolute run with an odd count is followed by one pad byte. In other modes, a
		// count that is not a multiple of four marks a pad byte.
		if (j == WBMPInfo.COMPRESSION_RLE8)
		{
			int padding = runLength % 2;
			if (!flag)
			{
				padding = padding > 0 ? 1 : 0;
			}
			runPadded = (padding & 1) != 0;
			if (!flag)
			{
				return 0;
			}
		}
		int padding = runLength % 4;
		if (!flag)
		{
			padding = padding > 0 ? 1 : 0;
		}
		runPadded = (padding & 1) != 0;
		return 0;
	}

	private int readUnsignedByte()
			throws IOException
	{
		int i = input.read();
		if (!MSDataInputStream.byteOrderSwapped)
		{
			// InputStream.read already returns 0 to 255, so only the end-of-stream value -1 is
			// changed, and it becomes 255.
			i = i < 0 ? i + 256 : i;
		}
		return i;
	}
}
