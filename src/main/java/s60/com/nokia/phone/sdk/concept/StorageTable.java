package s60.com.nokia.phone.sdk.concept;

import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * The storage table of the memory panel. The size and state columns can be
 * edited; the size cell of a row shows the used and total size of the item
 * as its tool tip.
 */
public class StorageTable extends JTable {

    private static final int SIZE_COLUMN = 2;

    private static final int STATE_COLUMN = 3;

    String[] usedLabels;

    String[] totalLabels;

    public StorageTable(StorageTableModel model, int[] units, String[] usedLabels, String[] totalLabels) {
        super(model);
        this.usedLabels = usedLabels;
        this.totalLabels = totalLabels;
    }

    public void setModel(TableModel model) {
        super.setModel(model);
        if (model instanceof StorageTableModel) {
            // the labels belong to the items of the new model
            StorageTableModel storageModel = (StorageTableModel) model;
            usedLabels = storageModel.getUsedLabels();
            totalLabels = storageModel.getTotalLabels();
        }
    }

    public boolean isCellEditable(int row, int column) {
        return column == SIZE_COLUMN || column == STATE_COLUMN;
    }

    public String getToolTipText(MouseEvent event) {
        int row = rowAtPoint(event.getPoint());
        int column = columnAtPoint(event.getPoint());
        if (column != SIZE_COLUMN || row < 0 || usedLabels == null || row >= usedLabels.length) {
            return null;
        }
        return usedLabels[row] + " / " + totalLabels[row];
    }
}
