package s60.javax.microedition.lcdui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import s60.com.nokia.phone.sdk.concept.ui.gdi.MirrorReplies;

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

    /** The keys of the simulator edit the focused text field of the shown form. */
    @Test(timeout = 20000)
    public void keysEditTheFocusedTextField() throws Exception {
        MirrorReplies.fixedDefaultFont();
        ScreenSide.open();
        Display display = Display.getDisplay(new ScreenSide.EmptyMIDlet());
        display.suspendPainting();
        Form form = new Form(null);
        TextField field = new TextField(null, "42", 10, TextField.ANY);
        form.append(field);
        display.setCurrent(form);
        display.keyEvent(Canvas.KEY_NUM7, 1);
        display.keyEvent(Canvas.KEY_NUM7, 2);
        assertEquals("42p", field.getString());
    }
}
