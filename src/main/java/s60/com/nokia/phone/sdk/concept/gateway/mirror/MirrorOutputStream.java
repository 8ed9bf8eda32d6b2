/*
 * Writes the mirror wire format that MirrorInputStream reads. A named request header is the byte
 * 0, a flag, a class path and a method name, from writeRequestHeader or mirrorTargetToBytes. A
 * typed header is a type byte, a subtype and a flag, from buildHeaderBytes. The static builders
 * prepare header bytes ahead of time for writeRequestHeader(byte[]) to send unchanged. Arrays go
 * out as an int count and then the elements, and most element loops also stop after the current
 * element once the static stopFlag is non-zero.
 */
package s60.com.nokia.phone.sdk.concept.gateway.mirror;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class MirrorOutputStream extends DataOutputStream {

    /**
     * Starts with no underlying stream, so setOutput must supply one before any write.
     */
    public MirrorOutputStream() {
        this(null);
    }

    public MirrorOutputStream(OutputStream output) {
        super(output);
    }

    /**
     * Replaces the protected out field, so one instance can write to a new stream. The size()
     * counter keeps counting across swaps.
     */
    public void setOutput(OutputStream output) {
        this.out = output;
    }

    /**
     * A null throwable is sent as a single false. Otherwise a null message is sent as an empty
     * string, so the reader always gets a string. new IOException() gives true,
     * "java.io.IOException", "".
     */
    public void writeThrowable(Throwable t) throws IOException {
        super.writeBoolean(t != null);
        if (t == null) return;

        super.writeUTF(t.getClass().getName());
        String msg = t.getMessage();

        if (msg == null) {
            msg = "";
        }

        super.writeUTF(msg);
    }

    /**
     * The leading 0 sends readRequestHeader into its path branch.
     */
    public void writeRequestHeader(String classPath, String methodName, boolean flag) throws IOException {
        super.writeByte(0);
        super.writeBoolean(flag);

        // Strip a fixed prefix from the class path
        if (classPath.startsWith(decryptString(""))) {
            // startsWith has just matched, so indexOf finds the prefix at position 0 and this
            // keeps everything after the first seven characters.
            classPath = classPath.substring(classPath.indexOf(decryptString("")) + 7);
        }

        super.writeUTF(classPath);
        super.writeUTF(methodName);
    }

    /**
     * Writes the prebuilt bytes with no length prefix, so they must already form a complete
     * header.
     */
    public void writeRequestHeader(byte[] data) throws IOException {
        super.write(data);
    }

    /**
     * An int length, then the raw bytes. A null array throws before anything is written.
     */
    public void writeByteArray(byte[] array) throws IOException {
        super.writeInt(array.length);
        super.write(array);
    }

    public void writeShortArray(short[] array) throws IOException {
        int len = array.length;
        super.writeInt(len);
        for (int i = 0; i < len; i++) {
            super.writeShort(array[i]);
            if (stopFlag != 0) break;
        }
    }

    /**
     * Two bytes per char, with no stopFlag check, so every element is always written.
     */
    public void writeCharArray(char[] array) throws IOException {
        int len = array.length;
        super.writeInt(len);
        for (int i = 0; i < len; i++) {
            super.writeChar(array[i]);
        }
    }

    public void writeIntArray(int[] array) throws IOException {
        int len = array.length;
        super.writeInt(len);
        for (int i = 0; i < len; i++) {
            super.writeInt(array[i]);
            if (stopFlag != 0) break;
        }
    }

    public void writeLongArray(long[] array) throws IOException {
        int len = array.length;
        super.writeInt(len);
        for (int i = 0; i < len; i++) {
            super.writeLong(array[i]);
            if (stopFlag != 0) break;
        }
    }

    public void writeBooleanArray(boolean[] array) throws IOException {
        int len = array.length;
        super.writeInt(len);
        for (int i = 0; i < len; i++) {
            super.writeBoolean(array[i]);
            if (stopFlag != 0) break;
        }
    }

    /**
     * writeUTF throws UTFDataFormatException for a string over 65535 encoded bytes, and a null
     * element throws. In both cases the count and the earlier elements have already been written.
     */
    public void writeStringArray(String[] array) throws IOException {
        int len = array.length;
        super.writeInt(len);
        for (int i = 0; i < len; i++) {
            super.writeUTF(array[i]);
            if (stopFlag != 0) break;
        }
    }

    /**
     * Builds in memory the same bytes that writeRequestHeader writes. If writeUTF fails, the
     * exception is ignored and only the bytes written so far come back.
     */
    public static byte[] mirrorTargetToBytes(String classPath, String methodName, boolean flag) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream(256);
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            dos.writeByte(0);
            dos.writeBoolean(flag);
            if (classPath.startsWith(decryptString(""))) {
                classPath = classPath.substring(classPath.indexOf(decryptString("")) + 7);
            }
            dos.writeUTF(classPath);
            dos.writeUTF(methodName);
        } catch (Exception e) {
        }
        return bos.toByteArray();
    }

    /**
     * Builds three bytes: type, subtype, flag. For example, (1, 2, true) gives 01 02 01. The type
     * must be positive for readRequestHeader to take the typed branch.
     */
    public static byte[] buildHeaderBytes(byte type, byte subtype, boolean flag) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream(256);
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            dos.writeByte(type);
            dos.writeByte(subtype);
            dos.writeBoolean(flag);
        } catch (Exception e) {
        }
        return bos.toByteArray();
    }

    /**
     * Static and shared by every stream. Array loops in this class and in MirrorInputStream read
     * it.
     */
    public static int stopFlag = 0;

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
                        key = 118;
                        break;
                    case 1:
                        key = 36;
                        break;
                    case 2:
                        key = 66;
                        break;
                    case 3:
                        key = 102;
                        break;
                    default:
                        key = 121;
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
