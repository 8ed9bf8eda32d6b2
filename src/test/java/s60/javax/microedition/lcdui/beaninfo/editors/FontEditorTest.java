package s60.javax.microedition.lcdui.beaninfo.editors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import s60.javax.microedition.lcdui.Font;

public class FontEditorTest {

    /** Face, style bits and size of a font set on the editor come back in the font it gives. */
    @Test
    public void fontSetOnEditorIsReadBack() {
        FontEditor editor = new FontEditor();
        DesignerHostFake host = new DesignerHostFake(null, null);
        editor.setFwSubcomponent(host);
        editor.setValue(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD | Font.STYLE_ITALIC | Font.STYLE_UNDERLINED, Font.SIZE_SMALL));
        Font font = (Font) editor.getValue();
        assertEquals(Font.FACE_PROPORTIONAL, font.getFace());
        assertEquals(Font.STYLE_BOLD | Font.STYLE_ITALIC | Font.STYLE_UNDERLINED, font.getStyle());
        assertEquals(Font.SIZE_SMALL, font.getSize());
        assertEquals(1, host.imports);
        editor.setValue(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_ITALIC, Font.SIZE_LARGE));
        font = (Font) editor.getValue();
        assertEquals(Font.FACE_MONOSPACE, font.getFace());
        assertEquals(Font.STYLE_ITALIC, font.getStyle());
        assertEquals(Font.SIZE_LARGE, font.getSize());
    }

    /** The size buttons show the font's size, and a button chosen gives its size. */
    @Test
    public void sizeButtonsMatchTheSizes() {
        FontEditor editor = new FontEditor();
        FontCustomEditor custom = (FontCustomEditor) editor.getCustomEditor();
        editor.setValue(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        assertTrue(custom.smallSizeButton.isSelected());
        custom.mediumSizeButton.setSelected(true);
        assertEquals(Font.SIZE_MEDIUM, ((Font) editor.getValue()).getSize());
    }
}
