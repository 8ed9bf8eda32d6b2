/*
 * Reads the mirror wire format that MirrorOutputStream writes: request headers, response headers
 * and length-prefixed arrays, all big-endian through DataInputStream. The two header readers reset
 * and then fill fields that the getters return until the next header is read, so the getters are
 * meaningful only after a header read. Each array reader takes an int count and then the elements.
 * Several element loops also stop early once the static MirrorOutputStream.stopFlag is non-zero,
 * which leaves the remaining entries at their default values.
 */
package s60.com.nokia.phone.sdk.concept.gateway.mirror;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import s60.com.nokia.phone.sdk.concept.SimulatorBase;

public class MirrorInputStream extends DataInputStream {

    private String path;
    private String name;
    private boolean errorFlag;
    private String errorClassName;
    private String errorMsg;
    private boolean flag;
    private boolean mark;
    private int kind;
    private int index;

    /**
     * Starts with no underlying stream, so setInput must supply one before any read.
     */
    public MirrorInputStream() {
        this(null);
    }

    public MirrorInputStream(InputStream input) {
        super(input);
    }

    public String getPath() {
        return this.path;
    }

    public String getName() {
        return this.name;
    }

    public boolean isError() {
        return this.errorFlag;
    }

    public String getErrorClassName() {
        return this.errorClassName;
    }

    public String getErrorMsg() {
        return this.errorMsg;
    }

    public boolean getFlag() {
        return this.flag;
    }

    public boolean getMark() {
        return this.mark;
    }

    public int getKind() {
        return this.kind;
    }

    public int getIndex() {
        return this.index;
    }

    /**
     * Replaces DataInputStream's protected in field, so one instance can be reused on a new
     * stream. The header fields are left as they are.
     */
    public void setInput(InputStream input) {
        this.in = input;
    }

    /**
     * Clears every header field except kind and index, which keep their last values until a typed
     * request header sets them again.
     */
    private final void resetHeader() {
        this.path = null;
        this.name = null;
        this.errorFlag = false;
        this.errorClassName = null;
        this.errorMsg = null;
        this.flag = false;
        this.mark = false;
    }

    /**
     * Matches writeThrowable: a boolean, then, only when it is true, the class name and the
     * message as UTF strings. A null throwable arrives as a single false byte.
     */
    public void readResponseHeader() throws IOException {
        resetHeader();
        this.errorFlag = super.readBoolean();

        if (this.errorFlag) {
            this.errorClassName = super.readUTF();
            this.errorMsg = super.readUTF();
        }
    }

    /**
     * The first byte chooses the form. A positive byte, such as the type from buildHeaderBytes, is
     * followed by a one-byte index and a flag, and sets mark. A zero, which writeRequestHeader
     * writes, is followed by the flag, a class path and a method name. readByte is signed, so a
     * byte above 127 arrives negative and takes the second branch.
     */
    public void readRequestHeader() throws IOException {
        resetHeader();
        int kindCode = super.readByte();

        if (kindCode > 0) {
            this.mark = true;
            this.kind = kindCode;
            this.index = super.readByte();
            this.flag = super.readBoolean();
            if (MirrorOutputStream.stopFlag != 0) {
                SimulatorBase.menuCount++;
            }
        } else {
            this.mark = false;
            this.flag = super.readBoolean();
            this.path = super.readUTF();

            // Relative paths get a fixed prefix
            if (this.path.charAt(0) == '.') {
                this.path = decryptString("") + this.path;
            }

            this.name = super.readUTF();
        }
    }

    public void readBytesInto(byte[] array, int off, int len) throws IOException {
        super.readFully(array, off, len);
    }

    /**
     * Each short combines two read() calls, high byte first, to match writeShort. Bytes 0x01 0x02
     * give 258. Because read() returns -1 at the end of the stream, no EOFException is thrown.
     */
    public void readShortsInplace(short[] array, int off, int len) throws IOException {
        int end = off + len;
        for (int i = off; i < end; i++) {
            array[i] = (short) ((read() << 8) | read());
            if (MirrorOutputStream.stopFlag != 0) break;
        }
    }

    /**
     * Four bytes per int, high byte first. Bytes 0, 0, 1, 0 give 256.
     */
    public void readIntsInto(int[] array, int off, int len) throws IOException {
        int end = off + len;
        for (int i = off; i < end; i++) {
            array[i] = (read() << 24) | (read() << 16) | (read() << 8) | read();
        }
    }

    /**
     * A count of zero returns an empty array without further reads. A negative count throws
     * NegativeArraySizeException.
     */
    public byte[] readByteArray() throws IOException {
        int len = readInt();
        byte[] result = new byte[len];
        readFully(result, 0, len);
        return result;
    }

    public short[] readShortArray() throws IOException {
        int len = readInt();
        short[] result = new short[len];
        readShortsInplace(result, 0, len);
        return result;
    }

    /**
     * readChar takes two bytes per char, matching writeCharArray.
     */
    public char[] readCharArray() throws IOException {
        int len = readInt();
        char[] result = new char[len];
        for (int i = 0; i < len; i++) {
            result[i] = readChar();
            if (MirrorOutputStream.stopFlag != 0) break;
        }
        return result;
    }

    public int[] readIntArray() throws IOException {
        int len = readInt();
        int[] result = new int[len];
        readIntsInto(result, 0, len);
        return result;
    }

    public long[] readLongArray() throws IOException {
        int len = readInt();
        long[] result = new long[len];
        for (int i = 0; i < len; i++) {
            result[i] = readLong();
            if (MirrorOutputStream.stopFlag != 0) break;
        }
        return result;
    }

    public boolean[] readBooleanArray() throws IOException {
        int len = readInt();
        boolean[] result = new boolean[len];
        // stopFlag is checked before each element, so the loop can stop before the first read.
        for (int i = 0; i < len && MirrorOutputStream.stopFlag == 0; i++) {
            result[i] = readBoolean();
        }
        if (SimulatorBase.menuCount != 0) {
            MirrorOutputStream.stopFlag++;
        }
        return result;
    }

    /**
     * Each element is a UTF string with its own two-byte length.
     */
    public String[] readStringArray() throws IOException {
        int len = readInt();
        String[] result = new String[len];
        for (int i = 0; i < len; i++) {
            result[i] = readUTF();
        }
        return result;
    }

    public static boolean debugEnabled = false;

    /** Decodes an obfuscated string by XOR with a repeating five-value key. */
    private static String decryptString(String input) {
        if (input.length() == 0) return input;
        char[] arr = input.toCharArray();
        int len = arr.length;
        boolean doLoop = (1 < len);
        int idx = 0;
        while (true) {
            if (doLoop) {
                if (idx >= len) break;
                doLoop = false;
            } else {
                int mod = idx % 5;
                int key;
                switch (mod) {
                    case 0:
                        key = 119;
                        break;
                    case 1:
                        key = 62;
                        break;
                    case 2:
                        key = 12;
                        break;
                    case 3:
                        key = 45;
                        break;
                    default:
                        key = 71;
                        break;
                }
                arr[idx] = (char) (arr[idx] ^ key);
                if (len != 0) {
                    doLoop = true;
                    idx++;
                } else {
                    doLoop = false;
                    idx = len;
                }
            }
        }
        return new String(arr);
    }
}
