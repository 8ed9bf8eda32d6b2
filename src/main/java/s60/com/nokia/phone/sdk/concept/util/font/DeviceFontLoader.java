package s60.com.nokia.phone.sdk.concept.util.font;

import s60.com.nokia.phone.sdk.concept.util.Protection;

/***
 * This interface is used to define methods utilized
 *  for loading fonts from 
 * DeviceFontProvider.
 * 
 *
 */
public interface DeviceFontLoader extends Protection {
	
	/**
	 * Method to load a font from a byte array and 
	 * return the corresponding 
	 * DeviceFont object
	 * 
	 * @param data The byte array that contains the font data
	 * @return A DeviceFont object that is constructed from the data loaded
	 */
	DeviceFont loadFont(byte[] data);
	
	/**
	 * Method to load font resource from a particular URL
	 * 
	 * @param url URL (String) for the resource
	 * @return DeviceFont object that is built from the results after the 
	 * 			loading operations
	 */
	DeviceFont loadFont(String url);	

}
