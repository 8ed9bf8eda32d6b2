/*
 * Builds a Swing panel for picking a security domain and mode, and for viewing and editing
 * per-mode settings kept in an XML configuration tree. The constructor reads the security root
 * from the SecurityConfiguration singleton. It then lays out a radio group, a mode combo box, a
 * ConfigTable and a help pane, and applies the stored domain. Radio and combo actions go through
 * handleModeAction and onModeComboChanged, which swap in one of six lazily built XmlTableModel
 * instances, set display mode, colors and editability, and load matching help text. saveSettings
 * writes choices back; reloadConfiguration drops every cached model and rereads the tree.
 */
package s60.com.nokia.phone.sdk.concept;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableColumn;

import s60.com.nokia.phone.sdk.concept.util.config.SecurityConfiguration;
import s60.com.nokia.phone.sdk.concept.util.xml.XMLElement;

public class SecurityPanel extends JPanel {
    GridBagLayout mainLayout = new GridBagLayout();
    JPanel contentPanel = new JPanel();
    JPanel helpPanel = new JPanel();
    GridBagLayout contentLayout = new GridBagLayout();
    Border etchedBorder;
    TitledBorder titledBorder;
    /**
     * Replaced in the constructor by a table bound to defaultModel, so this first instance is
     * never placed in the layout.
     */
    ConfigTable table = new ConfigTable();
    JPanel radioPanel = new JPanel();
    JPanel tablePanel = new JPanel();
    ButtonGroup radioGroup = new ButtonGroup();
    GridBagLayout radioLayout = new GridBagLayout();
    /**
     * Parent element from which every XmlTableModel in this class is built; it is swapped out by
     * reloadConfiguration.
     */
    XMLElement settingsElement;
    /**
     * Child of settingsElement whose children supply the help text for each mode in loadHelpText.
     */
    XMLElement valuesElement;
    String text = "";
    /**
     * The six models are created on first use and reused afterwards, so edits made in one mode
     * survive switching to another until reloadConfiguration sets them all back to null.
     */
    private XmlTableModel defaultModel;
    private XmlTableModel secondModel;
    private XmlTableModel thirdModel;
    private XmlTableModel fourthModel;
    private XmlTableModel fifthModel;
    private XmlTableModel sixthModel;
    private XMLElement securityRoot;
    /**
     * Values 0 to 5, the same range this class passes to setDisplayMode and loadHelpText.
     */
    public static final int MODE_0 = 0;
    public static final int MODE_1 = 1;
    public static final int MODE_2 = 2;
    public static final int MODE_3 = 3;
    public static final int MODE_4 = 4;
    public static final int MODE_5 = 5;
    JScrollPane tableScrollPane;
    GridBagLayout tableLayout = new GridBagLayout();
    GridBagLayout helpLayout = new GridBagLayout();
    JLabel titleLabel = new JLabel();
    JPanel editorPanel = new JPanel();
    Border editorBorder;
    JTextPane helpText = new JTextPane();
    /**
     * Filled by buildRadioButtons in the same order as its labels; handleModeAction selects index
     * 1 directly, so the array must hold at least two buttons before that method runs.
     */
    private JRadioButton[] radioButtons;
    boolean ignoreEvents = false;
    /**
     * Action command of the domain to show; the constructor and reloadConfiguration overwrite it
     * from the configuration, and updateSelection overwrites it from the radio group.
     */
    String securityDomain = decrypt("");
    JComboBox modeCombo = new JComboBox<>(new Object[]{decrypt(""), decrypt(""),
            decrypt(""), decrypt(""), decrypt("")});
    BorderLayout editorLayout = new BorderLayout();
    Border emptyBorder;
    JButton editButton = new JButton();
    Border lineBorder;
    Border emptyHelpBorder;
    JCheckBox reloadBox = new JCheckBox();
    String securityType;

    /**
     * Order matters here: tableScrollPane must exist before initComponents adds it, and
     * buildRadioButtons must fill radioButtons before handleModeAction indexes it. Any exception
     * is only printed, so the panel can be left partly built.
     */
    public SecurityPanel() {
        securityRoot = SecurityConfiguration.getInstance().getSecurityRoot();
        settingsElement = securityRoot.getChild(decrypt(""));
        valuesElement = settingsElement.getChild(decrypt(""));
        securityDomain = SecurityConfiguration.getInstance().getSecurityDomain();
        // Chained getChild calls are dereferenced directly, so the configuration must contain both
        // nested elements.
        securityType = securityRoot.getChild(decrypt("")).getChild(decrypt(""))
                .getAttributeValue(decrypt(""));
        defaultModel = new XmlTableModel(decrypt(""), settingsElement);
        table = new ConfigTable(defaultModel);
        tableScrollPane = new JScrollPane(this.table);
        try {
            initComponents();
            buildRadioButtons();
            loadHelpText(0);
            configureColumnEditor(false);
            // Replays the stored domain as if its radio button had been pressed, so the table,
            // combo and help text start in the matching state.
            handleModeAction(new ActionEvent(this, 0, this.securityDomain));
            if (this.securityType != null && this.securityType.equals(decrypt(""))) {
                this.reloadBox.setSelected(true);
            } else {
                this.reloadBox.setSelected(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates one radio button per label, gives each its matching action command, and preselects
     * the button whose command equals securityDomain. If no command matches, the group has no
     * selection, and saveSettings and updateSelection, which read it, rely on the user having
     * chosen one.
     */
    private void buildRadioButtons() {
        double d = 0.0d;
        String[] modes = {decrypt(""), decrypt("")};
        String[] commands = {decrypt(""), decrypt("")};
        this.radioButtons = new JRadioButton[modes.length];
        for (int i = 0; i < modes.length; i++) {
            JRadioButton radioButton = new JRadioButton(modes[i]);
            ButtonModel model = radioButton.getModel();
            model.setActionCommand(commands[i]);
            boolean selected = commands[i].equals(this.securityDomain);
            if (selected) {
                radioButton.setSelected(true);
            }
            // Only the last button gets vertical weight 1.0, so spare height gathers below the
            // list instead of spreading the buttons apart.
            if (i + 1 == modes.length) {
                d = 1.0d;
            } else {
                d = 0.0d;
            }
            // Anchor 18 is NORTHWEST and fill 0 is NONE; the 11-pixel left inset indents the
            // buttons.
            this.radioPanel.add(radioButton, new GridBagConstraints(0, i, 1, 1, 0.0d, d, 18, 0, new Insets(0, 11, 0, 0), 0, 0));
            radioButton.addActionListener(new SecurityDomainListener(this));
            this.radioButtons[i] = radioButton;
            this.radioGroup.add(radioButton);
        }
        // Places the combo in column 1 of row 1, beside the second button; it reuses d from the
        // last loop pass, which is 1.0 for two labels.
        this.radioPanel.add(this.modeCombo, new GridBagConstraints(1, 1, 1, 1, 1.0d, d, 18, 2, new Insets(0, 0, 6, 11), 0, 0));
    }

    /**
     * One command disables the table and combo and shows the read-only default model with help 0.
     * Any other command enables the table, forces the second radio button on, and passes the same
     * command to onModeComboChanged to pick the model.
     */
    void handleModeAction(ActionEvent event) {
        String actionCommand = event.getActionCommand();
        // Selection is turned off first; the editable branches of onModeComboChanged turn row
        // selection back on.
        this.table.setRowSelectionAllowed(false);
        this.table.setColumnSelectionAllowed(false);
        if (actionCommand.equals(decrypt(""))) {
            if (this.defaultModel == null) {
                this.defaultModel = new XmlTableModel(decrypt(""), this.settingsElement);
            }
            this.table.setModel(this.defaultModel);
            this.table.setDisplayMode(0);
            setTableColors(false);
            this.table.setEnabled(false);
            this.modeCombo.setEnabled(false);
            loadHelpText(0);
            return;
        }
        this.table.setEnabled(true);
        this.radioButtons[1].setSelected(true);
        this.modeCombo.setEnabled(true);
        onModeComboChanged(new ActionEvent(this, 0, event.getActionCommand()));
    }

    /**
     * Modes 0 to 5 each read one attribute from a child of valuesElement; any other value shows
     * fixed text. Each case dereferences getChild's result directly, so valuesElement must hold
     * the child for every mode that is reached.
     */
    private void loadHelpText(int mode) {
        String helpContent = "";
        switch (mode) {
            case 0:
                helpContent = this.valuesElement.getChild(decrypt("")).getAttributeValue(decrypt(""));
                break;
            case 1:
                helpContent = this.valuesElement.getChild(decrypt("")).getAttributeValue(decrypt(""));
                break;
            case 2:
                helpContent = this.valuesElement.getChild(decrypt("")).getAttributeValue(decrypt(""));
                break;
            case 3:
                helpContent = this.valuesElement.getChild(decrypt("")).getAttributeValue(decrypt(""));
                break;
            case 4:
                helpContent = this.valuesElement.getChild(decrypt("")).getAttributeValue(decrypt(""));
                break;
            case 5:
                helpContent = this.valuesElement.getChild(decrypt("")).getAttributeValue(decrypt(""));
                break;
            default:
                helpContent = decrypt("");
                break;
        }
        this.helpText.setText(helpContent);
        // Repaint after setText so the new help content is shown at once.
        this.helpText.repaint();
    }

    /**
     * Builds the borders, then wires the layout. The help area sits in row 1 with full weight, and
     * the content area sits above it in row 0 with 80 extra pixels of internal height.
     */
    private void initComponents() throws Exception {
        this.etchedBorder = BorderFactory.createEtchedBorder(Color.white, new Color(134, 134, 134));
        this.titledBorder = new TitledBorder(this.etchedBorder, decrypt(""));
        this.editorBorder = BorderFactory.createEtchedBorder(Color.white, new Color(134, 134, 134));
        this.emptyBorder = BorderFactory.createEmptyBorder();
        this.lineBorder = BorderFactory.createLineBorder(Color.gray, 1);
        this.emptyHelpBorder = BorderFactory.createEmptyBorder();
        setLayout(this.mainLayout);
        this.contentPanel.setLayout(this.contentLayout);
        setBorder(this.titledBorder);
        this.radioPanel.setLayout(this.radioLayout);
        this.tablePanel.setLayout(this.tableLayout);
        this.helpPanel.setLayout(this.helpLayout);
        this.titleLabel.setText(decrypt(""));
        this.editorPanel.setLayout(this.editorLayout);
        this.editorPanel.setBorder(this.editorBorder);
        this.helpText.setText("");
        // The help pane is read-only and shares its background with the table viewport set below.
        this.helpText.setBackground(SystemColor.activeCaptionBorder);
        this.helpText.setDisabledTextColor(Color.white);
        this.helpText.setBorder(this.emptyHelpBorder);
        this.helpText.setEditable(false);
        this.tableScrollPane.getViewport().setBackground(SystemColor.activeCaptionBorder);
        this.tableScrollPane.setBorder(this.emptyBorder);
        this.modeCombo.addActionListener(new SecurityModeListener(this));
        // Setting the minimum, maximum and preferred size to the same 79 by 21 keeps GridBagLayout
        // from stretching or shrinking the button.
        this.editButton.setMaximumSize(new Dimension(79, 21));
        this.editButton.setMinimumSize(new Dimension(79, 21));
        this.editButton.setPreferredSize(new Dimension(79, 21));
        this.editButton.setText(decrypt(""));
        this.editButton.addActionListener(new SecurityReloadListener(this));
        JScrollPane textScrollPane = new JScrollPane(this.helpText);
        textScrollPane.setBorder(this.lineBorder);
        this.reloadBox.setBorder(BorderFactory.createLineBorder(Color.black));
        this.reloadBox.setText(decrypt(""));
        this.reloadBox.setActionCommand(decrypt(""));
        add(this.helpPanel, new GridBagConstraints(0, 1, 2, 1, 1.0d, 1.0d, 18, 1, new Insets(0, 0, 0, 0), 0, 0));
        add(this.contentPanel, new GridBagConstraints(0, 0, 1, 1, 1.0d, 0.0d, 18, 2, new Insets(0, 0, 0, 0), 0, 80));
        this.helpPanel.add(this.titleLabel, new GridBagConstraints(0, 0, 1, 1, 1.0d, 0.0d, 18, 0, new Insets(11, 11, 0, 0), 0, 0));
        this.helpPanel.add(textScrollPane, new GridBagConstraints(0, 1, 1, 1, 1.0d, 1.0d, 18, 1, new Insets(0, 11, 0, 11), 0, 0));
        this.helpPanel.add(this.reloadBox, new GridBagConstraints(0, 2, 1, 1, 0.0d, 0.0d, 17, 0, new Insets(5, 11, 5, 0), 0, 0));
        this.contentPanel.add(this.radioPanel, new GridBagConstraints(0, 0, 2, 1, 1.0d, 0.0d, 18, 2, new Insets(0, 0, 0, 0), 0, 0));
        this.contentPanel.add(this.tablePanel, new GridBagConstraints(0, 1, 1, 1, 1.0d, 1.0d, 18, 1, new Insets(0, 0, 0, 0), 0, 0));
        this.tablePanel.add(this.tableScrollPane, new GridBagConstraints(0, 0, 1, 1, 1.0d, 1.0d, 18, 1, new Insets(0, 11, 0, 11), 0, 0));
        // Anchor 13 is EAST, so the button sits at the right under the table.
        this.tablePanel.add(this.editButton, new GridBagConstraints(0, 1, 1, 1, 0.0d, 0.0d, 13, 0, new Insets(6, 6, 0, 11), 0, 0));
    }

    /**
     * Installs a four-item combo editor on table column 1. With showCombo false the combo is
     * disabled, so that column can't be changed even in an enabled table. A fresh combo is built
     * on each call.
     */
    private void configureColumnEditor(boolean showCombo) {
        TableColumn tc = this.table.getColumnModel().getColumn(1);
        JComboBox comboBox = new JComboBox();
        comboBox.addItem(decrypt(""));
        comboBox.addItem(decrypt(""));
        comboBox.addItem(decrypt(""));
        comboBox.addItem(decrypt(""));
        if (!showCombo) {
            comboBox.setEditable(false);
            comboBox.setEnabled(false);
        }
        tc.setCellEditor(new DefaultCellEditor(comboBox));
    }

    /**
     * Takes the domain from the selected radio button, or from the combo through getComboKey when
     * that button's command matches the listed key. It creates any missing security, settings or
     * reload element, writes the domain and the checkbox state, and saves. Only for the three
     * listed domains does it also copy table values in.
     */
    public void saveSettings() {
        String currentDomain = this.radioGroup.getSelection().getActionCommand();
        if (currentDomain.equals(decrypt(""))) {
            currentDomain = getComboKey();
        }
        XMLElement securityroot = SecurityConfiguration.getInstance().getSecurityRoot();
        XMLElement securityelement = securityroot.getChild(decrypt(""));
        // Missing elements are created and attached, so saving works even on a tree that lacks
        // them.
        if (securityelement == null) {
            securityelement = new XMLElement(decrypt(""));
            securityroot.addChild(securityelement);
        }
        XMLElement settingselement = securityelement.getChild(decrypt(""));
        if (settingselement == null) {
            settingselement = new XMLElement(decrypt(""));
            securityelement.addChild(settingselement);
        }
        settingselement.setAttribute(decrypt(""), currentDomain);
        XMLElement reloadelement = securityelement.getChild(decrypt(""));
        if (reloadelement == null) {
            reloadelement = new XMLElement(decrypt(""));
            securityelement.addChild(reloadelement);
        }
        reloadelement.setAttribute(decrypt(""), this.reloadBox.isSelected() ? decrypt("") : decrypt(""));
        // The configuration is saved here and, on the table branch, saved again by
        // saveTableValues.
        SecurityConfiguration.getInstance().saveConfiguration();
        if (currentDomain.equals(decrypt(""))) {
            saveTableValues(currentDomain);
        } else if (currentDomain.equals(decrypt(""))) {
            saveTableValues(currentDomain);
        } else if (currentDomain.equals(decrypt(""))) {
            saveTableValues(currentDomain);
        }
    }

    /**
     * For each child of the configuration element with the listed name, finds the table rows whose
     * column 0 text equals its key attribute. It writes the converted column 1 value into that
     * child's sub-element named comboKey, so each matching child must have that sub-element. If
     * two rows share a key, the later row's value is the one kept.
     */
    private void saveTableValues(String comboKey) {
        XMLElement configurationelement = SecurityConfiguration.getInstance().getSecurityRoot().getChild(decrypt(""));
        XMLElement[] children = configurationelement.getChildren();
        // Reads from whatever model the table currently shows, so the values saved are those of
        // the mode on screen.
        XmlTableModel model = (XmlTableModel) this.table.getModel();
        Object[][] data = model.getRows();
        for (int i = 0; i < children.length; i++) {
            if (children[i].getName().equals(decrypt(""))) {
                for (int k = 0; k < data.length; k++) {
                    if (children[i].getAttributeValue(decrypt("")).equals(data[k][0].toString())) {
                        children[i].getChild(comboKey).setAttribute(decrypt(""), toStoredValue(data[k][1].toString()));
                    }
                }
            }
        }
        SecurityConfiguration.getInstance().saveConfiguration();
    }

    /**
     * Maps a displayed choice, compared case-insensitively, to the text stored in the
     * configuration; input matching none of the choices falls through to the last return.
     */
    private String toStoredValue(String rawValue) {
        if (rawValue.equalsIgnoreCase(decrypt(""))) {
            return "";
        }
        if (rawValue.equalsIgnoreCase(decrypt(""))) {
            return decrypt("");
        }
        if (rawValue.equalsIgnoreCase(decrypt(""))) {
            return "";
        }
        if (rawValue.equalsIgnoreCase(decrypt(""))) {
            return "";
        }
        return "";
    }

    /**
     * With reload false, it only records the selected radio command as securityDomain. With reload
     * true, it reapplies the stored domain, reselects its radio button and builds a new
     * fifthModel. The table keeps the model handleModeAction set, and only a later switch to
     * display mode 4 shows the new instance.
     */
    public void updateSelection(boolean reload) {
        if (!reload) {
            this.securityDomain = this.radioGroup.getSelection().getActionCommand();
            return;
        }
        handleModeAction(new ActionEvent(this, 0, this.securityDomain));
        for (int i = 0; i < this.radioButtons.length; i++) {
            ButtonModel model = this.radioButtons[i].getModel();
            if (model.getActionCommand().equals(this.securityDomain)) {
                ButtonModel model2 = this.radioButtons[i].getModel();
                model2.setSelected(true);
                this.radioButtons[i].setSelected(true);
            }
        }
        this.fifthModel = new XmlTableModel(decrypt(""), this.settingsElement);
    }

    /**
     * Works out the mode key first. It starts from the lowercased combo item, takes the event's
     * command unless that command is one of two listed keys, and replaces it with a fixed key when
     * the command matches a third. Each branch then keeps the combo in step. For example, mode 1
     * selects index 1, mode 2 index 0, mode 3 index 2, mode 4 index 3 and mode 5 index 4.
     */
    void onModeComboChanged(ActionEvent event) {
        String selectedValue = this.modeCombo.getSelectedItem().toString().toLowerCase();
        if (!event.getActionCommand().equals(decrypt(""))) {
            if (!event.getActionCommand().equals(decrypt(""))) {
                selectedValue = event.getActionCommand().toString();
            }
        }
        if (event.getActionCommand().equals(decrypt(""))) {
            selectedValue = decrypt("");
        }
        if (selectedValue.equals(decrypt(""))) {
            if (this.secondModel == null) {
                this.secondModel = new XmlTableModel(decrypt(""), this.settingsElement);
            }
            // Modes 1 and 5 are read-only: the table is disabled and greyed, and no editor is
            // installed.
            this.table.setDisplayMode(1);
            this.table.setModel(this.secondModel);
            this.table.setEnabled(false);
            setTableColors(false);
            loadHelpText(1);
            this.modeCombo.setSelectedIndex(1);
        } else if (selectedValue.equals(decrypt(""))) {
            if (this.thirdModel == null) {
                this.thirdModel = new XmlTableModel(decrypt(""), this.settingsElement);
            }
            this.table.setEnabled(true);
            this.table.setDisplayMode(2);
            this.table.setModel(this.thirdModel);
            // Modes 2 to 4 are editable: they turn row selection back on, use active colors, and
            // install an enabled column editor after the model swap.
            this.table.setRowSelectionAllowed(true);
            setTableColors(true);
            loadHelpText(2);
            this.modeCombo.setSelectedIndex(0);
            configureColumnEditor(true);
        } else if (selectedValue.equals(decrypt(""))) {
            if (this.fourthModel == null) {
                this.fourthModel = new XmlTableModel(decrypt(""), this.settingsElement);
            }
            this.table.setEnabled(true);
            this.table.setDisplayMode(3);
            this.table.setModel(this.fourthModel);
            this.table.setRowSelectionAllowed(true);
            setTableColors(true);
            loadHelpText(3);
            this.modeCombo.setSelectedIndex(2);
            configureColumnEditor(true);
        } else if (selectedValue.equals(decrypt(""))) {
            if (this.fifthModel == null) {
                this.fifthModel = new XmlTableModel(decrypt(""), this.settingsElement);
            }
            this.table.setDisplayMode(4);
            this.table.setModel(this.fifthModel);
            this.table.setEnabled(true);
            setTableColors(true);
            this.table.setRowSelectionAllowed(true);
            loadHelpText(4);
            this.modeCombo.setSelectedIndex(3);
            configureColumnEditor(true);
        } else if (selectedValue.equals(decrypt(""))) {
            if (this.sixthModel == null) {
                this.sixthModel = new XmlTableModel(decrypt(""), this.settingsElement);
            }
            this.table.setDisplayMode(5);
            this.table.setModel(this.sixthModel);
            this.modeCombo.setSelectedIndex(4);
            setTableColors(false);
            this.table.setEnabled(false);
            loadHelpText(5);
        }
    }

    /**
     * Returns the lowercased combo item, except that one listed item maps to a different stored
     * key.
     */
    private String getComboKey() {
        String comboKey = this.modeCombo.getSelectedItem().toString().toLowerCase();
        if (comboKey.equals(decrypt(""))) {
            return decrypt("");
        }
        return comboKey;
    }

    /**
     * Clears every cached model so the next mode switch rebuilds it from the reread tree. Unlike
     * the constructor, it reads from ConceptSimulator's configuration root and leaves reloadBox as
     * it is.
     */
    public void reloadConfiguration() {
        this.defaultModel = null;
        this.secondModel = null;
        this.thirdModel = null;
        this.fourthModel = null;
        this.fifthModel = null;
        this.sixthModel = null;
        XMLElement configrootelement = ConceptSimulator.getInstance().getConfiguration().getConfigRoot();
        this.settingsElement = configrootelement.getChild(decrypt(""));
        this.valuesElement = this.settingsElement.getChild(decrypt(""));
        this.securityDomain = configrootelement.getChild(decrypt("")).getChild(decrypt(""))
                .getAttributeValue(decrypt(""));
        this.securityType = configrootelement.getChild(decrypt("")).getChild(decrypt(""))
                .getAttributeValue(decrypt(""));
        loadHelpText(0);
        configureColumnEditor(false);
        // Reapplies the reread domain so the table and help show the reloaded state.
        handleModeAction(new ActionEvent(this, 0, this.securityDomain));
    }

    /**
     * With enabled true, it uses a dark selection with white text on a white table. Otherwise it
     * drops any open cell editor without committing its value, then uses inactive system colors so
     * the table looks disabled.
     */
    private void setTableColors(boolean enabled) {
        if (enabled) {
            this.table.setSelectionBackground(new Color(10, 36, 106));
            this.table.setSelectionForeground(Color.white);
            this.table.setBackground(Color.white);
            this.table.setForeground(Color.black);
            return;
        }
        this.table.removeEditor();
        this.table.setSelectionBackground(SystemColor.inactiveCaptionBorder);
        this.table.setSelectionForeground(SystemColor.textInactiveText);
        this.table.setBackground(SystemColor.inactiveCaptionBorder);
        this.table.setForeground(SystemColor.textInactiveText);
    }

    void onReloadAction(ActionEvent e) {
        reloadConfiguration();
    }

    // XORs every character with a repeating five-value key
    private static String decrypt(String source) {
        // Returns empty input at once, because the do-while below would otherwise index an empty
        // array.
        if (source.length() == 0) return source;
        char[] chars = source.toCharArray();
        int i = 0;
        do {
            int key;
            // The key index cycles with i % 5, so for example characters 0, 5 and 10 all use the
            // first key.
            switch (i % 5) {
                case 0:
                    key = 69;
                    break;
                case 1:
                    key = 85;
                    break;
                case 2:
                    key = 110;
                    break;
                case 3:
                    key = 1;
                    break;
                default:
                    key = 50;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars);
    }
}
