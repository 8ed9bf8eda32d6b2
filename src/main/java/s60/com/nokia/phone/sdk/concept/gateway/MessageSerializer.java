/*
 * Builds and parses length-prefixed binary messages with the Java data streams. A request starts
 * with beginRequest, which writes a four-byte zero placeholder and then a class and method name,
 * followed by any number of write calls, and finish patches the placeholder with the body length.
 * Reading is separate: setInput wraps a received byte array, and the read methods must be called
 * in the same order and with the same types as the writes that produced it. Array values are
 * written as an int count followed by the elements. Every I/O failure is swallowed; reads then
 * return a default value and array reads return null.
 */
package s60.com.nokia.phone.sdk.concept.gateway;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

public class MessageSerializer {

	/**
	 * Set only by setInput; the read methods use the stream wrapped around it, so they must not be
	 * called before setInput.
	 */
	private ByteArrayInputStream byteInput;

	private DataInputStream dataInput;

	private ByteArrayOutputStream byteOutput;

	private DataOutputStream dataOutput;

	/**
	 * True between beginRequest and finish; it tells finish to overwrite the first four bytes with
	 * the body length.
	 */
	private boolean lengthPending;

	/**
	 * Shared by all instances; when true, each swallowed exception prints a message and a stack
	 * trace.
	 */
	public static boolean debugEnabled = false;

	public MessageSerializer() {
		lengthPending = false;
		byteOutput = new ByteArrayOutputStream(512);
		dataOutput = new DataOutputStream(byteOutput);
	}

	public synchronized void beginRequest(String className, String methodName) {
		byteOutput.reset();
		lengthPending = true;
		// The name kept is the part starting seven characters after the index found here.
		int idx = className.indexOf(decode(""));
		className = className.substring(idx + 7);
		// placeholder for the message length, filled in by finish()
		writeInt(0);
		writeString(className);
		writeString(methodName);
	}

	/**
	 * Replaces any earlier input, so reading restarts at the first byte of the new array.
	 */
	public synchronized void setInput(byte[] data) {
		byteInput = new ByteArrayInputStream(data);
		dataInput = new DataInputStream(byteInput);
	}

	public synchronized void reset() {
		// Clears the buffered output but leaves lengthPending unchanged.
		byteOutput.reset();
	}

	/**
	 * Returns a new array from the buffer, so later writes do not change it.
	 */
	public synchronized byte[] finish() {

		try {
			dataOutput.flush();
		} catch (Exception e) {
			if (debugEnabled) {
				System.out.println(decode(""));
				e.printStackTrace();
			}
		}
		byte result[] = byteOutput.toByteArray();
		if (lengthPending) {
			// The length excludes the four-byte header itself; for a class name "Foo" and method
			// "bar" the buffer is 4 + (2+3) + (2+3) = 14 bytes, so 10 is stored as the bytes 0, 0,
			// 0, 10.
			int length = result.length - 4;
			// Stored big-endian, the same byte order DataOutputStream.writeInt uses, so readInt on
			// the other side reads it back.
			result[0] = (byte) ((length >>> 24) & 0xFF);
			result[1] = (byte) ((length >>> 16) & 0xFF);
			result[2] = (byte) ((length >>> 8) & 0xFF);
			result[3] = (byte) ((length >>> 0) & 0xFF);
		}
		// Cleared so a later finish without a new beginRequest leaves the first four bytes as
		// written.
		lengthPending = false;
		return result;
	}

	public synchronized void writeBoolean(boolean v) {
		try {
			dataOutput.writeBoolean(v);
		} catch (Exception e) {
			if (debugEnabled) {
				System.out.println(decode(""));
				e.printStackTrace();
			}
		}
	}

	public synchronized void writeByte(byte v) {
		try {
			dataOutput.writeByte(v);
		} catch (Exception e) {
			if (debugEnabled) {
				System.out.println(decode(""));
				e.printStackTrace();
			}
		}
	}

	/**
	 * A null array throws inside the try and is swallowed, so nothing is written, not even the
	 * count.
	 */
	public synchronized void writeBytes(byte[] v) {
		try {
			dataOutput.writeInt(v.length);
			for (int i = 0; i < v.length; i++) {
				dataOutput.writeByte(v[i]);
			}
		} catch (Exception e) {
			if (debugEnabled) {
				System.out.println(decode(""));
				e.printStackTrace();
			}
		}
	}

	public synchronized void writeShort(short v) {
		try {
			dataOutput.writeShort(v);
		} catch (Exception e) {
			if (debugEnabled) {
				System.out.println(decode(""));
				e.printStackTrace();
			}
		}
	}

	public synchronized void writeShorts(short[] v) {
		try {
			dataOutput.writeInt(v.length);
			for (int i = 0; i < v.length; i++) {
				dataOutput.writeShort(v[i]);
			}
		} catch (Exception e) {
			if (debugEnabled) {
				System.out.println(decode(""));
				e.printStackTrace();
			}
		}
	}

	public synchronized void writeInt(int v) {
		try {
			dataOutput.writeInt(v);
		} catch (Exception e) {
			if (debugEnabled) {
				System.out.println(decode(""));
				e.printStackTrace();
			}
		}
	}

	public synchronized void writeInts(int[] v) {
		try {
			dataOutput.writeInt(v.length);
			for (int i = 0; i < v.length; i++) {
				dataOutput.writeInt(v[i]);
			}
		} catch (Exception e) {
			if (debugEnabled) {
				System.out.println(decode(""));
				e.printStackTrace();
			}
		}
	}

	public synchronized void writeChar(char v) {
		try {
			dataOutput.writeChar(v);
		} catch (Exception e) {
			if (debugEnabled) {
				System.out.println(decode(""));
				e.printStackTrace();
			}
		}
	}

	public synchronized void writeChars(char[] v) {
		try {
			dataOutput.writeInt(v.length);
			for (int i = 0; i < v.length; i++) {
				// Goes through writeChar, which catches its own errors, so a failure on one char
				// does not stop the rest.
				writeChar(v[i]);
			}
		} catch (Exception e) {
			if (debugEnabled) {
				System.out.println(decode(""));
				e.printStackTrace();
			}
		}
	}

	public synchronized void writeLong(long v) {
		try {
			dataOutput.writeLong(v);
		} catch (Exception e) {
			if (debugEnabled) {
				System.out.println(decode(""));
				e.printStackTrace();
			}
		}
	}

	public synchronized void writeLongs(long[] v) {
		try {
			dataOutput.writeInt(v.length);
			for (int i = 0; i < v.length; i++) {
				dataOutput.writeLong(v[i]);
			}
		} catch (Exception e) {
			if (debugEnabled) {
				System.out.println(decode(""));
				e.printStackTrace();
			}
		}
	}

	/**
	 * writeUTF writes a two-byte length and then modified UTF-8, so an encoded string longer than
	 * 65535 bytes fails and writes nothing.
	 */
	public synchronized void writeString(String s) {
		try {
			dataOutput.writeUTF(s);
		} catch (Exception e) {
			if (debugEnabled) {
				System.out.println(decode(""));
				e.printStackTrace();
			}
		}
	}

	public synchronized void writeStrings(String[] s) {
		try {
			dataOutput.writeInt(s.length);
			for (int i = 0; i < s.length; i++) {
				// Each element uses writeString, which catches its own errors, so a failed element
				// is skipped and the count no longer matches what follows.
				writeString(s[i]);
			}
		} catch (Exception e) {
			if (debugEnabled) {
				System.out.println(decode(""));
				e.printStackTrace();
			}
		}
	}

	public synchronized boolean readBoolean() {
		// On a failed read, such as reading past the end, this returns true, not false.
		boolean retval = true;
		try {
			retval = dataInput.readBoolean();
		} catch (Exception e) {
			if (debugEnabled) {
				System.out.println(decode(""));
				e.printStackTrace();
			}
		}
		return retval;
	}

	public synchronized byte readByte() {
		byte retval = 0;
		try {
			retval = dataInput.readByte();
		} catch (Exception e) {
			if (debugEnabled) {
				System.out.println(decode(""));
				e.printStackTrace();
			}
		}
		return retval;
	}

	public synchronized byte[] readBytes() {
		byte[] array = null;
		try {

			// A negative or too large count throws EOFException before the array is allocated; the
			// catch then makes this method return null.
			int length = checkedLength(dataInput.readInt(), 1);

			array = new byte[length];

			for (int i = 0; i < array.length; i++) {
				array[i] = dataInput.readByte();
			}
		} catch (Exception e) {
			if (debugEnabled) {
				System.out.println(decode(""));
				e.printStackTrace();
			}
		}
		return array;
	}

	public synchronized short readShort() {
		short retval = 0;
		try {
			retval = dataInput.readShort();
		} catch (Exception e) {
			if (debugEnabled) {
				System.out.println(decode(""));
				e.printStackTrace();
			}
		}
		return retval;
	}

	public synchronized short[] readShorts() {
		short[] array = null;
		try {

			int length = checkedLength(dataInput.readInt(), 2);

			array = new short[length];

			for (int i = 0; i < array.length; i++) {
				array[i] = dataInput.readShort();
			}
		} catch (Exception e) {
			if (debugEnabled) {
				System.out.println(decode(""));
				e.printStackTrace();
			}
		}
		return array;
	}

	public synchronized int readInt() {
		int retval = 0;
		try {
			retval = dataInput.readInt();
		} catch (Exception e) {
			if (debugEnabled) {
				System.out.println(decode(""));
				e.printStackTrace();
			}
		}
		return retval;
	}

	public synchronized int[] readInts() {
		int[] array = null;
		try {

			int length = checkedLength(dataInput.readInt(), 4);

			array = new int[length];

			for (int i = 0; i < array.length; i++) {
				array[i] = dataInput.readInt();
			}
		} catch (Exception e) {
			if (debugEnabled) {
				System.out.println(decode(""));
				e.printStackTrace();
			}
		}
		return array;
	}

	public synchronized long readLong() {
		long retval = 0;
		try {
			retval = dataInput.readLong();
		} catch (Exception e) {
			if (debugEnabled) {
				System.out.println(decode(""));
				e.printStackTrace();
			}
		}
		return retval;
	}

	public synchronized long[] readLongs() {
		long[] array = null;
		try {

			int length = checkedLength(dataInput.readInt(), 8);

			array = new long[length];

			for (int i = 0; i < array.length; i++) {
				array[i] = dataInput.readLong();
			}
		} catch (Exception e) {
			if (debugEnabled) {
				System.out.println(decode(""));
				e.printStackTrace();
			}
		}
		return array;
	}

	public synchronized char readChar() {
		char retval = 0;
		try {
			retval = dataInput.readChar();
		} catch (Exception e) {
			if (debugEnabled) {
				System.out.println(decode(""));
				e.printStackTrace();
			}
		}
		return retval;
	}

	public synchronized char[] readChars() {
		char[] array = null;

		try {
			int length = checkedLength(dataInput.readInt(), 2);

			array = new char[length];

			for (int i = 0; i < array.length; i++) {
				array[i] = dataInput.readChar();
			}
		} catch (Exception e) {
			if (debugEnabled) {
				System.out.println(decode(""));
				e.printStackTrace();
			}
		}
		return array;
	}

	public synchronized String readString() {
		String retval = null;
		try {
			retval = dataInput.readUTF();
		} catch (Exception e) {
			if (debugEnabled) {
				System.out.println(decode(""));
				e.printStackTrace();
			}
		}
		return retval;
	}

	public synchronized String[] readStrings() {

		String[] array = null;

		try {

			// Two is the smallest size of one string, its length prefix, so the count cannot
			// exceed half the remaining bytes.
			int length = checkedLength(dataInput.readInt(), 2);

			array = new String[length];

			for (int i = 0; i < array.length; i++) {
				array[i] = dataInput.readUTF();
			}
		} catch (Exception e) {
			if (debugEnabled) {
				System.out.println(decode(""));
				e.printStackTrace();
			}
		}
		return array;
	}

	/**
	 * Rejects counts that the remaining input could not hold; with 10 bytes left and ints of size
	 * 4, 10 / 4 = 2, so a count of 3 throws. This keeps a corrupt count from allocating a huge
	 * array.
	 */
	private int checkedLength(int length, int elementSize) throws IOException {
		if (length < 0 || length > dataInput.available() / elementSize) {
			throw new EOFException();
		}
		return length;
	}

	/**
	 * XORs each character with a repeating five-value key.
	 */
	private static String decode(String input) {
		// The do-while loop below reads c[0] before testing, so empty input must return here.
		if (input.length() == 0) return input;
		char c[] = input.toCharArray();
		int i = 0;
		do {
			int key;
			switch (i % 5) {
			case 0:
				key = 11;
				break;
			case 1:
				key = 74;
				break;
			case 2:
				key = 106;
				break;
			case 3:
				key = 123;
				break;
			default:
				key = 86;
				break;
			}
			// XOR undoes itself, so passing a result through this method again gives back the
			// original string.
			c[i] = (char) (c[i] ^ key);
			i++;
		} while (i < c.length);
		return new String(c);
	}

}
