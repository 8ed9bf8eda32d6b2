/*
 * Describes a bean to a designer framework by filling the superclass's bean class, attribute and
 * property tables with strings that pass through decodeString at run time. The constructor
 * resolves the bean class through classForName, using a static cache shared by all instances, then
 * assigns the three tables. getIcon builds a resource name from a base, an optional suffix for the
 * kind and a final suffix, and passes it to loadImage.
 */
package s60.javax.microedition.lcdui;

import com.nokia.phone.tools.designer.framework.util.DesignerBeanInfo;

public class TextFieldBeanInfo extends DesignerBeanInfo
{

    public TextFieldBeanInfo()
    {
        // Resolve the bean class once and cache it
        super.beanClass = cachedBeanClass == null ? (cachedBeanClass = classForName(decodeString(""))) : cachedBeanClass;
        super.namedAttributes = (new Object[][] {
            new Object[] {
                decodeString(""), Boolean.FALSE
            }
        });
        // Three rows of seven strings; in every row positions two to four are empty and position
        // five is null.
        super.propertyDescriptors = (new String[][] {
            new String[] {
                decodeString(""), "", "", "", null, decodeString(""), decodeString("")
            }, new String[] {
                decodeString(""), "", "", "", null, decodeString(""), decodeString("")
            }, new String[] {
                decodeString(""), "", "", "", null, decodeString(""), decodeString("")
            }
        });
        // One entry whose nested array holds six triples, each made of a string, an Integer
        // running 0 to 5 in order, and another string.
        super.propertyDescriptorAttributes = (new Object[][] {
            new Object[] {
                decodeString(""), new Object[] {
                    decodeString(""), new Integer(0), decodeString(""), decodeString(""), new Integer(1), decodeString(""), decodeString(""), new Integer(2), decodeString(""), decodeString(""), new Integer(3), 
                    decodeString(""), decodeString(""), new Integer(4), decodeString(""), decodeString(""), new Integer(5), decodeString("")
                }
            }
        });
    }

    public java.awt.Image getIcon(int iconKind)
    {
        String name = decodeString("");
        // Kinds 1 to 4 each append their own suffix; any other kind keeps the bare base before the
        // final suffix is added.
        switch(iconKind)
        {
        case 1: // '\001'
            name = (new StringBuilder()).append(name).append(decodeString("")).toString();
            break;

        case 2: // '\002'
            name = (new StringBuilder()).append(name).append(decodeString("")).toString();
            break;

        case 3: // '\003'
            name = (new StringBuilder()).append(name).append(decodeString("")).toString();
            break;

        case 4: // '\004'
            name = (new StringBuilder()).append(name).append(decodeString("")).toString();
            break;

        default:
            break;
        }
        return loadImage((new StringBuilder()).append(name).append(decodeString("")).toString());
    }

    /**
     * Wraps the checked ClassNotFoundException in an unchecked NoClassDefFoundError, keeping its
     * message, so the constructor need not declare it.
     */
    static Class classForName(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    // XOR-decodes an obfuscated string constant with a five-byte repeating key
    private static String decodeString(String s)
    {
        if (s.length() == 0) return s;
        char chars[] = s.toCharArray();
        int length = chars.length;
        // With one char the first pass skips the bounds check; in every case the loop ends when
        // index reaches length, so each char is changed once.
        boolean flag = length > 1;
        int index = 0;
        do
        {
            if(flag)
            {
                if(index >= length)
                    break;
                flag = false;
            }
            char ch = chars[index];
            char key;
            // The key repeats every five chars, e.g. index 7 takes the case for 7 % 5 = 2; XOR
            // with the same key undoes itself, so applying this twice returns the input.
            switch(index % 5)
            {
            case 0: // '\0'
                key = '\013';
                break;

            case 1: // '\001'
                key = 'G';
                break;

            case 2: // '\002'
                key = 'd';
                break;

            case 3: // '\003'
                key = 'L';
                break;

            default:
                key = 'V';
                break;
            }
            chars[index] = (char)(ch ^ key);
            index++;
            flag = true;
        } while(true);
        return new String(chars);
    }

    static Class cachedBeanClass;

}
