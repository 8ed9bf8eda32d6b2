package s60.javax.microedition.lcdui;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.Test;

import s60.com.nokia.phone.sdk.concept.ui.gdi.GDIFont;
import s60.com.nokia.phone.sdk.concept.ui.gdi.MirrorReplies;

public class StringItemTest {

    /**
     * A new font on a shown item lays the form out again at the font's
     * height; a null font is the default one.
     */
    @Test(timeout = 20000)
    public void newFontLaysTheShownItemOut() throws Exception {
        MirrorReplies.fixedDefaultFont();
        ScreenSide.open();
        Display display = Display.getDisplay(new ScreenSide.EmptyMIDlet());
        Form form = new Form(null);
        StringItem item = new StringItem(null, "a");
        form.append(item);
        display.setCurrent(form);
        int height = item.bounds[3];

        Font large = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
        MirrorReplies.reply(new int[] {2, 16, 20});
        Field impl = Font.class.getDeclaredField("impl");
        impl.setAccessible(true);
        impl.set(large, new GDIFont(0, 0, Font.SIZE_LARGE) {
            public int charsWidth(char[] ch, int offset, int length) {
                return 10 * length;
            }
        });
        item.setFont(large);
        assertEquals(height + 8, item.bounds[3]);

        item.setFont(null);
        assertEquals(height, item.bounds[3]);
    }
}
