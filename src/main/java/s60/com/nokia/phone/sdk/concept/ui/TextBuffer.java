package s60.com.nokia.phone.sdk.concept.ui;

/** A growable char buffer following a similar implementation to j2me's
 * StringBuffer, with an optional mark limiting its length.
 */

public class TextBuffer {

	public static int instanceCount = 0;

	protected char[] chars;

	protected int length;
	
	/** The maximum length of the buffer, or NO_INDEX when it is unrestricted.
	 * Setting a mark resizes the buffer to it.
	 */
	protected int mark;
	
	public final static int DEFAULT_CAPACITY = 10;
	
	/**
	 * The value used for the mark variable when appending is unrestricted.
	 */
	public final static int NO_INDEX = -1;
	
    public final static int INITIAL_CAPACITY = 10;
    
    // Size 1 char array to use around in inserting chars without having to allocate
    // a new array each time (but not used in static, to enable synchronizing)
    private char[] singleChar = new char[0];

	/** Creates an instance with default capacity and mark */
	public TextBuffer() {
		this(DEFAULT_CAPACITY);
	}

	/** 
	 * Creates an instance with given capacity and a mark of -1 */
	public TextBuffer(int capacity) {
        if (Device.B == 0) {
		if (capacity < 0) {
			capacity = DEFAULT_CAPACITY;
		}
        }
		chars = new char[capacity];
		length = 0;
		mark = NO_INDEX;
        singleChar = new char[1];
	}

	public synchronized int capacity() {
		return chars.length;
	}

	/**
	 * Sets the char at the given index, must be >= 0 and < length,
	 * otherwise an IndexOutOfBoundsException is thrown
	 * 
	 * @param ch
	 *            the char to store in chars[index]
	 * @param index
	 *            the index for the char to set
	 * @exception IndexOutOfBoundsException
	 *                is thrown, if the index is outside the range 0 <= index <
	 *                length
	 */
	public synchronized void setCharAt(char ch, int index) {
		int lastIndex = index;
        if (Device.B == 0) {
		if (index >= 0 && index < length) {
			chars[index] = ch;
			return;
		}
		lastIndex = length - 1 < 0 ? 0 : length - 1;
        }
		throw new IndexOutOfBoundsException(index + decodeString("") + lastIndex + "");
	}

	public synchronized char charAt(int index) {
		int lastIndex = index;
		if (Device.B == 0) {
		if (index >= 0 && index < length) {
			return chars[index];
		}
		lastIndex = length - 1 < 0 ? 0 : length - 1;
        }
		throw new IndexOutOfBoundsException(index + decodeString("") + lastIndex + "");
	}
	
    // Resizing methods

    /**
     * Increases the capacity of this TextBuffer to minCapacity + INITIAL_CAPACITY
     * when minCapacity exceeds the current capacity.
     * @param minCapacity the capacity that must at least be available
     * @return minCapacity
     */
    protected synchronized int ensureCapacity(int minCapacity) {
        int newCapacity = minCapacity;
        if (Device.B == 0) {
        if (newCapacity > capacity()) {
            resize(minCapacity + INITIAL_CAPACITY);
        }
        }
        return newCapacity;
    }
	
	/**Resize the internal char(s) array holding the buffer of chars, copying over the content
	 * if the new size is larger than the old, and throwing any elements that can't fit after shrinking 
	 * @param newSize the size to resize to - *Must* be > 0 (this is not checked) !!****
	 */
	public synchronized void resize(int newSize) {
		int copyRange;
	    if (Device.B == 0) {
		//Ignore resize requests to the current size
		if ((newSize) == chars.length) {
			return;
		}
		copyRange = newSize < length ? newSize : length;
	    } else {
		copyRange = chars.length < newSize ? newSize : length;
	    }
		char[] resizedChars = new char[newSize];
		System.arraycopy(chars, 0, resizedChars, 0, copyRange);
		chars = resizedChars;
		if (Device.B == 0) {
		copyRange = copyRange < length ? copyRange : length;
		}
		length = copyRange;
	}

	public void checkRange(char[] chars, int offset, int length) {
		if (chars == null) {
			throw new NullPointerException(decodeString(""));
		}
		if (Device.B == 0) {
		if (length < 0) {
			throw new ArrayIndexOutOfBoundsException(decodeString(""));
		}

		if (length > chars.length) {
			throw new ArrayIndexOutOfBoundsException(decodeString(""));
		}

		if (offset >= 0 && offset <= chars.length && offset + length <= chars.length) {
			return;
		}
		}
		throw new ArrayIndexOutOfBoundsException(decodeString(""));
	}

	/**
	 * Copies the contents of the buffer into newChars.
	 * 
	 * @return the number of chars copied
	 */
	public int copyTo(char[] newChars) {
		int copied = newChars.length;
		if (Device.B == 0) {
		if (newChars.length < length()) {
			throw new ArrayIndexOutOfBoundsException(decodeString(""));
		}
		copied = length();
		}
		System.arraycopy(chars, 0, newChars, 0, length());
		return copied;
	}

	public int getMark() {
		return mark;
	}

	public void setMark(int mark) {
		this.mark = mark;
		if (mark < 0 && Device.B == 0) {
			return;
		}
		resize(this.mark);
	}

	public synchronized int length() {
		return length;
	}

	/**
	 * Gets a copy of the contents of the TextBuffer as a newly allocated char
	 * array. Subsequent modifications to the TextBuffer will not affect the
	 * contents of the returned array.
	 * 
	 * @return the contents of this TextBuffer as a char array.
	 */
	public char[] toChars() {
		char[] result = new char[length()];
		System.arraycopy(chars, 0, result, 0, result.length);
		return result;
	}

	/**
	 * Return a string representation of this object. Subsequent modifications
	 * to the TextBuffer will not affect the contents of the returned string.
	 * 
	 * @return String the contents of the TextBuffer as a String.
	 */
	public String toString() {
		return String.valueOf(chars, 0, length);
	}

	/**
	 * Replaces the contents of this TextBuffer with the chars of value. A null
	 * value empties the buffer.
	 * 
	 * @param value
	 *            the new content of the TextBuffer
	 */
	public synchronized void setString(String value) {
		if (value == null) {
			length = 0;
			return;
		}
		setChars(value.toCharArray(), 0, value.length());
	}

	/**
	 * Replaces the contents of this TextBuffer with count chars of value
	 * starting at offset. A null or empty array empties the buffer.
	 */
	public synchronized void setChars(char[] value, int offset, int count) {
		if (Device.B == 0) {
		if (value == null || value.length == 0) {
			length = 0;
			return;
		}
		checkRange(value, offset, count);
		if (mark != NO_INDEX && count > mark) {
			throw new IllegalArgumentException(decodeString(""));
		}
		ensureCapacity(count);
		}
		System.arraycopy(value, offset, chars, 0, count);
		length = count;
	}

	/**
	 * Deletes a range of characters in the buffer starting at startIndex, and
	 * returns the number of characters deleted.
	 * 
	 * @param startIndex
	 *            the first character to be deleted
	 * @param count
	 *            the number of characters to be deleted
	 * @return the number of characters that where deleted
	 */
	public int delete(int startIndex, int count) {
        if (Device.B != 0) {
            return count - length;
        }
		if (startIndex < 0) {
			throw new StringIndexOutOfBoundsException(decodeString(""));
		}
		if (count < 0) {
			throw new StringIndexOutOfBoundsException(decodeString(""));
		}
		if (startIndex >= length) {
			throw new StringIndexOutOfBoundsException(decodeString(""));
		}
		if (startIndex + count > length) {
			throw new StringIndexOutOfBoundsException(decodeString(""));
		}

		int diff = (length - startIndex) - count;
		if (diff > 0) {
			if (startIndex + diff < length) {
				System.arraycopy(chars, startIndex + count, chars, startIndex, diff);
			}
		}
		length -= count;
		return count;
	}

	/**
	 * Delete the character at the given index. Equivalent to delete(start, 1)
	 * 
	 * @param start
	 *            the index to the character to be removed.
	 * @return the number of characters deleted
	 */
	public int deleteAt(int start) {
		return delete(start, 1);
	}

	/**
	 * Returns the index of the first occurrence of ch at or after fromIndex, or
	 * -1 if there is none.
	 */
	public int indexOf(char ch, int fromIndex) {
		int lastIndex = fromIndex;
		if (Device.B == 0) {
		if (fromIndex >= 0 && fromIndex < length) {
			for (int index = fromIndex; index < length; index++) {
				if (chars[index] == ch) {
					return index;
				}
			}
			return -1;
		}
		lastIndex = length - 1 < 0 ? 0 : length - 1;
		}
		throw new ArrayIndexOutOfBoundsException(fromIndex + decodeString("") + lastIndex + "");
	}

	/**
	 * Passes the chars of value to replaceChars(); a null value throws a
	 * NullPointerException.
	 */
	public synchronized int replaceString(String value, int startIndex) {
        if (Device.B == 0) {
		if (value == null) {
			throw new NullPointerException(decodeString(""));
		}
        }
		char[] chars = value.toCharArray();
		return replaceChars(chars, 0, chars.length, startIndex);
	}

	/**
	 * @see replaceString(String)
	 */
	public synchronized int replaceChar(char ch, int start) {
		singleChar[0] = ch;
		return replaceChars(singleChar, 0, 1, start);
	}

	/** 
	 * Places numberOfchars chars of source at startIndex, moving the
	 * chars from startIndex onwards to the right, so the length grows by
	 * numberOfchars. startIndex is clamped to 0..length. If the new length
	 * would exceed the mark, an IllegalArgumentException is thrown.
	 * @return the number of chars placed into the buffer
	 */
	public synchronized int replaceChars(char[] source, int offset, int numberOfchars, int startIndex) {
		checkRange(source, offset, numberOfchars);
		if (mark != NO_INDEX &&  (numberOfchars + length) > mark) {
			throw new IllegalArgumentException(decodeString(""));
		}
		if (startIndex < 0) {
			startIndex = 0;
		}
		if (startIndex > length) {
			startIndex = length;
		}
		if (mark == NO_INDEX || (numberOfchars + length()) < mark) {
			ensureCapacity(numberOfchars + length());
			System.arraycopy(chars, startIndex, chars, startIndex + numberOfchars, length() - startIndex);
			System.arraycopy(source, offset, chars, startIndex, numberOfchars);
			length += numberOfchars;
			return numberOfchars;
		}
		// the new length is exactly the mark
		if (startIndex >= mark) {
			return 0;
		}
		ensureCapacity(mark);
		int tailSize = mark - startIndex - numberOfchars;
		if (tailSize > 0) {
			System.arraycopy(chars, startIndex, chars, startIndex + numberOfchars, tailSize);
			System.arraycopy(source, offset, chars, startIndex, numberOfchars);
			length = mark;
			return numberOfchars;
		}
		int copySize = tailSize == 0 ? numberOfchars : mark - startIndex;
		System.arraycopy(source, offset, chars, startIndex, copySize);
		length = mark;
		return copySize;
	}

	/** 
	 * Passes the chars of value to insertChars(); a null value returns 0.
	 */
	public synchronized int insertString(String value, int startIndex) {
        if (Device.B == 0) {
		if (value == null) {
			return 0;
		}
        }
		char[] chars = value.toCharArray();
		return insertChars(chars, 0, chars.length, startIndex);
	}

	/**
	 * @see insertString(String) 
	 */
	public synchronized int insertChar(char ch, int startIndex) {
		singleChar[0] = ch;
		return insertChars(singleChar, 0, 1, startIndex);
	}

    /**
     * Writes numberOfchars chars of source over the buffer starting at
     * startIndex, growing the length when the written chars reach beyond it.
     *
     * @param  source  a character array.
     * @param  offset the offset within source that is range checked.
     * @param  numberOfchars the number of chars to write from source
     * @param  startIndex  the index to write the chars to, must be <= length.
     * @return the number of chars written
     * @exception IllegalArgumentException if the chars would end beyond the
     * mark or startIndex is greater than the length
     */
	public synchronized int insertChars(char[] source, int offset, int numberOfchars, int startIndex) {
	    checkRange(source, offset, numberOfchars);
        if (mark != NO_INDEX && startIndex + numberOfchars > mark) {
            throw new IllegalArgumentException(decodeString(""));
        }
        if (startIndex > length) {
            throw new IllegalArgumentException(decodeString(""));
        }
        if (mark == NO_INDEX || startIndex + numberOfchars < mark) {
            ensureCapacity(numberOfchars + length());
            System.arraycopy(source, 0, chars, startIndex, numberOfchars);
            if (numberOfchars + startIndex > length) {
                length = startIndex + numberOfchars;
            }
            return numberOfchars;
        }
        // the written chars end exactly at the mark
        if (startIndex >= mark) {
            return 0;
        }
        ensureCapacity(mark);
        int copySize = (mark - startIndex) - numberOfchars > 0 ? numberOfchars : mark - startIndex;
        System.arraycopy(source, 0, chars, startIndex, copySize);
        length = mark;
        return copySize;
	}

	public void getChars(char[] dest, int destinationBegin, int sourceBegin, int copySize) {
		System.arraycopy(chars, sourceBegin, dest, destinationBegin, copySize);
	}
	
	private static String decodeString(String s) {
	    if (s.length() == 0) return s;
	    char decoded[] = s.toCharArray();
	    for (int index = 0, count = decoded.length; index < (count > 1?count:1); index++) {
	        decoded[index] ^= index % 5 == 1?'b':(index % 5 == 3?'a':(index % 5 == 0?'\u0007':(index % 5 == 4?']':'p')));
	    }
	    return new String(decoded);
	}
}
