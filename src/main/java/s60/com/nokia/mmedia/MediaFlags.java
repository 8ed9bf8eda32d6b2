/*
 * Defines int flags that are each a distinct power of two from 1 to 2048, so they can be combined
 * with | and tested with &, plus a static name array built when the class loads.
 */
package s60.com.nokia.mmedia;

import java.util.Hashtable;

/**
 * \brief MediaFlags holds bit flag constants
 */
public class MediaFlags
{
    /**
     * Each flag has exactly one bit set: FLAG_4 | FLAG_16 is 20, and 20 & FLAG_16 is nonzero while
     * 20 & FLAG_8 is 0.
     */
    public static final int FLAG_1 = 1;
    public static final int FLAG_2 = 2;
    public static final int FLAG_4 = 4;
    public static final int FLAG_8 = 8;
    public static final int FLAG_16 = 16;
    public static final int FLAG_32 = 32;
    public static final int FLAG_64 = 64;
    public static final int FLAG_128 = 128;
    public static final int FLAG_256 = 256;
    public static final int FLAG_512 = 512;
    public static final int FLAG_1024 = 1024;
    public static final int FLAG_2048 = 2048;
    
    static int count;
    private static String[]names;
    private static Hashtable table;
    
    static
    {
        // Filled once in the static initializer with five entries, each passed through
        // decodeString.
        names = new String []{
            decodeString(""),
            decodeString(""),
            decodeString(""),
            decodeString(""),
            
            decodeString(""),
        };
    }
    
    /**
     * Same scheme as the other decoders: each character is XORed with the key for its index modulo
     * 5, so index 5 reuses the case 0 key; an empty string is returned before the loop.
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
                case 0: key = 0x066; break;
                case 1: key = 0x011; break;
                case 2: key = 0x018; break;
                case 3: key = 0x034; break;
                case 4: key = 0x079; break;
            };
            c[i] = (char)(c[i] ^ key);
            i++;
        } while (i < len);
        return new String(c);
    }

}
