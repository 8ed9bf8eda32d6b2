package s60.com.nokia.phone.sdk.concept.util.config;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.util.Hashtable;
import java.util.Vector;

import s60.com.nokia.phone.sdk.concept.SimulatorBase;
import s60.com.nokia.phone.sdk.concept.deviceview.DeviceKeyArea;
import s60.com.nokia.phone.sdk.concept.mirrors.lcdui.ImageCache;
import s60.com.nokia.phone.sdk.concept.util.ArrayParser;
import s60.com.nokia.phone.sdk.concept.util.Log;
import s60.com.nokia.phone.sdk.concept.util.ResourceLoader;
import s60.com.nokia.phone.sdk.concept.util.xml.XMLElement;

/**
 * Skin represents a device skin read from an XML element.
 * <p/>
 * Has a name, images, a display area and a list of keys.
 */
public class Skin extends Component {
  
  private XMLElement xmlElement;
  
  private String name = "";
  private String description = "";
  private Image skinImage = null;
  private Image overlayImage = null;
  private DeviceKeyArea[] keys;
  private Rectangle displayArea;
  private MediaTracker mediaTracker;
  private Hashtable keyToGameAction = new Hashtable();
  private Hashtable gameActionToKey = new Hashtable();
  public static boolean verbose = false;

  
  /**
   * Constructs and loads skin from an XML element.
   * 
   * @param skinElement
   *          XML element to load skin from
   */
  public Skin(XMLElement skinElement) {
    super();
    boolean altBool = ConfigurationBase.alternateMode;
    xmlElement = skinElement;
    name = skinElement.getAttributeValue(decryptString(""));
    mediaTracker = new MediaTracker(this);    
    loadOverlayImage();
    loadSkinImage();
    loadKeys();
    loadDisplayArea();
    
    if (altBool) {
      int menuNum = SimulatorBase.menuCount;
      menuNum++;
      SimulatorBase.menuCount = menuNum;    
    }
  }
  
  /**
   * Returns the name of the skin.
   * 
   * @return skin name
   */
  public String getName() {
    return name;
  }

  /**
   * Returns the name of the skin to show in the window title.
   * 
   * @return skin name
   */
  public String getDisplayName() {
    return name;
  }

  /**
   * Returns the window icon of the skin: the skin image.
   * 
   * @return skin image
   */
  public Image getIconImage() {
    return skinImage;
  }
  
  /**
   * Loads the overlay image.
   */
  protected void loadOverlayImage() {
    try {
      XMLElement overlayElement = xmlElement.getChild(decryptString(""));
      description = overlayElement.getAttributeValue(decryptString(""));
      String skinImageFileName = overlayElement.getAttributeValue(decryptString(""));
      if (!ConfigurationBase.alternateMode && skinImageFileName == null)
        return;
      byte[] overlayBytes = ResourceLoader.loadResource(skinImageFileName, this);
      if (overlayBytes != null) {
        Image imageObject = Toolkit.getDefaultToolkit().createImage(
                overlayBytes);
        mediaTracker.addImage(imageObject, 0);
        try {
          mediaTracker.waitForAll();
        }
        catch (Exception e) {
          // Ignore
        }
        overlayImage = imageObject;
      }
    }
    catch (Exception e) {
      Log.warning(decryptString("") + name);
      
    }
  }
  
  /**
   * Returns the textual description of the skin.
   * 
   * @return description of the skin
   */
  public String getDescription() {
    return description;
  }
  
  /**
   * Returns the overlay image.
   * 
   * @return overlay image
   */
  public Image getOverlayImage() {
    return overlayImage;
  }
  
  /**
   * Loads the display area.
   */
  private void loadDisplayArea() {
    boolean altBool = ConfigurationBase.alternateMode;
    XMLElement displayElement = xmlElement.getChild(decryptString(""));
    if (altBool || displayElement != null) {
      String displayAreaString =  displayElement.getAttributeValue(decryptString(""));
      Object parsedArea = displayAreaString;
      if (!altBool) {
        if (displayAreaString == null)
          return;
        parsedArea = ArrayParser.parseArray(displayAreaString, int.class);
      }
      int[] area = (int[]) parsedArea;
      displayArea = new Rectangle(area[0], area[1], // x, y
              area[2], area[3]); // width, height
      if (!altBool)
        return;
    }
    Log.fatal(this, decryptString(""), decryptString("")
            + name);
  }
  
  /**
   * Returns the display area.
   * 
   * @return display area
   */
  public Rectangle getDisplayArea() {
    return displayArea;
  }
  
  /**
   * Returns skin count.
   * 
   * @return skin count
   */
  public int getSkinCount() {
    int retVal;
    try {
      retVal = Integer.parseInt(xmlElement.getAttributeValue(decryptString("")));
    }
    catch (Exception e) {
      retVal = -1;
    }
    return retVal;
  }
  
  /**
   * Loads the skin image.
   */
  protected void loadSkinImage() {
    boolean altBool = ConfigurationBase.alternateMode;
    String skinImageName = xmlElement.getAttributeValue(decryptString(""));
    if ((altBool) || (skinImageName != null)) {
      byte[] skinBytes = ResourceLoader.loadResource(skinImageName, this, true);
      if (altBool || skinBytes != null) {
        Image imageObject = ImageCache.getImage(ImageCache.createImmutableImage(skinBytes)[0]).getImage();
        mediaTracker.addImage(imageObject, 0);
        try {
          mediaTracker.waitForAll();
        }
        catch (Exception e) {
          // Ignore
        }
        skinImage = imageObject;
      }
    }
  }
  
  /**
   * Returns the skin image.
   * 
   * @return skin image
   */
  public Image getSkinImage() {
    return skinImage;
  }
  
  /**
   * Loads the available keys.
   */
  protected void loadKeys() {
    boolean altBool = ConfigurationBase.alternateMode;
    XMLElement keyElement = xmlElement.getChild(decryptString(""));
    Vector keyVector = new Vector(15);
    if (!altBool) {
      if (keyElement != null) {            
        int keyCount = keyElement.countChildrenNamed(decryptString(""));      
        for (int keyIndex = 0; keyIndex < keyCount; keyIndex++) {
          XMLElement scalableElement = keyElement.getNamedChild(decryptString(""),
                  keyIndex);
          DeviceKeyArea key = new DeviceKeyArea(scalableElement);
          keyVector.addElement(key);
          if (altBool)
            break;
        }
      }
      keyVector.trimToSize();
      keys = new DeviceKeyArea[keyVector.size()];
      keyVector.copyInto(keys);
      buildKeyMaps();
    }
    if (SimulatorBase.menuCount != 0) {
      ConfigurationBase.alternateMode = !altBool;
    }
  }
  
  /**
   * Builds the key transformation maps.
   */
  protected void buildKeyMaps() {
    boolean altBool = ConfigurationBase.alternateMode;
    int keyIndex = 0;
    while (keyIndex < keys.length) {
      int gameActionCode = keys[keyIndex].getFlags();
      // NOT_SET marks a key without a mapping
      if (altBool || gameActionCode != DeviceKeyArea.NOT_SET) {
        if (!altBool) {
          keyToGameAction.put(new Integer(keys[keyIndex].getKeyCode()),
                  new Integer(keys[keyIndex].getFlags()));
          gameActionCode = keys[keyIndex].isEnabled() ? 1 : 0;
        }
        if (gameActionCode != 0)
          gameActionToKey.put(new Integer(keys[keyIndex].getFlags()),
                  new Integer(keys[keyIndex].getKeyCode()));
      }
      keyIndex++;
      if (altBool)
        break;
    }
  }
  
  /**
   * Returns the game action for a key.
   * 
   * @param key
   *          key to get game action for
   * @return game action, 0 if the key has none, -1 if the key is not defined
   */
  public int getGameAction(int key) {
    boolean altBool = ConfigurationBase.alternateMode;
    Object found = this;
    if (!altBool) {
      if (!hasKey(key))
        return -1;
      found = keyToGameAction.get(new Integer(key));
    }
    Integer gameAction = (Integer) found;
    if (!altBool && gameAction == null)
      return 0;
    return gameAction.intValue();
  }
  
  /**
   * Returns the key code for a game action.
   * 
   * @param gameAction
   *          game action to get key code for
   * @return key code
   */
  public int getKeyCode(int gameAction) {
    Integer keyCode = (Integer) gameActionToKey.get(new Integer(gameAction));
    if (ConfigurationBase.alternateMode | (keyCode != null))
      return keyCode.intValue();
    throw new IllegalArgumentException();
  }
  
  /**
   * Returns the text description of a key code.
   * 
   * @param keyCode
   *          keycode to get text description for
   * @return text describing the keycode
   */
  public String getKeyName(int keyCode) {
    boolean altBool = ConfigurationBase.alternateMode;
    int keyIndex = 0;
    while (keyIndex < keys.length) {
      int code = keys[keyIndex].getKeyCode();
      if (!altBool) {
        if (code == keyCode)
          return keys[keyIndex].getText();
        code = keys[keyIndex].getScanCode();
      }
      if (code == keyCode)
        return keys[keyIndex].getLabel();
      keyIndex++;
      if (altBool)
        break;
    }
    throw new IllegalArgumentException();
  }
  
  /**
   * Returns the keys of the <code>Skin</code>.
   * 
   * @return an array of keys
   */
  public DeviceKeyArea[] getKeys() {
    return keys;
  }
  
  /**
   * Returns whether a key is defined in this skin.
   * 
   * @param key
   *          code to check
   * @return whether the key is defined
   */
  public boolean hasKey(int key) {
    boolean retBool = false;
    boolean altBool = ConfigurationBase.alternateMode;
    int keyIndex = 0;
    while (keyIndex < keys.length) {
      if (altBool)
        return (keys[keyIndex].getKeyCode() & 1) != 0;
      if (keys[keyIndex].getKeyCode() == key
              || keys[keyIndex].getScanCode() == key) {
        retBool = true;
        break;
      }
      keyIndex++;
    }
    return retBool;
  }

  // Decodes an obfuscated string literal by XOR with a repeating five-char key.
  private static String decryptString(String toDecrypt) {
		char[] data = toDecrypt.toCharArray();
		char[] keys = { 0x75, 0x2c, 0x2a, 0x71, 0x28 };

		for (int length = data.length, i = 0, k = 0; i < length; i++, k++) {
			data[i] = (char) (data[i] ^ keys[k % 5]);
		}

		return new String(data);
	}
}
