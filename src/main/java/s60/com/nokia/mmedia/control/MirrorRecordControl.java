/*
 * Implements a recording control whose work is done by a remote peer over pooled mirror
 * connections. Each remote helper takes connection 1 from MEMirrorConnectionPool and reserves it.
 * It then writes a request header, this control's id and any argument, flushes, reads the response
 * header and turns an error reply into an exception. It reads the typed result and releases the
 * connection in finally. The two recording targets, stream and location, exclude each other, and
 * one must be set before startRecord. The expected order is a setRecord call, then startRecord,
 * stopRecord and commit; commit clears both targets.
 */
package s60.com.nokia.mmedia.control;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Random;

import s60.com.nokia.phone.sdk.concept.SimulatorBase;
import s60.com.nokia.phone.sdk.concept.gateway.MEMirrorConnectionPool;
import s60.com.nokia.phone.sdk.concept.gateway.mirror.MirrorConnection;
import s60.com.nokia.phone.sdk.concept.gateway.mirror.MirrorInputStream;
import s60.com.nokia.phone.sdk.concept.gateway.mirror.MirrorOutputStream;
import s60.javax.microedition.media.MediaException;
import s60.javax.microedition.media.control.RecordControl;

public class MirrorRecordControl extends ControlBase implements RecordControl {
   /**
    * Caller-supplied sink that receives the recorded bytes on commit; it is non-null only while no
    * location is set.
    */
   private OutputStream stream = null;
   /**
    * Position of the separator found in the last locator; the part after it is the request decoded
    * and sent to the peer.
    */
   private int separatorIndex;
   /**
    * Shared by all instances; it gives each setRecordStream call a fresh session id.
    */
   static private Random random = new Random();
   /**
    * The raw locator accepted by setRecordLocation, kept so later calls can tell a location target
    * is active; commit resets it to null.
    */
   String location = null;

   public MirrorRecordControl(int id) {
      super(id);
   }

   /**
    * The target check comes before the null check, so an active location makes even a null stream
    * fail with IllegalStateException.
    */
   public void setRecordStream(OutputStream stream) {
      if (flowFlag == 0) {
         if (this.isRecording()) {
            throw new IllegalStateException(decodeString(""));
         }
      }

      if (this.location != null) {
         throw new IllegalStateException(decodeString(""));
      } else if (stream == null) {
         throw new IllegalArgumentException(decodeString(""));
      } else {
         // The session id is sent before the stream is stored; if sending fails, the helper only
         // logs, so the stream is still stored.
         this.sendSessionId(random.nextInt());
         this.stream = stream;
      }
   }

   /**
    * While flowFlag is zero, a locator with no separator, a wrong prefix or an empty request part
    * is rejected with MediaException before anything reaches the peer.
    */
   public void setRecordLocation(String locator) throws IOException, MediaException {
      if (flowFlag == 0) {
         if (this.isRecording()) {
            throw new IllegalStateException(decodeString(""));
         }
      }

      if (this.stream != null) {
         throw new IllegalStateException(decodeString(""));
      } else if (locator == null) {
         throw new IllegalArgumentException(decodeString(""));
      } else {
         this.separatorIndex = locator.indexOf("");
         // A separator at index 0 leaves no scheme in front of it, so the locator is treated as
         // unsupported.
         boolean supported = this.separatorIndex != 0;
         if (flowFlag == 0) {
            if (this.separatorIndex >= 0) {
               supported = locator.startsWith(decodeString(""));
            } else {
               throw new MediaException(decodeString("") + locator);
            }
         }

         if (supported) {
            // The request is the text after the separator; for a separator at index 4 it starts at
            // index 5.
            String request = locator.substring(this.separatorIndex + 1);
            if (flowFlag == 0) {
               if (request.length() > 0) {
                  // A null result from decoding means the request could not be unescaped; the
                  // check below turns it into MediaException.
                  request = this.decodeLocation(request);
               } else {
                  throw new MediaException(decodeString("") + locator);
               }
            }

            if (request == null) {
               throw new MediaException(decodeString("") + locator);
            } else {
               // The location is recorded locally only after it has been sent, so a thrown
               // exception above leaves the control with no target.
               this.sendLocation(request);
               this.location = locator;
               if (flowFlag != 0) {
                  ++SimulatorBase.menuCount;
               }

            }
         } else {
            throw new MediaException(decodeString(""));
         }
      }
   }

   // Unescapes hex-encoded bytes in the location and strips leading slashes; returns null on failure.
   private String decodeLocation(String request) {
      try {
         int pathStart = 0;

         int encodedPathBegin;
         // After each escape is replaced, scanning resumes one past the inserted character, so a
         // decoded byte is never read again as a new escape.
         for(encodedPathBegin = 0; (encodedPathBegin = request.indexOf("", encodedPathBegin)) >= 0; ++encodedPathBegin) {
            if (flowFlag != 0) {
               pathStart = request.length();
               break;
            }

            // An escape needs two characters after it; one near the end of the text is skipped
            // unchanged.
            if (request.length() <= encodedPathBegin + 2) {
               continue;
            }

            byte[] tempBytes = new byte[1];

            try {
               // The two characters after the marker are parsed as a base-16 byte and turned into
               // one character with the platform's default charset.
               tempBytes[0] = (byte)Integer.valueOf(request.substring(encodedPathBegin + 1, encodedPathBegin + 3), 16).intValue();
               request = request.substring(0, encodedPathBegin) + new String(tempBytes) + request.substring(encodedPathBegin + 3);
            } catch (NumberFormatException e) {
               // malformed escapes are left as they are
            }
         }

         encodedPathBegin = pathStart;
         int encodedPathEnd = request.length();
         // Loops while more than two characters remain after the current start. For example, with
         // "//c:/a" the first slash is dropped because a slash follows it. The next slash is
         // dropped because ':' is two places on, leaving "c:/a".
         while (encodedPathEnd - encodedPathBegin > 2) {
            if (flowFlag != 0 || flowFlag != 0) {
               return request.substring(encodedPathBegin);
            }

            if (request.charAt(encodedPathBegin) != '/') {
               break;
            }

            // Stripping stops unless the slash is followed by another slash or a drive-style colon
            // two characters later.
            if (request.charAt(encodedPathBegin + 1) != '/' && request.charAt(encodedPathBegin + 2) != ':') {
               break;
            }

            ++encodedPathBegin;
         }

         return request.substring(encodedPathBegin);
      } catch (Exception e) {
         return null;
      }
   }

   /**
    * Asks the peer for the content type as a UTF string; any failure is logged and gives null.
    */
   public String getContentType() {
      MirrorConnection mirrorConnection = null;

      try {
         mirrorConnection = MEMirrorConnectionPool.getInstance().getConnection(1);
         mirrorConnection.reserve();
         MirrorInputStream in = mirrorConnection.getMirrorInput();
         MirrorOutputStream out = mirrorConnection.getMirrorOutput();
         out.writeRequestHeader(decodeString(""), decodeString(""), false);
         out.writeInt(this.controlId);
         out.flush();
         in.readResponseHeader();
         if (flowFlag == 0) {
            if (in.isError()) {
               throw new RuntimeException(in.getErrorClassName() + "" + in.getErrorMsg());
            }
         }

         return in.readUTF();
      } catch (Exception e) {
         System.out.println(decodeString(""));
         System.out.flush();
         e.printStackTrace();
         return null;
      } finally {
         mirrorConnection.release();
      }
   }

   // XOR-decodes an obfuscated string literal.
   private static String decodeString(String src) {
      // An empty input is returned as is, since the loop below reads index 0 before checking the
      // length.
      if (src.length() == 0) return src;
      char[] str = src.toCharArray();
      int len = str.length;
      int i = 0;

      do {
         char c = str[i];
         char d = '[';
         // The key character cycles with period five, for example index 7 gives 7 % 5 = 2, key
         // 'C', while index 4 falls to the default '['.
         switch(i % 5) {
         case 0:
            d = 'Y';
            break;
         case 1:
            d = ')';
            break;
         case 2:
            d = 'C';
            break;
         case 3:
            d = 'Q';
         }

         c = (char)(c ^ d);
         str[i] = c;
         ++i;
      } while (i < len);

      return new String(str);
   }

   /**
    * With flowFlag zero, starting requires a stream or location target, and a second start while
    * recording is a silent no-op.
    */
   public void startRecord() {
      if (flowFlag == 0) {
         if (this.location == null) {
            if (this.stream == null) {
               throw new IllegalStateException(decodeString(""));
            }
         }
      }

      if (flowFlag == 0) {
         if (this.isRecording()) {
            return;
         }
      }

      this.sendStart();
   }

   /**
    * Asks the peer whether it is recording; because isRecording gives false on a failed query, a
    * lost connection makes this return without sending stop.
    */
   public final void stopRecord() {
      if (flowFlag == 0) {
         if (!this.isRecording()) {
            return;
         }
      }

      this.sendStop();
   }

   /**
    * With flowFlag zero and no target set, it returns at once; the finally block still clears both
    * fields.
    */
   public void commit() throws IOException {
      try {
         if (flowFlag == 0) {
            if (this.stream == null) {
               if (this.location == null) {
                  return;
               }
            }

            // Recording is stopped first, so the bytes read below are complete.
            this.stopRecord();
         }

         // Only a stream target pulls bytes back here; for a location target the peer keeps the
         // data, and commit only stops it.
         if (this.stream != null) {
            try {
               byte[] data = this.readRecordedData();
               // readRecordedData gives null when the transfer failed, and then nothing is
               // written.
               if (data != null) {
                  this.stream.write(data);
               }
            } catch (IOException e) {
               e.printStackTrace();
               // The write failure is logged and rethrown, and the finally block still drops both
               // targets.
               throw e;
            }
         }

      } finally {
         // Clearing both targets lets the next setRecordStream or setRecordLocation call pass its
         // exclusivity check.
         this.location = null;
         this.stream = null;
      }
   }

   /**
    * Size limits are refused in every case with MediaException.
    */
   public int setRecordSizeLimit(int size) throws MediaException {
      throw new MediaException();
   }

   /**
    * Sends only the control id. A peer error or I/O failure is logged, not thrown, despite the
    * declared IOException.
    */
   public void reset() throws IOException {
      MirrorConnection mirrorConnection = null;

      try {
         mirrorConnection = MEMirrorConnectionPool.getInstance().getConnection(1);
         mirrorConnection.reserve();
         MirrorInputStream in = mirrorConnection.getMirrorInput();
         MirrorOutputStream out = mirrorConnection.getMirrorOutput();
         out.writeRequestHeader(decodeString(""), decodeString(""), false);
         out.writeInt(this.controlId);
         out.flush();
         in.readResponseHeader();
         if (flowFlag == 0) {
            if (in.isError()) {
               throw new RuntimeException(in.getErrorClassName() + "" + in.getErrorMsg());
            }

            return;
         }
      } catch (Exception e) {
         System.out.println(decodeString(""));
         System.out.flush();
         e.printStackTrace();
      } finally {
         mirrorConnection.release();
      }

   }

   /**
    * Tells the peer to begin recording; any failure is printed and swallowed, so startRecord
    * cannot learn of it.
    */
   private void sendStart() {
      MirrorConnection mirrorConnection = null;

      try {
         mirrorConnection = MEMirrorConnectionPool.getInstance().getConnection(1);
         mirrorConnection.reserve();
         MirrorInputStream in = mirrorConnection.getMirrorInput();
         MirrorOutputStream out = mirrorConnection.getMirrorOutput();
         out.writeRequestHeader(decodeString(""), decodeString(""), false);
         out.writeInt(this.controlId);
         out.flush();
         in.readResponseHeader();
         if (flowFlag == 0) {
            if (in.isError()) {
               throw new RuntimeException(in.getErrorClassName() + "" + in.getErrorMsg());
            }

            return;
         }
      } catch (Exception e) {
         System.out.println(decodeString(""));
         System.out.flush();
         e.printStackTrace();
      } finally {
         mirrorConnection.release();
      }

   }

   private void sendStop() {
      MirrorConnection mirrorConnection = null;

      try {
         mirrorConnection = MEMirrorConnectionPool.getInstance().getConnection(1);
         mirrorConnection.reserve();
         MirrorInputStream in = mirrorConnection.getMirrorInput();
         MirrorOutputStream out = mirrorConnection.getMirrorOutput();
         out.writeRequestHeader(decodeString(""), decodeString(""), false);
         out.writeInt(this.controlId);
         out.flush();
         in.readResponseHeader();
         if (flowFlag == 0) {
            if (in.isError()) {
               throw new RuntimeException(in.getErrorClassName() + "" + in.getErrorMsg());
            }

            return;
         }
      } catch (Exception e) {
         System.out.println(decodeString(""));
         System.out.flush();
         e.printStackTrace();
      } finally {
         mirrorConnection.release();
      }

   }

   /**
    * Fetches the recorded bytes as one array after stop; failure gives null, which commit treats
    * as no data.
    */
   private byte[] readRecordedData() {
      MirrorConnection mirrorConnection = null;

      try {
         mirrorConnection = MEMirrorConnectionPool.getInstance().getConnection(1);
         mirrorConnection.reserve();
         MirrorInputStream in = mirrorConnection.getMirrorInput();
         MirrorOutputStream out = mirrorConnection.getMirrorOutput();
         out.writeRequestHeader(decodeString(""), decodeString(""), false);
         out.writeInt(this.controlId);
         out.flush();
         in.readResponseHeader();
         if (flowFlag == 0) {
            if (in.isError()) {
               throw new RuntimeException(in.getErrorClassName() + "" + in.getErrorMsg());
            }
         }

         return in.readByteArray();
      } catch (Exception e) {
         System.out.println(decodeString(""));
         System.out.flush();
         e.printStackTrace();
         return null;
      } finally {
         mirrorConnection.release();
      }
   }

   /**
    * Sends the control id and the given value, then reads an int reply; failure gives 0. When
    * flowFlag is nonzero, the result is only 1 for an error reply, else 0.
    */
   private int queryStatus(int i) throws MediaException {
      MirrorConnection mirrorConnection = null;

      try {
         mirrorConnection = MEMirrorConnectionPool.getInstance().getConnection(1);
         mirrorConnection.reserve();
         MirrorInputStream in = mirrorConnection.getMirrorInput();
         MirrorOutputStream out = mirrorConnection.getMirrorOutput();
         out.writeRequestHeader(decodeString(""), decodeString(""), false);
         out.writeInt(this.controlId);
         out.writeInt(i);
         out.flush();
         in.readResponseHeader();
         int status = in.isError() ? 1 : 0;
         if (flowFlag == 0) {
            if (status != 0) {
               throw new RuntimeException(in.getErrorClassName() + "" + in.getErrorMsg());
            }

            status = in.readInt();
         }

         return status;
      } catch (Exception e) {
         System.out.println(decodeString(""));
         System.out.flush();
         e.printStackTrace();
         return 0;
      } finally {
         mirrorConnection.release();
      }

   }

   /**
    * Registers the session id with the peer together with the control id; errors are logged only.
    */
   private void sendSessionId(int sessionId) {
      MirrorConnection mirrorConnection = null;

      try {
         mirrorConnection = MEMirrorConnectionPool.getInstance().getConnection(1);
         mirrorConnection.reserve();
         MirrorInputStream in = mirrorConnection.getMirrorInput();
         MirrorOutputStream out = mirrorConnection.getMirrorOutput();
         out.writeRequestHeader(decodeString(""), decodeString(""), false);
         out.writeInt(this.controlId);
         out.writeInt(sessionId);
         out.flush();
         in.readResponseHeader();
         if (flowFlag == 0) {
            if (in.isError()) {
               throw new RuntimeException(in.getErrorClassName() + "" + in.getErrorMsg());
            }

            return;
         }
      } catch (Exception e) {
         System.out.println(decodeString(""));
         System.out.flush();
         e.printStackTrace();
      } finally {
         mirrorConnection.release();
      }

   }

   /**
    * Sends the decoded location as UTF after the control id; errors are logged only, so
    * setRecordLocation still stores the locator.
    */
   private void sendLocation(String loc) {
      MirrorConnection mirrorConnection = null;

      try {
         mirrorConnection = MEMirrorConnectionPool.getInstance().getConnection(1);
         mirrorConnection.reserve();
         MirrorInputStream in = mirrorConnection.getMirrorInput();
         MirrorOutputStream out = mirrorConnection.getMirrorOutput();
         out.writeRequestHeader(decodeString(""), decodeString(""), false);
         out.writeInt(this.controlId);
         out.writeUTF(loc);
         out.flush();
         in.readResponseHeader();
         if (flowFlag == 0) {
            if (in.isError()) {
               throw new RuntimeException(in.getErrorClassName() + "" + in.getErrorMsg());
            }

            return;
         }
      } catch (Exception e) {
         System.out.println(decodeString(""));
         System.out.flush();
         e.printStackTrace();
      } finally {
         mirrorConnection.release();
      }

   }

   /**
    * Reads the peer's recording flag. Any exception gives false, so the guards in setRecordStream,
    * setRecordLocation and startRecord then let the call go ahead.
    */
   private boolean isRecording() {
      MirrorConnection mirrorConnection = null;

      try {
         mirrorConnection = MEMirrorConnectionPool.getInstance().getConnection(1);
         mirrorConnection.reserve();
         MirrorInputStream in = mirrorConnection.getMirrorInput();
         MirrorOutputStream out = mirrorConnection.getMirrorOutput();
         out.writeRequestHeader(decodeString(""), decodeString(""), false);
         out.writeInt(this.controlId);
         out.flush();
         in.readResponseHeader();
         boolean error = in.isError();
         if (flowFlag == 0) {
            if (error) {
               throw new RuntimeException(in.getErrorClassName() + "" + in.getErrorMsg());
            }

            error = in.readBoolean();
         }

         return error;
      } catch (Exception e) {
         System.out.println(decodeString(""));
         System.out.flush();
         e.printStackTrace();
         return false;
      } finally {
         mirrorConnection.release();
      }
   }
}
