/*
 * Sends small fixed-layout integer frames to a TCP listener on the local host, by default on port
 * 1530, through one lazily opened DataOutputStream. Each public send method first calls connect,
 * which opens the socket only when none is held. It then passes its arguments to a synchronized
 * writer that writes a leading group code, the command code and the arguments, then flushes. Every
 * writer catches any failure and calls disconnect, which clears the socket and stream so the next
 * send reconnects. Errors are never rethrown and are printed only while the static debug flag is
 * set.
 */
package s60.com.nokia.phone.sdk.concept.gateway;

import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.Socket;

public class GatewayClient {

    /**
     * Static, so one switch covers every client. When true, write failures are printed, and
     * writeCodeAndArgs, writeTextCommand and writeCodeWithThree also print the stack trace.
     */
    public static boolean debug = false;

    /**
     * The socket and output fields are set together in connect and cleared together in disconnect
     * or on a connect failure, so a null pair means not connected.
     */
    private Socket socket;
    private DataOutputStream output;
    /**
     * Read only when a new socket is opened, so a change through setPort takes effect only on the
     * first connection after a disconnect.
     */
    private int port = 1530;

    /**
     * CMD_CLOSE is the value writeCloseCode writes, and CMD_ONE to CMD_FOUR equal the codes that
     * sendCommandOne to sendCommandFour pass.
     */
    public static final int CMD_CLOSE = -1;
    public static final int CMD_ONE = 1;
    public static final int CMD_TWO = 2;
    public static final int CMD_THREE = 3;
    public static final int CMD_FOUR = 4;
    public static final int CMD_FIVE = 5;
    public static final int CMD_SIX = 6;

    public static final int OP_ONE = 1;
    public static final int OP_TWO = 2;
    public static final int OP_THREE = 3;
    public static final int OP_FOUR = 4;
    public static final int OP_FIVE = 5;

    public static final int MODE_THREE = 3;
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int MODE_TRIPLE = 3;

    public static final int STATE_ZERO = 0;
    public static final int STATE_ONE = 1;
    public static final int STATE_THREE = 3;

    public static final int ERROR_NEG_ONE = -1;
    public static final int ERROR_NEG_TWO = -2;

    /** Opens the local gateway socket unless a connection is already present. */
    public boolean connect() {
      // Reports success without touching the network if either field is already held. On any
      // failure both fields are reset and false is returned, so the calling send skips its write
      // and the next call tries again from scratch.
      try {
            if (this.socket != null) {
                return true;
            }
            if (this.output != null) {
                return true;
            }
            this.socket = new Socket(InetAddress.getLocalHost(), this.port);
            this.output = new DataOutputStream(this.socket.getOutputStream());
            return true;
        } catch (Exception exc) {
            this.socket = null;
            this.output = null;
            if (debug) {
                System.out.println(decryptString(""));
            }
            return false;
        }
    }

    /**
     * Each close sits in its own try, so a null field or a close error in one still lets the other
     * run and the fields still get cleared. Closing the socket also closes its stream.
     */
    public void disconnect() {
        try {
            this.socket.close();
        } catch (Throwable t) {}
        try {
            this.output.close();
        } catch (Throwable t) {}
        this.output = null;
        this.socket = null;
    }

    /**
     * Every send method has the same shape: connect or silently drop the command, then write. For
     * example, sendCommandOne(7) writes the ints 1, 1, 7.
     */
    public void sendCommandOne(int param) {
      if (!connect()) {
            return;
        }
        writeCodeAndArgs(1, param);
    }

    public void sendCommandTwo(int param) {
      if (!connect()) {
            return;
        }
        writeCodeAndArgs(2, param);
    }

    public void sendCommandFour(int param) {
      if (!connect()) {
            return;
        }
        writeCodeAndArgs(4, param);
    }

    public void sendCommandThree(int param) {
      if (!connect()) {
            return;
        }
        writeCodeAndArgs(3, param);
    }

    /**
     * Goes through writeCodeWithThree, so sendOneWithArgs(5, 6) writes 2, 1, 5, 6.
     */
    public void sendOneWithArgs(int p1, int p2) {
      if (!connect()) {
            return;
        }
        writeCodeWithThree(1, p1, p2);
    }

    public void sendTwoWithArgs(int p1, int p2) {
      if (!connect()) {
            return;
        }
        writeCodeWithThree(2, p1, p2);
    }

    public void sendThreeWithArgs(int p1, int p2) {
      if (!connect()) {
            return;
        }
        writeCodeWithThree(3, p1, p2);
    }

    /**
     * Writes group 3 through writeCodeThree, so sendFive(9) sends 3, 9. sendSix uses writeCodeFour
     * and sends 4 followed by its value.
     */
    public void sendFive(int val) {
      if (!connect()) {
            return;
        }
        writeCodeThree(val);
    }

    public void sendSix(int val) {
      if (!connect()) {
            return;
        }
        writeCodeFour(val);
    }

    /**
     * No group code is added, so the caller supplies the whole three-int frame.
     */
    public void sendTriple(int a, int b, int c) {
      if (!connect()) {
            return;
        }
        writeRawTriple(a, b, c);
    }

    /**
     * Frame: group 1, then the code and the argument, 12 bytes in big-endian order. The lock on
     * this keeps frames from different threads from interleaving on the shared stream.
     */
    protected synchronized void writeCodeAndArgs(int code, int arg) {
        try {
            this.output.writeInt(1);
            this.output.writeInt(code);
            this.output.writeInt(arg);
            this.output.flush();
        } catch (Exception exc) {
            disconnect(); // a dead connection is opened again by the next command
          if (!debug) {
                return;
            }
            System.out.println(decryptString("") + exc);
            exc.printStackTrace();
        }
    }

    /**
     * Group 1 with code 5, then the text as a two-byte length and modified UTF-8. This writer does
     * not call connect, so when output is null the NullPointerException takes the failure path.
     */
    protected synchronized void writeTextCommand(String text) {
        try {
            this.output.writeInt(1);
            this.output.writeInt(5);
            this.output.writeUTF(text);
            this.output.flush();
        } catch (Exception exc) {
            disconnect();
          if (!debug) {
                return;
            }
            System.out.println(decryptString("") + exc);
            exc.printStackTrace();
        }
    }

    /**
     * Group 2 carries a code and two arguments, 16 bytes in all.
     */
    protected synchronized void writeCodeWithThree(int code, int a, int b) {
        try {
            this.output.writeInt(2);
            this.output.writeInt(code);
            this.output.writeInt(a);
            this.output.writeInt(b);
            this.output.flush();
        } catch (Exception exc) {
            disconnect();
          if (!debug) {
                return;
            }
            System.out.println(decryptString("") + exc);
            exc.printStackTrace();
        }
    }

    /**
     * Group 4 followed by one value, 8 bytes.
     */
    protected synchronized void writeCodeFour(int val) {
        try {
            this.output.writeInt(4);
            this.output.writeInt(val);
            this.output.flush();
        } catch (Exception exc) {
            disconnect();
          if (debug) {
                System.out.println(decryptString("") + exc);
            }
        }
    }

    /**
     * Group 3 followed by one value, 8 bytes.
     */
    protected synchronized void writeCodeThree(int val) {
        try {
            this.output.writeInt(3);
            this.output.writeInt(val);
            this.output.flush();
        } catch (Exception exc) {
            disconnect();
          if (debug) {
                System.out.println(decryptString("") + exc);
            }
        }
    }

    /**
     * A lone -1 with no arguments.
     */
    protected synchronized void writeCloseCode() {
        try {
            this.output.writeInt(-1);
            this.output.flush();
        } catch (Exception exc) {
            disconnect();
          if (debug) {
                System.out.println(decryptString("") + exc);
            }
        }
    }

    protected synchronized void writeRawTriple(int a, int b, int c) {
        try {
            this.output.writeInt(a);
            this.output.writeInt(b);
            this.output.writeInt(c);
            this.output.flush();
        } catch (Exception exc) {
            disconnect();
          if (debug) {
                System.out.println(decryptString("") + exc);
            }
        }
    }

    /**
     * Unlike the other writers, this one connects inside the lock and writes no group code. A null
     * string makes writeUTF throw, which leads to disconnect.
     */
    protected synchronized void writeTwoStrings(int code, int arg, String s1, String s2) {
        try {
            if (!connect()) {
                return;
            }
            this.output.writeInt(code);
            this.output.writeInt(arg);
            this.output.writeUTF(s1);
            this.output.writeUTF(s2);
            this.output.flush();
        } catch (Exception ex) {
            disconnect();
          if (debug) {
                System.out.println(decryptString("") + ex);
            }
        }
    }

    /**
     * The socket that is already open keeps its old port.
     */
    public void setPort(int p) {
        this.port = p;
    }

    public int getPort() {
        return this.port;
    }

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
                        key = 56;
                        break;
                    case 1:
                        key = 96;
                        break;
                    case 2:
                        key = 45;
                        break;
                    case 3:
                        key = 90;
                        break;
                    default:
                        key = 116;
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
