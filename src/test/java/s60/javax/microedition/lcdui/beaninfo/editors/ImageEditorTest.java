package s60.javax.microedition.lcdui.beaninfo.editors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;

import org.junit.Test;

public class ImageEditorTest {

    /** A path typed in names a file under the project sources; a missing file gives no image. */
    @Test
    public void typedPathIsKeptAndMissingFileGivesNoImage() {
        ImageEditor editor = new ImageEditor();
        DesignerHostFake host = new DesignerHostFake(null, new File(System.getProperty("java.io.tmpdir")));
        editor.setFwSubcomponent(host);
        editor.setAsText("/no-such-dir/pic.png");
        assertEquals("/no-such-dir/pic.png", editor.getAsText());
        assertEquals(1, host.imports);
        assertNull(editor.getValue());
    }
}
