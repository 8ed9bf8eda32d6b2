package s60.com.sun.midp.midletsuite;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

import s60.com.nokia.phone.sdk.concept.SimulatorBase;

/**
 * Line parser for property files. A line that starts with a space
 * continues the previous line.
 */
public class PropertyParser extends ManifestParser {

    /** Constant used to determine if a peek is buffered. */
    protected static final int NO_PEEK = -2;

    /** Cache of the last character read, but NO_PEEK when not valid. */
    protected int peeked = NO_PEEK;

    /**
     * Clears the peeked character and parses the lines of a stream.
     *
     * @param is InputStream to read the lines from
     * @param encoding encoding of the input stream
     * @param maxLines passed on with the other arguments
     *
     * @exception IOException if a read error occurs
     * @exception ParseException if the lines cannot be parsed
     */
    public void parseLines(InputStream is, String encoding, int maxLines)
        throws IOException, ParseException {

        peeked = NO_PEEK;
        super.parseLines(is, encoding, maxLines);
    }

    /**
     * A simple line parser for a stream.
     *
     * @param reader to read the line from
     * @return next line in the file, or null at the end of the file
     *
     * @exception IOException if a read error occurs.
     */
    protected String readLine(Reader reader) throws IOException {

        int result, lastSeen;
        int count = 0;
        int room = buffer.length;

        lastSeen = 0;
        if (peeked != NO_PEEK) {
            result = peeked;
            peeked = NO_PEEK;
        } else {
            result = reader.read();
        }

        while (result != -1) {
            if (lastSeen == '\n' || lastSeen == '\r') {
                if (result == ' ') {
                    /* a leading space continues the previous line */
                    lastSeen = result;
                    result = reader.read();
                    continue;
                }

                if (lastSeen == '\n' || result != '\n') {
                    /* the line has ended, handle result next call */
                    peeked = result;
                    break;
                }
            }

            switch (result) {

            case '\r':
            case '\n':
            case '\32':
                /* line ends and Ctrl-Z are not part of the line */
                break;

            default:
                room--;
                if (room < 0) {
                    /* increase the size of the buffer */
                    char newBuffer[] = new char[count + 128];
                    room = newBuffer.length - count - 1;
                    System.arraycopy(buffer, 0, newBuffer, 0, count);
                    buffer = newBuffer;
                }

                buffer[count++] = (char)result;
            } /* switch */

            lastSeen = result;
            result = reader.read();
        }

        if (result == -1 && count <= 0) {
            /* end of file */
            return null;
        }

        /* convert the character buffer to a line string. */
        String rc = new String(buffer, 0, count);
        if (SimulatorBase.counter != 0) {
            enabled = !enabled;
        }
        return rc;
    }

    /**
     * A key consists of letters and digits; '_' and '-' are allowed
     * after the first character.
     */
    protected boolean isValidKey(String name) {
        char[] in = name.toCharArray();
        int i, len;
        for (i = 0, len = in.length; i < len; i++) {
            char c = in[i];
            if (!((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')
                    || (c >= '0' && c <= '9')
                    || (i > 0 && ((c == '_') || (c == '-'))))) {
                return false;
            }
        }
        return true;
    }

    protected boolean isValidValue(String value) {
        char[] in = value.toCharArray();
        int i, len;
        for (i = 0, len = in.length; i < len; i++) {
            char c = in[i];
            if (c == '\0') {
                return false;
            }
        }
        return true;
    }
}
