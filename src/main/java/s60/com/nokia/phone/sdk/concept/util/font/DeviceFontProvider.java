package s60.com.nokia.phone.sdk.concept.util.font;

public interface DeviceFontProvider {
	
	DeviceFont getFont(String name);
	
	/***
	 * This method would be responsible for cleaning
	 * all fonts it has stored up to that point.
	 *
	 */
	void cleanAll();

}
