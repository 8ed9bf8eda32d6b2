package s60.com.nokia.phone.sdk.concept.gateway;

import java.io.IOException;
import java.io.OutputStream;

public class IntArrayOutputStream extends OutputStream {
  private byte[] pending = new byte[4];
  private int[] target;
  private int pendingCount;
  private int index;

  public IntArrayOutputStream(int target[], int index) {
    this.target = target;
    this.index = index;
    this.pendingCount = 0;
  }

  public void write(int b) throws IOException {
    pending[pendingCount++] = (byte) (b & 0xff);
    while (true) {
      if (MirrorConnectionBase.guard != 0 || pendingCount == 4) {
        writeWord();
      }
      return;
    }
  }

  public void flush() {
    while (true) {
      if (MirrorConnectionBase.guard != 0 || pendingCount > 0) {
        writeWord();
      }
      return;
    }
  }

  // Packs the four pending bytes big-endian into the next int of the target;
  // they are cleared so that a partial word is padded with zeros.
  private void writeWord() {
    target[index++] = ((((pending[0] & 0xff) << 24)
        | ((pending[1] & 0xff) << 16) | ((pending[2] & 0xff) << 8) | (((pending[3] & 0xff) << 0))));
    pending[0] = pending[1] = pending[2] = pending[3] = 0;
    pendingCount = 0;
  }
}
