package s60.com.sun.midp.lcdui;

import java.util.Hashtable;

/**
 * Base class for localized strings. The concrete subclass is looked up
 * by class name built from a prefix and a locale name, so this class
 * is abstract.
 */
public abstract class LocalizedStrings {

    /**
     * Hash table to hold loaded strings.
     */
    private Hashtable table = null;

    /**
     * The localization instance containing the strings specific
     * for the locale, or null if none was found.
     */
    static LocalizedStrings instance = null;

    /* Create the instance of LocalizedString subclass to contain the
     * locale data.  The instance variable above is the instance
     * which has the locale data.
     */
    static {
        // Prefix of the localization class name
        String classPrefix = null;

        // Locale used to pick the localization class
        String locale = null;

        // If there is a locale to try to get a localization resources for
        if (locale != null) {
            // change '-' to '_' for class name lookups
            int index;

            if ((index = locale.indexOf('-')) != -1) {
                StringBuffer buf = new StringBuffer(locale);
                buf.setCharAt(index, '_');
                locale = buf.toString();
            }

            // work backwards, finding most specific first
            do {
                try {
                    instance =
                        (LocalizedStrings)
                            Class.forName(
                                classPrefix
                                + "_" + locale).newInstance();
                } catch (Throwable t) {

                }

                if (instance != null) {
                    break;
                }

                index = locale.lastIndexOf('_');
                if(index == -1){
                    break;
                }
                locale = locale.substring(0,index);
            } while (true);
        }
    }

    /**
     * Gets a string for the given key.
     *
     * @param key key name of the property to get
     * @return the localized string, or the key if none is found
     */
    public static String getString(String key) {
        String str = null;

        if (instance != null) {
            if (instance.table == null) {
                instance.loadTable();
            }
            str = (String)instance.table.get(key);
        }
        return str != null ? str : key;
    }

    /**
     * Gets a formatted string for the given key.  The string from the
     * locale specific file is formatted by replacing each %N
     * with the corresponding value provided in the array field.
     * The first argument is represented with %1 (0x31 ...).
     * A '%' followed by any other character yields that character.
     * <p>
     * For example, with the following contents:<p>
     * <pre>
     *   hello=Hello %1, welcome to %2
     * </pre>
     * a call of getFormatted("hello",{"Bob","Denver"} will return
     * "Hello Bob, welcome to Denver".
     */
    public static String getFormatted(String key, String[] fields) {
        String in = getString(key);
        if (in == null) return null; // so we don't format it!

        int len = in.length();
        StringBuffer buf = new StringBuffer(len * 2);

        boolean format = false;

        for (int i = 0; i < len; i++) {
            char ch = in.charAt(i);

            if (format) {
                if (ch >= '1' && ch <= '9') {
                    buf.append(fields[ch - '1']);
                } else {
                    buf.append(ch);
                }
                format = false;
            } else if (ch == '%') {
                format = true;
            } else {
                buf.append(ch);
            }
        }

        return buf.toString();
    }

    /**
     * Returns the set of localization key/data pairs.
     * @return The set of localization key/data pairs.
     */
    protected abstract Object[][] getContents();

    /**
     * Loads the hash table of translated strings.
     */
    private void loadTable() {
        // Already loaded
        if (table != null) {
            return;
        }

        Object[][] contents = getContents();

        Hashtable temp;
        temp = new Hashtable(contents.length);

        for (int x = 0; x < contents.length; x++) {
            Object key = contents[x][0];
            Object value = contents[x][1];

            temp.put(key, value);
        }

        table = temp;
    }

    /**
     * Formats a message from four tokens.
     *
     * @param token1 first token
     * @param token2 second token
     * @param token3 third token
     * @param token4 fourth token
     *
     * @return the formatted message
     *
     */
    public static String getMessage(String token1, String token2,
                                    String token3, String token4) {
        String str = null;

        if (instance != null) {
            if (instance.table == null) {
                instance.loadTable();
            }
            str =
                instance.lookupMessage(token1, token2, token3, token4);
        }
        return (str != null ? str :
                token1 + decodeString("") + token2 + " " + token3 + " " + token4);
    }

    /**
     * Formats a message from four tokens.
     *
     * @param token1 first token
     * @param token2 second token
     * @param token3 third token
     * @param token4 fourth token
     *
     * @return the formatted message, or null to use the default format
     *
     */
    protected abstract String lookupMessage(String token1, String token2,
                                    String token3, String token4);

    /**
     * Formats a debug message.
     *
     * @param debugString debug info string identifier
     * @param token1 first token
     * @param token2 second token
     * @param token3 debug text string, may be null
     *
     * @return the formatted debug message
     *
     */
    public static String getDebugString(String debugString,
                 String token1, String token2, String token3) {
        String str =  null;

        if (instance != null) {
            if (instance.table == null) {
                instance.loadTable();
            }
            str = instance.lookupDebugString(debugString,
                       token1, token2, token3);
        }
        return (str != null ? str :
            debugString + ":" + token1 + ":" + token2 +
            (token3 == null ? "" : " " + token3));
    }

    /**
     * Formats a debug message.
     *
     * @param debugString debug info string identifier
     * @param token1 first token
     * @param token2 second token
     * @param token3 debug text string
     *
     * @return the formatted debug message, or null to use the default format
     *
     */
    protected abstract String lookupDebugString(String debugString,
                 String token1, String token2, String token3);

    /**
     * Formats a long message from eight tokens.
     *
     * @param token1 first token
     * @param token2 second token
     * @param token3 third token
     * @param token4 fourth token
     * @param token5 fifth token
     * @param token6 sixth token
     * @param token7 seventh token
     * @param token8 last token, may be null
     *
     * @return the formatted message
     */
    public static String getLongMessage(String token1, String token2,
                                        String token3, String token4, String token5,
                                        String token6, String token7, String token8) {
        String str =  null;

        if (instance != null) {
            if (instance.table == null) {
                instance.loadTable();
            }
            str = instance.lookupLongMessage(token1, token2, token3,
                      token4, token5, token6, token7, token8);
        }
        return (str != null ? str :
            token1 + decodeString("") + token2 + " " + token3 +
            " " + token4 + " " + token5 + 
            ":" + token6 + ":" + token7 +
            (token8 == null ? "" : " " + token8));
    }

    /**
     * Formats a long message from eight tokens.
     *
     * @param token1 first token
     * @param token2 second token
     * @param token3 third token
     * @param token4 fourth token
     * @param token5 fifth token
     * @param token6 sixth token
     * @param token7 seventh token
     * @param token8 last token
     *
     * @return the formatted message, or null to use the default format
     */
    protected abstract String lookupLongMessage(String token1, String token2,
                                        String token3, String token4, String token5,
                                        String token6, String token7, String token8);

    /**
     * Get the number of localized strings supported by this class.
     *
     * @return number of localized strings supported by this class
     */
    public static int getCount() {
        return instance == null ? 1 : instance.lookupCount();
    }

    /**
     * Gets the number of strings supported.
     *
     * @return number of strings supported
     */
    protected abstract int lookupCount();

    /**
     * Test if localized strings are supported.
     *
     * @return <code>true</code> if no instance is loaded or the instance
     *         supports them; <code>false</code> otherwise
     */
    public static boolean isSupported() {
        return instance == null ? true : instance.lookupSupported();
    }

    /**
     * Test if a localized string is supported by this class.
     *
     * @return <code>true</code> if this localized string is supported;
     *         <code>false</code> otherwise
     */
    protected abstract boolean lookupSupported();

    /*
     * Decode compiled in string - XORs each character with a
     * five-value key.
     *
     * @param str encoded String
     * @return Decoded String
     */
    private static String decodeString(final String str) {
        if (str.length() == 0) return str;
        final char[] decoded = str.toCharArray();
        final int length = decoded.length;
        int i = 0;

        do {

            switch (i % 5) {

            case 0:
                decoded[i] ^= 87;
                break;
            case 3:
                decoded[i] ^= 48;
                break;
            case 1:
                decoded[i] ^= 119;
                break;
            case 2:
                decoded[i] ^= 67;
                break;
            default:
                decoded[i] ^= 123;
                break;
            }
            i++;
        } while (i < length);

        return new String(decoded);
    }

}
