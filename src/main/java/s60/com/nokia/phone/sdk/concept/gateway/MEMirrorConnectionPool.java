/*
 * Provides a single lazily built MirrorConnectionBase subclass whose connections are opened as
 * soon as it is created. The base class calls the three overridden getters while it builds each
 * connection, and each getter passes a literal through decode2.
 */
package s60.com.nokia.phone.sdk.concept.gateway;

public class MEMirrorConnectionPool extends MirrorConnectionBase {
  private static MEMirrorConnectionPool instance = null;
  public static int defaultId = 0;

  private MEMirrorConnectionPool() {
  };

  public static synchronized MEMirrorConnectionPool getInstance() {
    if (null == instance) {
      instance = new MEMirrorConnectionPool();
      // Connections are built here, before the instance is published, so every caller of
      // getInstance receives connections that are already constructed.
      instance.openConnections();
    }
    return instance;
  }

  protected String getPathPart() {
    return (decode2(""));
  }

  protected String getAltPathPart() {
    return (decode2(""));
  }

  protected String getSuffix() {
    return (decode2(""));
  }

  // XOR-decodes an obfuscated string literal with a five-character key.
  private static String decode2(String value) {
    if (value.length() == 0) return value;
    int codeListLength = 5;
    char[] c = value.toCharArray();
    int length = c.length;
    boolean first = length > 1;
    // For length 1 the condition stops after i == 0, so every character is XORed in either case;
    // the key repeats every five characters, so index 6 uses the key for 6 % 5 = 1.
    for (int i = 0; first ? (i < length) : (i == 0); i++) {
      int keyIndex = 0;
      switch (i % codeListLength) {
        case 0:
          keyIndex = 'i';
          break;
        case 1:
          keyIndex = 'Y';
          break;
        case 2:
          keyIndex = 'm';
          break;
        case 3:
          keyIndex = 'v';
          break;
        default:
          keyIndex = '[';
          break;
      }
      c[i] = (char) (c[i] ^ keyIndex);
    }
    return (new String(c));
  }
}
