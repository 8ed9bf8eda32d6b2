package s60.com.nokia.phone.sdk.concept;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * The permission table of the security panel: setting name and level. The
 * level column can be edited only in the modes that allow changes
 * (SecurityPanel.MODE_2 to MODE_4).
 */
public class ConfigTable extends JTable {

    private int displayMode = SecurityPanel.MODE_0;

    public ConfigTable() {
        super();
    }

    public ConfigTable(TableModel model) {
        super(model);
    }

    public void setDisplayMode(int mode) {
        displayMode = mode;
    }

    public boolean isCellEditable(int row, int column) {
        return column == 1 && displayMode >= SecurityPanel.MODE_2 && displayMode <= SecurityPanel.MODE_4;
    }
}
