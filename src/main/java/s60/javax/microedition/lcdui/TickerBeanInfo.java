/*
 * Describes the ticker bean to a designer framework by filling the superclass's bean class,
 * attribute and property tables with strings that pass through decodeString at run time. The
 * constructor resolves the bean class once through classForName and keeps it in a static cache for
 * later instances. getIcon joins a base name, an optional suffix for the kind and a final suffix,
 * and loads the image under that name.
 */
package s60.javax.microedition.lcdui;

import com.nokia.phone.tools.designer.framework.util.DesignerBeanInfo;

public class TickerBeanInfo extends DesignerBeanInfo
{

    public TickerBeanInfo()
    {
        // Resolve the bean class once and cache it
        super.beanClass = cachedBeanClass == null ? (cachedBeanClass = classForName(decodeString(""))) : cachedBeanClass;
        super.namedAttributes = (new Object[][] {
            new Object[] {
                decodeString(""), Boolean.FALSE
            }
        });
        // A single row of seven strings: three empty strings and a null sit between the decoded
        // values.
        super.propertyDescriptors = (new String[][] {
            new String[] {
                decodeString(""), "", "", "", null, decodeString(""), decodeString("")
            }
        });
    }

    public java.awt.Image getIcon(int iconKind)
    {
        String name = decodeString("");
        // Kinds 1 to 4 each add their own suffix; other kinds skip straight to the final suffix.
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
     * A missing class surfaces as an unchecked NoClassDefFoundError carrying the original message.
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
            // Key choice cycles every five chars, e.g. index 9 gives 9 % 5 = 4 and takes the
            // default case; these keys differ from the other bean info class.
            switch(index % 5)
            {
            case 0: // '\0'
                key = 'G';
                break;

            case 1: // '\001'
                key = 'P';
                break;

            case 2: // '\002'
                key = 'e';
                break;

            case 3: // '\003'
                key = 'p';
                break;

            default:
                key = '\034';
                break;
            }
            chars[index] = (char)(ch ^ key);
            index++;
            flag = true;
        } while(true);
        return new String(chars);
    }

    /**
     * Set by the first constructor call and reused afterwards.
     */
    static Class cachedBeanClass;

}
