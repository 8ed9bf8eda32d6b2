/*
 * Packs written bytes in pairs into consecutive elements of a caller's short array, starting at
 * the given index. flush writes a partly filled pair at once, and a nonzero guard makes every byte
 * store a short immediately.
 */
package s60.com.nokia.phone.sdk.concept.gateway;

import java.io.IOException;
import java.io.OutputStream;

public class ShortArrayOutputStream extends OutputStream {
  private byte[] pending = new byte[2];
  private short[] target;
  private int pendingCount;
  private int index;

  public ShortArrayOutputStream(short target[], int index) {
    this.target = target;
    this.index = index;
    this.pendingCount = 0;
  }

  public void write(int b) throws IOException {
    pending[pendingCount++] = (byte) (b & 0xff);
    while (true) {
      if (MirrorConnectionBase.guard != 0 || pendingCount == 2) {
        writeShort();
      }
      return;
    }
  }

  public void flush() {
    while (true) {
      if (MirrorConnectionBase.guard != 0 || pendingCount > 0) {
        writeShort();
      }
      return;
    }
  }

  // Packs the two pending bytes big-endian into the next short of the target.
  private void writeShort() {
    // Bytes 0x12 then 0x34 give 0x1234, while 0xFF then 0x00 give -256 after the cast. An index
    // past the array end throws ArrayIndexOutOfBoundsException.
    target[index++] = (short) (((pending[0] & 0xff) << 8) | (((pending[1] & 0xff) << 0)));
    pendingCount = 0;
  }
}
