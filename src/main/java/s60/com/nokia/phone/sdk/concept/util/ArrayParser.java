/*
 * Turns a delimited text into a Java array of the requested component type. The text is split into
 * tokens, and an array sized to the token count is created by reflection. Each trimmed token is
 * then converted to a boxed value of that type and stored in order. For primitive component types,
 * Array.set unwraps the boxed value.
 */
package s60.com.nokia.phone.sdk.concept.util;

import java.lang.reflect.Array;
import java.util.StringTokenizer;

public class ArrayParser  {
    
    // class resolved by name on first use
    static Class cachedClass;
    
    public static Object parseArray(String text, Class clazz) {
      StringTokenizer tokenizer = new StringTokenizer(text, "");
      // Counting the tokens first fixes the array length, so each token fills exactly one slot.
      int size = tokenizer.countTokens();
      Object array = Array.newInstance(clazz, size);
      int i = 0;

      while (tokenizer.hasMoreTokens()) {
        Object value = null;
        if (clazz == int.class) {
          // A token that is not a valid number makes the constructor throw NumberFormatException,
          // which aborts the whole parse.
          value = new Integer(tokenizer.nextToken().trim());
        } else {
          if (cachedClass == null) {
            cachedClass = classForName(decryptString(""));
          }
          if (clazz == cachedClass) {
            value = new String(tokenizer.nextToken().trim());
          } else {
            if (clazz == boolean.class) {
              value = new Boolean(tokenizer.nextToken().trim());
            } else {
              if (clazz == long.class) {
                value = new Long(tokenizer.nextToken().trim());
              } else {
                if (clazz == byte.class) {
                  value = new Byte(tokenizer.nextToken().trim());
                } else {
                  if (clazz == short.class) {
                    value = new Short(tokenizer.nextToken().trim());
                  } else if (clazz == char.class) {
                    // Only the first character of each trimmed token is kept; an empty token makes
                    // charAt throw StringIndexOutOfBoundsException.
                    value = new Character(tokenizer.nextToken().trim().charAt(0));
                  }
                }
              }
            }
          }
        }

        // When clazz matches none of the handled types, value stays null. Array.set then stores
        // null in an object array but throws IllegalArgumentException for a primitive one.
        Array.set(array, i++, value);
      }
      return array;
    }

    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError carrying the
     * same message.
     */
    static Class classForName(String name) {
      try {
        return Class.forName(name);
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
    }

    /**
     * XORs each character with one of five keys chosen by index modulo 5; for example, index 7
     * uses the key for remainder 2.
     */
    private static String decryptString(String encrypted) {
      // The do-while reads charArray[0] before any test, so empty input must return here.
      if (encrypted.length() == 0) return encrypted;
      final char[] charArray = encrypted.toCharArray();
      int length = charArray.length;
      int x = 0;
      do {
        char current = charArray[x];
        char key;
        switch (x % 5) {
          case 0:
            key = 62;
            break;
          case 1:
            key = 20;
            break;
          case 2:
            key = 77;
            break;
          case 3:
            key = 7;
            break;
          default:
            key = 117;
            break;
        }
        charArray[x] = (char) (current ^ key);
        ++x;
      } while (x < length);
      return new String(charArray);
    }
}
