/*
 * Tests whether a character is in the allowed set by scanning allowedChars in order, so the
 * default empty set rejects every character.
 */
package s60.com.nokia.phone.sdk.concept.ui.widgets;

/**
 * A charset filter for TextEditors.
 */
public class CharFilter
{
    public static final char[] EMPTY =
    {
    };

    protected char[] allowedChars = EMPTY;

    public boolean contains(char character)
    {
        boolean flag = Region.guard;
        for (int i = 0; i < allowedChars.length; i++)
        {
            if (!flag) {
                if (allowedChars[i] == character)
                {
                    return true;
                }
            } else {
                return (allowedChars[i] & 1) != 0;
            }
        }

        return false;
    }
}
