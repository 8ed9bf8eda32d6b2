/*
 * Shows storage items from an ItemManager in a table, with a button below it. The constructor
 * loads the items, builds a StorageTableModel from them, and hands the model's unit and label
 * arrays to a StorageTable. refresh repeats the load and swaps in a new model. commit pushes edits
 * back through the model field, so it works on the most recently loaded rows.
 */
package s60.com.nokia.phone.sdk.concept;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import s60.com.nokia.phone.sdk.concept.storage.StorageItem;
import s60.com.nokia.phone.sdk.concept.storage.manager.ItemManager;

public class MemoryPanel extends JPanel
{

    GridBagLayout layout;
    ItemManager controller;
    StorageItem items[];
    StorageTable table;
    StorageTableModel model;
    JPanel tablePanel;
    GridBagLayout tablePanelLayout;
    JPanel buttonPanel;
    GridBagLayout buttonPanelLayout;
    JButton clearButton;
    JScrollPane scrollPane;
    /**
     * Unit codes returned per row by StorageTableModel.getUnits: internal items get UNIT_KB and
     * the others get UNIT_MB.
     */
    public static int UNIT_KB = 0;
    public static int UNIT_MB = 1;

    public MemoryPanel()
    {
        layout = new GridBagLayout();
        tablePanel = new JPanel();
        tablePanelLayout = new GridBagLayout();
        buttonPanel = new JPanel();
        buttonPanelLayout = new GridBagLayout();
        clearButton = new JButton();
        try
        {
            controller = new ItemManager();
            items = controller.getItems();
            model = new StorageTableModel(items, controller);
            table = new StorageTable(model, model.getUnits(), model.getUsedLabels(), model.getTotalLabels());
            // Column 2 holds the formatted size text and is kept narrow at 60 pixels.
            table.getColumnModel().getColumn(2).setMaxWidth(60);
            table.getColumnModel().getColumn(2).setPreferredWidth(60);
            scrollPane = new JScrollPane(table);
            initComponents();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    private void initComponents()
        throws Exception
    {
        setLayout(layout);
        tablePanel.setLayout(tablePanelLayout);
        buttonPanel.setLayout(buttonPanelLayout);
        // Setting minimum, preferred and maximum to the same 79 by 21 keeps GridBagLayout from
        // resizing the button.
        clearButton.setMaximumSize(new Dimension(79, 21));
        clearButton.setMinimumSize(new Dimension(79, 21));
        clearButton.setPreferredSize(new Dimension(79, 21));
        clearButton.setActionCommand(decodeString(""));
        // 4 is SwingConstants.RIGHT.
        clearButton.setHorizontalAlignment(4);
        clearButton.setText(decodeString(""));
        clearButton.addActionListener(new MemoryRefreshListener(this));
        table.setRowSelectionAllowed(false);
        scrollPane.setBorder(null);
        add(tablePanel, new GridBagConstraints(0, 1, 1, 1, 1.0D, 1.0D, 18, 1, new Insets(0, 0, 0, 0), 0, 0));
        // The header is added as its own component because a JTable shown outside a scroll pane's
        // viewport does not display its header by itself.
        tablePanel.add(table.getTableHeader(), new GridBagConstraints(0, 0, 1, 1, 1.0D, 0.0D, 18, 2, new Insets(11, 11, 0, 11), 0, 0));
        tablePanel.add(table, new GridBagConstraints(0, 1, 1, 1, 1.0D, 0.0D, 18, 2, new Insets(0, 11, 0, 11), 0, 0));
        // Anchor 12 (NORTHEAST) with fill 0 (NONE) pins the button at its fixed size on the right.
        // Its weighty of 1.0 takes up the vertical slack, so the header and table stay at the top.
        tablePanel.add(clearButton, new GridBagConstraints(0, 2, 1, 1, 0.0D, 1.0D, 12, 0, new Insets(6, 6, 0, 11), 0, 0));
    }

    void refresh(ActionEvent event)
    {
        controller.reload();
        items = controller.getItems();
        model = new StorageTableModel(items, controller);
        // setModel makes the JTable recreate its columns from the new model, so the width limits
        // on column 2 are lost and must be set again below.
        table.setModel(model);
        table.revalidate();
        table.getColumnModel().getColumn(2).setMaxWidth(60);
        table.getColumnModel().getColumn(2).setPreferredWidth(60);
        table.repaint();
    }

    public void commit()
    {
        model.applyChanges();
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
                key = 51;
                break;

            case 1:
                key = 104;
                break;

            case 2:
                key = 126;
                break;

            case 3:
                key = 29;
                break;

            default:
                key = 95;
                break;
            }
            arr[index] = (char)(arr[index] ^ key);
            index++;
        } while(index < arr.length);
        return new String(arr);
    }
}
