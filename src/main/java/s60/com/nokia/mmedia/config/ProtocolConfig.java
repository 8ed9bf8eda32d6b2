package s60.com.nokia.mmedia.config;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 *  The Protocol Configuration for the MMAPI.
 */
public class ProtocolConfig {

    /**  implementation-related: protocol name. */
    public String name;
    /** implementation-related: enabled/disabled. */
    public boolean enabled;
    /** implementation-related: supported content types. */
    public String[] supportedContentTypes;
    /** implementation-related: default data source. */
    public String defaultDS;

    /**
     *  Initialize a default protocol setup.
     */
    public ProtocolConfig() {
        this(null, false, new String[0], null);
    }

    /**
     *  Initialize a protocol setup.
     *  @param name The name of the protocol.
     *  @param enabled   Enabled or disabled
     *  @param supportedContentTypes The content types supported by the protocol.
     *  @param defaultDS The default data source.
     */
    public ProtocolConfig(String name, boolean enabled,
            String[] supportedContentTypes, String defaultDS) {
        this.name = (name != null)? name: "";
        this.enabled = enabled;
        this.supportedContentTypes = (supportedContentTypes != null)? supportedContentTypes: new String[0];
        this.defaultDS = (defaultDS != null)? defaultDS: decodeString("");
    }

    /**
     *  Checks if the protocol supports the given content type.
     *  @param contentType  The given content type.
     *  @return <code>true</code>: protocol supports content type.
     *      <code>false<code>: protocol does not support content type.
     */
    public boolean supportsContentType(ContentTypeConfig contentType) {
        for (int i=0; i<supportedContentTypes.length; i++) {
            if (supportedContentTypes[i].equals(contentType.primaryType)) {
                return true;
            }
        }
        return false;
    }

    /**
     *  Check if the protocol matches this name.
     *  @param protocolName Test if this name matches.
     *  @return <code>true</code>: protocol name matches.
     *      <code>false</code>: protocol name doe not match.
     */
    public boolean matchesName(String protocolName) {
        return (this.name.equals(protocolName) && enabled);
    }

    public void writeObj(DataOutputStream out) throws IOException {
        out.writeUTF(name);
        out.writeBoolean(enabled);
        out.writeInt(supportedContentTypes.length);
        for (int i=0;i<supportedContentTypes.length;i++) {
            out.writeUTF(supportedContentTypes[i]);
        }
        out.writeUTF(defaultDS);
    }

    public void readObj(DataInputStream src) throws IOException {
        name = src.readUTF();
        enabled = src.readBoolean();
        int size = src.readInt();
        supportedContentTypes = new String[size];
        for (int i=0;i<size;i++) {
            supportedContentTypes[i] = src.readUTF();
        }
        defaultDS = src.readUTF();
    }

    /**
     *  {@inheritDoc}
     */
    public String toString() {
        String out = "";

        out += decodeString("") + name + decodeString("") +
            enabled + decodeString("");
        for (int i = 0; i < supportedContentTypes.length; i++) {
            out += supportedContentTypes[i];
            if (i < supportedContentTypes.length - 1) {
                out += "";
            }
        }
        out += decodeString("") + defaultDS;

        return out;
    }

    /** Decodes an obfuscated string literal. */
    private static String
    decodeString(String string)
    {
        if (string.length() == 0) return string;
        char[] enc = string.toCharArray();
        int len_1 = enc.length - 1;

        for (int i = 0;; i++) {
            enc[i] ^= (i%5) == 0 ? 7 :
                (i%5) == 1 ? 102 :
                (i%5) == 2 ? 125 :
                (i%5) == 3 ? 100 :
                10 ;
            if (i >= len_1) { break; }
        }

        return new String(enc);
    }
}
