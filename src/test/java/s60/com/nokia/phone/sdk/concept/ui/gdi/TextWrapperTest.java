package s60.com.nokia.phone.sdk.concept.ui.gdi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TextWrapperTest {

    @Test(timeout = 10000)
    public void breaksALabelIntoLinesOfTheWidth() throws Exception {
        TextWrapper wrapper = TextWrapper.obtain();
        wrapper.setFont(MirrorReplies.fixedFont());
        wrapper.setText("one two three\nfour");
        assertTrue(wrapper.fits(50));
        assertEquals("one two", wrapper.nextLine(80));
        assertEquals("three", wrapper.nextLine(80));
        assertEquals("four", wrapper.nextLine(80));
        assertNull(wrapper.nextLine(80));

        // a word longer than the width is broken after the last character that fits
        wrapper.setText("abcdefgh ij");
        assertFalse(wrapper.fits(50));
        wrapper.setWordBreak(false);
        assertEquals("abcde", wrapper.nextLine(50));
        assertEquals("fgh i", wrapper.nextLine(50));

        // in truncate mode the rest is one line cut to the width
        wrapper.setText("abcdefgh ij");
        wrapper.setTruncate(true);
        assertEquals("abcd", wrapper.nextLine(40));
        assertNull(wrapper.nextLine(40));
        wrapper.release();
        assertEquals("abc", TextWrapper.truncate("abcdef".toCharArray(), MirrorReplies.fixedFont(), 35));
    }
}
