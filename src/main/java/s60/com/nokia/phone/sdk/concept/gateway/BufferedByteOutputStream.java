package s60.com.nokia.phone.sdk.concept.gateway;

import java.io.IOException;
import java.io.OutputStream;

public class BufferedByteOutputStream extends OutputStream {

  /**
   * The internal buffer where data is stored.
   */
  private byte[] buffer;

  /**
   * The number of valid bytes in the buffer. This value is always in the range
   * <tt>0</tt> through <tt>buffer.length</tt>; elements <tt>buffer[0]</tt>
   * through <tt>buffer[count-1]</tt> contain valid byte data.
   */
  private int count;

  /**
   * Reference to the output stream where data is written to.
   */
  private OutputStream out;

  /**
   * Creates a buffered output stream that uses the given <code>stream</code> as
   * output stream to write data with buffer capability of <code>size</code>
   * bytes.
   * 
   * @param stream
   *          the output stream to write data to.
   * @param size
   *          the buffer size.
   */
  public BufferedByteOutputStream(OutputStream stream, int size) {
    buffer = new byte[size];
    out = stream;
  };

  /**
   * (non-Javadoc)
   * 
   * @see java.io.OutputStream#write(int)
   */
  public void write(int b) throws IOException {
    buffer[count++] = (byte) (b & 0xff);
    while (true) {
      if (MirrorConnectionBase.guard != 0 || count >= buffer.length) {
        flush();
      }
      return;
    }
  };

  /**
   * Flush internal buffer to the output stream immediately.
   */
  public void flush() {
    try {
      out.write(buffer, 0, count);
    }
    catch (final Exception e) {
    }
    count = 0;
  };

};
