/*
 * Builds a Swing form of emulation settings in which five checkboxes each enable their own
 * editable combo boxes, and moves the values between that form and the shared configuration tree
 * held by ConceptSimulator. The constructor lays out the components and fills the combos with
 * preset choices, and loadSettings must then run for stored values to appear in the form. Checkbox
 * clicks come back through actionPerformed, whose action command names the group that
 * setGroupEnabled switches on or off. onOk and onSave both call saveSettings, which validates the
 * buffer entry, writes each field as an attribute on child elements under one top-level element,
 * and persists the configuration. onOk and onCancel then hide the enclosing window.
 */
package s60.com.nokia.phone.sdk.concept;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import s60.com.nokia.phone.sdk.concept.util.config.Configuration;
import s60.com.nokia.phone.sdk.concept.util.xml.XMLElement;

/**
 *  This class is a JPanel of the simulation settings
 *
 */

public class EmulationPreferences extends JPanel implements ActionListener {

	/**
	 * formPanel holds every labelled row, arranged by formLayout, and initComponents places it in
	 * this panel's BorderLayout.
	 */
	JPanel formPanel = new JPanel();
	JLabel widthLabel = new JLabel();
	JLabel heightLabel = new JLabel();

	/**
	 * Assigning the raw JComboBox constructor to a generic field raises an unchecked warning,
	 * which this annotation silences. The same pattern repeats for every combo below.
	 */
	@SuppressWarnings("unchecked")
	JComboBox<String> widthCombo = new JComboBox();

	@SuppressWarnings("unchecked")
	JComboBox<String> heightCombo = new JComboBox();

	JCheckBox customSizeCheck = new JCheckBox();
	JCheckBox memoryCheck = new JCheckBox();
	JLabel memoryLabel = new JLabel();

	/**
	 * timeoutCombo is laid out under memoryCheck and is read and written together with it in the
	 * same configuration element.
	 */
	@SuppressWarnings("unchecked")
	JComboBox<String> timeoutCombo = new JComboBox();

	JCheckBox portCheck = new JCheckBox();
	JLabel portLabel = new JLabel();
	JButton okButton = new JButton();
	JButton cancelButton = new JButton();
	GridBagLayout formLayout = new GridBagLayout();
	JCheckBox bufferCheck = new JCheckBox();
	JLabel bufferLabel = new JLabel();

	/**
	 * portCombo and logCombo get the same six port numbers from populateCombos.
	 */
	@SuppressWarnings("unchecked")
	JComboBox<String> portCombo = new JComboBox();

	@SuppressWarnings("unchecked")
	JComboBox<String> bufferCombo = new JComboBox();

	JButton applyButton = new JButton();
	/**
	 * innerPanel sits in grid row 13, below the filler row, and is anchored to the right.
	 */
	JPanel innerPanel = new JPanel();
	GridBagLayout innerLayout = new GridBagLayout();
	JCheckBox logCheck = new JCheckBox();
	JLabel logLabel = new JLabel();

	@SuppressWarnings("unchecked")
	JComboBox<String> logCombo = new JComboBox();

	/**
	 * Default constructor of the panel, sets up the UIComponents
	 */

	public EmulationPreferences() {
		// Any exception during setup is printed and swallowed, so construction always returns,
		// possibly with a partly built form.
		try {
			initComponents();
			// Population runs after initComponents has made the combos editable and installed
			// their editor documents.
			populateCombos();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The combo boxes are populated with the values available for the
	 * simulation settings.
	 */
	private void populateCombos() {

		/* Screen width: */
		widthCombo.addItem(decode(""));
		widthCombo.addItem(decode(""));
		widthCombo.addItem(decode(""));
		widthCombo.addItem(decode(""));
		widthCombo.addItem(decode(""));
		widthCombo.addItem(decode(""));
		widthCombo.addItem(decode(""));
		widthCombo.addItem(decode(""));
		widthCombo.addItem(decode(""));

		/* Screen height: */
		heightCombo.addItem(decode(""));
		heightCombo.addItem(decode(""));
		heightCombo.addItem(decode(""));
		heightCombo.addItem(decode(""));
		heightCombo.addItem(decode(""));
		heightCombo.addItem(decode(""));
		heightCombo.addItem(decode(""));
		heightCombo.addItem(decode(""));
		heightCombo.addItem(decode(""));

		/* Timeout: */

		for (int i = 0; i <= 40; i++) {
			// This gives 41 entries, "0" through "40". They are stored as strings to match the
			// String combo type and the string attributes read back in loadSettings.
			timeoutCombo.addItem("" + i);
		}

		/* Buffer size: */
		int THOUSAND = 1000;
		// MILLION is a decimal threshold while the divisors are binary, so the switch to megabyte
		// units happens at 1048576, the first power of two at or above one million.
		int MILLION = THOUSAND * THOUSAND;
		int BYTES_TO_KB = 1 << 10;
		int BYTES_TO_MB = 1 << 20;

		// Doubling from 32768 to 67108864 gives twelve powers of two, 2^15 through 2^26, and the
		// product 64 * 2^20 stays well inside int range.
		for (int i = 32 * BYTES_TO_KB; i <= 64 * BYTES_TO_MB; i *= 2) {
			// Trace: 32768 through 524288 become "32", "64", "128", "256" and "512" in kilobytes.
			// Then 1048576 becomes "1", and the last value, 67108864, becomes "64" in megabytes.
			// No unit is appended to any entry.
			if (i < MILLION) {
				bufferCombo.addItem((i / BYTES_TO_KB) + "");
			} else {
				bufferCombo.addItem((i / BYTES_TO_MB) + "");
			}
		}

		/* Ports: */

		for (int i = 10000; i <= 65535; i += 10000) {
			portCombo.addItem("" + i);
			logCombo.addItem("" + i);
		}

	}

	/**
	 * Initializes components in the panel
	 * 
	 * @throws Exception
	 */

	private void initComponents() throws
			Exception {
		formPanel.setLayout(formLayout);
		widthLabel.setText(decode(""));
		heightLabel.setText(decode(""));
		memoryLabel.setText(decode(""));
		portLabel.setText(decode(""));
		bufferLabel.setText(decode(""));
		logLabel.setText(decode(""));
		// Editable combos let the user type values outside the preset lists. NumericDocument,
		// installed below on most of these editors, handles the typed input.
		heightCombo.setAutoscrolls(true);
		heightCombo.setEditable(true);
		widthCombo.setAutoscrolls(true);
		widthCombo.setEditable(true);
		timeoutCombo.setAutoscrolls(true);
		timeoutCombo.setEditable(true);
		portCombo.setAutoscrolls(true);
		portCombo.setEditable(true);
		bufferCombo.setAutoscrolls(true);
		bufferCombo.setEditable(true);
		logCombo.setAutoscrolls(true);
		logCombo.setEditable(true);

		customSizeCheck.setText(
				decode(""));
		// The panel itself listens to each checkbox. The action command set next is the group name
		// that actionPerformed passes to setGroupEnabled, so it must match one of the names
		// compared there.
		customSizeCheck.addActionListener(this);
		customSizeCheck.setActionCommand(
				decode(""));
		memoryCheck.setText(
				decode(""));
		memoryCheck.addActionListener(this);
		memoryCheck.setActionCommand(
				decode(""));
		portCheck.setText(
				decode(""));
		portCheck.addActionListener(this);
		portCheck.setActionCommand(
				decode(""));
		bufferCheck.setText(
				decode(""));
		bufferCheck.addActionListener(this);
		bufferCheck.setActionCommand(
				decode(""));
		logCheck.setText(
				decode(""));
		logCheck.addActionListener(this);
		logCheck.setActionCommand(
				decode(""));
		okButton.setMargin(new Insets(2, 10, 2, 10));
		okButton.setText(
				decode(""));
		// The OK, Cancel and Apply listeners each receive a reference to this panel.
		okButton.addActionListener(new PreferencesOkListener(this));

		this.setLayout(new BorderLayout());
		cancelButton.setMargin(new
				Insets(2, 10, 2, 10));
		cancelButton.setText(
				decode(""));
		cancelButton.addActionListener(new PreferencesCancelListener(this));

		applyButton.setText(
				decode(""));
		applyButton.addActionListener(new PreferencesApplyListener(this));
		innerPanel.setLayout(innerLayout);

		// The string argument is the BorderLayout constraint for formPanel, the only child added
		// to this panel here.
		add(formPanel, decode(""));
		((JTextField) widthCombo.getEditor().getEditorComponent()).setDocument(new NumericDocument());
		((JTextField) heightCombo.getEditor().getEditorComponent()).setDocument(new NumericDocument());
		((JTextField) timeoutCombo.getEditor().getEditorComponent()).setDocument(new NumericDocument());
		((JTextField) portCombo.getEditor().getEditorComponent()).setDocument(new NumericDocument());
		((JTextField) logCombo.getEditor().getEditorComponent()).setDocument(new NumericDocument());
		// In this grid, checkboxes start in column 0 and span three or four columns. Labels are
		// indented 20 pixels and span two columns. Combos sit in column 3 with weightx 1.0, so
		// they take all spare width.
		formPanel.add(customSizeCheck, new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		formPanel.add(widthLabel, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 20, 0, 5), 0, 0));
		formPanel.add(widthCombo, new GridBagConstraints(3, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
		formPanel.add(heightLabel, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 20, 0, 5), 0, 0));
		formPanel.add(heightCombo, new GridBagConstraints(3, 2, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
		formPanel.add(memoryCheck, new GridBagConstraints(0, 3, 3, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		formPanel.add(memoryLabel, new GridBagConstraints(0, 4, 2, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 20, 0, 5), 0, 0));
		formPanel.add(timeoutCombo, new GridBagConstraints(3, 4, 1, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
		formPanel.add(portCheck, new GridBagConstraints(0, 5, 3, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		formPanel.add(portLabel, new GridBagConstraints(0, 6, 2, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 20, 0, 5), 0, 0));
		formPanel.add(bufferCheck, new GridBagConstraints(0, 7, 4, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		formPanel.add(bufferLabel, new GridBagConstraints(0, 8, 2, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 20, 0, 5), 0, 0));
		formPanel.add(portCombo, new GridBagConstraints(3, 6, 1, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
		formPanel.add(bufferCombo, new GridBagConstraints(3, 8, 1, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
		// innerPanel is added out of row order, but GridBagLayout places components by gridy, so
		// row 13 still lands last.
		formPanel.add(innerPanel, new GridBagConstraints(1, 13, 3, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		formPanel.add(logCheck, new GridBagConstraints(0, 9, 3, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		formPanel.add(logLabel, new GridBagConstraints(0, 10, 2, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 20, 0, 5), 0, 0));
		formPanel.add(logCombo, new GridBagConstraints(3, 10, 1, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
		// This empty filler in row 11 has both weights set to 1.0 and BOTH fill. It absorbs the
		// extra height and keeps the rows packed at the top.
		formPanel.add(new JLabel(""), new GridBagConstraints(0, 11, 3, 1, 1.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), 0, 0));
	}

	/**
	 * Load the preferences to the panel from Configuration file
	 */
	public void loadSettings() {
		// The checks are cleared first, so an absent element or attribute leaves its group off.
		// The combos keep whatever selection they already had.
		customSizeCheck.setSelected(false);
		memoryCheck.setSelected(false);
		portCheck.setSelected(false);
		bufferCheck.setSelected(false);
		logCheck.setSelected(false);

		// The configuration tree comes from the ConceptSimulator singleton and is read in place,
		// so the form and saveSettings work on the same tree.
		Configuration configuration = ConceptSimulator.getInstance().getConfiguration();
		XMLElement configRoot = configuration.getConfigRoot();

		// Load values of the combo boxes:
		XMLElement emulation = configRoot.getChild(decode(""));
		if (emulation != null) {
			XMLElement screen = emulation.getChild(decode(""));
			if (screen != null) {
				if (screen.containsAttribute(decode(""))) {
					customSizeCheck.setSelected(screen.getBooleanAttribute(decode("")));
				}
				if (screen.containsAttribute(decode(""))) {
					// Because the combo is editable, a stored value that is not in the preset list
					// is still selected and shown.
					heightCombo.setSelectedItem(screen.getAttributeValue(decode("")));
				}
				if (screen.containsAttribute(decode(""))) {
					widthCombo.setSelectedItem(screen.getAttributeValue(decode("")));
				}
			}
			XMLElement memory = emulation.getChild(decode(""));
			if (memory != null) {
				if (memory.containsAttribute(decode(""))) {
					memoryCheck.setSelected(memory.getBooleanAttribute(decode("")));
				}
				if (memory.containsAttribute(decode(""))) {
					timeoutCombo.setSelectedItem(memory.getAttributeValue(decode("")));
				}
			}
			XMLElement udp = emulation.getChild(decode(""));
			if (udp != null) {
				if (udp.containsAttribute(decode(""))) {
					portCheck.setSelected(udp.getBooleanAttribute(decode("")));
				}
				if (udp.containsAttribute(decode(""))) {
					portCombo.setSelectedItem(udp.getAttributeValue(decode("")));
				}
			}
			XMLElement buffer = emulation.getChild(decode(""));
			if (buffer != null) {
				if (buffer.containsAttribute(decode(""))) {
					bufferCheck.setSelected(buffer.getBooleanAttribute(decode("")));
				}
				if (buffer.containsAttribute(decode(""))) {
					bufferCombo.setSelectedItem(buffer.getAttributeValue(decode("")));
				}
			}

			XMLElement log = emulation.getChild(decode(""));
			if (log != null) {
				if (log.containsAttribute(decode(""))) {
					logCheck.setSelected(log.getBooleanAttribute(decode("")));
				}
				if (log.containsAttribute(decode(""))) {
					logCombo.setSelectedItem(log.getAttributeValue(decode("")));
				}
			}
		}

		// setSelected fires no ActionEvent, so actionPerformed never sees the loaded states. These
		// calls apply them to the combos directly.
		setGroupEnabled(decode(""), customSizeCheck.isSelected());
		setGroupEnabled(decode(""), memoryCheck.isSelected());
		setGroupEnabled(decode(""), portCheck.isSelected());
		setGroupEnabled(decode(""), bufferCheck.isSelected());
		setGroupEnabled(decode(""), logCheck.isSelected());

	}

	/**
	 * This is a check method to validate the buffer's value entered by user If
	 * the value is invalid, error message is displayed as a dialog box.
	 */
	private boolean isValidBufferSize() {
		try {
			// val is null when nothing is selected. The resulting exception is caught below just
			// like a malformed number.
			String val = (String) bufferCombo.getSelectedItem();
			// drop a trailing suffix character before parsing
			if (val.toLowerCase().endsWith("")) {
				val = val.substring(0, val.length() - 1);
			} else if (val.toLowerCase().endsWith("")) {
				val = val.substring(0, val.length() - 1);
			}
			// The parsed value is discarded, because only whether parsing succeeds matters. A
			// number too large for int also fails here.
			Integer.parseInt(val);
			return true;
		} catch (Exception e) {
			// The dialog is modal and parented to this panel, so it closes before false is
			// returned.
			JOptionPane.showMessageDialog(this, decode(""),
					decode(""),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}

	/**
	 * This is the data model updater method. It saves the data from the panel
	 * components to the configuration.
	 */
	private boolean saveSettings() {
		// Validation comes first, so a bad buffer entry leaves both the configuration tree and the
		// saved file untouched.
		if (!isValidBufferSize()) {
			return false;
		}
		Configuration configuration = ConceptSimulator.getInstance().getConfiguration();
		XMLElement configRoot = configuration.getConfigRoot();
		XMLElement settings = configRoot.getChild(decode(""));
		// A missing element is created and attached on first save, so saving works on an empty
		// configuration. Later saves reuse the existing elements.
		if (settings == null) {
			settings = new XMLElement(decode(""));
			configRoot.addChild(settings);
		}
		XMLElement screen = settings.getChild(decode(""));
		if (screen == null) {
			screen = new XMLElement(decode(""));
			settings.addChild(screen);
		}
		// The check state is stored as one of two strings chosen by the ternary, and loadSettings
		// reads it back with getBooleanAttribute.
		screen.setAttribute(decode(""), customSizeCheck.isSelected() ? decode("")
				: decode(""));
		// Combo values are stored as their selected item strings, in the same attributes that
		// loadSettings reads.
		screen.setAttribute(decode(""), (String) heightCombo.getSelectedItem());
		screen.setAttribute(decode(""), (String) widthCombo.getSelectedItem());
		XMLElement memory = settings.getChild(decode(""));
		if (memory == null) {
			memory = new XMLElement(decode(""));
			settings.addChild(memory);
		}
		memory.setAttribute(decode(""), memoryCheck.isSelected() ? decode("")
				: decode(""));
		memory.setAttribute(decode(""), (String) timeoutCombo.getSelectedItem());
		XMLElement udp = settings.getChild(decode(""));
		if (udp == null) {
			udp = new XMLElement(decode(""));
			settings.addChild(udp);
		}
		udp.setAttribute(decode(""), portCheck.isSelected() ? decode("")
				: decode(""));
		udp.setAttribute(decode(""), (String) portCombo.getSelectedItem());
		XMLElement buffer = settings.getChild(decode(""));
		if (buffer == null) {
			buffer = new XMLElement(decode(""));
			settings.addChild(buffer);
		}
		buffer.setAttribute(decode(""), bufferCheck.isSelected() ? decode("")
				: decode(""));
		buffer.setAttribute(decode(""), (String) bufferCombo.getSelectedItem());
		XMLElement log = settings.getChild(decode(""));
		if (log == null) {
			log = new XMLElement(decode(""));
			settings.addChild(log);
		}
		log.setAttribute(decode(""), logCheck.isSelected() ? decode("")
				: decode(""));
		log.setAttribute(decode(""), (String) logCombo.getSelectedItem());

		// The configuration is persisted only after every attribute has been set.
		configuration.saveConfiguration();
		return true;
	}

	/**
	 * Action listener for OK button. Invokes function for saving settings.
	 * After saving, closes the window.
	 * 
	 * @param event
	 *            Action event
	 */
	void onOk(ActionEvent event) {
		// A failed save returns early and leaves the window open, after isValidBufferSize has
		// already shown its error.
		if (!saveSettings()) {
			return;
		}
		// This walks up the parent chain to the nearest Window, so the panel must be inside one.
		// The window is hidden rather than disposed, so it can be shown again.
		Component parent = getParent();
		while (!(parent instanceof Window)) {
			parent = parent.getParent();
		}
		Window w = (Window) parent;
		w.setVisible(false);
	}

	/**
	 * Saves preferences in "Apply" button
	 * 
	 * @param e
	 *            The action event
	 */
	void onSave(ActionEvent e) {
		// The result is ignored because a failure has already shown its dialog. The window stays
		// open either way.
		saveSettings();
	}

	/**
	 * Closes the dialog
	 * 
	 * @param e
	 *            The action event
	 */
	void onCancel(ActionEvent e) {
		// This is the same walk as in onOk but without saving, so edits stay only in the form
		// until loadSettings overwrites them.
		Component parent = getParent();
		while (!(parent instanceof Window)) {
			parent = parent.getParent();
		}
		Window w = (Window) parent;
		w.setVisible(false);
	}

	/**
	 * Modifies some of the user interface elements according to change in the
	 * preferenses
	 * 
	 * @param group
	 *            The name of the option
	 * @param enable
	 *            True if enabled
	 */
	private void setGroupEnabled(String group, boolean enable) {
		// Each recognised group name enables or disables its combos, and the first group covers
		// both width and height. A name matching no branch changes nothing.
		if (group.equals(decode(""))) {
			heightCombo.setEnabled(enable);
			widthCombo.setEnabled(enable);
		} else if (group.equals(decode(""))) {
			portCombo.setEnabled(enable);
		} else if (group.equals(decode(""))) {
			bufferCombo.setEnabled(enable);
		} else if (group.equals(decode(""))) {
			timeoutCombo.setEnabled(enable);
		} else if (group.equals(decode(""))) {
			logCombo.setEnabled(enable);

		} else if (group.equals(decode(""))) {
			return;
		}

	}

	/**
	 * Action event implementation to check which preferense value has changed.
	 * 
	 * @param e
	 *            Action event
	 */
	public void actionPerformed(ActionEvent e) {
		// Only checkbox events pass this test, and the box's own selected state becomes the
		// enabled flag for its group.
		if (e.getSource() instanceof JCheckBox) {
			setGroupEnabled(e.getActionCommand(), ((JCheckBox) e.getSource()).isSelected());
		}
	}

	/**
	 * Restores a string stored in scrambled form by XOR-ing each character
	 * with a repeating five-value key.
	 */
	private static String decode(String s) {
		// The do-while body always runs once, so empty input must return here before chars[0] is
		// read.
		if (s.length() == 0) return s;
		char[] chars = s.toCharArray();
		int i = 0;
		do {
			int key;
			// The key is chosen by position modulo 5, so characters 0, 5 and 10 share the first
			// key and characters 1, 6 and 11 the second. Applying the same XOR twice gives back
			// the input, so the function is its own inverse.
			switch (i % 5) {
			case 0:
				key = 122;
				break;
			case 1:
				key = 92;
				break;
			case 2:
				key = 62;
				break;
			case 3:
				key = 105;
				break;
			default:
				key = 3;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars);
	}
}
