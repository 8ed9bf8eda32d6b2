/*
 * Provides a singleton connection source that, unlike MEMirrorConnectionPool, does not open
 * connections when it is created. Its suffix is the current connectionId, which is read each time
 * an address is built. setConnectionId must therefore be called before openConnections or
 * reconnect for a chosen id to take effect.
 */
package s60.com.nokia.phone.sdk.concept.gateway;

public class MirrorConnectionSelector extends MirrorConnectionBase {
  private static MirrorConnectionSelector instance = null;
  private static int connectionId = -1;

  private MirrorConnectionSelector() {
  };

  public static synchronized void setConnectionId(int id) {
    connectionId = id;
  }

  public static synchronized MirrorConnectionSelector getInstance() {
    // The loop body runs at most once. With a nonzero guard it is skipped, and whatever instance
    // already exists is returned, possibly null.
    while (MirrorConnectionBase.guard == 0) {
      if (instance == null) {
        instance = new MirrorConnectionSelector();
      }
      break;
    }
    return instance;
  }

  protected String getPathPart() {
    return (decode3(""));
  }

  protected String getAltPathPart() {
    return (decode3(""));
  }

  protected String getSuffix() {
    // The id is formatted in decimal, so the default -1 yields "-1".
    return String.valueOf(connectionId);
  }

  // XOR-decodes an obfuscated string literal with a five-character key.
  private static String decode3(String value) {
    if (value.length() == 0) return value;
    int codeListLength = 5;
    char[] c = value.toCharArray();
    int length = c.length;
    boolean first = length > 1;
    // For one character the loop runs only at i == 0; longer values XOR every index with the key
    // at i % 5.
    for (int i = 0; first ? (i < length) : (i == 0); i++) {
      int keyIndex = 0;
      switch (i % codeListLength) {
        case 0:
          keyIndex = ':';
          break;
        case 1:
          keyIndex = 'f';
          break;
        case 2:
          keyIndex = 28;
          break;
        case 3:
          keyIndex = 'S';
          break;
        default:
          keyIndex = '|';
          break;
      }
      c[i] = (char) (c[i] ^ keyIndex);
    }
    return (new String(c));
  }
}
