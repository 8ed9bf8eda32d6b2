/*
 * Edits an integer layout value through a Swing panel of check boxes and radio buttons, each
 * control standing for one bit or one bit field of that integer. update spreads an integer onto
 * the controls, and parseValue reads the controls back into an integer. setAsText and getAsText
 * convert between the integer and the names held in the parallel flagNames and flagValues arrays.
 * A default check box, the only control given a listener, switches the whole value to 0 and back,
 * keeping the earlier value in savedValue. The constructor runs jbInit to build and place every
 * control before it puts the radio buttons into their four button groups.
 */
package s60.javax.microedition.lcdui.beaninfo.editors;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Custom editor for the layout property.
 */
public class LayoutCustomEditor extends JPanel implements ItemListener {

    /**
     * Value that itemStateChanged restores when the default box is cleared; it starts at 0, which
     * that method replaces with 17 (bits 16 and 1) before use.
     */
    Integer savedValue = new Integer(0);
    /**
     * Parallel to flagNames: index 0 is the all-clear value, indexes 1 to 3 are the choices of the
     * field masked by 0xF, 4 to 6 those of the field masked by 0xF0, and 7 onward are single bits
     * that getAsText tests one at a time.
     */
    int flagValues[] = {0, 1, 2, 3, 16, 32, 48, 256, 512, 1024, 2048, 4096, 8192, 16384};
    /**
     * Names matched by setAsText and produced by getAsText; each entry pairs with the flagValues
     * entry at the same index, so both arrays must keep the same length and order.
     */
    String flagNames[] = {decryptString(""), decryptString(""), decryptString(""), decryptString(""), decryptString(""), decryptString(""), decryptString(""), decryptString(""), decryptString(""), decryptString(""), decryptString(""), decryptString(""), decryptString(""), decryptString("")};

    GridBagLayout mainLayout = new GridBagLayout();
    JPanel groupPanel = new JPanel();
    GridBagLayout groupLayout = new GridBagLayout();

    Border etchedBorder;
    TitledBorder groupBorder;
    JPanel checkPanel = new JPanel();

    Border plainBorder;
    TitledBorder checkBorder;
    JCheckBox flag512Box = new JCheckBox();

    JCheckBox flag256Box = new JCheckBox();
    GridBagLayout checkLayout = new GridBagLayout();
    JPanel pairPanel = new JPanel();

    Border pairPlainBorder;
    TitledBorder pairBorder;
    GridBagLayout pairLayout = new GridBagLayout();
    JCheckBox defaultBox = new JCheckBox();

    JCheckBox bit16384Box = new JCheckBox();
    JPanel radioPanel1 = new JPanel();

    GridBagLayout radioLayout1 = new GridBagLayout();
    Border radioPlainBorder1;
    TitledBorder radioBorder1;

    Border radioPlainBorder2;
    TitledBorder radioBorder2;
    JRadioButton bank0Radio = new JRadioButton();

    JRadioButton bank3Radio = new JRadioButton();
    JRadioButton bank1Radio = new JRadioButton();
    JRadioButton bank2Radio = new JRadioButton();
    JRadioButton group2Radio = new JRadioButton();
    JRadioButton group1Radio = new JRadioButton();

    JPanel radioPanel2 = new JPanel();
    JRadioButton group0Radio = new JRadioButton();
    GridBagLayout radioLayout2 = new GridBagLayout();
    JRadioButton group3Radio = new JRadioButton();
    /**
     * The four groups are filled in the constructor after jbInit, so only one radio in each set of
     * four can be selected at a time.
     */
    ButtonGroup firstGroup = new ButtonGroup();
    ButtonGroup secondGroup = new ButtonGroup();

    ButtonGroup thirdGroup = new ButtonGroup();
    ButtonGroup fourthGroup = new ButtonGroup();
    JLabel leftLabel = new JLabel();
    JLabel rightLabel = new JLabel();
    JRadioButton nibbleZeroRadio = new JRadioButton();
    JRadioButton nibbleOneRadio = new JRadioButton();

    JRadioButton nibbleThreeRadio = new JRadioButton();
    JRadioButton nibbleTwoRadio = new JRadioButton();
    JRadioButton highZeroRadio = new JRadioButton();
    JRadioButton highOneRadio = new JRadioButton();
    JRadioButton highThreeRadio = new JRadioButton();
    JRadioButton highTwoRadio = new JRadioButton();

    /**
     * Constructs a new LayoutCustomEditor.
     */
    public LayoutCustomEditor() {
        try {
            // jbInit runs first to create the borders and place every control; grouping and the
            // listener are then attached to buttons that already sit in their panels.
            jbInit();
            firstGroup.add(nibbleZeroRadio);
            firstGroup.add(nibbleOneRadio);
            firstGroup.add(nibbleThreeRadio);
            firstGroup.add(nibbleTwoRadio);
            secondGroup.add(highZeroRadio);
            secondGroup.add(highOneRadio);
            secondGroup.add(highThreeRadio);
            secondGroup.add(highTwoRadio);
            thirdGroup.add(bank0Radio);
            thirdGroup.add(bank3Radio);
            thirdGroup.add(bank1Radio);
            thirdGroup.add(bank2Radio);
            fourthGroup.add(group0Radio);
            fourthGroup.add(group3Radio);
            fourthGroup.add(group1Radio);
            fourthGroup.add(group2Radio);
            // Only the default box is listened to; changes to other controls are not applied as
            // they happen but are read later by parseValue.
            defaultBox.addItemListener(this);
        } catch(Exception e) {
            // A failure during construction is printed and swallowed, so the panel can come back
            // partly built.
            e.printStackTrace();
        }
    }

//Component initialization
/**
 * This is called from the constructor.
 * @exception Exception if the initialization fails
 */

private void jbInit() throws Exception {

        // One titled etched border is built per sub-panel, and each panel receives its border
        // below when its layout manager is set.
        etchedBorder = new EtchedBorder(
                EtchedBorder.RAISED, Color.white, new Color(134, 134, 134));
        groupBorder = new TitledBorder(BorderFactory.createEtchedBorder(
                Color.white, new Color(134, 134, 134)), decryptString(""));
        plainBorder = BorderFactory.createEtchedBorder(
                Color.white, new Color(134, 134, 134));
        checkBorder = new TitledBorder(BorderFactory.createEtchedBorder(
                Color.white, new Color(134, 134, 134)), decryptString(""));
        pairPlainBorder = BorderFactory.createEtchedBorder(
                Color.white, new Color(134, 134, 134));
        pairBorder = new TitledBorder(BorderFactory.createEtchedBorder(
                Color.white, new Color(134, 134, 134)), decryptString(""));
        radioPlainBorder1 = BorderFactory.createEtchedBorder(
                Color.white, new Color(134, 134, 134));
        radioBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(
                Color.white, new Color(134, 134, 134)), decryptString(""));
        radioPlainBorder2 = BorderFactory.createEtchedBorder(
                Color.white, new Color(134, 134, 134));
        radioBorder2 = new TitledBorder(BorderFactory.createEtchedBorder(
                Color.white, new Color(134, 134, 134)), decryptString(""));
        this.setLayout(mainLayout);
        groupPanel.setLayout(groupLayout);
        groupPanel.setBorder(groupBorder);
        checkPanel.setBorder(checkBorder);
        checkPanel.setLayout(checkLayout);
        flag512Box.setPreferredSize(new Dimension(150, 23));
        flag512Box.setText(decryptString(""));
        flag256Box.setPreferredSize(new Dimension(150, 23));
        flag256Box.setText(decryptString(""));
        pairPanel.setBorder(pairBorder);
        pairPanel.setLayout(pairLayout);
        defaultBox.setPreferredSize(new Dimension(150, 23));
        defaultBox.setText(decryptString(""));
        bit16384Box.setPreferredSize(new Dimension(150, 23));
        bit16384Box.setText(decryptString(""));
        radioPanel1.setLayout(radioLayout1);
        radioPanel1.setBorder(radioBorder1);
        bank0Radio.setPreferredSize(new Dimension(150, 23));
        bank0Radio.setText(decryptString(""));
        bank3Radio.setPreferredSize(new Dimension(150, 23));
        bank3Radio.setText(decryptString(""));
        bank1Radio.setPreferredSize(new Dimension(150, 23));
        bank1Radio.setText(decryptString(""));
        bank2Radio.setPreferredSize(new Dimension(150, 23));
        bank2Radio.setText(decryptString(""));
        group2Radio.setText(decryptString(""));
        group2Radio.setPreferredSize(new Dimension(150, 23));
        group1Radio.setText(decryptString(""));
        group1Radio.setPreferredSize(new Dimension(150, 23));
        radioPanel2.setBorder(radioBorder2);
        radioPanel2.setLayout(radioLayout2);
        group0Radio.setPreferredSize(new Dimension(150, 23));
        group0Radio.setText(decryptString(""));
        group3Radio.setPreferredSize(new Dimension(150, 23));
        group3Radio.setText(decryptString(""));
        leftLabel.setFont(new java.awt.Font(decryptString(""), 0, 11));
        leftLabel.setText(decryptString(""));
        rightLabel.setFont(new java.awt.Font(decryptString(""), 0, 11));
        rightLabel.setText(decryptString(""));
        nibbleZeroRadio.setPreferredSize(new Dimension(150, 23));
        nibbleZeroRadio.setText(decryptString(""));
        nibbleOneRadio.setPreferredSize(new Dimension(150, 23));
        nibbleOneRadio.setText(decryptString(""));
        nibbleThreeRadio.setPreferredSize(new Dimension(150, 23));
        nibbleThreeRadio.setText(decryptString(""));
        nibbleTwoRadio.setPreferredSize(new Dimension(150, 23));
        nibbleTwoRadio.setText(decryptString(""));
        highZeroRadio.setPreferredSize(new Dimension(150, 23));
        highZeroRadio.setText(decryptString(""));
        highOneRadio.setPreferredSize(new Dimension(150, 23));
        highOneRadio.setText(decryptString(""));
        highThreeRadio.setPreferredSize(new Dimension(150, 23));
        highThreeRadio.setText(decryptString(""));
        highTwoRadio.setPreferredSize(new Dimension(150, 23));
        highTwoRadio.setText(decryptString(""));
        // The main grid is one column: pairPanel in row 0, groupPanel in row 1, checkPanel in row
        // 2, radioPanel1 in row 3 and radioPanel2 in row 4; rows come from gridy, not from the
        // order of these add calls.
        this.add(groupPanel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        groupPanel.add(leftLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 4, 3, 0), 0, 0));
        groupPanel.add(rightLabel, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 4, 3, 0), 0, 0));
        this.add(checkPanel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        checkPanel.add(flag256Box, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        checkPanel.add(flag512Box, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        this.add(pairPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        pairPanel.add(defaultBox, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        pairPanel.add(bit16384Box, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        this.add(radioPanel1, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        // Each four-radio panel is a 2x2 grid: the neither-bit choice at top left, the both-bits
        // choice at top right, then the two single-bit choices in the second row.
        radioPanel1.add(bank0Radio, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        radioPanel1.add(bank3Radio, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        radioPanel1.add(bank1Radio, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        radioPanel1.add(bank2Radio, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        this.add(radioPanel2, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        radioPanel2.add(group0Radio, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        radioPanel2.add(group3Radio, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        radioPanel2.add(group1Radio, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        radioPanel2.add(group2Radio, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        // In groupPanel the two labels head row 0, the radios for the 0xF field fill column 0 in
        // rows 1 to 4 and those for the 0xF0 field fill column 1, in the order 0, 1, 3, 2 and 0,
        // 16, 48, 32.
        groupPanel.add(nibbleZeroRadio, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        groupPanel.add(nibbleOneRadio, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        groupPanel.add(nibbleThreeRadio, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        groupPanel.add(nibbleTwoRadio, new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        groupPanel.add(highZeroRadio, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        groupPanel.add(highOneRadio, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        groupPanel.add(highThreeRadio, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        groupPanel.add(highTwoRadio, new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    }

    /**
     * Update the GUI
     */
    public void update(Integer integer) {

        // A null argument is treated as 0, which checks the default box and disables every other
        // control.
        int layout = 0;
        if(integer != null) {
            layout = integer.intValue();
        }

        // Every other control is enabled only for a positive value, so a negative input also
        // disables them while its bits are still shown.
        defaultBox.setSelected(layout == 0);
        bit16384Box.setEnabled(layout > 0 ? true : false);

        nibbleZeroRadio.setEnabled(layout > 0 ? true : false);
        nibbleOneRadio.setEnabled(layout > 0 ? true : false);
        nibbleThreeRadio.setEnabled(layout > 0 ? true : false);
        nibbleTwoRadio.setEnabled(layout > 0 ? true : false);

        highZeroRadio.setEnabled(layout > 0 ? true : false);
        highOneRadio.setEnabled(layout > 0 ? true : false);
        highThreeRadio.setEnabled(layout > 0 ? true : false);
        highTwoRadio.setEnabled(layout > 0 ? true : false);

        flag256Box.setEnabled(layout > 0 ? true : false);
        flag512Box.setEnabled(layout > 0 ? true : false);

        bank0Radio.setEnabled(layout > 0 ? true : false);
        bank3Radio.setEnabled(layout > 0 ? true : false);
        bank1Radio.setEnabled(layout > 0 ? true : false);
        bank2Radio.setEnabled(layout > 0 ? true : false);

        group0Radio.setEnabled(layout > 0 ? true : false);
        group3Radio.setEnabled(layout > 0 ? true : false);
        group1Radio.setEnabled(layout > 0 ? true : false);
        group2Radio.setEnabled(layout > 0 ? true : false);

        bit16384Box.setSelected((layout & 16384) == 16384);

        // Example: layout 5137 (4096 + 1024 + 16 + 1) gives horizontal 1 and vertical 16,
        // selecting nibbleOneRadio and highOneRadio.
        int horizontal = layout & 0xF;
        int vertical = layout & 0xF0;

        // With <= 0, a value whose low four bits are all clear picks the zero radio, while values
        // 4 to 15 in this field match none of the four tests.
        nibbleZeroRadio.setSelected(horizontal <= 0);
        nibbleOneRadio.setSelected(horizontal == 1);
        nibbleThreeRadio.setSelected(horizontal == 3);
        nibbleTwoRadio.setSelected(horizontal == 2);

        highZeroRadio.setSelected(vertical <= 0);
        highOneRadio.setSelected(vertical == 16);
        highThreeRadio.setSelected(vertical == 48);
        highTwoRadio.setSelected(vertical == 32);

        flag256Box.setSelected((layout & 256) == 256);
        flag512Box.setSelected((layout & 512) == 512);

        int shrink = layout & 1024;
        int expand = layout & 4096;

        // The 1024 and 4096 bits form one four-way choice: neither, only 1024, only 4096, or both;
        // 5137 has both, so bank3Radio is selected.
        bank0Radio.setSelected(shrink != 1024 && expand != 4096);
        bank3Radio.setSelected(shrink == 1024 && expand == 4096);
        bank1Radio.setSelected(shrink == 1024 && expand != 4096);
        bank2Radio.setSelected(shrink != 1024 && expand == 4096);

        int vshrink = layout & 2048;
        int vexpand = layout & 8192;

        // The 2048 and 8192 bits are decoded the same way into the group radios.
        group0Radio.setSelected(vshrink != 2048 && vexpand != 8192);
        group3Radio.setSelected(vshrink == 2048 && vexpand == 8192);
        group1Radio.setSelected(vshrink == 2048 && vexpand != 8192);
        group2Radio.setSelected(vshrink != 2048 && vexpand == 8192);
    } /* update */

    /**
     * Called to set the displayed value.
     */
    public void setAsText(String text) {
        // Starts from 0, so null, or text containing no known names, yields 0 and checks the
        // default box.
        int value = 0;
        if(text != null) {
            // Each piece is trimmed and compared with every flagNames entry, and matches are ORed
            // in, so repeated names add nothing twice and unknown names are ignored; naming the
            // entries for 1 and 2 gives 3.
            String valueList[] = text.split(decryptString(""));
            int v = valueList.length;
            for(int i = 0; i < v; i++) {
                String name = valueList[i].trim();
                int n = flagNames.length;
                for(int t = 0; t < n; t++) {
                    if(flagNames[t].equals(name)) {
                        value |= flagValues[t];
                    }
                }
            }
        }
        // The result lives only in the controls; parseValue later rebuilds the integer from them.
        update(new Integer(value));
    }

    /**
     * Called to get the current editor value as text.
     * @return String containing CustomEditor value
     */
    public String getAsText() {

        // The value comes from the controls, not from the last setAsText argument, and update then
        // redraws the controls from that same value, which also resets which ones are enabled.
        int value = parseValue().intValue();

        update(new Integer(value));

        String values = "";
        // A value of 0 is written as the first name alone.
        if(value == 0) {
            values = flagNames[0];
        } else {

            // The two multi-valued fields are named as a whole through getName rather than bit by
            // bit; 48 in the 0xF0 field, for example, maps to index 6.
            if((value & 0xF) > 0) {
                String temp = getName(value & 0xF);
                values += temp + "";
            }
            if((value & 0xF0) > 0) {
                String temp = getName(value & 0xF0);
                values += temp + "";
            }

            // From index 7 the entries are single bits, each tested on its own, so a value with
            // both 1024 and 4096 set gets both names appended.
            for(int ix = 7; ix < flagValues.length; ix++) {
                if((value & flagValues[ix]) == flagValues[ix]) {
                    values += flagNames[ix] + "";
                }
            }

            // The length check keeps substring from receiving a negative end index when nothing
            // was appended.
            if(values.length() > 0) {
                values = values.substring(0, values.length() - 1);
            }
        }
        return values;
    } /* getAsText */

    /**
     * Returns the name paired with the first flagValues entry equal to i, or null when no entry
     * matches.
     */
    private String getName(int i) {
        for(int t = 0; t < flagValues.length; t++) {
            if(flagValues[t] == i) {
                return flagNames[t];
            }
        }
        return null;
    } /* getName */

    /**
     * Parses a value from the GUI to an Integer.
     * @return Integer value of the new CustomEditor state
     */
    public Integer parseValue() {
        // Rebuilds the value from the controls; while the default box is checked the result is 0,
        // whatever the other controls show.
        int integer = 0;

        if(!defaultBox.isSelected()) {
            if(bit16384Box.isSelected()) {
                integer += 16384;
            }
            // In each field the else-if chain adds at most one choice, and the zero radio adds
            // nothing.
            if(nibbleOneRadio.isSelected()) {
                integer += 1;
            } else if(nibbleThreeRadio.isSelected()) {
                integer += 3;
            } else if(nibbleTwoRadio.isSelected()) {
                integer += 2;
            }
            if(highOneRadio.isSelected()) {
                integer += 16;
            } else if(highThreeRadio.isSelected()) {
                integer += 48;
            } else if(highTwoRadio.isSelected()) {
                integer += 32;
            }
            if(flag256Box.isSelected()) {
                integer += 256;
            }
            if(flag512Box.isSelected()) {
                integer += 512;
            }
            // 5120 is 1024 + 4096, so a value built here selects bank3Radio again when it is
            // passed back through update.
            if(bank3Radio.isSelected()) {
                integer += 5120;
            }
            if(bank1Radio.isSelected()) {
                integer += 1024;
            }
            if(bank2Radio.isSelected()) {
                integer += 4096;
            }
            // Likewise 10240 is 2048 + 8192 for group3Radio.
            if(group3Radio.isSelected()) {
                integer += 10240;
            }
            if(group1Radio.isSelected()) {
                integer += 2048;
            }
            if(group2Radio.isSelected()) {
                integer += 8192;
            }
        }
        return new Integer(integer);
    } /* parseValue */

    /**
     * Acts only on the default box. Clearing it restores savedValue onto the controls, and 0 is
     * replaced by 17 first because update(0) would check the box again. Checking it stores
     * parseValue's result in savedValue and shows 0.
     */
    public void itemStateChanged(ItemEvent e) {
        if(e.getItem() == defaultBox) {
            if(!defaultBox.isSelected()) {
                if(savedValue.intValue() == 0) {

                    savedValue = new Integer(17);

                }
                update(savedValue);
            } else {
                savedValue = parseValue();
                update(new Integer(0));
            }
        }
    } /* itemStateChanged */
    
    
	// XOR-decodes the string with a repeating five-value key.
	private static String decryptString(String s) {
		// The early return is needed because the do-while body indexes arch[0] before it tests the
		// length.
		if (s.length() == 0) return s;
		char[] arch = s.toCharArray();
		int cnt = arch.length;
		int i = 0;
		do {
			int cint;
			switch (i%5) {
			case 0: cint = 42;break;
			case 1: cint = 88;break;
			case 2: cint = 5;break;
			case 3: cint = 63;break;
			default: cint = 38;
			}
			// The key value is picked by position modulo 5, so the sixth character uses the same
			// key as the first; applying the method twice restores the input.
			arch[i] =  (char)(arch[i]^cint);
			i++;
		} while (i < cnt);
		return new String(arch);
	}       

}
