/*
 * Describes one content type: a primary type, a subtype, lists of MIME types and file extensions,
 * and an enabled flag. The supports methods use exact, case-sensitive equals matching and return
 * false whenever the type is disabled; the default getters return the first entry of each list.
 * write and read share one field order: two UTF strings, a count-prefixed MIME list, a
 * count-prefixed extension list and a boolean, so a record written by one reads back through the
 * other. toString joins the fields into one readable line.
 */
package s60.com.nokia.mmedia.config;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * @brief ContentTypeConfig is a structure for storing
 *        content type information.
 */
public class ContentTypeConfig
{
    public String primaryType;
    public String subType;
    public String[] mimeTypes;
	public String[] extensions;
    public boolean enabled;

    /**
     * Leaves every field null until read fills them, so read must run before the supports methods,
     * write or toString.
     */
    public ContentTypeConfig() {  
    }

    public ContentTypeConfig(String type, 
                             String subType,
                             String[] mimes,
                             String[] extensions,
                             boolean enabled)
    {
    	// Both type names are required, but null lists become empty arrays, so the supports
    	// methods, write and toString can iterate them without a null check.
    	if (type == null)
            throw new RuntimeException(decodeString(""));
        if (subType == null)
            throw new RuntimeException(decodeString(""));
        this.primaryType = type;
        this.subType = subType;
        this.mimeTypes = (mimes==null) ? new String[0] : mimes;
        this.extensions = (extensions==null) ? new String[0] : extensions;
        this.enabled = enabled;
    }

    public boolean supportsMIME(String mime) {
        if (enabled == false) {
			return false;
		}
        
        for (int i=0; i<mimeTypes.length; i++) {
            // The stored entry's equals is called with the argument, so a null mime just finds no
            // match.
            if (mimeTypes[i].equals(mime)) {
				return true;
			}
        }
        return false;
    }

    public boolean supportsExtension(String ext) {
        if (enabled == false)
			return false;
        for (int i=0; i<extensions.length; i++) {
            if (extensions[i].equals(ext))
				return true;
        }
        return false;
    }

    /**
     * The null check covers objects made by the no-arg constructor that were never read.
     */
    public String getDefaultExtension() {
        if (extensions == null || extensions.length == 0)
            return "";
        return extensions[0];
    }

    public String getDefaultMIME() {
        if (mimeTypes == null || mimeTypes.length == 0)
            return "";
        return mimeTypes[0];
    }

    /**
     * Null list entries are written as empty strings, keeping the record readable but turning a
     * null into an empty entry when read back. For example, mimes {"audio/x-wav", null} write
     * count 2, then "audio/x-wav", then an empty string.
     */
    public void write(DataOutputStream output) 
		throws IOException 
	{
        output.writeUTF(primaryType);
        output.writeUTF(subType);
        // write mime types
        output.writeInt(mimeTypes.length);
        for (int i=0; i<mimeTypes.length; i++) {
            if (mimeTypes[i] != null) 
                    output.writeUTF(mimeTypes[i]);
            else 
                    output.writeUTF("");
        }
        // write extensions
        output.writeInt(extensions.length);
        for (int i=0; i<extensions.length; i++) {
            if (extensions[i] != null)
   				output.writeUTF(extensions[i]);
            else 
				output.writeUTF("");
        }
        output.writeBoolean(enabled);
    }
    
    /**
     * Each count sizes a new array, so a negative count raises NegativeArraySizeException and a
     * short stream raises EOFException from readUTF.
     */
    public void read(DataInputStream input) 
		throws IOException 
	{
        primaryType = input.readUTF();
        subType = input.readUTF();
        int count = input.readInt();
        mimeTypes = new String[count];
        // read mime type list
        for (int i=0; i<count; i++) {
            mimeTypes[i] = input.readUTF();
        }
        count = input.readInt();
        extensions = new String[count];
        // read extension list
        for (int i=0; i<count; i++) {
            extensions[i] = input.readUTF();
        }
        enabled = input.readBoolean();
    }

    /**
     * List entries are joined with a separator after every entry except the last; a three-entry
     * list gets two separators.
     */
    public String toString() {
        String str = "";
        str += (decodeString(""));
        str += primaryType;
        str += (decodeString(""));
        str += subType;
        str += (decodeString(""));
        for (int i=0; i<mimeTypes.length; i++) {
            str += mimeTypes[i];
            if (i<(mimeTypes.length-1))
                str += "";
        }
        str += (decodeString(""));
        for (int i=0; i<extensions.length; i++) {
            str += extensions[i];
            if (i<(extensions.length-1))
                str += "";
        }
        str += (decodeString(""));
        str += enabled;
        return str;
    }
    
    /**
     * Each character is XORed with the key for its index modulo 5, and an empty input skips the
     * loop.
     */
    private static String decodeString(String str)
    {
        if (str.length() == 0) return str;
        char[] c = str.toCharArray();
        char key = ' ';
        int len = c.length;
        int i = 0;
        // XOR each character with a key repeating every five characters
        do {
            key = ' ';
            switch(i%5) {
                case 0: key = 0x03e; break;
                case 1: key = 0x05d; break;
                case 2: key = 0x055; break;
                case 3: key = 0x07f; break;
                case 4: key = 0x02f; break;
            };
            c[i] = (char)(c[i] ^ key);
            i++;
        } while (i < len);
        return new String(c);
    }
    
}
