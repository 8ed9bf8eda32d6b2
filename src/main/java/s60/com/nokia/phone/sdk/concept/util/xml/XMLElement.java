package s60.com.nokia.phone.sdk.concept.util.xml;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Element in an XML document.
 */
public class XMLElement {

    /**
     * Name of the element.
     */
    private String name;

    /**
     * Attributes and children of the element.
     */
    private Vector attributes, children;

    public XMLElement(final String elementName) {
        name = elementName;
        attributes = new Vector();
        children = new Vector();
    }

    /**
     * 
     * @return String  name of the element
     */
    public String getName() {
        return name;
    }

    /**
     * Add a child node.
     * 
     * @param child node to be added to this element
     */
    public void addChild(final XMLElement child) {
        children.addElement(child);
    }

    /**
     * 
     * @return XMLElement[] children of this element
     */
    public XMLElement[] getChildren() {
        XMLElement[] list = new XMLElement[children.size()];
        children.copyInto(list);
        return list;
    }

    /**
     * 
     * @param aName element to be returned
     * @return XMLElement named child element
     */
    public XMLElement getChild(final String aName) {
        if (name.equals(aName)) {
            return this;
        }
        XMLElement[] kids = getChildren();
        // check if the current child (or its child) matches aName
        for (int i = 0; i < kids.length; i++) {
            XMLElement match = kids[i].getChild(aName);
            if (match != null) {
                return match;
            }
        }
        return null;
    }

    /**
     * 
     * @param aName element to be returned
     * @param index index of the element: when several children match the
     *            name, getChild always returns the first, but here the index
     *            selects which match is returned, e.g. index = 1 gives the
     *            second one.
     * 
     * @return XMLElement selected child
     */
    public XMLElement getNamedChild(final String aName, final int index) {
        if (name.equals(aName)) {
            return this;
        }
        XMLElement[] kids = getChildren();
        int counter = index;
        // Check all children for recursive match.
        for (int i = 0; i < kids.length; i++) {
            XMLElement match = kids[i].getChild(aName);
            if (match != null) {
                counter--;
            }
            if (counter == -1) {
                return match;
            }
        }
        return null;
    }

    /**
     * 
     * @return int child element count
     */
    public int getChildCount() {
        return children.size();
    }

    /**
     * 
     * @param aName name of the element
     * @return int amount of the children with this name
     */
    public int countChildrenNamed(final String aName) {
        if (aName == null) {
            return 0;
        }
        int count = 0;
        int size = children.size();
        for (int i = 0; i < size; i++) {
            if (((XMLElement) children.elementAt(i)).getName().equals(aName)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Remove a child.
     * 
     * @param child the child element to be removed
     * @return True if 'child' was removed.
     */
    public boolean removeChild(final XMLElement child) {
        return children.removeElement(child);
    }

    /**
     * Remove an attribute.
     * 
     * @param aName name of the attribute to be removed
     * @return True if attribute was removed
     */
    public boolean removeAttribute(final String aName) {
        XMLAttribute attribute = new XMLAttribute(aName, "");
        return attributes.removeElement(attribute);
    }

    /**
     * Set attribute value for this element.
     * 
     * @param name The name of the attribute
     * @param value The value of the attribute
     */
    public void setAttribute(final String name, final String value) {
        XMLAttribute attribute = new XMLAttribute(name, value);
        int index = attributes.indexOf(attribute);
        if (index < 0) {
            attributes.addElement(attribute);
        } else {
            attributes.setElementAt(attribute, index);
        }
    }

    /**
     * 
     * @param name name of the attribute
     * @return String  null if the attribute didn't match any values
     */
    public String getAttributeValue(final String name) {
        int index = attributes.indexOf(new XMLAttribute(name, ""));
        if (index >= 0) {
            return ((XMLAttribute) attributes.elementAt(index)).getValue();
        } else {
            return null;
        }
    }

    /**
     * 
     * @param attributeName  this should be a string with the format just like :
     *            "hello, Cool, World", Note that the comma is the separator
     * @return String[] of split strings
     */
    public String[] getCSVStringArrayValue(final String attributeName) {
        String val = this.getAttributeValue(attributeName);
        if (val == null) {
            return new String[0];
        }
        StringTokenizer tokenizer = new StringTokenizer(val, ",");

        String[] stringarray = new String[tokenizer.countTokens()];
        int i = 0;
        while (tokenizer.hasMoreTokens()) {
            String token = tokenizer.nextToken().trim();
            stringarray[i] = token;
            i++;
        }
        return stringarray;
    }

    /**
     * 
     * @param aName name of the attribute
     * @return boolean attribute boolean value or false if not found string
     *         "true" means true, "false" means false
     */
    public boolean getBooleanAttribute(final String aName) {

        String value = getAttributeValue(aName);
        return value != null ? Boolean.valueOf(value).booleanValue() : false;
    }

    /**
     * 
     * @param aName name of the attribute
     * @return int value or -1 if not found.
     */
    public int getIntAttribute(final String aName) {

        String value = getAttributeValue(aName);
        int result = -1;
        if (value != null) {
            int radix = 10;
            if (value.startsWith(unscramble(""))) {
                value = value.substring(2);
                radix = 16;
            }
            try {
                result = Integer.parseInt(value, radix);
            } catch (Exception e) {
                e.printStackTrace(System.out);
            }
        }
        return result;
    }

    /**
     * 
     * @return XMLAttribute[] an array of the attribute elements
     */
    public XMLAttribute[] getAttributes() {
        XMLAttribute[] attributeArray = new XMLAttribute[attributes.size()];
        attributes.toArray(attributeArray);
        return attributeArray;
    }

    /**
     * 
     * @param attributeName name of the attribute
     * @return boolean true if and only if the attribute exists for this element
     */
    public boolean containsAttribute(final String attributeName) {
        return attributes.contains(new XMLAttribute(attributeName, ""));
    }

    /**
     * 
     * @return int attribute count
     */
    public int getAttributeCount() {
        return attributes.size();
    }
    
    /**
     * @param s
     *            string to be returned unscrambled
     * @return String scrambled/unscrambled string
     */
    private static String unscramble(final String s) {
        if (s.length() == 0) return s;
        final char[] a = s.toCharArray();
        final int l = a.length;
        int i = 0;
        do {
            final char c = a[i];

            a[i] = (char) (c ^ ((i % 5) == 0 ? '0'
            : (i % 5) == 1 ? '\t'
            : (i % 5) == 2 ? '\u001b'
            : (i % 5) == 3 ? 'W'
            : '\u000e'));
            i++;
        } while (i < l);

        return new String(a);
    }
}
