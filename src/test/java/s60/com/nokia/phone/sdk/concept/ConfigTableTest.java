package s60.com.nokia.phone.sdk.concept;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.table.DefaultTableModel;

import org.junit.Test;

public class ConfigTableTest {

    @Test
    public void levelsAreEditableOnlyInTheUserModes() {
        ConfigTable table = new ConfigTable(new DefaultTableModel(2, 2));
        table.setDisplayMode(SecurityPanel.MODE_1);
        assertFalse(table.isCellEditable(0, 1));
        table.setDisplayMode(SecurityPanel.MODE_3);
        assertTrue(table.isCellEditable(0, 1));
        assertFalse(table.isCellEditable(0, 0));
        table.setDisplayMode(SecurityPanel.MODE_5);
        assertFalse(table.isCellEditable(0, 1));
    }
}
