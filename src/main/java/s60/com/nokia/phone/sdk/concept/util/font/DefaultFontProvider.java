/*
 * Builds a table of device fonts from an XML configuration file under the simulator's execution
 * home directory, trying a primary and then a fallback relative path. The constructor parses the
 * file and instantiates a DeviceFontLoader from a class named in the loader element. For each font
 * element it loads a DeviceFont by URL, or reuses a cached one, and registers it under one or more
 * name keys. getFont answers lookups from that table, and cleanAll drops both tables. Element and
 * attribute names pass through decodeString where they are used.
 */
package s60.com.nokia.phone.sdk.concept.util.font;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Hashtable;

import s60.com.nokia.phone.sdk.concept.SimulatorBase;
import s60.com.nokia.phone.sdk.concept.util.Log;
import s60.com.nokia.phone.sdk.concept.util.xml.XMLElement;
import s60.com.nokia.phone.sdk.concept.util.xml.XMLParser;

public class DefaultFontProvider implements DeviceFontProvider {
	
	/**
	 * Relative path of the primary configuration file, made of two decoded segments joined by the
	 * platform separator and resolved in locateConfigFile.
	 */
	private static String configFileName = 
		new StringBuffer().append(decodeString("")).
			append(File.separator).append(decodeString("")).
			toString();
	
	/**
	 * Second candidate path, tried only when the primary file does not exist.
	 */
	private static String fallbackConfigFileName = 
		new StringBuffer().append(decodeString("")).
			append(File.separator).append(decodeString("")).
			toString();
	
	/**
	 * Style, size and face use separate bits and can be OR-ed, so
	 * STYLE_BOLD|STYLE_ITALIC|SIZE_LARGE|FACE_MONOSPACE is 1+2+16+32 = 51; the zero constants are
	 * the defaults when no bit is set.
	 */
	public static final int STYLE_PLAIN = 0;
	public static final int STYLE_BOLD = 1;
	public static final int STYLE_ITALIC = 2;
	public static final int STYLE_UNDERLINED = 4;
	public static final int SIZE_SMALL = 8;
	public static final int SIZE_MEDIUM = 0;
	public static final int SIZE_LARGE = 16;
	public static final int FACE_SYSTEM = 0;
	public static final int FACE_MONOSPACE = 32;
	public static final int FACE_PROPORTIONAL = 64;
	
	/**
	 * Created by reflection from the configuration; while it is null, font elements are skipped.
	 */
	private DeviceFontLoader fontLoader;
	/**
	 * Maps lookup names to fonts, and several names may share one font object.
	 */
	private Hashtable fontsByName = new Hashtable();
	/**
	 * Caches fonts by URL so that elements pointing at the same resource reuse one loaded font.
	 */
	private Hashtable loadedFonts = new Hashtable();
	
	public DefaultFontProvider() {
		int i = 0; //Loop counter
		XMLParser parser = new XMLParser();
		XMLElement root = null;
		File configFile = locateConfigFile();
		try {
			// Any parse or I/O failure, including a null file from locateConfigFile, becomes an
			// IllegalStateException, so construction fails rather than yielding an empty provider.
			root = parser.parse(new FileInputStream(configFile));
		} catch(Exception e) {
			throw new IllegalStateException(e.toString());
		}
		if (root == null) {
			throw new IllegalStateException(configFile.getPath());
		}
		
        XMLElement resourcePlugin[] = root.getChildren();        
        //Process the 'loader' element and the font elements
        		
		for (i = 0; i<  resourcePlugin.length; i++) {
			// Class.forName with newInstance needs a public no-arg constructor. A failure is only
			// printed and leaves fontLoader null, so, like font elements placed before the loader
			// element, later ones are skipped.
			if(resourcePlugin[i].getName().equals(decodeString(""))) {
				try {
					this.fontLoader =
					(DeviceFontLoader) 
						Class.forName(resourcePlugin[i].
								getAttributeValue(decodeString(""))).
								newInstance();
				} catch (Exception e) {
					e.printStackTrace();
				}
				 
			} else if (resourcePlugin[i].getName().equals(decodeString(""))) {
				 
				// Skips elements lacking the required attribute or met before a working loader
				// exists.
				if(!resourcePlugin[i].containsAttribute(decodeString("")) || fontLoader == null) {
					continue;
				}
				DeviceFont font = null;
				//The deviceFont object, if there is a loader, get font 
				//resource from the url. If loading fails it means 
				//this request has to be skipped.
				if(fontLoader != null) {
					String url = 
						resourcePlugin[i].getAttributeValue(
								decodeString(""));
					if(this.loadedFonts.containsKey(url)) {
						font = (DeviceFont) this.loadedFonts.get(url);
					} else {
                        font = fontLoader.loadFont(url);
                        // A null result drops only this element; nothing is cached, so a later
                        // element with the same URL tries the load again.
                        if ( font == null ) {
                        	continue;
                        }
						this.loadedFonts.put(url, font);
					}
				}
					
				// When all three key attributes are present, the font is stored under their values
				// concatenated through the StringBuffer. Otherwise it is stored under a single
				// name attribute if one exists, and dropped if not.
				if(!(resourcePlugin[i].containsAttribute(
						decodeString("")) && resourcePlugin[i].containsAttribute(
								decodeString("")) && 
								resourcePlugin[i].containsAttribute(
										decodeString(""))))
				{
					if(resourcePlugin[i].containsAttribute(
							decodeString(""))) 
					{
						fontsByName.put(resourcePlugin[i].
								getAttributeValue(decodeString("")), font);
					}
					
					continue;							
				} else {
					fontsByName.put(
							new StringBuffer().append(
									resourcePlugin[i].getAttributeValue(decodeString(""))).append(
											"").append(
													resourcePlugin[i].getAttributeValue(decodeString(""))).append(
															"").append(
																	resourcePlugin[i].getAttributeValue(decodeString(""))).toString(), font);
				}
			}
		}		
	}
	
	/**
	 * Exact-key lookup that returns null for an unknown name.
	 */
	public DeviceFont getFont(String name) {
		if(this.fontsByName.containsKey(name)) {
			return (DeviceFont) this.fontsByName.get(name);
		}
		 
		return null;
	}
	/**
	 * Clean all resources hold by the provider.
	 *
	 */
	public void cleanAll() {
		this.fontsByName.clear();
		this.loadedFonts.clear();
		this.fontsByName = null;
		this.loadedFonts = null;
	}
	
	/**
	 * Any exception while resolving the paths is swallowed, so the fatal log below reports a
	 * missing file instead.
	 */
	private static File locateConfigFile() {
		try {
			File resourceHome = 
				new File(SimulatorBase.getConfigurationBase().
					getExecHomeDir());
			
			File configFile = new File(resourceHome, configFileName);
			if(configFile.exists()) {
				return configFile;
			}
			//Try secondary config file
			File fallbackConfigFile = 
				new File(resourceHome, fallbackConfigFileName);
			if(fallbackConfigFile.exists()) {
				return fallbackConfigFile;
			}
			
		} catch (Exception e) {
			//Ignore any error and report the original fatal error
		}
		Log.fatal(new FileNotFoundException(), null, 
				decodeString(""), 
				decodeString(""));
		// The constructor turns this null into an IllegalStateException when it opens the stream.
		return null;
	}
	
	
	
    /**
     * XORs each character with a repeating cycle of five key values chosen by index modulo 5, so
     * applying it twice restores the input. The length check is needed because the do-while body
     * runs once before testing and would index an empty array.
     */
    private static String decodeString(String encodedString) {
        if (encodedString.length() == 0) return encodedString;
        char[] encodedArray = encodedString.toCharArray();
        int len = encodedArray.length;
        
        int i = 0;
        do {
            encodedArray[i] = (char)(encodedArray[i] ^  (int)
                (i % 5 == 0 ? 5 : (
                 i % 5 == 1 ? 12 : (
                 i % 5 == 2 ? 113 : (
                 i % 5 == 3 ? 42 : 100 )))));
            i++;
        } while (i < len);
        return new String(encodedArray);
    }
 
}
