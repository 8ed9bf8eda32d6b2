package s60.javax.microedition.lcdui.beaninfo.editors;

import static org.junit.Assert.assertEquals;

import java.util.Date;

import org.junit.Test;

public class DateFieldEditorTest {

    /** A date set on the editor is read back; a null value leaves the date as it was. */
    @Test
    public void dateSetOnEditorIsReadBack() {
        DateFieldEditor editor = new DateFieldEditor();
        Date date = new Date(1000000000000L);
        editor.setValue(date);
        assertEquals(date, editor.getValue());
        editor.setValue(null);
        assertEquals(date, editor.getValue());
    }
}
