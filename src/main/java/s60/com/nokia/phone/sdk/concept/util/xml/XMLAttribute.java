package s60.com.nokia.phone.sdk.concept.util.xml;

/**
 * Attribute in a XML document
 */
public class XMLAttribute {

    /**
     * Name of the attribute.
     */
    private String name;

    private String value;

    public XMLAttribute(final String theName, final String theValue) {
        name = theName;
        value = theValue;
    }

    /**
     * 
     * @return String name of the attribute
     */
    public String getName() {
        return name;
    }

    /**
     * 
     * @return String value of the attribute
     */
    public String getValue() {
        return value;
    }

    /**
     * 
     * @param o another object
     * 
     * @return boolean true if and only if the other object is of same class and
     *         has the same name as this one
     */
    public boolean equals(final Object o) {
        return o instanceof XMLAttribute ? ((XMLAttribute) o).getName().equals(name)
                : false;
    }
}
