/*
 * Builds a settings panel: a tab pane holding the EmulationPreferences page and a SecurityPanel
 * page, above a bottom row with a status label and two buttons. The constructor loads preferences
 * before laying out components, because the preferences object becomes a tab. The buttons reach
 * onOk and onCancel through OkListener and CancelListener. Those handlers first update the
 * security panel and then pass a fresh ActionEvent, sourced from this panel, to the preferences
 * page.
 */
package s60.com.nokia.phone.sdk.concept;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class TabPanel extends JPanel {
    
    GridBagLayout layout = new GridBagLayout();

    /**
     * Serves both as the first tab's content and as the receiver of the events forwarded by onOk
     * and onCancel.
     */
    EmulationPreferences preferences;

    SecurityPanel settingsPanel = new SecurityPanel();

    JTabbedPane tabs = new JTabbedPane();

    JPanel groupPanel = new JPanel();

    NetworkSettingsPanel networkPanel = new NetworkSettingsPanel();
    
    GridBagLayout groupLayout = new GridBagLayout();

    GridBagLayout secondaryLayout = new GridBagLayout();

    GridBagLayout tertiaryLayout = new GridBagLayout();

    GridBagLayout quaternaryLayout = new GridBagLayout();

    // Titled borders

    Border etchedBorder;

    Border etchedBorderBase;

    TitledBorder titledBorder;

    Border groupBorder;

    TitledBorder groupTitledBorder;

    Border buttonBorder;

    TitledBorder buttonTitledBorder;

    JPanel bottomPanel = new JPanel();

    GridBagLayout bottomLayout = new GridBagLayout();

    JButton okButton = new JButton();

    JButton cancelButton = new JButton();

    JLabel statusLabel = new JLabel();

    /**
     * Loads the preferences and initializes the components.
     */
    public TabPanel() {
        // If loadSettings or initComponents throws, the stack trace is printed, the remaining
        // steps are skipped, and the constructor returns normally.
        try {
            preferences = new EmulationPreferences();
            preferences.loadSettings();
            initComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initComponents() throws Exception {

        // Each etched border is a separate instance with the same white highlight and grey (134,
        // 134, 134) shadow. etchedBorder wraps its own copy and is applied to groupPanel.
        etchedBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(134, 134,
                134)), xorDecode(""));
        etchedBorderBase = BorderFactory.createEtchedBorder(Color.white, new Color(134, 134, 134));
        titledBorder = new TitledBorder(etchedBorderBase, xorDecode(""));

        groupBorder = BorderFactory.createEtchedBorder(Color.white, new Color(134, 134, 134));
        groupTitledBorder = new TitledBorder(groupBorder, xorDecode(""));
        buttonBorder = BorderFactory.createEtchedBorder(Color.white, new Color(134, 134, 134));
        buttonTitledBorder = new TitledBorder(buttonBorder, xorDecode(""));

        this.setLayout(layout);
        groupPanel.setLayout(groupLayout);
        groupPanel.setBorder(etchedBorder);
        
        bottomPanel.setLayout(bottomLayout);

        // Minimum, preferred and maximum sizes are all fixed at 79 by 21, so GridBagLayout keeps
        // the button at exactly that size.
        okButton.setMaximumSize(new Dimension(79, 21));
        okButton.setMinimumSize(new Dimension(79, 21));
        okButton.setPreferredSize(new Dimension(79, 21));
        okButton.setText(xorDecode(""));
        okButton.addActionListener(new OkListener(this));

        cancelButton.setMaximumSize(new Dimension(79, 21));
        cancelButton.setMinimumSize(new Dimension(79, 21));
        cancelButton.setPreferredSize(new Dimension(79, 21));
        cancelButton.setText(xorDecode(""));
        cancelButton.addActionListener(new CancelListener(this));

        // The tab pane spans three columns in row 0 with weight 1.0 in both directions, so it
        // takes all the extra space. Its insets leave 11 pixels at the top, left and right.
        this.add(tabs, new GridBagConstraints(0, 0, 3, 1, 1.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(11, 11, 0, 11),
                0, 0));

        tabs.add(preferences, xorDecode(""));
        tabs.add(settingsPanel, xorDecode(""));

        // Weighty is 0, so the bottom row keeps its preferred height while filling the width
        // across four columns.
        this.add(bottomPanel, new GridBagConstraints(0, 1, 4, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0,
                        0, 0), 0, 0));

        // The status label sits at column 0 with weightx 1.0 and absorbs the spare width. This
        // pushes cancel (column 1) and OK (column 2) to the right edge. OK gets 11-pixel outer
        // insets and a 6-pixel left inset that separates it from cancel.
        bottomPanel.add(okButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(11, 6, 11, 11),
                0, 0));
        bottomPanel.add(cancelButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0),
                0, 0));
        bottomPanel.add(statusLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0),
                0, 0));

        // The panel opens with the security tab selected rather than the first tab.
        tabs.setSelectedComponent(settingsPanel);
    }

    /**
     * Saves the security panel, calls updateSelection(false), and saves the network panel. It then
     * forwards a new ActionEvent with id 0 and this panel as source to preferences.onOk; the
     * incoming event is not passed on.
     */
    void onOk(ActionEvent e) {
        settingsPanel.saveSettings();
        settingsPanel.updateSelection(false);
        networkPanel.saveSettings();
        preferences.onOk(new ActionEvent(this, 0, xorDecode("")));
    }

    /**
     * Asks the security panel to reload its configuration; none of the buttons built here are
     * wired to this method.
     */
    void onReset(ActionEvent e) {
        settingsPanel.reloadConfiguration();
    }

    /**
     * Calls updateSelection(true) instead of saving, then forwards a fresh event to
     * preferences.onCancel.
     */
    void onCancel(ActionEvent e) {
        settingsPanel.updateSelection(true);
        preferences.onCancel(new ActionEvent(this, 0, xorDecode("")));
    }
    
    /**
     * Uses the same per-index XOR cycle as the other xorDecode methods, with this class's own five
     * keys. Empty input is returned before the loop.
     */
    private static String xorDecode(String encoded) {
    	if (encoded.length() == 0) return encoded;
    	char[] result = encoded.toCharArray();
    	int max = result.length;
        int i = 0;
        do {
            int key = 0;
            switch (i % 5) {
                case 0:
                    key = 51;
                    break;
                case 1:
                    key = 71;
                    break;
                case 2:
                    key = 12;
                    break;
                case 3:
                    key = 23;
                    break;
                default:
                    key = 82;
                    break;
            }
            result[i] ^= key;
            i++;
        } while (i < max);
        return new String(result);
    }
}
