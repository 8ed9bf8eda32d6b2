/*
 * Prints debug messages to standard output after a prefix produced by decodeString.
 */
package s60.com.nokia.phone.sdk.concept.ui;

/*
 * DebugLog writes debug messages to standard output.
 */
public class DebugLog {

    public static boolean print(String mess) {
        System.out.println(decodeString("") + mess);
        // Returns true every time, after printing.
        return true;
    }
    
    private static String decodeString(String s) {
        if (s.length() == 0) return s;
        char decoded[] = s.toCharArray();
        for (int index = 0, count = decoded.length; index < (count > 1?count:1); index++) {
            // XORs each character with one of five key characters chosen by its index modulo 5; an
            // input of length zero is returned as is.
            decoded[index] ^= index % 5 == 1?'I':(index % 5 == 3?'5':(index % 5 == 0?'6':(index % 5 == 4?'t':'#')));
        }
        return new String(decoded);
    }
}
