/*
 * Describes ImageItem to a visual designer through the JavaBeans introspection API. The
 * constructor fills inherited tables with the bean class, named attributes, per-property string
 * rows and per-property attribute pairs, taking their text through decodeString.
 * getPropertyDescriptors turns each row into a PropertyDescriptor, either by finding accessors
 * through reflection or through the standard PropertyDescriptor constructors. getIcon builds a
 * resource name from the icon kind and loads it with the inherited loadImage.
 */
package s60.javax.microedition.lcdui;

import com.nokia.phone.tools.designer.framework.util.DesignerBeanInfo;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;

public class ImageItemBeanInfo extends DesignerBeanInfo {

    static Class itemClass;

    // XORs the characters with a repeating five-value key
    private static String decodeString(String s) {
        // Empty input is returned as it is. This also keeps the do-while loop from reading index 0
        // of an empty array. Any other input keeps its length.
        if (s.length() == 0) return s;
        char ac[] = s.toCharArray();
        int length = ac.length;
        int j = 0;
        do {
            char c = ac[j];
            char c1;
            switch (j % 5) {
                case 0:
                    c1 = '\021';
                    break;

                case 1:
                    c1 = 'w';
                    break;

                case 2:
                    c1 = 'z';
                    break;

                case 3:
                    c1 = '\013';
                    break;

                default:
                    c1 = '7';
                    break;
            }
            ac[j] = (char) ((char) c ^ (char) c1);
            j++;
        } while (j < length);
        return new String(ac);
    }

    /**
     * Resolves a class by name and rethrows a ClassNotFoundException as NoClassDefFoundError
     * carrying the same message.
     */
    static Class class$(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    public ImageItemBeanInfo() {
        // The resolved class is cached in the static itemClass, so only the first construction
        // looks it up by name.
        super.beanClass = itemClass == null ? (itemClass =
                class$(decodeString("")))
                : itemClass;

        super.namedAttributes = (new Object[][]{
                    {
                        decodeString(""), Boolean.FALSE
                    }
                });


        // Each row holds these fields in order: name, short description, read-method name,
        // write-method name, editor class, expert flag, hidden flag and attribute type. The second
        // row has only seven entries, so it never takes the reflective branch in
        // getPropertyDescriptors.
        super.propertyDescriptors = (new String[][]{
                    {
                        decodeString(""), "", "", "", null, decodeString(""), decodeString(""), decodeString("")
                    }, {
                        decodeString(""), "", "", "", null, decodeString(""), decodeString("")
                    }, {
                        decodeString(""), "", "", "", decodeString(""), decodeString(""), decodeString(""), decodeString("")
                    }
                });
        // Entry i belongs to property row i and is a key followed by a value, here an array of
        // strings mixed with the Integers 0, 1 and 2. The null entries mean the other two
        // properties get no extra attribute.
        super.propertyDescriptorAttributes = (new Object[][]{
                    {
                        decodeString(""), new Object[]{
                            decodeString(""), new Integer(0), decodeString(""), decodeString(""),
                            new Integer(1), decodeString(""), decodeString(""), new Integer(2),
                            decodeString("")
                        }
                    }, null, null
                });
    }

    public java.awt.Image getIcon(int iconKind) {
        String name = decodeString("");
        // Kinds 1 to 4, the java.beans.BeanInfo icon constants, each add their own suffix to the
        // base name. Any other kind keeps the base name. A final suffix is then appended before
        // loading.
        switch (iconKind) {
            case 1:
                name = (new StringBuilder(String.valueOf(String.valueOf(name)))).append(decodeString("")).toString();
                break;

            case 2:
                name = (new StringBuilder(String.valueOf(String.valueOf(name)))).append(decodeString("")).toString();
                break;

            case 3:
                name = (new StringBuilder(String.valueOf(String.valueOf(name)))).append(decodeString("")).toString();
                break;

            case 4:
                name = (new StringBuilder(String.valueOf(String.valueOf(name)))).append(decodeString("")).toString();
                break;
        }
        return loadImage((new StringBuilder(String.valueOf(String.valueOf(name)))).append(decodeString("")).toString());
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        if (super.propertyDescriptors == null) {
            return null;
        }
        try {
            PropertyDescriptor apropertydescriptor[] = new PropertyDescriptor[super.propertyDescriptors.length];
            ClassLoader classloader = getClass().getClassLoader();
            for (int i = 0; i < apropertydescriptor.length; i++) {
                // Rows with a non-null eighth field name the property's type, and the accessors
                // are found by reflection on beanClass.
                if (super.propertyDescriptors[i].length > 7 && super.propertyDescriptors[i][7] != null) {
                    String attributeName = normalizeName(super.propertyDescriptors[i][0]);
                    Method writeMethod = null;
                    Method readMethod = null;
                    Class attributeClass = null;
                    try {
                        String attributeClassName = super.propertyDescriptors[i][7];
                        // The prefix tests are tried in order and the first match wins. They map
                        // the text to the int, short, long, byte, float, double, char or boolean
                        // class objects, and anything else is loaded with Class.forName.
                        if (attributeClassName.indexOf(decodeString("")) != -1) {
                            if (attributeClassName.indexOf(decodeString("")) == 0) {
                                attributeClass = Integer.TYPE;
                            } else if (attributeClassName.indexOf(decodeString("")) == 0) {
                                attributeClass = Short.TYPE;
                            } else if (attributeClassName.indexOf(decodeString("")) == 0) {
                                attributeClass = Long.TYPE;
                            } else if (attributeClassName.indexOf(decodeString("")) == 0) {
                                attributeClass = Byte.TYPE;
                            } else if (attributeClassName.indexOf(decodeString("")) == 0) {
                                attributeClass = Float.TYPE;
                            } else if (attributeClassName.indexOf(decodeString("")) == 0) {
                                attributeClass = Double.TYPE;
                            } else if (attributeClassName.indexOf(decodeString("")) == 0) {
                                attributeClass = Character.TYPE;
                            } else if (attributeClassName.indexOf(decodeString("")) == 0) {
                                attributeClass = Boolean.TYPE;
                            } else {
                                attributeClass = Class.forName(attributeClassName);
                            }
                        } else if (attributeClassName.indexOf(decodeString("")) == 0) {
                            attributeClass = (new String[0]).getClass();
                        } else {
                            attributeClass = Class.forName(attributeClassName);
                        }
                        // The setter is looked up by prefix plus the capitalised name, with the
                        // resolved type as its only parameter. Any failure here is swallowed, so
                        // writeMethod can stay null and the property is then read-only.
                        writeMethod = beanClass.getMethod((new StringBuilder(String.valueOf(String.valueOf(decodeString(""))))).append(attributeName).toString(), new Class[]{
                                    attributeClass
                                });
                    } catch (Exception exception) {
                    }
                    // Boolean properties first try one getter prefix. If none is found, the
                    // general prefix below is tried as well.
                    if (attributeClass == Boolean.TYPE) {
                        try {
                            readMethod = beanClass.getMethod((new StringBuilder(String.valueOf(String.valueOf(decodeString(""))))).append(attributeName).toString(), null);
                        } catch (Exception exception2) {
                        }
                    }
                    if (readMethod == null) {
                        try {
                            readMethod = beanClass.getMethod((new StringBuilder(String.valueOf(String.valueOf(decodeString(""))))).append(attributeName).toString(), null);
                        } catch (Exception exception1) {
                            System.err.println((new StringBuilder(String.valueOf(String.valueOf(decodeString(""))))).append(beanClass.getName()).append(" ").append(super.propertyDescriptors[i][0]).append(decodeString("")).toString());
                            // With no getter at all, a message goes to System.err and continue
                            // leaves this slot of the returned array null. The row's description,
                            // editor and flags are skipped too.
                            continue;
                        }
                    }
                    apropertydescriptor[i] = new PropertyDescriptor(super.propertyDescriptors[i][0], readMethod, writeMethod);
                } else if (super.propertyDescriptors[i][2] == null || super.propertyDescriptors[i][2].length() != 0 || super.propertyDescriptors[i][3] == null || super.propertyDescriptors[i][3].length() != 0) {
                    apropertydescriptor[i] = new PropertyDescriptor(super.propertyDescriptors[i][0], beanClass, super.propertyDescriptors[i][2], super.propertyDescriptors[i][3]);
                } else {
                    apropertydescriptor[i] = new PropertyDescriptor(super.propertyDescriptors[i][0], beanClass);
                }
                if (super.propertyDescriptors[i][1] != null) {
                    apropertydescriptor[i].setShortDescription(super.propertyDescriptors[i][1]);
                }
                if (super.propertyDescriptors[i].length > 4 && super.propertyDescriptors[i][4] != null) {
                    Class editorClass;
                    try {
                        // If the editor class is not found through Class.forName, this class's own
                        // loader is tried. A failure there too escapes to the outer catch, and the
                        // whole method then returns null.
                        editorClass = Class.forName(super.propertyDescriptors[i][4]);
                    } catch (ClassNotFoundException classnotfoundexception) {
                        editorClass = classloader.loadClass(super.propertyDescriptors[i][4]);
                    }
                    apropertydescriptor[i].setPropertyEditorClass(editorClass);
                }
                if (super.propertyDescriptors[i].length > 5 && super.propertyDescriptors[i][5] != null) {
                    // The flag text is lower-cased before it is compared, so the match ignores
                    // case.
                    apropertydescriptor[i].setExpert(super.propertyDescriptors[i][5].toLowerCase().equals(decodeString("")));
                }
                if (super.propertyDescriptors[i].length > 6 && super.propertyDescriptors[i][6] != null) {
                    apropertydescriptor[i].setHidden(super.propertyDescriptors[i][6].toLowerCase().equals(decodeString("")));
                }
                // The attribute key is stored through toString, and its value is attached
                // unchanged with setValue.
                if (super.propertyDescriptorAttributes != null && i < super.propertyDescriptorAttributes.length && super.propertyDescriptorAttributes[i] != null) {
                    apropertydescriptor[i].setValue(super.propertyDescriptorAttributes[i][0].toString(), super.propertyDescriptorAttributes[i][1]);
                }
            }
            return apropertydescriptor;
        } catch (ClassNotFoundException classnotfoundexception1) {
            classnotfoundexception1.printStackTrace();
        } catch (IntrospectionException introspectionexception) {
            introspectionexception.printStackTrace();
        }
        return null;
    }

    /**
     * Upper-cases the first character so the name can be appended to an accessor prefix, for
     * example "label" becomes "Label".
     */
    static String normalizeName(String name) {
        if (name.length() == 0) {
            return name;
        }
        if (name.indexOf(decodeString("")) != -1) {
            name = name.substring(0, name.indexOf(""));
        }
        char ac[] = name.toCharArray();
        ac[0] = Character.toUpperCase(ac[0]);
        return new String(ac);
    }
}
