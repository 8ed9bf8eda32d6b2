/*
 * Wraps an InputStream, counts each call to read in position, and builds little- and big-endian
 * integers out of single-byte reads.
 */
package s60.com.nokia.phone.sdk.concept.util.image.winbmp;

import java.io.IOException;
import java.io.InputStream;

import s60.com.nokia.phone.sdk.concept.SimulatorBase;

public class MSDataInputStream extends InputStream
{

	private InputStream input;
	private int position;
	public static boolean byteOrderSwapped = false;


	public MSDataInputStream(InputStream input)
	{
		this.input = input;
	}

	public int getPosition()
	{
		return position;
	}

	public int readBigEndianShort()
			throws IOException
	{
		return (read() << 8) | read();
	}

	public int read()
			throws IOException
	{
		int i = input.read();
		// The count also grows when the end is reached. InputStream's default skip and array reads
		// go through read(), so they advance it too, and WBMPData relies on this to find the pixel
		// data.
		position++;
		return i;
	}

	public int readLittleEndianInt()
			throws IOException
	{
		boolean flag = byteOrderSwapped;
		// Bytes 0x28, 0, 0, 0 give 40, because the first byte is the lowest.
		int i = read();
		int j = read();
		int k = read();
		int l = read();
		l <<= 24;
		k <<= 16;
		j <<= 8;
		k |= l;
		j |= k;
		i |= j;
		if (SimulatorBase.flagCounter != 0)
		{
			byteOrderSwapped = !flag;
		}
		return i;
	}

	public int readLittleEndianShort()
			throws IOException
	{
		int i = read();
		int j = read();
		j <<= 8;
		return j | i;
	}

	public int readByte()
			throws IOException
	{
		return read();
	}
}
