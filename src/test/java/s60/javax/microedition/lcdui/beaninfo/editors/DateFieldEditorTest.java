package s60.javax.microedition.lcdui.beaninfo.editors;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JSpinner;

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

    /** A date set as text is the value read back. */
    @Test
    public void dateSetAsTextIsReadBack() throws Exception {
        DateFieldEditor editor = new DateFieldEditor();
        // the editor's own date pattern is hidden; the test gives it one
        JSpinner spinner = editor.customEditor.spinner;
        spinner.setEditor(new JSpinner.DateEditor(spinner, "yyyy-MM-dd"));
        editor.setAsText("2001-09-09");
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("2001-09-09"), editor.getValue());
    }
}
