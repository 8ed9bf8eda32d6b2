package s60.com.nokia.mmedia.config;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 *  The Player configuration for the MMAPI.
 */
public class PlayerConfig {

    /** implementation-related: player name. */
    public String name;
    /** implementation-related: player's processing class. */
    public String playerClassName;
    /** implementation-related: player's assigned content types. */
    public Vector assignedContents;

    /**
     *  Initialize the player and set the content-type assignments.
     */
    public PlayerConfig() {
        name = decodeString("");
        playerClassName = decodeString("");
        assignedContents = new Vector(5);
    }

    /**
     *  Checks if the this player is the player for an asigned content.
     *  @param contentType The content type to check.
     *  @return <code>true</code>: if player is assigned to this content.
     *      <code>false</code>: if player is not assigned to the content.
     */
    public boolean isAssignedContent(ContentTypeConfig contentType) {
        int contents = assignedContents.size();
        for (int i = 0; i < contents; i++) {
            String assignable = (String)assignedContents.elementAt(i);
            if (contentType.primaryType.equals(assignable)) {
                return true;
            }
        }
        return false;
    }

    /**
     *  Add an assigned content to the player.
     *  @param content The content name to assign..
     */
    public void addAssignedContent(String content) {
        assignedContents.addElement(content);
    }

    public void writeObj(DataOutputStream out) throws IOException {
        out.writeUTF(name);
        out.writeUTF(playerClassName);
        out.writeInt(assignedContents.size());
        for (int i=0;i<assignedContents.size();i++) {
            out.writeUTF((String)assignedContents.elementAt(i));
        }
    }
    public void readObj(DataInputStream src) throws IOException {
        name = src.readUTF();
        playerClassName = src.readUTF();
        int n = src.readInt();
        assignedContents.removeAllElements();
        for (int i=0;i<n;i++) {
            assignedContents.addElement(src.readUTF());
        }
    }

    /**
     * {@inheritDoc}
     */
    public String toString() {
        String out = "";

        out += decodeString("") + name +  decodeString("") +
            playerClassName + decodeString("");
        for (int i = 0; i < assignedContents.size(); i++) {
            out += assignedContents.elementAt(i).toString();
            if (i < assignedContents.size() - 1) {
                out += "";
            }
        }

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
            enc[i] ^= (i%5) == 0 ? 106 :
                (i%5) == 1 ? 80 :
                (i%5) == 2 ? 123 :
                (i%5) == 3 ? 19 :
                64 ;
            if (i >= len_1) { break; }
        }

        return new String(enc);
    }
}
