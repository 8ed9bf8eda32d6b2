/*
 * Presents a fixed table of eight rows and two columns: column 0 numbers the rows 1 to 8, and
 * column 1 holds values seeded from the constructor's header strings. Column 0 cannot be edited,
 * and column 1 accepts only entries that pass isOdd. getValues reads column 1 back as strings in
 * row order.
 */
package s60.com.nokia.phone.sdk.concept;

import javax.swing.table.DefaultTableModel;

public class SettingsTableModel extends DefaultTableModel
{

    private String headers[];
    private Object rows[][];

    public SettingsTableModel(String headers[])
    {
        this.headers = headers;
        initRows();
    }

    public String getColumnName(int index)
    {
        switch(index)
        {
        case 0: // '\0'
            return decodeString("");

        case 1: // '\001'
            return decodeString("");
        }
        return decodeString("");
    }

    public int getColumnCount()
    {
        return 2;
    }

    public int getRowCount()
    {
        // Always eight rows, whatever the length of headers: extra headers are ignored, and
        // missing ones get a default text in initRows.
        return 8;
    }

    public Object getValueAt(int rowIndex, int columnIndex)
    {
        return rows[rowIndex][columnIndex];
    }

    public void setValueAt(Object aValue, int rowIndex, int columnIndex)
    {
        switch(columnIndex)
        {
        case 0: // '\0'
            return;

        case 1: // '\001'
            // A passing value falls through into the default branch, which stores it as a string
            // and notifies listeners. A failing value is dropped silently.
            if(!isOdd(aValue))
                return;

        default:
            rows[rowIndex][columnIndex] = aValue.toString();
            fireTableCellUpdated(rowIndex, columnIndex);
            break;
        }
    }

    public String[] getValues()
    {
        String values[] = new String[getRowCount()];
        for(int row = 0; row < values.length; row++)
            values[row] = rows[row][1].toString();

        return values;
    }

    private void initRows()
    {
        rows = new Object[8][2];
        for(int row = 0; row < 8; row++)
            rows[row][0] = Integer.toString(row + 1);

        for(int row = 0; row < 8; row++)
        {
            if(headers.length > row)
                rows[row][1] = trimQuotes(headers[row]);
            else
                rows[row][1] = decodeString("");
        }

    }

    /**
     * Removes the first and last character, so a header of '80' becomes 80. A string shorter than
     * two characters makes substring throw.
     */
    private String trimQuotes(String s)
    {
        return s.substring(1, s.length() - 1);
    }

    // Accepts only integers from 1000 to 65535.
    private boolean isOdd(Object value)
    {
        int number;
        try
        {
            // A null value, or text such as 12a, throws here and is caught, so the method returns
            // false instead of failing the edit.
            number = Integer.parseInt(value.toString());
        }
        catch(Exception exception)
        {
            return false;
        }
        return number > 999 && number < 65536;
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
                key = 54;
                break;

            case 1:
                key = 119;
                break;

            case 2:
                key = 102;
                break;

            case 3:
                key = 31;
                break;

            default:
                key = 74;
                break;
            }
            arr[index] = (char)(arr[index] ^ key);
            index++;
        } while(index < arr.length);
        return new String(arr);
    }
}
