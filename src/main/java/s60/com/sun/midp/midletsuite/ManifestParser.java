/*
 * Parses a manifest-style stream of key/value lines into the inherited property list. load and
 * loadWithEncoding call parseLines, which wraps the stream in a reader and reads up to maxLines
 * lines through readLine. It checks each key and value and passes accepted pairs to storeEntry.
 * Bad lines are skipped, and only the last ParseException is thrown once reading ends. readLine
 * relies on the buffer that parseLines allocates.
 */
package s60.com.sun.midp.midletsuite;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import s60.com.sun.midp.io.PropertyList;

public class ManifestParser extends PropertyList {

	protected static final int TAB = 0x9;
	protected static final int LINE_FEED = 0xA;
	protected static final int CARRIAGE_RETURN = 0xD;
	protected static final int EOF_MARKER = 0x1A;
	protected static final int SPACE = 0x20;
	protected char[] buffer = null;
    
    // Decodes a compiled in string by XOR-ing each character with a five-value key
    private static String decode(final String encoded) {
    	if (encoded.length() == 0) return encoded;
    	
        final char[] decoded = encoded.toCharArray();
        final int length = decoded.length;
        int i = 0;

        do {

            // Each character is XORed with the key value chosen by its index modulo 5, so the key
            // repeats every five characters; empty input comes back unchanged.
            switch (i % 5) {

            case 0:
                decoded[i] ^= 0x41;
                break;
            case 3:
                decoded[i] ^= 0x29;
                break;
            case 1:
                decoded[i] ^= 0x40;
                break;
            case 2:
                decoded[i] ^= 0x5;
                break;
            default:
                decoded[i] ^= 0x73;
                break;
            }
            i++;
        } while (i < length);

        return new String(decoded);    	
    }

	public synchronized void loadWithEncoding(InputStream in, String enc)
			throws IOException, ParseException {

		parseLines(in, enc, Integer.MAX_VALUE);

	}

	public void parseLines(InputStream in, String enc, int maxLines) throws IOException, ParseException {

		String line;
		String key = null;
		String value;
		InputStreamReader r;
		int index;
		ParseException pe = null;

		if (enc == null) {
			r = new InputStreamReader(in, decode(""));
		} else {
			r = new InputStreamReader(in, enc);
		}

		// A fresh 512-char buffer for each parse; readLine grows it in 128-char steps, and it is
		// set to null at the end.
		buffer = new char[512];
		
		// maxLines counts every line read, including blank and rejected ones.
		parsing: for(int i = 0; i < maxLines; i++) {
			line = readLine(r);
            if(line == null) {
            	break parsing;
            }

            // empty lines are skipped
            if(line.length() == 0) {
            	continue parsing;
            }
            
            index = line.indexOf("");
            if(index == -1) {
            	pe = new ParseException(28, line);
            	continue parsing;
            }
            
            
            key = line.substring(0, index);
            
            // lines with invalid keys are skipped
            if(key == null || key.length() == 0 || !isValidKey(key)) {
            	pe = new ParseException(28, line);
            	continue parsing;
            }
            
            // trim strips leading and trailing spaces and control characters from the value.
            value = line.substring(index + 1, line.length()).trim();
                                               
            if(value == null) {
            	pe = new ParseException(29, key);
            	continue parsing;
            }

            // lines with invalid values are skipped
            if(!isValidValue(value)) {
            	pe = new ParseException(29, key);
            	continue parsing;
            }

            storeEntry(key, value);
		}

        buffer = null;
        
        // Invalid lines do not stop the parse, so valid entries are already stored when this is
        // thrown.
        if (pe != null) {
            throw pe;
        }
		
	}
	
	public synchronized void load(InputStream in) throws IOException,
                                                         ParseException {
		loadWithEncoding(in, null);
	}

	protected void storeEntry(String key, String value) {
		addProperty(key, value);
	}

	protected String readLine(Reader r) throws IOException {
		int location = 0;
		int bufferRemaining = buffer.length;
		char[] newBuffer;
		int i;

		for (i = r.read(); i != -1; i = r.read()) {
			// a line feed ends the line
			if (i == LINE_FEED) {
				break;
			}

			// Carriage returns and EOF markers are dropped, so CRLF lines read like LF lines.
			switch (i) {
				case CARRIAGE_RETURN:
					continue;
				case EOF_MARKER:
					continue;
				default:
					bufferRemaining--;
			}

			// With the 512-char buffer, the 513th character makes bufferRemaining -1 at location
			// 512; the new buffer holds 640, leaving 640-512-1=127 after this character is stored.
			if (bufferRemaining < 0) {
				// growing the buffer
				newBuffer = new char[location + 128];
				bufferRemaining = newBuffer.length - location - 1;
				System.arraycopy(buffer, 0, newBuffer, 0, location);
				buffer = newBuffer;
			}

			buffer[location++] = (char)i;
		}

		// null means end of stream with nothing read; a last line without a line feed is still
		// returned, and a blank line gives "".
		if ((i == -1) && (location <= 0)) {
			return null;
		}

		// creating a new String from the buffer's contents
		return new String(buffer, 0, location);
	}

	protected boolean isValidKey(String key) {
		boolean valid = true;
		
		char[] keyChars = key.toCharArray();
		for(int i = 0; i < keyChars.length; i++) {
			char c = keyChars[i];

			// Rejects control characters, DEL, space and the listed separator characters;
			// everything else passes.
			if((c <= 31) || (c == 127) || (c == '(') || (c == ')') || (c == '<') ||
					(c == '>') || (c == '@') || (c == ',') || (c == ';') || 
					(c == 39) || (c == '\"') || (c == '/') || (c == '[') || 
					(c == ']') || (c == '?') || (c == '=') || (c == '{') || 
					(c == '}') || (c == ' ') || (c == 9 /* HT */)) {
				return false;
			}
		}

		return valid;
	}

	protected boolean isValidValue(String value) {
		boolean valid = true;
		
		char[] valueChars = value.toCharArray();
		for(int i = 0; i < valueChars.length; i++) {
			char c = valueChars[i];
			// Printable characters and tab pass; any other control character or DEL rejects the
			// whole value.
			if((c > 31) && (c != 127)) {
				continue;
			} else if(c == TAB) {
				continue;
			} else {
				return valid = false;
			}
		}
	
		return valid;
	}
}
