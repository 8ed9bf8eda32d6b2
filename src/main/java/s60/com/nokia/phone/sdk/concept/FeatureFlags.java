/*
 * Exposes a single feature switch whose isEnabled check always answers true.
 */
package s60.com.nokia.phone.sdk.concept;

public class FeatureFlags {
	
	public static boolean isEnabled() {
		
		return true;
	}

}
