package s60.com.nokia.phone.sdk.concept.util.config;

import java.io.File;
import java.io.InputStream;

import javax.sound.midi.Soundbank;

import s60.com.nokia.phone.sdk.concept.mirrors.lcdui.Graphics;
import s60.com.nokia.phone.sdk.concept.util.Log;
import s60.com.nokia.phone.sdk.concept.util.ResourceLoader;
import s60.com.nokia.phone.sdk.concept.util.xml.XMLElement;

public class Configuration extends ConfigurationBase {

    public static final int INPUT_MODE_0 = 0;

    public static final int INPUT_MODE_1 = 1;

    public static final int INPUT_MODE_2 = 2;

    public static final int INPUT_MODE_3 = 3;

    public static final int INPUT_MODE_4 = 4;

    public static final int INPUT_MODE_5 = 5;
  
    private int inputMode;
    private Soundbank soundbank;
    public static boolean verbose = false;
    

    /**
     * Constructs a configuration object using the XML file at the given path.
     * @param filename
     *            a String filename
     */

    public Configuration(String filename) {
        super(filename);
        inputMode = INPUT_MODE_1;
        getSoundbank();
    }

    /**
     * Constructs a configuration object from the given stream.
     * @param stream
     *            the stream to read the configuration from
     */

    public Configuration(InputStream stream) {
        super(stream);
        inputMode = INPUT_MODE_1;
        getSoundbank();
    }

    /**
     * Constructs a configuration object from the given content.
     * @param content
     *            the configuration content
     */

    public Configuration(byte[] content) {
        super(content);
    }

    /**
     * Applies the graphics latency and saves the configuration.
     */
    public void saveConfiguration() {

        try {
            Graphics.gfxLatencyChange(getGraphicsLatency());
            super.saveConfiguration();
        }        
        catch (Exception e) {
            Log.fatal(this, decryptString(""), decryptString("")
                    + e);
        }
    }

    

    /**
     * Returns the key name of the given key code.
     * 
     * @param key
     *            a key code
     * @return the key name for the key code
     */
    public String getKeyName(int key) {
        return getCurrentSkin().getKeyName(key);
    }

    /**
     * Returns the game action that corresponds to a key code.
     * 
     * @param keyCode
     *            key code to get the game action for
     * @return game action for the given key code
     */
    public int getGameAction(int keyCode) {
        return getCurrentSkin().getGameAction(keyCode);
    }

    /**
     * Returns the key code that corresponds to a game action.
     * 
     * @param gameAction
     *            game action to get key code for
     * @return key code for the given game action
     */
    public int getKeyCode(int gameAction) {
        return getCurrentSkin().getKeyCode(gameAction);
    }


    /**
     * Returns the configured graphics latency, or 0 if none is set.
     */
    public long getGraphicsLatency() {
        XMLElement applicationRoot = configRoot.getChild(decryptString(""));
        long ret = 0;
        if (applicationRoot != null) {
            XMLElement graphicsElement = applicationRoot.getChild(decryptString(""));
            if (graphicsElement != null
                    && graphicsElement.getBooleanAttribute(decryptString("")) ==
                                      true) {
                if (graphicsElement.containsAttribute(decryptString("")))
                    ret = graphicsElement.getIntAttribute(decryptString(""));

            }
        }
        return ret;

    }

    /**
     * Returns boolean value of the setting.
     * 
     * @param settingName
     *            name of the setting
     * @return boolean value of the setting
     */
    public boolean getBooleanSetting(String settingName) {
        if (settingName == null || settingName.equals("")) {
            return false;
        }

        try {
            XMLElement applicationRoot = configRoot.getChild(decryptString(""));

            if (applicationRoot == null) {
                return false;
            }
            XMLElement settingsElement = applicationRoot.getChild(decryptString(""));
            if (settingsElement == null
                    || !settingsElement.containsAttribute(settingName)) {
                return false;
            }

            return settingsElement.getBooleanAttribute(settingName);
        }
        catch (Exception e) {
            return false;
        }
    }

    /**
     * Gets resource file from the path given as parameter.
     * 
     * @param path
     *            path to the resource file
     * @return resource file as byte array
     */
    public byte[] getResourceFile(String path) {
        int size = 0;
        if (path != null) {
            File resFile = new File(path);
            size = resFile.exists() ? 1 : 0;
            if (!ConfigurationBase.alternateMode) {
                if (size != 0) {
                    return ResourceLoader.loadResourceFromFile(resFile);
                }
                size = 0;
            }
        }
        return new byte[size];

    }

    public Soundbank getSoundbank() {
      return soundbank;
    }

    /**
     * Sets used input characters.
     * 
     * @param chars list of input characters
     */
    public void setInputCharacters(char[] chars) {
      
    }

    /**
     * Gets the input mode used.
     * 
     * @return input mode
     */
    public int getInputMode() {
        return inputMode;
    }        

    /**
     * Sets the input mode used.
     * 
     * @param mode
     *            input mode (INPUT_MODE_x)
     */
    public void setInputMode(int mode) {
        inputMode=mode;
    }

    // Decodes an obfuscated string literal by XOR with a repeating five-char key.
    private static String decryptString(String toDecrypt) {
		char[] data = toDecrypt.toCharArray();
		char[] keys = { 0x42, 0x70, 0x25, 0x7b, 0x66 };

		for (int length = data.length, i = 0, k = 0; i < length; i++, k++) {
			data[i] = (char) (data[i] ^ keys[k % 5]);
		}

		return new String(data);
	}

}
