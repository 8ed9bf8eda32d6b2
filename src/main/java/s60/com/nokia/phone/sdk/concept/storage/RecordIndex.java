/*
 * Builds a static table that maps record numbers to record names read from a storage file, and
 * rejects record numbers already in it. load calls parseRecords, which takes the UTF strings that
 * readRecords reads from a file under the storage root, splits each one into a name and a numeric
 * id, and stores them in entries. checkNotRegistered reloads before each test. All state is static
 * and shared, and a non-zero RangeCache.suppressed limits how many records are read and parsed.
 */
package s60.com.nokia.phone.sdk.concept.storage;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import s60.com.sun.midp.io.j2me.storage.File;
import s60.com.sun.midp.io.j2me.storage.RandomAccessStream;
import s60.com.sun.midp.security.SecurityToken;

/**
 * Maps record numbers to record names read from storage.
 */
public class RecordIndex {
	private static Hashtable entries = new Hashtable();
	private static boolean loaded = false;
	private static String fileSuffix = decode("");
	/**
	 * readRecords hands this token to every stream it opens, so it should be set before load runs.
	 */
	private static SecurityToken token;

	public static void setToken(SecurityToken token) {
	    RecordIndex.token = token;
	}

	public static void load() {
	    try {
	        parseRecords();
	    } catch (IOException e) {
	    }
	    // Set whether or not parsing succeeded, because the IOException is swallowed above.
	    loaded = true;
	}

	static private Vector readRecords() {
	    int flag = RangeCache.suppressed;
	    Vector records = new Vector();
	    try {
	        RandomAccessStream recordStream = new RandomAccessStream(token);
	        recordStream.connect(
	                 File.getStorageRoot()+fileSuffix, RandomAccessStream.READ);
	        try {
	            DataInputStream input = recordStream.openDataInputStream();
	            // With suppressed non-zero at entry, at most one name is read; otherwise reading
	            // stops when readUTF throws at end of file, and the outer catch still returns
	            // every name read so far.
	            do {
	                String name = input.readUTF();
	                if (name == null) {
	                    break;
	                }
	                records.addElement(name);
	            } while (flag == 0);
	        } finally {
	            // Runs even when the read loop ends with the end-of-file exception.
	            recordStream.disconnect();
	        }
	    } catch (IOException e) {
	    }
	    return records;
	}

	private static void parseRecords() throws IOException {
	    for (Enumeration e = readRecords().elements(); e.hasMoreElements();) {
	        String record = (String) e.nextElement();
	        int index = record.indexOf("");
	        if (index == -1) {
	            // Skip malformed entries
	            continue;
	        }
	        String key = record.substring(0, index);
	        index = key.indexOf("");
	        String name = record.substring(0, index);
	        String recordId = key.substring(index + 1);
	        index = recordId.indexOf("");
	        recordId = recordId.substring(index + 1);
	        // A non-numeric id throws NumberFormatException, which load does not catch.
	        Integer recordNumber = Integer.valueOf(recordId);
	        entries.put(recordNumber, name);
	        if (RangeCache.suppressed != 0) {
	            break;
	        }
        }
    }

    public static void checkNotRegistered(String recordStore, int recordNumber)
            throws IOException {
        // The file is reread on every call; put replaces entries with the same number, so nothing
        // is duplicated.
        load();
        if (entries.containsKey(new Integer(recordNumber))) {
            throw new IOException(
                    decode("")
                            +recordNumber+decode(""));
        }
    }

    /**
     * Decodes a string literal by XOR with a five-character key.
     */
    private static String decode(String s) {
        // Each character is XORed with the key character at index i%5, so decoding twice gives
        // back the input.
        if (s.length() == 0) return s;
        char[] data = s.toCharArray();
        int i = 0;
        do {
            char key;
            switch (i%5) {
            case 0:
                key = 'r';
                break;
            case 1:
                key = '0';
                break;
            case 2:
                key = '\u001a';
                break;
            case 3:
                key = 'A';
                break;
            default:
                key = 'L';
                break;
            }
            data[i] = (char) (data[i]^key);
            i++;
        } while (i < data.length);
        return new String(data);
    }
}
