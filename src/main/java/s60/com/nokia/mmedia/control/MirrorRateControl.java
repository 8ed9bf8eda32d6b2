/*
 * Sets and reads the playback rate by asking a remote counterpart of the control over pooled
 * mirror connection 1 and returning its int reply. Each method reserves the connection, writes a
 * request header and the inherited control id, with setRate adding the requested rate, flushes,
 * reads the response header and one int, and releases the connection in finally. A nonzero
 * ControlBase.flowFlag makes every method return 1 or 0 for error or success instead of reading
 * the reply. Error handling is split: setRate and getRate rethrow runtime exceptions after
 * printing them, while getMaxRate and getMinRate print every exception and return 0.
 */
package s60.com.nokia.mmedia.control;

import s60.com.nokia.phone.sdk.concept.gateway.MEMirrorConnectionPool;
import s60.com.nokia.phone.sdk.concept.gateway.mirror.MirrorConnection;
import s60.com.nokia.phone.sdk.concept.gateway.mirror.MirrorInputStream;
import s60.com.nokia.phone.sdk.concept.gateway.mirror.MirrorOutputStream;
import s60.javax.microedition.media.control.RateControl;

/**
 * Adds no fields; controlId and flowFlag come from ControlBase.
 */
public class MirrorRateControl extends ControlBase implements RateControl {

    public MirrorRateControl(int controlId) {
        // The id is stored by ControlBase and written after every request header.
        super(controlId);
    }

    public int setRate(int millirate) {
        MirrorConnection connection = null;
        int retVal = 0;
        try {

            connection = MEMirrorConnectionPool.getInstance().getConnection(1);
            connection.reserve();
            MirrorInputStream mirrorInput = connection.getMirrorInput();
            MirrorOutputStream mirrorOutput = connection.getMirrorOutput();
            mirrorOutput.writeRequestHeader(decode(""), decode(""), false);
            mirrorOutput.writeInt(controlId);
            // The rate is sent as given; the remote side's int reply is returned unchanged.
            mirrorOutput.writeInt(millirate);
            mirrorOutput.flush();
            mirrorInput.readResponseHeader();
            boolean isError = mirrorInput.isError();
            if (ControlBase.flowFlag != 0) {
                // The status flag replaces the rate here: 1 for a reported error, 0 for success.
                return isError ? 1 : 0;
            }
            if (isError) {
                // Unlike the pitch and frame controls, this exception reaches the caller, because
                // the catch below rethrows runtime exceptions.
                throw new RuntimeException(mirrorInput.getErrorClassName() + ""
                        + mirrorInput.getErrorMsg());
            } else {
                retVal = mirrorInput.readInt();
                return retVal;
            }
        } catch (Exception e) {
            System.out.println(decode("") + getClass().getName()
                    + decode("") );
            System.out.flush();
            e.printStackTrace();
            // Runtime exceptions, including the remote error built above, are passed on after
            // printing; any other exception is swallowed and setRate returns 0.
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            }
        } finally {
            // Releases the connection before any rethrown exception leaves the method.
            connection.release();
        }
        return retVal;
    }

    public int getRate() {
        MirrorConnection connection = null;
        int retVal = 0;
        try {

            connection = MEMirrorConnectionPool.getInstance().getConnection(1);
            connection.reserve();
            MirrorInputStream mirrorInput = connection.getMirrorInput();
            MirrorOutputStream mirrorOutput = connection.getMirrorOutput();
            mirrorOutput.writeRequestHeader(decode(""), decode(""), false);
            mirrorOutput.writeInt(controlId);
            mirrorOutput.flush();
            mirrorInput.readResponseHeader();
            boolean isError = mirrorInput.isError();
            if (ControlBase.flowFlag != 0) {
                // Returns 1 or 0 for error or success instead of the current rate.
                return isError ? 1 : 0;
            }
            if (isError) {
                throw new RuntimeException(mirrorInput.getErrorClassName() + ""
                        + mirrorInput.getErrorMsg());
            } else {
                retVal = mirrorInput.readInt();
                return retVal;
            }
        } catch (Exception e) {
            System.out.println(decode(""));
            System.out.flush();
            e.printStackTrace();
            // As in setRate, a remote error reaches the caller while other exceptions leave
            // getRate returning 0.
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            }
        } finally {
            connection.release();
        }
        return retVal;
    }

    public int getMaxRate() {
        MirrorConnection connection = null;
        int retVal = 0;
        try {

            connection = MEMirrorConnectionPool.getInstance().getConnection(1);
            connection.reserve();
            MirrorInputStream mirrorInput = connection.getMirrorInput();
            MirrorOutputStream mirrorOutput = connection.getMirrorOutput();
            mirrorOutput.writeRequestHeader(decode(""), decode(""), false);
            mirrorOutput.writeInt(controlId);
            mirrorOutput.flush();
            mirrorInput.readResponseHeader();
            boolean isError = mirrorInput.isError();
            if (ControlBase.flowFlag != 0) {
                return isError ? 1 : 0;
            }
            if (isError) {
                throw new RuntimeException(mirrorInput.getErrorClassName() + ""
                        + mirrorInput.getErrorMsg());
            } else {
                retVal = mirrorInput.readInt();
                return retVal;
            }
        } catch (Exception e) {
            // No rethrow here, so a remote error for the maximum rate is printed and 0 is
            // returned; callers cannot tell this from a real maximum of 0.
            System.out.println(decode(""));
            System.out.flush();
            e.printStackTrace();
        } finally {
            connection.release();
        }
        return retVal;
    }

    public int getMinRate() {
        MirrorConnection connection = null;
        int retVal = 0;
        try {

            connection = MEMirrorConnectionPool.getInstance().getConnection(1);
            connection.reserve();
            MirrorInputStream mirrorInput = connection.getMirrorInput();
            MirrorOutputStream mirrorOutput = connection.getMirrorOutput();
            mirrorOutput.writeRequestHeader(decode(""), decode(""), false);
            mirrorOutput.writeInt(controlId);
            mirrorOutput.flush();
            mirrorInput.readResponseHeader();
            boolean isError = mirrorInput.isError();
            if (ControlBase.flowFlag != 0) {
                return isError ? 1 : 0;
            }
            if (isError) {
                throw new RuntimeException(mirrorInput.getErrorClassName() + ""
                        + mirrorInput.getErrorMsg());
            } else {
                retVal = mirrorInput.readInt();
                return retVal;
            }
        } catch (Exception e) {
            // Same as getMaxRate: every exception is swallowed and the minimum comes back as 0.
            System.out.println(decode(""));
            System.out.flush();
            e.printStackTrace();
        } finally {
            connection.release();
        }
        return retVal;
    }

    // Undoes the XOR obfuscation of the string constants
    private static String decode(String s) {
        // Empty input returns unchanged, so the do-while only runs on a non-empty array.
        if (s.length() == 0) return s;
        char[] charArray = s.toCharArray();
        int i = 0;
        do {
            // Each character is XORed with the key chosen by its position modulo 5, for example
            // index 5 gives 5 % 5 = 0 and uses the case 0 key; applying the same keys again
            // restores the input.
            switch (i % 5) {
                case 0:
                    charArray[i] = (char) (charArray[i] ^ 0x53);
                    break;
                case 1:
                    charArray[i] = (char) (charArray[i] ^ 0x7c);
                    break;
                case 2:
                    charArray[i] = (char) (charArray[i] ^ 0x47);
                    break;
                case 3:
                    charArray[i] = (char) (charArray[i] ^ 0x7d);
                    break;
                default:
                    charArray[i] = (char) (charArray[i] ^ 0x2a);
                    break;
            }
            i++;
        } while (i < charArray.length);
        return new String(charArray);
    }
}
