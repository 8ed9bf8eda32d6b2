/*
 * Describes StringItem to a bean-aware designer by filling the tables inherited from
 * DesignerBeanInfo and turning them into java.beans descriptors. The constructor sets beanClass,
 * namedAttributes, propertyDescriptors and propertyDescriptorAttributes. getPropertyDescriptors
 * then reads each row of the string table and resolves types, accessor methods and editor classes
 * by reflection against beanClass. Most names, prefixes and markers pass through decryptString,
 * which XORs each character with a key that repeats every five positions. getIcon and
 * normalizeName build resource and method names the same way.
 */
package s60.javax.microedition.lcdui;

import com.nokia.phone.tools.designer.framework.util.DesignerBeanInfo;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;

/**
 * An extension of {@link com.nokia.phone.tools.designer.framework.util.DesignerBeanInfo designerBeanInfo} that
 * provides information about the <code>StringItem</code> - i.e. which properties to show and hide.
 */
public class StringItemBeanInfo extends DesignerBeanInfo {

    /**
     * Cached bean class, resolved on first use.
     */
    static Class cachedBeanClass;

    /**
     * Builds the local fields for which properties should be shown or hidden.
     */
    public StringItemBeanInfo() {
        super();


        // The class is resolved once and kept in the static cache, so later instances reuse it
        // without another Class.forName lookup; a missing class surfaces as NoClassDefFoundError
        // from class$.
        super.beanClass = (cachedBeanClass == null ? (cachedBeanClass = class$(decryptString("")))
                : cachedBeanClass);

        // One attribute pair, a name mapped to Boolean.FALSE, handed to the base class.
        super.namedAttributes = new Object[][]{
            {decryptString(""), Boolean.FALSE},};

        // Rows 0 and 1 have eight entries and a non-null type in column 7, so
        // getPropertyDescriptors resolves their accessors itself. Row 2 has only seven entries and
        // empty read and write names, so it falls to the branch that lets introspection find the
        // accessors.
        super.propertyDescriptors = new String[][]{
                // Name, ShortDescription, ReadMethodName, WriteMethodName, PropertyEditor, isExpert, isHidden, propertyType
                {decryptString(""), "", "", "", null, decryptString(""), decryptString(""), decryptString("")},
                {decryptString(""), "", "", "", decryptString(""), decryptString(""), decryptString(""), decryptString("")},
                {decryptString(""), "", "", "", null, decryptString(""), decryptString("")}
            };

        // Indexed in parallel with propertyDescriptors: row 0 attaches one named value whose
        // payload is an Object array, and rows 1 and 2 attach nothing.
        super.propertyDescriptorAttributes = new Object[][]{
                {decryptString(""), new Object[]{decryptString(""), new Integer(0), decryptString(""), decryptString(""), new Integer(1), decryptString(""), decryptString(""), new Integer(2), decryptString("")}},
                null,
                null,};
    }

    /**
     * Provides the icon for the given type.
     *
     * @param iconType The type used to identify the icon.
     * @return The image identified by its type.
     */
    public Image getIcon(int iconType) {
        // The name is built as a prefix, then a suffix chosen by icon kind, then a fixed ending.
        String iconTypeStr = decryptString("");

        // An iconType other than the four BeanInfo constants adds no suffix, so prefix and ending
        // are loaded directly.
        switch (iconType) {
            case BeanInfo.ICON_COLOR_16x16:
                iconTypeStr += decryptString("");
                break;
            case BeanInfo.ICON_COLOR_32x32:
                iconTypeStr += decryptString("");
                break;
            case BeanInfo.ICON_MONO_16x16:
                iconTypeStr += decryptString("");
                break;
            case BeanInfo.ICON_MONO_32x32:
                iconTypeStr += decryptString("");
                break;
        }

        return loadImage(iconTypeStr + decryptString(""));
    }

    /**
     * Gets all of the base bean class property descriptors.
     *
     * @return The array of property descriptors.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        if (propertyDescriptors == null) {
            return null;
        }

        try {
            // The local array shadows the field, so this.propertyDescriptors below is the string
            // table and the unqualified name is the result being filled.
            int length = propertyDescriptors.length;
            PropertyDescriptor[] propertyDescriptors = new PropertyDescriptor[length];

            ClassLoader cl = getClass().getClassLoader();

            Class propertyEditorClass = null;

            for (int i = 0; i < propertyDescriptors.length; i++) {
                // Rows with an explicit type in column 7 look up their accessors by name, and rows
                // without one use the PropertyDescriptor constructors.
                if (this.propertyDescriptors[i].length > 7 && this.propertyDescriptors[i][7] != null) {

                    String propertyName = normalizeName(this.propertyDescriptors[i][0]);

                    Class propertyClass;
                    Method writeMethod = null, readMethod = null;
                    propertyClass = null;
                    try {

                        // First, determine the class for the property... String, int, char, etc

                        String typeStr = this.propertyDescriptors[i][7];
                        // A type containing the first marker is checked against primitive prefixes
                        // at position 0, and otherwise loaded by name. A type starting with the
                        // other marker maps to String[].
                        if (typeStr.indexOf(decryptString("")) != -1) {
                            if (typeStr.indexOf(decryptString("")) == 0) {
                                propertyClass = int.class;
                            } else if (typeStr.indexOf(decryptString("")) == 0) {
                                propertyClass = short.class;
                            } else if (typeStr.indexOf(decryptString("")) == 0) {
                                propertyClass = long.class;
                            } else if (typeStr.indexOf(decryptString("")) == 0) {
                                propertyClass = byte.class;
                            } else if (typeStr.indexOf(decryptString("")) == 0) {
                                propertyClass = float.class;
                            } else if (typeStr.indexOf(decryptString("")) == 0) {
                                propertyClass = double.class;
                            } else if (typeStr.indexOf(decryptString("")) == 0) {
                                propertyClass = char.class;
                            } else if (typeStr.indexOf(decryptString("")) == 0) {
                                propertyClass = boolean.class;
                            } else {
                                propertyClass = Class.forName(typeStr);
                            }
                        } else if (typeStr.indexOf(decryptString("")) == 0) {
                            propertyClass = new String[0].getClass();
                        } else {
                            propertyClass = Class.forName(typeStr);
                        }

                        // Any failure here, including a type that cannot be loaded, is swallowed.
                        // writeMethod stays null and propertyClass may stay null, giving a
                        // read-only descriptor.
                        writeMethod = beanClass.getMethod(decryptString("") + propertyName, new Class[]{propertyClass});
                    } catch (Exception e2) {
                    }

                    // A boolean property first tries its own read-method prefix, and the general
                    // prefix below is the fallback.
                    if (propertyClass == boolean.class) {
                        try {
                            readMethod = beanClass.getMethod(decryptString("") + propertyName, null);
                        } catch (Exception e) {
                        }
                    }


                    if (readMethod == null) {
                        try {
                            readMethod = beanClass.getMethod(decryptString("") + propertyName, null);
                        } catch (Exception ex2) {
                            // When no read method exists, a message is printed and the row is
                            // skipped, so that slot of the returned array stays null.
                            System.err.println(decryptString("") + beanClass.getName() + " " + this.propertyDescriptors[i][0] + decryptString(""));
                            continue;
                        }
                    }

                    propertyDescriptors[i] = new PropertyDescriptor(this.propertyDescriptors[i][0], readMethod, writeMethod);
                } else {
                    // Empty accessor names: let introspection find the accessors
                    if (this.propertyDescriptors[i][2] != null && this.propertyDescriptors[i][2].length() == 0
                            && this.propertyDescriptors[i][3] != null && this.propertyDescriptors[i][3].length() == 0) {
                        // Both accessor names empty, as in row 2, means introspection derives the
                        // getter and setter from the property name.
                        propertyDescriptors[i] = new PropertyDescriptor(this.propertyDescriptors[i][0], beanClass);
                    } else {
                        propertyDescriptors[i] = new PropertyDescriptor(this.propertyDescriptors[i][0], beanClass, this.propertyDescriptors[i][2], this.propertyDescriptors[i][3]);
                    }
                }

                if (this.propertyDescriptors[i][1] != null) {
                    propertyDescriptors[i].setShortDescription(this.propertyDescriptors[i][1]);
                }

                // Column 4 names a property editor class. When Class.forName cannot find it, this
                // class's own loader is tried, and a second miss ends the whole method with null.
                if (this.propertyDescriptors[i].length > 4 && this.propertyDescriptors[i][4] != null) {
                    try {
                        propertyEditorClass = Class.forName(this.propertyDescriptors[i][4]);
                    } catch (ClassNotFoundException ex) {
                        propertyEditorClass = cl.loadClass(this.propertyDescriptors[i][4]);
                    }
                    propertyDescriptors[i].setPropertyEditorClass(propertyEditorClass);
                }

                if (this.propertyDescriptors[i].length > 5 && this.propertyDescriptors[i][5] != null) {
                    // The flag is true only when the lower-cased column text equals one fixed
                    // string, so any other text, whatever its case, yields false; column 6 below
                    // works the same.
                    propertyDescriptors[i].setExpert(this.propertyDescriptors[i][5].toLowerCase().equals(decryptString("")));
                }

                if (this.propertyDescriptors[i].length > 6 && this.propertyDescriptors[i][6] != null) {
                    propertyDescriptors[i].setHidden(this.propertyDescriptors[i][6].toLowerCase().equals(decryptString("")));
                }


                // Rows past the end of the attribute table, or with a null entry, get no extra
                // value.
                if (propertyDescriptorAttributes != null && i < propertyDescriptorAttributes.length && propertyDescriptorAttributes[i] != null) {
                    propertyDescriptors[i].setValue(propertyDescriptorAttributes[i][0].toString(), propertyDescriptorAttributes[i][1]);
                }
            }

            return propertyDescriptors;
        } catch (ClassNotFoundException cnfe) {
            cnfe.printStackTrace();
        } catch (IntrospectionException ie ) {
            ie.printStackTrace();
        }

        return null;
    }

    /**
     * A helper method that cuts the property name at a marker, if present,
     * and puts its first letter in upper case.
     *
     * @param propName The property name.
     * @return The name with the first letter in upper case.
     **/
    static String normalizeName(String propName) {
        // An empty name is returned as is, because the first-letter step below needs at least one
        // character.
        if (propName.length() == 0) {
            return propName;
        }

        // Text from the marker onward is dropped before capitalizing. For example, "label" with no
        // marker becomes "Label", ready to follow an accessor prefix.
        if (propName.indexOf(decryptString("")) != -1) {
            propName = propName.substring(0, propName.indexOf(""));
        }

        char[] artifactName = propName.toCharArray();
        artifactName[0] = Character.toUpperCase(artifactName[0]);

        return new String(artifactName);
    }

    /**
     * Loads the class named by the string.
     *
     * @param className The class name as a string.
     * @return A corresponding <code>Class</code> to the string.
     */
    static Class class$(String className) {
        try {
            // The checked ClassNotFoundException is rethrown as an error carrying the same
            // message, so callers such as the constructor need no try block.
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    private static String decryptString(String s) {
        // An empty input is returned unchanged, and the do-while below would otherwise index past
        // an empty array.
        if (s.length() == 0) return s;
        char[] cArr = s.toCharArray();
        int length = cArr.length;
        int i = 0;
        do {
            int m;
            // The key cycles with period five, so characters 0, 5, 10 and so on share one value.
            // XOR is its own inverse, so applying the method twice restores the input.
            switch (i % 5) {
                case 0: m = 52; break;
                case 1: m = 28; break;
                case 2: m = 67; break;
                case 3: m = 109; break;
                default: m = 38; break;
            }
            cArr[i] = (char) (cArr[i] ^ m);
            i++;
        } while (i < length);
        return new String(cArr);
    }
}
