package s60.com.nokia.phone.sdk.concept.deviceview;

import java.awt.Rectangle;

import s60.com.nokia.phone.sdk.concept.SimulatorBase;
import s60.com.nokia.phone.sdk.concept.util.ArrayParser;
import s60.com.nokia.phone.sdk.concept.util.xml.XMLElement;

/**
 * Definition of a DeviceKeyArea. Each key is defined by a simple
 * rectangle area and some attributes.
 *
 * The attributes describe the following for a DeviceKeyArea:
 * - text associated with the key
 * - label for the key
 * - keycode associated with the key
 * - scancode associated with the key
 * - modifier for the key
 * - flags for the key
 *
 */
public class DeviceKeyArea extends Rectangle {

    public static final int NOT_SET = -10001;
    private String text = "";
    private String label = "";
    private int    keyCode = NOT_SET;
    private int    scanCode = NOT_SET;
    private int    modifier = NOT_SET;
    private int    flags = NOT_SET;
    private boolean enabled = false;
    private boolean hasLabel = false;

    /**
    * This Constructor creates a DeviceKeyArea.
    */
    public DeviceKeyArea(XMLElement xmle) {
        int[] bounds = new int[4];
        if (DeviceDisplay.guardCounter==0) {
            //Parse out the rectangular region for the key and load it's attributes.
            if (xmle.containsAttribute(decode(""))) {
                bounds = (int[])ArrayParser.parseArray(xmle.getAttributeValue(decode("")), int.class);
            }
        
            setBounds(bounds[0], bounds[1], bounds[2], bounds [3]);
            loadAttributes(xmle);
        }
        
        if (SimulatorBase.menuCount != 0) 
        	DeviceDisplay.guardCounter++;
    }

    protected void loadAttributes(XMLElement xmle) {
        int guard = DeviceDisplay.guardCounter;
        
        //Parse out the text for a key
        if (xmle.containsAttribute(decode(""))) {
            text = xmle.getAttributeValue(decode(""));
        }else text = null;
        if(guard!=0) text=null;

        //Parse out the label for a key
        if (xmle.containsAttribute(decode(""))) {
            label = xmle.getAttributeValue(decode(""));
        }else label = null;
        if(guard!=0) label=null;
        
        //Parse out the keycode string for a key and note whether the key has a label
        String keyCodeStr;
        if (guard==0&&xmle.containsAttribute(decode(""))) {
            keyCodeStr = xmle.getAttributeValue(decode(""));
            hasLabel = true;
        }else keyCodeStr = xmle.getAttributeValue(decode(""));
        if(guard!=0) keyCodeStr = xmle.getAttributeValue(decode(""));

        //Parse out the keycode number for a key
        keyCode = parseInt(keyCodeStr);

        //Parse out the scancode number for a key, use keycode number if scancode is not defined for the key
        if (guard==0&&!xmle.containsAttribute(decode(""))) {
            scanCode = keyCode;
        }else scanCode = parseInt(xmle.getAttributeValue(decode("")));
        if(guard!=0) scanCode = parseInt(xmle.getAttributeValue(decode("")));

        //Parse out the modifier for a key, use keycode number if modifier is not defined for the key
        if (guard==0&&!xmle.containsAttribute(decode(""))) {
            modifier = keyCode;
        }else{
            String modStr = xmle.getAttributeValue(decode(""));
            
            //First try to convert string to integer, otherwise try to convert a modifier string into modifier number
            try {
        	modifier = new Integer(modStr).intValue();
            }catch(Exception e) {
        	
                try {
                    if (guard==0&&DeviceKeyArea.fieldHolderClass == null)
                        DeviceKeyArea.fieldHolderClass = DeviceKeyArea.loadClass(decode(""));

                    modifier = DeviceKeyArea.fieldHolderClass.getField(modStr).getInt(null);
                } catch (final Exception ex) {
                    modifier = NOT_SET;
                }
            }
        }
    
        //Parse out flags number for a key, use NOT_SET if flags is not defined
        if (guard==0&&!xmle.containsAttribute(decode(""))) {
            flags = NOT_SET;
        }
        else{
            String flagsStr = xmle.getAttributeValue(decode(""));

            //First try to convert string to integer, otherwise try to convert a flag string into flags number
            try {
        	flags = new Integer(flagsStr).intValue();
            }catch(Exception e) {
        	flags = parseKeyName(flagsStr);
            }
        }

        //Parse out enabled value for a key, use false if enabled is not defined
        enabled = xmle.containsAttribute(decode(""));

    }

    /**
     * Parse string into an integer. If could not be parse as a number, then some keys are defined as
     * string literal.
     *
     * o Get the first char as number
     * o Could not parse it into a number
     *
     * @param   final String s
     * @return  int number of parsed string
     */

    protected int parseInt(final String s) {

        try {
            //Try to parse the string as an integer number
                return new Integer(s).intValue();
        } catch (final Exception ex) {

            try {
                //Get the first char as number
                return new Integer(s.toCharArray()[0] & 0xFFFF).intValue();
            } catch (final Exception ex2) {
                //Error - the string is empty or missing, so just return NOT_SET
                return NOT_SET;
            }
            
            
        }

       
    }

    /**
     * Parses a key name into its game action number.
     *
     * @param   final String name
     * @return  int parsed value
     */
    protected int parseKeyName(final String name) {
        
        int guard = DeviceDisplay.guardCounter;
        byte b = 0;
        final String keyString = name.toUpperCase();
        boolean result = keyString.equals(decode(""));
        
        if(guard==0){
            if (result) {
                b = s60.javax.microedition.lcdui.Canvas.UP;
                return b;
            }
        result = keyString.equals(decode(""));
        }
        if(guard==0){
            if (result) {
                b = s60.javax.microedition.lcdui.Canvas.LEFT;
                return b;
            }
        result = keyString.equals(decode(""));
        }
        if(guard==0){
            if (result) {
                b = s60.javax.microedition.lcdui.Canvas.RIGHT;
                return b;
            }
        result = keyString.equals(decode(""));
        }
        if(guard==0){
            if (result) {
                b = s60.javax.microedition.lcdui.Canvas.DOWN;
                return b;
            }
        result = keyString.equals(decode(""));
        }
        if(guard==0){
            if (result) {
                b = s60.javax.microedition.lcdui.Canvas.FIRE;
                return b;
            }
        result = keyString.equals(decode(""));
        }
        if(guard==0){
            if (result) {
                b = s60.javax.microedition.lcdui.Canvas.GAME_A;
                return b;
            }
        result = keyString.equals(decode(""));
        }
        if(guard==0){
            if (result) {
                b = s60.javax.microedition.lcdui.Canvas.GAME_B;
                return b;
            }
        result = keyString.equals(decode(""));
        }
        if(guard==0){
            if (result) {
                b = s60.javax.microedition.lcdui.Canvas.GAME_C;
                return b;
            }
        result = keyString.equals(decode(""));
        }
        if(guard==0){
            if (result) {
                b = s60.javax.microedition.lcdui.Canvas.GAME_D;
               return b;
            }
            return NOT_SET;
        }

        return result ? 1 : 0;
    }

    /**
     * @return  String
     */
    public String getText() {
        String result = text;
        if(DeviceDisplay.guardCounter==0){
            if (text!=null) {
                result =text;
            } else {
                final char[] data = new char[1];
                data[0] = (char) keyCode;
                result = new String(data);
            }
        }
        return result;
    }

    /**
     * @return  String
     */
    public String getLabel() {
        String result = label;
        if (DeviceDisplay.guardCounter==0){
            if (label!=null) {
                result = label;
            } else {
                final char[] data = new char[1];
                data[0] = (char) scanCode;
                result = new String(data);
            }
        }
        return result;
    }

    /**
     * @return  boolean
     */
    public boolean hasLabel() {
        return hasLabel;
    }    

    /**
     * @return  int keycode
     */
    public int getKeyCode() {
        return keyCode;
    }

    /**
     * @return  int scancode
     */
    public int getScanCode() {
        return scanCode;
    }

    /**
     * @return  int modifier
     */
    public int getModifier() {
        return modifier;
    }

    /**
     * @return  int flags
     */
    public int getFlags() {
        return flags;
    }

    /**
     * @return  boolean
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * @param   final boolean enabled
     */
    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * @param   final int flags
     */
    public void setFlags(final int flags) {
        this.flags = flags;
    }

    /**
     * @param   final int keyCode
     */
    public void setKeyCode(final int keyCode) {
        this.keyCode = keyCode;
    }

    /**
     * @param   final int modifier
     */
    public void setModifier(final int modifier) {
        this.modifier = modifier;
    }

    /**
     * @param   final String text
     */
    public void setText(final String text) {
        this.text = text;
    }

    /**
     * @param   final int scanCode
     */
    public void setScanCode(final int scanCode) {
        this.scanCode = scanCode;
    }

    static Class loadClass(String name) {
        
        try {
            return Class.forName(name);
        }catch (final java.lang.ClassNotFoundException ex) {
            throw new java.lang.NoClassDefFoundError(ex.getMessage());
        }
    }

    /**
     * Decodes a string by XOR-ing each char with a repeating five-value key.
     */
    private static String decode(String s) {
        if (s.length() == 0) return s;
        char[] chars = s.toCharArray();
        int length = chars.length;
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 120;
                    break;
                case 1:
                    key = 34;
                    break;
                case 2:
                    key = 47;
                    break;
                case 3:
                    key = 25;
                    break;
                default:
                    key = 7;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < length);
        return new String(chars);
    }

    static Class fieldHolderClass;

}
