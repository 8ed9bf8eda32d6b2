/*
 * Builds a two-column table from the child elements of an XMLElement that carry one particular tag
 * name. The constructor first counts the matching children, then copies them into an array of
 * exactly that size. initRows fills column 0 with an attribute of each child. Column 1 gets a
 * label for a numeric attribute of that child's sub-element, which is selected by the name field.
 * Cells can be edited, and getRows exposes the backing array itself.
 */
package s60.com.nokia.phone.sdk.concept;

import javax.swing.table.DefaultTableModel;

import s60.com.nokia.phone.sdk.concept.util.xml.XMLElement;

public class XmlTableModel extends DefaultTableModel
{

    private String name;
    private XMLElement element;
    Object rows[][];
    XMLElement children[];
    private static final int TYPE_COLUMN_COUNT = 4;
    private static final int TYPE_SIZE = 16;
    private static final int TYPE_ONE = 1;
    private static final int TYPE_ZERO = 0;

    /**
     * name must be set before initRows runs, since it selects which sub-element of each child
     * supplies the type value.
     */
    public XmlTableModel(String name, XMLElement element)
    {
        this.name = "";
        this.name = name;
        this.element = element;
        XMLElement elements[] = this.element.getChildren();
        int count = 0;
        for(int i = 0; i < elements.length; i++)
        {
            if(elements[i].getName().equals(decodeString("")))
                count++;
        }

        children = new XMLElement[count];
        // Reset so the second pass can reuse count as the next free index in children.
        count = 0;
        for(int i = 0; i < elements.length; i++)
        {
            if(elements[i].getName().equals(decodeString("")))
            {
                children[count] = elements[i];
                count++;
            }
        }

        initRows();
    }

    public int getColumnCount()
    {
        return 2;
    }

    public int getRowCount()
    {
        // Until rows is built, the model reports seven rows.
        if(rows == null)
            return 7;
        else
            return rows.length;
    }

    public Object getValueAt(int rowIndex, int columnIndex)
    {
        return rows[rowIndex][columnIndex];
    }

    public void setValueAt(Object aValue, int rowIndex, int columnIndex)
    {
        rows[rowIndex][columnIndex] = aValue.toString();
        fireTableCellUpdated(rowIndex, columnIndex);
    }

    private void initRows()
    {
        rows = new Object[children.length][2];
        for(int row = 0; row < children.length; row++)
            rows[row][0] = children[row].getAttributeValue(decodeString(""));

        for(int row = 0; row < children.length; row++)
            rows[row][1] = formatType(children[row].getChild(name).getAttributeValue(decodeString("")));

    }

    private String formatType(String value)
    {
        // A value that is not an integer makes parseInt throw NumberFormatException. The case
        // labels 0, 1, 4 and 16 equal TYPE_ZERO, TYPE_ONE, TYPE_COLUMN_COUNT and TYPE_SIZE. For
        // example, 4 picks the third label, and any other number such as 2 gets the default text.
        switch(Integer.parseInt(value))
        {
        case 0: // '\0'
            return decodeString("");

        case 1: // '\001'
            return decodeString("");

        case 4: // '\004'
            return decodeString("");

        case 16: // '\020'
            return decodeString("");
        }
        return decodeString("");
    }

    public String getColumnName(int column)
    {
        switch(column)
        {
        case 0: // '\0'
            return decodeString("");

        case 1: // '\001'
            return decodeString("");
        }
        return decodeString("");
    }

    public Object[][] getRows()
    {
        // Returns the live array, so writes through it bypass setValueAt and fire no table events.
        return rows;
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
                key = 58;
                break;

            case 1:
                key = 100;
                break;

            case 2:
                key = 92;
                break;

            case 3:
                key = 112;
                break;

            default:
                key = 57;
                break;
            }
            arr[index] = (char)(arr[index] ^ key);
            index++;
        } while(index < arr.length);
        return new String(arr);
    }
}
