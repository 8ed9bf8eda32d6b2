/*
 * Keeps one MirrorConnection per CHANNELS entry, building each address as prefixes[i] plus a
 * subclass path part plus a subclass suffix, with a second address built from the alternate path
 * part. openConnections fills every slot, getConnection reads one, reconnect replaces one, and
 * closeConnections closes and clears them. openConnections must run first, because until then the
 * slots hold null and closeConnections would throw NullPointerException. The static guard is read
 * here and by the stream classes.
 */
package s60.com.nokia.phone.sdk.concept.gateway;

import s60.com.nokia.phone.sdk.concept.SimulatorBase;
import s60.com.nokia.phone.sdk.concept.gateway.mirror.MirrorConnection;

public abstract class MirrorConnectionBase {
  private static final int TIMEOUT_MS = 1500;
  /**
   * Only the length of this array is read; it fixes the number of connection slots.
   */
  private static int[] CHANNELS = new int[] { 0, 1 };
  public static final int INDEX_PRIMARY = 0;
  public static final int INDEX_SECONDARY = 1;
  /**
   * Indexed in parallel with connections, so it needs at least CHANNELS.length entries.
   */
  private static String[] prefixes = new String[] { decode(""),
      decode("") };
  private MirrorConnection[] connections = new MirrorConnection[CHANNELS.length];

  protected MirrorConnectionBase() {
  }

  public void openConnections() {
    // A fresh array replaces the old one, so any earlier connections drop out of it without close
    // being called here.
    connections = new MirrorConnection[CHANNELS.length];
    final String path = getPathPart();
    final String altPath = getAltPathPart();
    final String suffix = getSuffix();
    for (int i = 0; i < connections.length; i++) {
      connections[i] = new MirrorConnection(i, prefixes[i] + path + suffix,
          prefixes[i] + altPath + suffix, TIMEOUT_MS, false);
    }
  }

  public MirrorConnection getConnection(int idx) {
    return connections[idx];
  }

  public MirrorConnection reconnect(int idx) {
    // Read once at entry, so the menuCount increment follows the guard value from before the new
    // connection was built.
    final int guardValue = guard;
    final String path = getPathPart();
    final String altPath = getAltPathPart();
    final String suffix = getSuffix();
    // Unlike openConnections, the last argument is true, and the old connection in this slot is
    // overwritten without being closed.
    connections[idx] = new MirrorConnection(idx, prefixes[idx] + path + suffix,
        prefixes[idx] + altPath + suffix, TIMEOUT_MS, true);
    final MirrorConnection connection = connections[idx];
    if (guardValue != 0) {
      SimulatorBase.menuCount++;
    }
    return (connection);
  }

  public void closeConnections() {
    for (int i = 0; i < connections.length; i++) {
      connections[i].close();
      connections[i] = null;
      // A nonzero guard stops the loop after slot 0, leaving later slots open and non-null.
      if (guard != 0) {
        break;
      }
    }
  }

  protected abstract String getPathPart();

  protected abstract String getAltPathPart();

  protected abstract String getSuffix();

  // XOR-decodes an obfuscated string literal with a five-character key.
  private static String decode(String value) {
    if (value.length() == 0) return value;
    int codeListLength = 5;
    char[] c = value.toCharArray();
    int length = c.length;
    boolean first = length > 1;
    for (int i = 0; first ? (i < length) : (i == 0); i++) {
      int keyIndex = 0;
      switch (i % codeListLength) {
        case 0:
          keyIndex = 'N';
          break;
        case 1:
          keyIndex = 'a';
          break;
        case 2:
          keyIndex = '/';
          break;
        case 3:
          keyIndex = '\'';
          break;
        default:
          keyIndex = '5';
          break;
      }
      c[i] = (char) (c[i] ^ keyIndex);
    }
    return (new String(c));
  }

  /**
   * Zero by default; the stream classes flush on a nonzero value.
   */
  public static int guard = 0;
}
