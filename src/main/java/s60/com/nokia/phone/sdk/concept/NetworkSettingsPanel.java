/*
 * Lets the user edit one host value and choose between a default mode and a custom mode in which a
 * table of entries can be edited. The constructor builds the table from ConfigManager.loadList and
 * lays out the components, and then loadSettings copies the stored host value and mode into the
 * controls. onDefaultSelected and onCustomSelected grey out or restore the table. saveSettings
 * writes the host value back, and writes the table contents only in custom mode. DeviceEvent.flag,
 * read on entry, shortens loadSettings and saveSettings when nonzero.
 */
package s60.com.nokia.phone.sdk.concept;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import s60.com.nokia.phone.sdk.concept.util.config.ConfigManager;
import s60.com.nokia.phone.sdk.concept.util.xml.XMLElement;

/**
 * Settings panel with a text field and a table that is enabled by a radio button choice.
 *
 */
public class NetworkSettingsPanel extends JPanel
{
    private XMLElement settingsElement;
    private XMLElement rootElement;
    GridBagLayout mainLayout = new GridBagLayout();
    JPanel inputPanel = new JPanel();
    JPanel radioPanel = new JPanel();
    Border outerBorder;
    TitledBorder radioTitledBorder;
    Border innerBorder;
    TitledBorder inputTitledBorder;
    GridBagLayout inputLayout = new GridBagLayout();
    JLabel hostLabel = new JLabel();
    JTextField hostField = new JTextField();
    JRadioButton defaultRadio = new JRadioButton();
    GridBagLayout radioLayout = new GridBagLayout();
    JRadioButton customRadio = new JRadioButton();
    JLabel hintLabel = new JLabel();
    JTable dataTable;
    JScrollPane tableScroll;
    Border emptyBorder;
    ButtonGroup modeGroup = new ButtonGroup();
    /**
     * Holds the rows that saveSettings passes to saveList when custom mode is selected.
     */
    SettingsTableModel tableModel;


    public NetworkSettingsPanel()
    {
        try
        {
            // Grouping makes the two radio buttons mutually exclusive, so selecting one clears the
            // other.
            modeGroup.add(defaultRadio);
            modeGroup.add(customRadio);
            ConfigManager.getInstance();
            tableModel = new SettingsTableModel(ConfigManager.loadList());
            dataTable = new JTable(tableModel);
            // Column dragging is turned off, so the columns stay in the model's order on screen.
            dataTable.getTableHeader().setReorderingAllowed(false);
            tableScroll = new JScrollPane(dataTable);
            // Layout must follow creation of dataTable and tableScroll, which initComponents uses.
            // Everything shares one try block, so a failure here also skips loadSettings.
            initComponents();
            loadSettings();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    private void loadSettings()
    {
        int flag = DeviceEvent.flag;
        hostField.setText(ConfigManager.getInstance().getSelectedValue());
        if (flag == 0)
        {
            // An enabled entry in the configuration selects custom mode and returns, leaving the
            // table enabled.
            if (ConfigManager.getInstance().hasEnabledEntry())
            {
                customRadio.setSelected(true);
                if (flag == 0)
                {
                    return;
                }
            }
            // setSelected does not fire an ActionEvent, so the greying that onDefaultSelected
            // applies has to be done here directly.
            dataTable.setEnabled(false);
            dataTable.setBackground(SystemColor.inactiveCaptionBorder);
            dataTable.setForeground(SystemColor.textInactiveText);
        }
        // With a nonzero flag the configuration check is skipped, and default mode is selected
        // without greying the table.
        defaultRadio.setSelected(true);
    }

    public void saveSettings()
    {
        int flag = DeviceEvent.flag;
        // The host value is saved in every mode, before the mode check.
        ConfigManager.getInstance().setSelectedValue(hostField.getText());
        boolean condn = customRadio.isSelected();
        if (flag == 0)
        {
            if (condn)
            {
                // Entries are marked enabled first, then the table's current values replace the
                // stored list.
                ConfigManager.getInstance().setAllEnabled(true);
                ConfigManager.getInstance().saveList(tableModel.getValues());
                if (flag == 0)
                {
                    return;
                }
            }
            condn = defaultRadio.isSelected();
        }
        // In default mode the entries are only disabled; edits left in the table are not saved. If
        // neither button is selected, only the host value changes.
        if (condn)
        {
            ConfigManager.getInstance().setAllEnabled(false);
        }
    }

    private void initComponents() throws Exception
    {
        // Two separate etched borders with the same colours back the two titled group boxes.
        outerBorder =
            BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140));
        radioTitledBorder = new TitledBorder(outerBorder, xorString(""));
        innerBorder =
            BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140));
        inputTitledBorder = new TitledBorder(innerBorder, xorString(""));
        emptyBorder = BorderFactory.createEmptyBorder();
        this.setLayout(mainLayout);
        radioPanel.setBorder(radioTitledBorder);
        radioPanel.setLayout(radioLayout);
        inputPanel.setBorder(inputTitledBorder);
        inputPanel.setLayout(inputLayout);
        hostLabel.setText(xorString(""));
        defaultRadio.setText(xorString(""));
        defaultRadio.addActionListener(new NetworkSettingsDefaultListener(this));
        customRadio.setText(xorString(""));
        customRadio.addActionListener(new NetworkSettingsCustomListener(this));
        tableScroll.getViewport().setBackground(SystemColor.activeCaptionBorder);
        tableScroll.setBorder(emptyBorder);
        dataTable.setBorder(BorderFactory.createEtchedBorder());
        // The input row has zero vertical weight, so all extra height goes to the radio panel
        // below it.
        this.add(inputPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        inputPanel.add(hostLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 11, 0, 0), 0, 0));
        // The host field spans two columns with horizontal weight 1.0, so it stretches while the
        // label keeps its natural width.
        inputPanel.add(hostField, new GridBagConstraints(1, 0, 2, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 6, 0, 11), 0, 0));
        inputPanel.add(hintLabel, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        this.add(radioPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        radioPanel.add(defaultRadio, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 11, 0, 11), 0, 0));
        radioPanel.add(customRadio, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 11, 0, 11), 0, 0));
        // The table's scroll pane is the only radio-panel cell with vertical weight, so it takes
        // the remaining height.
        radioPanel.add(tableScroll, new GridBagConstraints(0, 2, 1, 1, 0.0, 1.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 11, 0, 11), 0, 0));
    }

    void onDefaultSelected(ActionEvent e)
    {
        // removeEditor drops any cell edit in progress without committing it, so a half-typed
        // value cannot change the model once the table is disabled.
        dataTable.removeEditor();
        // The selection colours are greyed as well, so selected rows do not stand out in the
        // disabled table.
        dataTable.setSelectionBackground(SystemColor.inactiveCaptionBorder);
        dataTable.setSelectionForeground(SystemColor.textInactiveText);
        dataTable.setEnabled(false);
        dataTable.setBackground(SystemColor.inactiveCaptionBorder);
        dataTable.setForeground(SystemColor.textInactiveText);
    }

    void onCustomSelected(ActionEvent e)
    {
        // Restores a dark-blue selection with white text and a white background, reversing
        // onDefaultSelected.
        dataTable.setSelectionBackground(new Color(10, 36, 106));
        dataTable.setSelectionForeground(Color.white);
        dataTable.setEnabled(true);
        dataTable.setBackground(Color.white);
        dataTable.setForeground(Color.black);
    }

    // XORs every character with a five-character key
    private static String xorString(String s)
    {
        // Empty input is returned unchanged, because the do-while below would otherwise index
        // c[0].
        if (s.length() == 0) return s;
        char[] c = s.toCharArray();
        int l = c.length;
        int i = 0;
        do
        {
            c[i] = (char)(c[i] ^ "-\r{\"V"
                .charAt(i % 5));
            i++;
        }
        while (i < l);

        return new String(c);
    }
}
