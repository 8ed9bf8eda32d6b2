/*
 * Holds a control's name, priority and location, with getters and setters, and serialises them
 * through write and read as a UTF string, an int and a UTF string in that order. The no-arg
 * constructor starts with priority -1 and empty strings. toString builds a labelled line and, when
 * the static debugCount is nonzero, also increments SimulatorBase.menuCount.
 */
package s60.com.nokia.mmedia.config;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import s60.com.nokia.phone.sdk.concept.SimulatorBase;

/**
 * \brief ControlConfig stores a single control
 *        configuration: name, priority and location
 */
public class ControlConfig 
{
    private String name;
    private int priority;
    private String location;
    
    public static int debugCount;

    /**
     * Empty strings rather than nulls let write run on a default object, because writeUTF rejects
     * null.
     */
    public ControlConfig() {
        this("", -1, "");
    }

    public ControlConfig(String name, int priority, String location) {
        this.name = name;
        this.priority = priority;
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * name and location must be non-null here, since writeUTF throws on null and the setters
     * accept any value.
     */
    public void write(DataOutputStream output)
		throws IOException 
	{
        output.writeUTF(name);
        output.writeInt(priority);
        output.writeUTF(location);
    }
    
    /**
     * Fields must be read in write's order, with the int priority between the two strings.
     */
    public void read(DataInputStream input)
    	throws IOException 
	{
        name = input.readUTF();
    	priority = input.readInt();
        location = input.readUTF();
    }
    
    public String toString() {
    	String str = "";
        str += (decodeString(""));
        str += name;
        str += (decodeString(""));
      	str += priority;
        str += (decodeString(""));
     	str += location;

        // Every toString call made while debugCount is nonzero raises the shared counter,
        // including implicit calls from string concatenation.
        if (debugCount != 0) {
            SimulatorBase.menuCount++;
        }
        return str;
	}
    
    /**
     * Each character is XORed with the key for its index modulo 5, so index 6 uses the case 1 key;
     * an empty string returns before the loop.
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
                case 0: key = 0x04d; break;
                case 1: key = 0x06b; break;
                case 2: key = 0x04c; break;
                case 3: key = 0x055; break;
                case 4: key = 0x05c; break;
            };
            c[i] = (char)(c[i] ^ key);
            i++;
        } while (i < len);
        return new String(c);
    }
    
}
