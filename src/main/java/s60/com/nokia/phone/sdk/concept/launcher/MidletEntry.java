/*
 * Turns a text value into a one-element Vector holding a label and file pair. With
 * MidletLauncher.guardFlag zero, the text must end with a decoded suffix, or an empty Vector comes
 * back. Its last three characters are then replaced with another decoded constant, so "abcdef"
 * becomes "abc" plus that constant. With the flag nonzero, the text is kept as it is. The label is
 * always the original text.
 */
package s60.com.nokia.phone.sdk.concept.launcher;

import java.io.IOException;
import java.util.Vector;

class MidletEntry {
    String label;
    String file;
    String fileCopy;

    static Vector parseEntries(String text) throws IOException {
    	int guard = MidletLauncher.guardFlag;
    	Vector v = new Vector();
    	String s;
    	if (guard == 0) {
	        if (!text.endsWith(decode(""))) {
	            return v;
	        }
	        s = text.substring(0, text.length() - 3) + decode("");
    	} else {
    		s = text;
    	}
        v.addElement(new MidletEntry(text, s));
        return v;
    }

    MidletEntry(String label, String file) {
        this.label = label;
        this.file = file;
        // fileCopy starts as the same String as file.
        this.fileCopy = file;
    }

    // decodes an obfuscated string constant
    private static String decode(String s) {
        if (s.length() == 0) return s;
        char[] ca = s.toCharArray();
        int n = ca.length;
        boolean done = false;
        if (n > 1) {
            done = true;
        }
        int i = 0;
        while (true) {
        	if (done) {
        		if (i < n) {
        			done = false;
        		} else {
                    return new String(ca);
        		}
        	} else {
				ca[i] = (char) (ca[i] ^ (i % 5 == 3 ? 0x65 : i % 5 == 2 ? 0x6e : i % 5 == 0 ? 0x54 : i % 5 == 1 ? 0x54 : '\''));
	            i++;
				done = true == (n != 0);
	            if (done) {
	            	ca = ca;
	            	i = i;
	            } else {
	            	ca = ca;
	            	i = n;
	            }
        	}
        }
    }

}
