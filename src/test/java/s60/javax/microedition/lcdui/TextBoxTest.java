package s60.javax.microedition.lcdui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import s60.com.nokia.phone.sdk.concept.ui.gdi.MirrorReplies;

public class TextBoxTest {

    private static final int NUMERIC = 2;

    /** A full-screen TextBox; its font and its query icons get their replies first. */
    private static TextBox textBox(int maxSize, int constraints) throws Exception {
        for (int i = 0; i < 5; i++) {
            MirrorReplies.reply(new int[] {1, 10, 12});
        }
        return new TextBox(null, null, maxSize, constraints);
    }

    @Test(timeout = 10000)
    public void editsKeepTheConstraintsAndTheMaximumSize() throws Exception {
        TextBox box = textBox(4, NUMERIC);
        box.insert("12", 0);
        box.insert("0", 1);
        assertEquals("102", box.getString());
        try {
            box.insert("34", 0);
            fail("past the maximum size");
        } catch (IllegalArgumentException e) {
        }
        try {
            box.insert("a", 0);
            fail("not numeric");
        } catch (IllegalArgumentException e) {
        }
        assertEquals("102", box.getString());

        // typed keys the constraints refuse are dropped; the rest go in at the caret
        box.callKeyTyped('x');
        box.callKeyTyped('7');
        assertEquals("1027", box.getString());
        box.callKeyTyped('8');
        assertEquals("1027", box.getString());
        box.callKeyPressed(-3);
        box.callKeyPressed(-8);
        assertEquals("107", box.getString());
        assertEquals(2, box.getCaretPosition());

        assertEquals(2, box.setMaxSize(2));
        assertEquals("10", box.getString());
        box.setConstraints(0);
        box.setString("ab");
        box.setConstraints(NUMERIC);
        assertEquals("", box.getString());
    }

    @Test(timeout = 10000)
    public void keypadKeysCycleThroughTheirLetters() throws Exception {
        TextBox box = textBox(10, 0);
        box.callKeyPressed('2');
        box.callKeyPressed('2');
        box.callKeyPressed('3');
        assertEquals("bd", box.getString());
        // '#' changes the input mode: from lower case to numbers, then to upper case
        box.callKeyPressed('#');
        box.callKeyPressed('4');
        box.callKeyPressed('#');
        box.callKeyPressed('4');
        assertEquals("bd4G", box.getString());
    }
}
