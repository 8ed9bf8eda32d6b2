/*
 * Describes a gauge component to a JavaBeans-style visual designer: which class the bean is, which
 * icon to show and which properties it exposes. The constructor fills tables inherited from
 * DesignerBeanInfo. getPropertyDescriptors turns each row of the property table into a java.beans
 * PropertyDescriptor, looking up accessors by reflection when a row names a type. getIcon builds a
 * resource path and hands it to the inherited loadImage. Most text constants pass through
 * decodeString before use, and normalizeName and class$ support the reflection step.
 */
package s60.javax.microedition.lcdui;

import com.nokia.phone.tools.designer.framework.util.DesignerBeanInfo;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;

public class GaugeBeanInfo
extends DesignerBeanInfo {
  /**
   * Cached Class of the bean, filled on first construction so later instances skip the lookup.
   */
  static Class class$s60$javax$microedition$lcdui$Gauge;

  public GaugeBeanInfo() {
    // class$ turns a missing class into NoClassDefFoundError, so construction fails outright if
    // the bean class cannot be loaded.
    this.beanClass = class$s60$javax$microedition$lcdui$Gauge == null ? (class$s60$javax$microedition$lcdui$Gauge = GaugeBeanInfo.class$(GaugeBeanInfo.decodeString(""))) : class$s60$javax$microedition$lcdui$Gauge;
    this.namedAttributes = new Object[][]{{GaugeBeanInfo.decodeString(""), Boolean.FALSE}};
    // getPropertyDescriptors reads each row as name, short description, read method, write method,
    // editor class, expert flag, hidden flag and optional type. Only the first row has the eighth
    // column, so only it goes through the reflective lookup. The other two rows have empty
    // method-name columns and so get default accessor naming. A null editor column means no custom
    // editor is set.
    this.propertyDescriptors = new String[][]{{GaugeBeanInfo.decodeString(""), "", "", "", null, GaugeBeanInfo.decodeString(""), GaugeBeanInfo.decodeString(""), GaugeBeanInfo.decodeString("")}, {GaugeBeanInfo.decodeString(""), "", "", "", null, GaugeBeanInfo.decodeString(""), GaugeBeanInfo.decodeString("")}, {GaugeBeanInfo.decodeString(""), "", "", "", null, GaugeBeanInfo.decodeString(""), GaugeBeanInfo.decodeString("")}};
  }

  /**
   * iconKind follows the java.beans.BeanInfo constants, 1 and 2 for color and 3 and 4 for mono
   * icons. The chosen suffix is appended to a base path, and any other kind keeps the base path
   * before the final suffix is added.
   */
  public java.awt.Image getIcon(int iconKind) {
    String path = GaugeBeanInfo.decodeString("");
    switch (iconKind) {
      case 1: {
        path = String.valueOf(path).concat(GaugeBeanInfo.decodeString(""));
        break;
      }
      case 2: {
        path = String.valueOf(path).concat(GaugeBeanInfo.decodeString(""));
        break;
      }
      case 3: {
        path = String.valueOf(path).concat(GaugeBeanInfo.decodeString(""));
        break;
      }
      case 4: {
        path = String.valueOf(path).concat(GaugeBeanInfo.decodeString(""));
      }
    }
    // loadImage is inherited, and whatever it returns for a missing resource is passed straight
    // back.
    return this.loadImage(String.valueOf(path).concat(GaugeBeanInfo.decodeString("")));
  }

  public PropertyDescriptor[] getPropertyDescriptors() {
    // With no table, null lets the Introspector fall back to its own reflective analysis.
    if (this.propertyDescriptors == null) {
      return null;
    }
    try {
      PropertyDescriptor[] descriptors = new PropertyDescriptor[this.propertyDescriptors.length];
      // Kept for the editor lookup below, which retries with this class's loader when
      // Class.forName fails.
      ClassLoader classLoader = this.getClass().getClassLoader();
      Object o = null;
      for (int i = 0; i < descriptors.length; ++i) {
        // A row with a type column is resolved by reflection, so setter and getter names are built
        // here rather than derived by java.beans.
        if (this.propertyDescriptors[i].length > 7 && this.propertyDescriptors[i][7] != null) {
          String propertyName = GaugeBeanInfo.normalizeName(this.propertyDescriptors[i][0]);
          Method setter = null;
          Method getter = null;
          Class propertyType = null;
          try {
            String typeName = this.propertyDescriptors[i][7];
            // Primitive names are matched by prefix, since Class.forName cannot load primitive
            // types. An unmatched name falls back to Class.forName, which may throw and leave the
            // setter null.
            if (typeName.indexOf(GaugeBeanInfo.decodeString("")) != -1) {
              if (typeName.indexOf(GaugeBeanInfo.decodeString("")) == 0) {
                propertyType = Integer.TYPE;
              } else if (typeName.indexOf(GaugeBeanInfo.decodeString("")) == 0) {
                propertyType = Short.TYPE;
              } else if (typeName.indexOf(GaugeBeanInfo.decodeString("")) == 0) {
                propertyType = Long.TYPE;
              } else if (typeName.indexOf(GaugeBeanInfo.decodeString("")) == 0) {
                propertyType = Byte.TYPE;
              } else if (typeName.indexOf(GaugeBeanInfo.decodeString("")) == 0) {
                propertyType = Float.TYPE;
              } else if (typeName.indexOf(GaugeBeanInfo.decodeString("")) == 0) {
                propertyType = Double.TYPE;
              } else if (typeName.indexOf(GaugeBeanInfo.decodeString("")) == 0) {
                propertyType = Character.TYPE;
              } else if (typeName.indexOf(GaugeBeanInfo.decodeString("")) == 0) {
                propertyType = Boolean.TYPE;
              } else {
                propertyType = Class.forName(typeName);
              }
            } else if (typeName.indexOf(GaugeBeanInfo.decodeString("")) == 0) {
              propertyType = new String[0].getClass();
            } else {
              propertyType = Class.forName(typeName);
            }
            // The setter name is a prefix plus the capitalized property name, and the method must
            // take exactly the resolved type.
            setter = this.beanClass.getMethod(new StringBuffer().append(GaugeBeanInfo.decodeString("")).append(propertyName).toString(), propertyType);
          }
          catch (Exception exception) {
            // a missing setter leaves the property read-only
          }
          // Boolean properties try an alternative getter prefix first, and the regular prefix is
          // used only if that lookup fails.
          if (propertyType == Boolean.TYPE) {
            try {
              getter = this.beanClass.getMethod(new StringBuffer().append(GaugeBeanInfo.decodeString("")).append(propertyName).toString(), null);
            }
            catch (Exception exception) {
              // fall back to the regular getter below
            }
          }
          if (getter == null) {
            try {
              getter = this.beanClass.getMethod(new StringBuffer().append(GaugeBeanInfo.decodeString("")).append(propertyName).toString(), null);
            }
            catch (Exception exception) {
              // No descriptor can be built without a getter. The message goes to standard error,
              // and continue leaves this slot of the returned array null, skipping the
              // description, editor and attribute steps.
              System.err.println(new StringBuffer().append(GaugeBeanInfo.decodeString("")).append(this.beanClass.getName()).append(" ").append(this.propertyDescriptors[i][0]).append(GaugeBeanInfo.decodeString("")).toString());
              continue;
            }
          }
          descriptors[i] = new PropertyDescriptor(this.propertyDescriptors[i][0], getter, setter);
        } else if (this.propertyDescriptors[i][2] != null && this.propertyDescriptors[i][2].length() == 0 && this.propertyDescriptors[i][3] != null && this.propertyDescriptors[i][3].length() == 0) {
          descriptors[i] = new PropertyDescriptor(this.propertyDescriptors[i][0], this.beanClass);
        } else {
          // Explicit method names are used as given, and a null name means the property lacks that
          // accessor.
          descriptors[i] = new PropertyDescriptor(this.propertyDescriptors[i][0], this.beanClass, this.propertyDescriptors[i][2], this.propertyDescriptors[i][3]);
        }
        if (this.propertyDescriptors[i][1] != null) {
          descriptors[i].setShortDescription(this.propertyDescriptors[i][1]);
        }
        if (this.propertyDescriptors[i].length > 4 && this.propertyDescriptors[i][4] != null) {
          Class editorClass;
          try {
            editorClass = Class.forName(this.propertyDescriptors[i][4]);
          }
          catch (ClassNotFoundException classNotFoundException) {
            editorClass = classLoader.loadClass(this.propertyDescriptors[i][4]);
          }
          descriptors[i].setPropertyEditorClass(editorClass);
        }
        if (this.propertyDescriptors[i].length > 5 && this.propertyDescriptors[i][5] != null) {
          // The flag is true only when the lowercased column equals the decoded constant, and any
          // other text sets it false.
          descriptors[i].setExpert(this.propertyDescriptors[i][5].toLowerCase().equals(GaugeBeanInfo.decodeString("")));
        }
        if (this.propertyDescriptors[i].length > 6 && this.propertyDescriptors[i][6] != null) {
          descriptors[i].setHidden(this.propertyDescriptors[i][6].toLowerCase().equals(GaugeBeanInfo.decodeString("")));
        }
        // Extra attributes apply only when the inherited table has a non-null row at this index.
        // Its first entry is the key and its second the value.
        if (this.propertyDescriptorAttributes == null || i >= this.propertyDescriptorAttributes.length || this.propertyDescriptorAttributes[i] == null) continue;
        descriptors[i].setValue(this.propertyDescriptorAttributes[i][0].toString(), this.propertyDescriptorAttributes[i][1]);
      }
      return descriptors;
    }
    catch (ClassNotFoundException classNotFoundException) {
      classNotFoundException.printStackTrace();
    }
    catch (IntrospectionException introspectionException) {
      introspectionException.printStackTrace();
    }
    return null;
  }

  /**
   * Returns the name with its first character upper-cased so it can follow an accessor prefix, and
   * returns an empty name unchanged.
   */
  static String normalizeName(String name) {
    if (name.length() == 0) {
      return name;
    }
    if (name.indexOf(GaugeBeanInfo.decodeString("")) != -1) {
      name = name.substring(0, name.indexOf(""));
    }
    char[] chars = name.toCharArray();
    // Only the first character changes, so a name starting with 'v' starts with 'V' and the rest
    // is kept.
    chars[0] = Character.toUpperCase(chars[0]);
    return new String(chars);
  }

  /**
   * Resolves a class by name for the cached field, rethrowing a missing class as an error instead
   * of a checked exception.
   */
  static Class class$(String className) {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException classNotFoundException) {
      throw new NoClassDefFoundError(classNotFoundException.getMessage());
    }
  }

  // XORs each character with a repeating five-value key
  private static String decodeString(String string) {
    // Empty input comes back unchanged without entering the loop.
    if (string.length() == 0) return string;
    char[] chars = string.toCharArray();
    int length = chars.length;
    int index = 0;
    // checkEnd marks when to test whether every character is done. With a single character the
    // loop transforms it first and tests afterwards.
    boolean checkEnd = length > 1;
    while (true) {
      if (checkEnd) {
        if (index >= length) {
          return new String(chars);
        }
        checkEnd = false;
        continue;
      }
      char[] target = chars;
      int position = index;
      while (true) {
        char c = target[position];
        int key;
        // The key repeats with the character position, so position 7 uses the same key as position
        // 2, because 7 % 5 = 2.
        switch (index % 5) {
          case 0: {
            key = 84;
            break;
          }
          case 1: {
            key = 73;
            break;
          }
          case 2: {
            key = 8;
            break;
          }
          case 3: {
            key = 104;
            break;
          }
          default: {
            key = 13;
            break;
          }
        }
        target[position] = (char)(c ^ key);
        ++index;
        // length is positive here, so the inner loop leaves after one character and the outer loop
        // checks for the end.
        if (length != 0) {
          checkEnd = true;
          break;
        }
        target = chars;
        position = length;
      }
    }
  }
}
