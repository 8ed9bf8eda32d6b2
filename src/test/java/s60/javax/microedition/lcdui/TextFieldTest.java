package s60.javax.microedition.lcdui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class TextFieldTest {

    /** The designer's text field: its size and constraints hold, and a smaller size cuts the text. */
    @Test
    public void sizeAndConstraintsHold() {
        TextField field = new TextField("TextField", "", 50, TextField.ANY);
        field.setString("abcdef");
        assertEquals(3, field.setMaxSize(3));
        assertEquals("abc", field.getString());
        try {
            field.setString("abcd");
            fail();
        } catch (IllegalArgumentException expected) {
        }
        field.setConstraints(0x10000 | 5);
        try {
            field.setConstraints(6);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        assertEquals(0x10000 | 5, field.getConstraints());
    }
}
