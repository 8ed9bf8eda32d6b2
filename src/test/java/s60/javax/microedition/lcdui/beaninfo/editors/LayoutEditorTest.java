package s60.javax.microedition.lcdui.beaninfo.editors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LayoutEditorTest {

    /** An Item layout set by the designer is shown by the panel and read back from it. */
    @Test
    public void layoutSetOnEditorIsReadBack() {
        LayoutEditor editor = new LayoutEditor();
        DesignerHostFake host = new DesignerHostFake(null, null);
        editor.setFwSubcomponent(host);
        // LAYOUT_RIGHT | LAYOUT_VCENTER | LAYOUT_NEWLINE_AFTER | LAYOUT_SHRINK | LAYOUT_VSHRINK
        // | LAYOUT_EXPAND | LAYOUT_2
        int layout = 2 | 48 | 512 | 1024 | 4096 | 2048 | 16384;
        editor.setValue(new Integer(layout));
        assertEquals(new Integer(layout), editor.getValue());
        assertEquals(1, host.imports);
        // LAYOUT_CENTER | LAYOUT_TOP | LAYOUT_NEWLINE_BEFORE | LAYOUT_VEXPAND
        layout = 3 | 16 | 256 | 8192;
        editor.setValue(new Integer(layout));
        assertEquals(new Integer(layout), editor.getValue());
        editor.setValue(new Integer(0));
        assertEquals(new Integer(0), editor.getValue());
    }

    /** The "default" box: checked means LAYOUT_DEFAULT; unchecking it starts from left and top. */
    @Test
    public void defaultBoxSwitchesTheOtherChoices() {
        LayoutCustomEditor panel = (LayoutCustomEditor) new LayoutEditor().getCustomEditor();
        assertTrue(panel.defaultBox.isSelected());
        assertFalse(panel.flag256Box.isEnabled());
        panel.defaultBox.setSelected(false);
        assertEquals(new Integer(1 | 16), panel.parseValue());
        assertTrue(panel.flag256Box.isEnabled());
        panel.flag256Box.setSelected(true);
        panel.defaultBox.setSelected(true);
        assertEquals(new Integer(0), panel.parseValue());
        assertFalse(panel.nibbleOneRadio.isEnabled());
    }
}
