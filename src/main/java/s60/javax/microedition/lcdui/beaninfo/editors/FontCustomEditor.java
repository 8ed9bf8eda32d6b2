/*
 * Builds a Swing panel where a user picks a font face, size and style, and converts between those
 * choices and integer codes. The constructor runs jbInit once to create the borders, labels,
 * button groups and GridBag layout. The setters select buttons from codes, and the getters rebuild
 * codes from the current selections. Face codes are 0, 32 and 64, size codes are 0, 8 and 16, and
 * style is a bit set of 1, 2 and 4. All button and border text passes through decodeString.
 */
package s60.javax.microedition.lcdui.beaninfo.editors;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class FontCustomEditor extends JPanel {
  /**
   * Lays out the outer panel, with the face and size area in row 0 and the style panel in row 2
   * spanning two columns.
   */
  GridBagLayout layout = new GridBagLayout();
  
  /**
   * Each ButtonGroup keeps at most one face, one size and one style button selected. The underline
   * check box sits in no group, so it combines with any style.
   */
  ButtonGroup faceGroup = new ButtonGroup();
  ButtonGroup sizeGroup = new ButtonGroup();
  ButtonGroup styleGroup = new ButtonGroup();
  
  JPanel stylePanel = new JPanel();
  JRadioButton plainStyleButton = new JRadioButton();
  JRadioButton boldButton = new JRadioButton();
  JRadioButton italicButton = new JRadioButton();
  JRadioButton boldItalicButton = new JRadioButton();
  JCheckBox underlineCheckBox = new JCheckBox();
  GridBagLayout stylePanelLayout = new GridBagLayout();
  JPanel fontPanel = new JPanel();
  JPanel facePanel = new JPanel();
  JRadioButton monospaceFaceButton = new JRadioButton();
  GridBagLayout faceLayout = new GridBagLayout();
  JRadioButton systemFaceButton = new JRadioButton();
  JRadioButton proportionalFaceButton = new JRadioButton();
  GridBagLayout sizeLayout = new GridBagLayout();
  JRadioButton largeSizeButton = new JRadioButton();
  JRadioButton mediumSizeButton = new JRadioButton();
  JPanel sizePanel = new JPanel();
  JRadioButton smallSizeButton = new JRadioButton();
  GridBagLayout fontPanelLayout = new GridBagLayout();
  
  /**
   * These are created in jbInit, and the three titled ones frame the face, size and style panels.
   */
  Border bevelBorder;
  TitledBorder faceBorder;
  Border etchedBorder;
  TitledBorder sizeBorder;
  Border styleEtchedBorder;
  TitledBorder styleBorder;

  /**
   * An exception from jbInit is printed and swallowed, so construction still returns a panel,
   * though it may be only partly built.
   */
  public FontCustomEditor() {
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  /**
   * The face and size panels are fixed at 120x96, so they sit at equal size in columns 0 and 1 of
   * fontPanel.
   */
  private void jbInit() throws Exception {
    bevelBorder = BorderFactory.createBevelBorder(BevelBorder.RAISED,Color.white,Color.white,new Color(93, 93, 93),new Color(134, 134, 134));
    faceBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134)),decodeString(""));
    etchedBorder = new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(134, 134, 134));
    sizeBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134)),decodeString(""));
    styleEtchedBorder = BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134));
    styleBorder = new TitledBorder(styleEtchedBorder,decodeString(""));
    proportionalFaceButton.setText(decodeString(""));
    systemFaceButton.setToolTipText("");
    systemFaceButton.setText(decodeString(""));
    monospaceFaceButton.setText(decodeString(""));
    facePanel.setLayout(faceLayout);
    fontPanel.setLayout(fontPanelLayout);
    stylePanel.setLayout(stylePanelLayout);
    underlineCheckBox.setPreferredSize(new Dimension(50, 23));
    underlineCheckBox.setText(decodeString(""));
    italicButton.setPreferredSize(new Dimension(50, 23));
    italicButton.setText(decodeString(""));
    boldButton.setPreferredSize(new Dimension(50, 23));
    boldButton.setText(decodeString(""));
    plainStyleButton.setPreferredSize(new Dimension(50, 23));
    plainStyleButton.setText(decodeString(""));
    this.setLayout(layout);
    boldItalicButton.setPreferredSize(new Dimension(50, 23));
    boldItalicButton.setText(decodeString(""));
    faceGroup.add(monospaceFaceButton);
    faceGroup.add(proportionalFaceButton);
    faceGroup.add(systemFaceButton);
    sizeGroup.add(mediumSizeButton);
    sizeGroup.add(smallSizeButton);
    sizeGroup.add(largeSizeButton);
    styleGroup.add(plainStyleButton);
    styleGroup.add(boldButton);
    styleGroup.add(italicButton);
    styleGroup.add(boldItalicButton);
    largeSizeButton.setText(decodeString(""));
    mediumSizeButton.setText(decodeString(""));
    sizePanel.setLayout(sizeLayout);
    smallSizeButton.setText(decodeString(""));
    facePanel.setBorder(faceBorder);
    facePanel.setMaximumSize(new Dimension(120, 96));
    facePanel.setMinimumSize(new Dimension(120, 96));
    facePanel.setPreferredSize(new Dimension(120, 96));
    sizePanel.setBorder(sizeBorder);
    sizePanel.setMaximumSize(new Dimension(120, 96));
    sizePanel.setMinimumSize(new Dimension(120, 96));
    sizePanel.setPreferredSize(new Dimension(120, 96));
    stylePanel.setBorder(styleBorder);
    // Style grid: plain at (0,0), italic at (1,0), bold at (0,1), bold-italic at (1,1) and
    // underline at (0,2). The left column's weight of 1.2 against 1.0 gives it a slightly larger
    // share of any extra width.
    this.add(stylePanel, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    stylePanel.add(underlineCheckBox, new GridBagConstraints(0, 2, 1, 1, 1.2, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    stylePanel.add(italicButton, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    stylePanel.add(boldButton, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    stylePanel.add(boldItalicButton, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    stylePanel.add(plainStyleButton, new GridBagConstraints(0, 0, 1, 1, 1.2, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    // With fill NONE, fontPanel keeps its preferred size instead of stretching with the outer
    // panel.
    this.add(fontPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    fontPanel.add(facePanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    // From top to bottom the face buttons are monospace (row 0), proportional (row 1) and system
    // (row 2).
    facePanel.add(systemFaceButton, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    facePanel.add(proportionalFaceButton, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    facePanel.add(monospaceFaceButton, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    fontPanel.add(sizePanel, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    // From top to bottom the size buttons are medium, small and large. This order differs from
    // their numeric codes.
    sizePanel.add(mediumSizeButton, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    sizePanel.add(smallSizeButton, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    sizePanel.add(largeSizeButton, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
  }
  
  //*********** FONT FACE **************
  public void setFontFace(int face) {
    // A code other than 0, 32 or 64 selects nothing, so the previous face selection stays.
    if (face == 0)
      systemFaceButton.setSelected(true);
    else if (face == 32)
      monospaceFaceButton.setSelected(true);
    else if (face == 64)
      proportionalFaceButton.setSelected(true);
  }
  
  /**
   * Checks system, proportional and monospace in that order. If no face button is selected it
   * returns 32, the same code as monospace.
   */
  public int getFontFace() {
    if (systemFaceButton.isSelected())
      return 0;
    else if (proportionalFaceButton.isSelected())
      return 64;
    else if (monospaceFaceButton.isSelected())
      return 32;
    else
      return 32;
  }
  
  //*********** FONT STYLE **************
  // style bits: 1 = bold, 2 = italic, 4 = underlined
  public void setFontStyle(int style) {
    // Clears earlier choices first so that underline ends up off unless bit 4 is set. The
    // bold-italic button is not cleared here; the ButtonGroup deselects it when another style
    // button is selected below.
    plainStyleButton.setSelected(false);
    boldButton.setSelected(false);
    italicButton.setSelected(false);
    underlineCheckBox.setSelected(false);
    
    // When both bits are set the combined button wins. For example, style 3 selects bold-italic,
    // and style 5 selects bold and then ticks underline.
    if ((style & 2) > 0 &&
        (style & 1) > 0) {
      boldItalicButton.setSelected(true);
    }
    else if ((style & 2) > 0)
      italicButton.setSelected(true);
    else if ((style & 1) > 0)
      boldButton.setSelected(true);
    else
      plainStyleButton.setSelected(true);
    
    // Underline is checked on its own, after the exclusive style choice, because it can accompany
    // any of the four styles.
    if ((style & 4) > 0)
      underlineCheckBox.setSelected(true);
  }
  
  /**
   * Bold-italic adds both bits 1 and 2, and plain adds none. For example, bold-italic with
   * underline gives 1|2|4 = 7, while plain without underline gives 0.
   */
  public int getFontStyle() {
    int style = 0;
    
    if (boldButton.isSelected() || boldItalicButton.isSelected())
      style |= 1;
    if (italicButton.isSelected() || boldItalicButton.isSelected())
      style |= 2;
    if (underlineCheckBox.isSelected())
      style |= 4;
    
    return style;
  }
  
  //*********** FONT SIZE **************
  public void setFontSize(int size) {
    // A code other than 16, 0 or 8 selects nothing and leaves the previous size selected.
    if (size == 16)
      largeSizeButton.setSelected(true);
    else if (size == 0)
      mediumSizeButton.setSelected(true);
    else if (size == 8)
      smallSizeButton.setSelected(true);
  }
  
  /**
   * If no size button is selected it returns 0, the same code as medium.
   */
  public int getFontSize() {
    if (mediumSizeButton.isSelected())
      return 0;
    else if (smallSizeButton.isSelected())
      return 8;
    else if (largeSizeButton.isSelected())
      return 16;
    else
      return 0;
  }
  
  // decode string using simple xor cipher
  private static String decodeString( String s )
  {
    // Each character is XORed with one of five constants chosen by its index mod 5. Applying the
    // same routine twice restores the input, and the output is the same length as the input.
    char[] x = s.toCharArray();
    for (int i = 0, l = x.length; i < l; i++) {
      x[i] ^= (i%5) == 0 ? 0x67 :
              (i%5) == 1 ? 0x28 :
              (i%5) == 2 ? 0x43 :
              (i%5) == 3 ? 0x1F : 0x32;
    }
    return new String( x );
  }
}
