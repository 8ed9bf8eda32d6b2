package s60.com.nokia.phone.sdk.concept.deviceview.gdi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TextBreakerTest {

    /** Every character is one pixel wide. */
    private static TextBreaker breaker(String text, boolean words) {
        TextBreaker breaker = new TextBreaker() {
            protected int charsWidth(char[] chars, int off, int len) {
                return len;
            }
        };
        breaker.enableWordWrapping(words);
        breaker.setText(text);
        return breaker;
    }

    @Test
    public void wordWrappingBreaksBetweenWords() {
        TextBreaker b = breaker("one two three", true);
        assertTrue(b.doesNextWordFitInto(3));
        assertEquals("one two", b.getNextLine(9));
        assertFalse(b.doesNextWordFitInto(4));
        assertEquals("three", b.getNextLine(9));
        assertNull(b.getNextLine(9));
    }

    @Test
    public void wordWiderThanTheLineIsBrokenBetweenCharacters() {
        assertEquals("abcd", breaker("abcdefg hi", true).getNextLine(4));
        TextBreaker b = breaker("one two", false);
        assertEquals("one t", b.getNextLine(5));
        assertEquals("wo", b.getNextLine(9999));
    }
}
