/*
 * Keeps one NCFBridge for the whole process, created lazily and only if a system property, read
 * once when the class loads, matches an expected value.
 */
package s60.com.nokia.phone.sdk.concept.util.bridge;

import com.nokia.phone.tool.ncf.bridge.NCFBridge;

public class BridgeHolder {
    private static NCFBridge bridge = null;
    public static boolean skipInit = false;

    private static boolean enabled = false;
    
    static {
		if (System.getProperty(decryptString(""),
				decryptString(""))
				.equals(decryptString(""))) {
			enabled = true;
		}
	}
    
    public static boolean isEnabled() {
    	return enabled;
    }
    
    /**
     * Synchronized so concurrent first calls build a single bridge, which gets a
     * DeviceDownListener attached; returns null while disabled, or if skipInit was true before any
     * bridge was made.
     */
    public static synchronized NCFBridge getBridge() {
    	if (enabled) {
    		if (!skipInit) {
			    if (bridge == null) {
			        String installDir = System.getProperty(decryptString(""));
			        bridge = new NCFBridge(installDir);
			        bridge.addStateListener(new DeviceDownListener());
			    }
		    }
    	}
	    return bridge;
    }

    // Decodes an obfuscated string literal by XOR with a repeating five-char key.
    private static String decryptString(String toDecrypt) {
		char[] data = toDecrypt.toCharArray();
		char[] keys = { 0xd, 0x3c, 0x37, 0x60, 0x9 };

		for (int length = data.length, i = 0, k = 0; i < length; i++, k++) {
			data[i] = (char) (data[i] ^ keys[k % 5]);
		}

		return new String(data);
	}
    
}
