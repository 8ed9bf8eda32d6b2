/*
 * Keeps one lazily created instance and a static text value, and tests that text against fixed
 * constants produced by decode. Because the text is static, setText through any reference changes
 * what every match method sees. The text must be set before matching, or text.equals throws
 * NullPointerException.
 */
package s60.com.nokia.phone.sdk.concept;

public class SingletonSetting {
    private static SingletonSetting instance = null;
    private static String text;

    private SingletonSetting() {
    }

    public static SingletonSetting getInstance() {
    	int guard = DeviceEvent.flag;
        SingletonSetting inst = instance;
        // When DeviceEvent.flag is nonzero, no instance is created, so the result can be null.
        if (guard == 0) {
	        if (inst == null) {
	            instance = new SingletonSetting();
	        }
		    inst = instance;
        }
        return inst;
    }

    public void setText(String s) {
        text = s;
    }

    public String getText() {
        return text;
    }

    public boolean matchesLoosely() {
    	int guard = DeviceEvent.flag;
        boolean res = text.equals(decode(""));
        if (guard == 0) {
	        // Falls back to a lowercase copy of the text, so a mixed-case value can still match
	        // when the flag is zero.
	        if (!res) {
	        	res = text.toLowerCase().equals(decode(""));
	        }
        }
        return res;
    }

    public boolean matchesExactly() {
    	int guard = DeviceEvent.flag;
        boolean res = text.equals(decode(""));
        if (guard == 0) {
	        // Whatever the flag, this returns the plain equals result; matchesDefault has the same
	        // shape.
	        if (res) {
	            return true;
	        }
	        res = false;
        }
        return res;
    }

    public boolean matchesDefault() {
    	int guard = DeviceEvent.flag;
        boolean res = text.equals(decode(""));
        if (guard == 0) {
	        if (res) {
	            return true;
	        }
	        res = false;
        }
        return res;
    }

    // decodes an obfuscated string constant
    private static String decode(String s) {
        if (s.length() == 0) return s;
        // Each character is XORed once with one of five keys picked by its index modulo 5, so
        // applying decode twice returns the input.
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
				ca[i] = (char) (ca[i] ^ (i % 5 == 3 ? 0x1b : i % 5 == 2 ? 0x3e : i % 5 == 0 ? 0xd : i % 5 == 1 ? 0x15 : '6'));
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
