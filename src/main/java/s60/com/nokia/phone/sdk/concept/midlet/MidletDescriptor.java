package s60.com.nokia.phone.sdk.concept.midlet;

/**
 * One MIDlet of a suite, read from the value of a "MIDlet-n" property:
 * name, icon path and class name, separated by commas.
 */
public class MidletDescriptor {

    /** Name of the MIDlet. */
    public String name;

    /** Title shown for the MIDlet; its name. */
    public String title;

    /** Path of the icon, or null when there is none. */
    public String iconPath;

    /** Class name of the MIDlet. */
    public String className;

    /**
     * @param attributeValue value of the property
     * @exception IllegalArgumentException if the value has no class name
     */
    public MidletDescriptor(String attributeValue) {
        int first = attributeValue.indexOf(',');
        int second = first == -1 ? -1 : attributeValue.indexOf(',', first + 1);
        if (second == -1) {
            throw new IllegalArgumentException(attributeValue);
        }
        name = attributeValue.substring(0, first).trim();
        title = name;
        iconPath = attributeValue.substring(first + 1, second).trim();
        if (iconPath.length() == 0) {
            iconPath = null;
        }
        className = attributeValue.substring(second + 1).trim();
        if (className.length() == 0) {
            throw new IllegalArgumentException(attributeValue);
        }
    }
}
