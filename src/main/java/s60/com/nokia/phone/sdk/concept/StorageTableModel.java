/*
 * Turns an array of StorageItem objects into a four-column table and writes user edits back
 * through an ItemManager. Each row shows the item's name, a kind label chosen by isInternal, its
 * size formatted in KB or MB, and an active-state label. getUnits, getUsedLabels and
 * getTotalLabels return per-row arrays in the same row order. applyChanges reverses the
 * formatting: it parses the size column into bytes, applies the state column to the item and the
 * controller, updates each item, and saves once at the end.
 */
package s60.com.nokia.phone.sdk.concept;

import javax.swing.table.DefaultTableModel;

import s60.com.nokia.phone.sdk.concept.storage.StorageItem;
import s60.com.nokia.phone.sdk.concept.storage.manager.ItemManager;

public class StorageTableModel extends DefaultTableModel
{

    StorageItem items[];
    Object cells[][];
    private long sizes[];
    ItemManager controller;

    public StorageTableModel(StorageItem items[], ItemManager controller)
    {
        this.controller = controller;
        this.items = items;
        // Snapshot of each item's size in bytes at construction. getSizes hands out this same
        // array, not a copy.
        sizes = new long[items.length];
        for(int i1 = 0; i1 < items.length; i1++)
            sizes[i1] = items[i1].getSize();

        cells = new Object[items.length][4];
        fillRows(items);
    }

    public long[] getSizes()
    {
        return sizes;
    }

    public int getColumnCount()
    {
        return 4;
    }

    public int getRowCount()
    {
        // Before cells exists the model reports two rows; afterwards it reports one row per item.
        if(cells == null)
            return 2;
        else
            return cells.length;
    }

    public Object getValueAt(int rowIndex, int columnIndex)
    {
        return cells[rowIndex][columnIndex];
    }

    public void setValueAt(Object aValue, int rowIndex, int columnIndex)
    {
        // Values are stored as strings, which applyChanges relies on when it reads them with
        // toString and parses column 2.
        cells[rowIndex][columnIndex] = aValue.toString();
        fireTableCellUpdated(rowIndex, columnIndex);
    }

    private void applySelection(int row, Object value)
    {
        String s = getValueAt(row, 1).toString();
        // Rows of this kind are updated on the item only, without notifying the controller.
        if(s.equals(decodeString("")))
        {
            items[row].getId();
            if(value.equals(decodeString("")))
                items[row].setActive(true, items[row].getTarget());
            else
                items[row].setActive(false, items[row].getTarget());
            return;
        }
        // For the other rows, the item is updated and the controller is told by id through
        // activate or deactivate. setActive keeps the item's current target.
        s = items[row].getId();
        if(value.equals(decodeString("")))
        {
            items[row].setActive(true, items[row].getTarget());
            notifySelection(true, s);
        } else
        {
            items[row].setActive(false, items[row].getTarget());
            notifySelection(false, s);
        }
    }

    public String getColumnName(int column)
    {
        switch(column)
        {
        case 0: // '\0'
            return decodeString("");

        case 1: // '\001'
            return decodeString("");

        case 2: // '\002'
            return decodeString("");

        case 3: // '\003'
            return decodeString("");
        }
        return decodeString("");
    }

    private void fillRows(StorageItem items[])
    {
        for(int row = 0; row < items.length; row++)
        {
            cells[row][0] = items[row].getName();
            if(items[row].isInternal())
                cells[row][1] = decodeString("");
            else
                cells[row][1] = decodeString("");
            cells[row][2] = formatSize(items[row].getSize());
            if(items[row].isInternal())
            {
                if(items[row].isActive())
                    cells[row][3] = decodeString("");
                else
                    cells[row][3] = decodeString("");
            } else
            {
                if(items[row].isActive())
                    cells[row][3] = decodeString("");
                else
                    cells[row][3] = decodeString("");
            }
        }

    }

    public int[] getUnits()
    {
        if(items == null)
            return new int[0];
        int newValues[] = new int[items.length];
        for(int row = 0; row < items.length; row++)
        {
            if(items[row].isInternal())
                newValues[row] = MemoryPanel.UNIT_KB;
            else
                newValues[row] = MemoryPanel.UNIT_MB;
        }

        return newValues;
    }

    public String[] getUsedLabels()
    {
        String newValues[] = new String[items.length];
        for(int row = 0; row < items.length; row++)
        {
            // A used size of zero is treated as unknown. The label is then one of two fixed texts,
            // picked by the suffix that formatSize gives the item's size.
            if(items[row].getUsedSize() != 0L)
                newValues[row] = formatSize(items[row].getUsedSize());
            else
            if(formatSize(items[row].getSize()).endsWith(decodeString("")))
                newValues[row] = new String(decodeString(""));
            else
                newValues[row] = new String(decodeString(""));
        }

        return newValues;
    }

    public String[] getTotalLabels()
    {
        String newValues[] = new String[items.length];
        for(int row = 0; row < items.length; row++)
        {
            // A total size of zero falls back to the item's own size.
            if(items[row].getTotalSize() == 0L)
                newValues[row] = formatSize(items[row].getSize());
            else
                newValues[row] = formatSize(items[row].getTotalSize());
        }

        return newValues;
    }

    private void notifySelection(boolean selected, String id)
    {
        if(selected)
            controller.activate(id);
        else
            controller.deactivate(id);
    }

    public void applyChanges()
    {
        for(int row = 0; row < items.length; row++)
        {
            String s = getValueAt(row, 2).toString();
            // The size text must end in a three-character unit. A cell reading 512 plus that
            // suffix parses to 512, and text without a numeric prefix throws
            // NumberFormatException.
            int size = Integer.parseInt(s.substring(0, s.length() - 3));
            boolean inMb = s.endsWith(decodeString(""));
            items[row].setSize(toBytes(size, inMb));
            // The state is applied before update, so the controller receives the item with its new
            // active flag as well as its new size.
            applySelection(row, getValueAt(row, 3));
            controller.update(items[row]);
        }

        // save runs once after all rows are updated, not once per row.
        controller.save();
    }

    private String formatSize(long size)
    {
        // Integer division truncates. 1572864 bytes gives 1536 KB and 1 MB, so the MB form wins
        // and shows 1. 900000 bytes gives 878 KB and 0 MB, so the KB form is used. Under 1024
        // bytes shows 0 in the KB form.
        long kilobytes = size / 1024L;
        long megabytes = size / 1024L / 1024L;
        if(megabytes >= 1L)
            return new String((new StringBuffer()).append(String.valueOf(megabytes)).append(decodeString("")).toString());
        else
            return new String((new StringBuffer()).append(String.valueOf(kilobytes)).append(decodeString("")).toString());
    }

    private long toBytes(int size, boolean inMb)
    {
        // The long literal widens size before multiplying, so there is no int overflow: 5 gives
        // 5120 bytes as KB and 5242880 as MB.
        long kbInBytes = size * 1024L;
        long mbInBytes = size * 1024L * 1024L;
        if(inMb)
            return mbInBytes;
        else
            return kbInBytes;
    }

    // Decodes an obfuscated string literal by XOR with a repeating five-value key.
    private static String decodeString(String param)
    {
        if (param.length() == 0) return param;
        char arr[] = param.toCharArray();
        int index = 0;
        do
        {
            int key;
            switch(index % 5)
            {
            case 0:
                key = 37;
                break;

            case 1:
                key = 2;
                break;

            case 2:
                key = 104;
                break;

            case 3:
                key = 63;
                break;

            default:
                key = 47;
                break;
            }
            arr[index] = (char)(arr[index] ^ key);
            index++;
        } while(index < arr.length);
        return new String(arr);
    }
}
