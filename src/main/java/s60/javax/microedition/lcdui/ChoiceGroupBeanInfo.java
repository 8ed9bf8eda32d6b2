/*
 * Describes the ChoiceGroup bean class to design tools through java.beans. The constructor fills
 * inherited tables with a bean class, named attributes, property rows and per-property attribute
 * values. getPropertyDescriptors then turns those rows into PropertyDescriptor objects by
 * reflecting on the bean class. getIcon builds an image resource name from the requested icon kind
 * and hands it to the inherited loadImage. Every string literal passes through decodeString, a
 * position-keyed XOR, and normalizeName and class$ support the reflection step.
 */
package s60.javax.microedition.lcdui;

import com.nokia.phone.tools.designer.framework.util.DesignerBeanInfo;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;

/**
 * A BeanInfo class for the class
 * s60.javax.microedition.lcdui.ChoiceGroup.
 * 
 * The class is meant to be used with the Java
 * class loading and reflection mechanisms.
 * 
 * @see com.nokia.phone.tools.designer.framework.
 *      util.DesignerBeanInfo
 */
public class ChoiceGroupBeanInfo extends DesignerBeanInfo 
{
    /**
     * Cache of the resolved bean class, shared by all instances; the first constructor call loads
     * it through class$ and later instances reuse it.
     */
    static Class choiceGroupClass;
    
    public ChoiceGroupBeanInfo () 
    {
        // Stores the class both in the static cache and in the inherited beanClass field, which is
        // what getPropertyDescriptors reflects on.
        super.beanClass = (choiceGroupClass == null) ? (choiceGroupClass = class$(decodeString(""))) : choiceGroupClass;
        super.namedAttributes = new Object[][] { { decodeString(""), Boolean.FALSE } };
        // getPropertyDescriptors reads each row by position: 0 property name, 1 short description,
        // 2 and 3 getter and setter names, 4 editor class name, 5 expert flag, 6 hidden flag, 7
        // type name. The second row has only seven entries, so it skips the typed lookup and, with
        // empty getter and setter names, is built by standard introspection.
        super.propertyDescriptors = new String[][] {
            { decodeString(""),	"", "", "", null, decodeString(""), decodeString(""), decodeString("") },
            { decodeString(""),	"", "", "", null, decodeString(""), decodeString("") }
        };
        // Entry i belongs to property row i; getPropertyDescriptors stores the nine-element array
        // under the key at position 0 through setValue, keeping the array order as given.
        super.propertyDescriptorAttributes = new Object[][] { {
            decodeString(""),
            new Object[] { 
                decodeString(""), new Integer(1),
                decodeString(""), decodeString(""), new Integer(2),
                decodeString(""), decodeString(""), new Integer(4),
                decodeString("")
            }
        }, {
            decodeString(""),
            new Object[] {
                decodeString(""), new Integer(0),
                decodeString(""), decodeString(""), new Integer(1),
                decodeString(""), decodeString(""), new Integer(2),
                decodeString("")
            }
        } };
    }

    /**
     * An icon kind that matches no case adds no kind suffix, but the name still gets the final
     * suffix before loadImage.
     */
    public Image getIcon (int iconKind) {
        String name = decodeString("");
        switch (iconKind) {
            case BeanInfo.ICON_COLOR_16x16:
                name += decodeString("");
                break;
                
            case BeanInfo.ICON_COLOR_32x32:
                name += decodeString("");
                break;
                
            case BeanInfo.ICON_MONO_16x16:
                name += decodeString("");
                break;
            
            case BeanInfo.ICON_MONO_32x32:
                name += decodeString("");
                break;
        }
        return loadImage (name + decodeString(""));
    }

    /**
     * Returns one descriptor per row, in row order, or null if there are no rows or a class lookup
     * or introspection fails part way. A row whose getter cannot be found is reported on standard
     * error and left as a null slot in the returned array.
     */
    public PropertyDescriptor[] getPropertyDescriptors () 
    {
        if (propertyDescriptors != null) 
        {

            try 
            {
                PropertyDescriptor[] descriptors = new PropertyDescriptor[propertyDescriptors.length];
                
                // Second loader tried for editor classes when Class.forName cannot find them.
                ClassLoader classLoader = getClass().getClassLoader();
                
                String attributeName;
                String getterName;
                String setterName;
                Method readMethod;
                Method writeMethod;
                Class attributeClass;
                
                for (int i = 0; i < descriptors.length; i++) 
                { 
                    // Rows with a type name at position 7 have their accessors found by
                    // reflection, so the getter and setter names at positions 2 and 3 are not used
                    // for them.
                    if (propertyDescriptors[i].length > 7 && propertyDescriptors[i][7] != null) 
                    {  
                        attributeName = normalizeName (propertyDescriptors[i][0]);
                        // Reset for each row, because these variables are declared outside the
                        // loop and would otherwise carry the previous row's methods.
                        writeMethod = null;
                        readMethod = null;
                        attributeClass = null;
    
                        try 
                        {
                            String attributeClassName = propertyDescriptors[i][7];
                            
                            // Type names containing a marker substring are checked against the
                            // eight primitive prefixes in turn; anything else falls through to
                            // Class.forName.
                            if (attributeClassName.indexOf (decodeString("")) != -1) 
                            {
                                if (attributeClassName.indexOf (decodeString("")) == 0) {
                                    attributeClass = int.class;
                                } else if (attributeClassName.indexOf (decodeString("")) == 0) {
                                    attributeClass = short.class;
                                } else if (attributeClassName.indexOf (decodeString("")) == 0) {
                                    attributeClass = long.class;
                                } else if (attributeClassName.indexOf (decodeString("")) == 0) {
                                    attributeClass = byte.class;
                                } else if (attributeClassName.indexOf (decodeString("")) == 0) {
                                    attributeClass = float.class;
                                } else if (attributeClassName.indexOf (decodeString("")) == 0) {
                                    attributeClass = double.class;
                                } else if (attributeClassName.indexOf (decodeString("")) == 0) {
                                    attributeClass = char.class;
                                } else if (attributeClassName.indexOf (decodeString("")) == 0) {
                                    attributeClass = boolean.class;
                                } else {
                                    attributeClass = Class.forName (attributeClassName);
                                }
                            } else {
                                // Without the marker, one prefix selects String[]; other names are
                                // loaded by Class.forName.
                                if (attributeClassName.indexOf (decodeString("")) == 0) {
                                    attributeClass = (new String [0]).getClass ();
                                } else {
                                    attributeClass = Class.forName (attributeClassName);
                                }
                            }
                            
                            setterName = decodeString("") + attributeName;
                            // A missing setter or an unloadable type is swallowed below, leaving
                            // writeMethod null so the property is read-only; attributeClass also
                            // stays null if the type could not be loaded.
                            writeMethod = beanClass.getMethod (setterName, new Class [] { attributeClass });
                
                        } catch (Exception e) {
                            // do nothing
                        }
                        
                        // Boolean properties first try a getter with a separate prefix; if that
                        // lookup fails, the generic getter lookup below still runs.
                        if (attributeClass == boolean.class) {
                            try {
                                getterName  = decodeString("") + attributeName;
                                readMethod = beanClass.getMethod (getterName, null);
                            } catch (Exception e) {
                                // do nothing
                            }
                        }
                        
                        if (readMethod == null) {
                            try {
                                getterName = decodeString("") + attributeName;
                                readMethod = beanClass.getMethod (getterName, null);
                            } catch (Exception e) { // no get method
                                System.err.println (decodeString("") + beanClass.getName () + " " +
                                    propertyDescriptors[i][0] + decodeString(""));
                                // Skips the rest of this row, including description, flags and
                                // attributes, so descriptors[i] stays null.
                                continue;
                            }
                        }
                        
                        descriptors[i] = new PropertyDescriptor (
                                             propertyDescriptors[i][0],
                                             readMethod,
                                             writeMethod);
                        
                    } else if (propertyDescriptors[i][2] != null && propertyDescriptors[i][2].length () == 0 &&
                               propertyDescriptors[i][3] != null && propertyDescriptors[i][3].length () == 0) {
                        // Empty getter and setter names leave accessor lookup to
                        // PropertyDescriptor's standard is/get/set naming. If no accessor is
                        // found, the IntrospectionException aborts the whole call with null.
                        descriptors[i] =
                            new PropertyDescriptor (propertyDescriptors[i][0], beanClass);
                    } else {
                        // Explicit names are passed to PropertyDescriptor, which throws
                        // IntrospectionException if either method is missing; that ends the whole
                        // call with null.
                        descriptors[i] =
                            new PropertyDescriptor (
                                propertyDescriptors[i][0],
                                beanClass,
                                propertyDescriptors[i][2],
                                propertyDescriptors[i][3]);
                    }
                
                    if (propertyDescriptors[i][1] != null) {
                        descriptors[i].setShortDescription (propertyDescriptors[i][1]);
                    }
                
                    if (propertyDescriptors[i].length > 4 &&
                        propertyDescriptors[i][4] != null) {
                        Class editorClass;
                        try {
                            // Tries the default lookup first and the BeanInfo's own loader second;
                            // if both fail, the ClassNotFoundException makes the method return
                            // null.
                            editorClass = Class.forName (propertyDescriptors[i][4]);
                        } catch (ClassNotFoundException cnfe) {
                            editorClass = classLoader.loadClass (propertyDescriptors[i][4]);
                        }
                        descriptors[i].setPropertyEditorClass (editorClass);
                    }
                
                    if (propertyDescriptors[i].length > 5 &&
                        propertyDescriptors[i][5] != null) {
                        // The flag is lower-cased before equals, so the match ignores case.
                        descriptors[i].setExpert (propertyDescriptors[i][5].toLowerCase ().equals (decodeString("")));
                    }
                
                    if (propertyDescriptors[i].length > 6 &&
                            propertyDescriptors[i][6] != null) {
                        descriptors[i].setHidden (
                            propertyDescriptors[i][6].toLowerCase ().equals (
                                decodeString("")));
                    }
                
                    // The attribute table may be shorter than the row table or hold null entries;
                    // either case leaves the descriptor without an extra value.
                    if (propertyDescriptorAttributes != null &&
                        i < propertyDescriptorAttributes.length && 
                        propertyDescriptorAttributes[i] != null)
                    {
                        descriptors[i].setValue (
                            propertyDescriptorAttributes[i][0].toString (),
                            propertyDescriptorAttributes[i][1]);
                    }
                }

                return descriptors;

            } catch (ClassNotFoundException cnfe) {
                cnfe.printStackTrace ();
            } catch (IntrospectionException ie) {
                ie.printStackTrace ();
            }
        }

        return  null;
    }   
    
    /**
     * Cuts the name at the first occurrence of a marker substring, then upper-cases the first
     * character so the result can be appended to a getter or setter prefix. An empty name is
     * returned unchanged because result[0] would not exist.
     */
    static String normalizeName (String name) {
        if (name.length () == 0) {
            return name;
        }

        if (name.indexOf (decodeString("")) != -1) {
            name = name.substring (0, name.indexOf (""));
        }

        char[] result = name.toCharArray ();
        result[0] = Character.toUpperCase (result[0]);
        return new String (result);
    }

    /**
     * Wraps the checked ClassNotFoundException in NoClassDefFoundError so the lookup can sit
     * inside the constructor's assignment expression without a throws clause.
     */
    static Class class$ (String cname) {
      try {
          return Class.forName (cname);
      } catch (ClassNotFoundException cnfe) {
          throw new java.lang.NoClassDefFoundError(cnfe.getMessage ());
      }
    }

    // XORs each character with a key that repeats every five characters.
    private static String decodeString(String aString) {
        // The do-while body runs before its test, so without this guard an empty string would
        // index c[0] and throw.
        if (aString.length() == 0) return aString;
        char[] c = aString.toCharArray();
        int length = c.length;
        final char chunkSize = 5;
        int index = 0;
        do {
            int key;
            // The key depends only on the position modulo 5: position 7 gives 7 % 5 = 2 and key
            // 92, and position 4 takes the default key 111.
            switch(index % chunkSize) {
                case 0  : key = 11;
                          break;
                case 1  : key = 3;
                          break;
                case 2  : key = 92;
                          break;
                case 3  : key = 55;
                          break;
                default : key = 111; // default is the last one.
            }
            
            // XOR is its own inverse, so applying the same key sequence twice restores the input.
            c[index] ^= key;
            index++;
        } while (index < length);
        return new String(c);
    }
}
