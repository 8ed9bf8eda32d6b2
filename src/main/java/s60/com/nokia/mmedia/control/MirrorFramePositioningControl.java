/*
 * Forwards each frame positioning request to a remote counterpart of the control over pooled
 * mirror connection 1 and returns that counterpart's answer. Every method follows one sequence:
 * reserve the connection, write a request header, the inherited control id and the method's
 * argument, flush, read the response header, then read the result or handle an error, and finally
 * release the connection. The static ControlBase.flowFlag, shared by all controls, changes what
 * comes back: when it is nonzero, seek, skip and mapTimeToFrame return 1 or 0 for error or success
 * instead of reading a result. Failures are printed and turn into a default return of 0.
 */
package s60.com.nokia.mmedia.control;

import s60.com.nokia.phone.sdk.concept.gateway.MEMirrorConnectionPool;
import s60.com.nokia.phone.sdk.concept.gateway.mirror.MirrorConnection;
import s60.com.nokia.phone.sdk.concept.gateway.mirror.MirrorInputStream;
import s60.com.nokia.phone.sdk.concept.gateway.mirror.MirrorOutputStream;
import s60.javax.microedition.media.control.FramePositioningControl;

/**
 * A frame positioning control, implemented using the mirror of the real control.
 * 
 */
public class MirrorFramePositioningControl extends ControlBase implements FramePositioningControl {

    /**
     * A mirror control
     * 
     * @param controlId
     *            The id of the real control for addressing.
     */
    public MirrorFramePositioningControl(int controlId) {
        // ControlBase keeps the id as controlId, and every method writes it right after the
        // request header so the remote side can address the matching real control.
        super(controlId);
    }

    public int seek(int frame) {
        // Stays 0 unless a result is read, so any caught exception makes the method return 0.
        int frameNumber = 0;
        MirrorConnection connection = MEMirrorConnectionPool.getInstance().getConnection(1);
        try {
            // The reserve comes before the streams are used so the request and its response stay
            // together on the pooled connection; the finally block releases it on every path,
            // including the early returns.
            connection.reserve();
            MirrorInputStream mirrorInput = connection.getMirrorInput();
            MirrorOutputStream mirrorOutput = connection.getMirrorOutput();
            // The write order (header, control id, frame) is the order the remote side reads; the
            // flush sends the request before the call blocks on the response header.
            mirrorOutput.writeRequestHeader(decode(""), decode(""), false);
            mirrorOutput.writeInt(controlId);
            mirrorOutput.writeInt(frame);
            mirrorOutput.flush();
            mirrorInput.readResponseHeader();
            boolean isError = mirrorInput.isError();
            // With flowFlag nonzero the result is not read; the caller gets 1 if the remote side
            // reported an error and 0 otherwise, so a 0 here cannot be told apart from frame 0.
            if (ControlBase.flowFlag != 0) {
                return isError ? 1 : 0;
            }
            if (isError) {
                // This exception is thrown inside the try, so the catch below prints it and the
                // method returns 0 instead of passing it on.
                throw new RuntimeException(mirrorInput.getErrorClassName() + ""
                        + mirrorInput.getErrorMsg());
            } else {
                frameNumber = mirrorInput.readInt();
                return frameNumber;
            }
        } catch (Exception e) {
            // Every exception ends here, including stream failures and the remote error above: a
            // message and the stack trace are printed, and control falls through to return 0.
            System.out.println(decode(""));
            System.out.flush();
            e.printStackTrace();
        } finally {
            connection.release();
        }
        return frameNumber;
    }

    /**
     * Same protocol as seek, sending the frame count and returning the int the remote side replies
     * with.
     */
    public int skip(int frames) {
        int skippedFrames = 0;
        MirrorConnection connection = MEMirrorConnectionPool.getInstance().getConnection(1);
        try {
            connection.reserve();
            MirrorInputStream mirrorInput = connection.getMirrorInput();
            MirrorOutputStream mirrorOutput = connection.getMirrorOutput();
            mirrorOutput.writeRequestHeader(decode(""), decode(""), false);
            mirrorOutput.writeInt(controlId);
            mirrorOutput.writeInt(frames);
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
                skippedFrames = mirrorInput.readInt();
                return skippedFrames;
            }
        } catch (Exception e) {
            System.out.println(decode(""));
            System.out.flush();
            e.printStackTrace();
        } finally {
            connection.release();
        }
        return skippedFrames;
    }

    public long mapFrameToTime(int frameNumber) {
        long mappedTime = 0;
        MirrorConnection connection = MEMirrorConnectionPool.getInstance().getConnection(1);
        try {
            connection.reserve();
            MirrorInputStream mirrorInput = connection.getMirrorInput();
            MirrorOutputStream mirrorOutput = connection.getMirrorOutput();
            mirrorOutput.writeRequestHeader(decode(""), decode(""), false);
            mirrorOutput.writeInt(controlId);
            mirrorOutput.writeInt(frameNumber);
            mirrorOutput.flush();
            mirrorInput.readResponseHeader();
            // When flowFlag is nonzero the error flag is not consulted and a long is read in every
            // case, so the result is whatever the remote side wrote. With flowFlag 0 and an error,
            // the exception is caught below and 0 is returned.
            if (ControlBase.flowFlag == 0 && mirrorInput.isError()) {
                throw new RuntimeException(mirrorInput.getErrorClassName() + ""
                        + mirrorInput.getErrorMsg());
            } else {
                mappedTime = mirrorInput.readLong();
                return mappedTime;
            }
        } catch (Exception e) {
            System.out.println(decode(""));
            System.out.flush();
            e.printStackTrace();
        } finally {
            connection.release();
        }
        return mappedTime;
    }

    public int mapTimeToFrame(long time) {
        int resultFrame = 0;
        MirrorConnection connection = MEMirrorConnectionPool.getInstance().getConnection(1);
        try {
            connection.reserve();
            MirrorInputStream mirrorInput = connection.getMirrorInput();
            MirrorOutputStream mirrorOutput = connection.getMirrorOutput();
            mirrorOutput.writeRequestHeader(decode(""), decode(""), false);
            mirrorOutput.writeInt(controlId);
            // The time is the only argument in this file written as a long; the frame comes back
            // as an int.
            mirrorOutput.writeLong(time);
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
                resultFrame = mirrorInput.readInt();
                return resultFrame;
            }
        } catch (Exception e) {
            System.out.println(decode(""));
            System.out.flush();
            e.printStackTrace();
        } finally {
            connection.release();
        }
        return resultFrame;
    }

    // Undoes the XOR obfuscation of the string constants
    private static String decode(String s) {
        // Empty input returns at once, so the do-while below runs only with at least one character
        // and never indexes an empty array.
        if (s.length() == 0) return s;
        char[] charArray = s.toCharArray();
        int i = 0;
        do {
            // Each character is XORed with one of five keys picked by its position modulo 5; for
            // example index 7 gives 7 % 5 = 2 and uses the case 2 key. XOR with the same key twice
            // restores the character, so the mapping is its own inverse.
            switch (i % 5) {
                case 0:
                    charArray[i] = (char) (charArray[i] ^ 0x3e);
                    break;
                case 1:
                    charArray[i] = (char) (charArray[i] ^ 0x1c);
                    break;
                case 2:
                    charArray[i] = (char) (charArray[i] ^ 0x47);
                    break;
                case 3:
                    charArray[i] = (char) (charArray[i] ^ 0x59);
                    break;
                default:
                    charArray[i] = (char) (charArray[i] ^ 0x45);
                    break;
            }
            i++;
        } while (i < charArray.length);
        // A new String is built from the altered char copy; the argument is left as it was.
        return new String(charArray);
    }

}
