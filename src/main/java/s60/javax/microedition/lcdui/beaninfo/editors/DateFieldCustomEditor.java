package s60.javax.microedition.lcdui.beaninfo.editors;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.ParseException;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

public class DateFieldCustomEditor extends JPanel {
  SpinnerDateModel dateModel = new SpinnerDateModel();
  JSpinner spinner = new JSpinner(dateModel);
  GridBagLayout layout = new GridBagLayout();
  JLabel label = new JLabel();
  /**
   * Constructor
   */
  public DateFieldCustomEditor() {
    try {
      jbInit();
      
      /* Sets default spinner and editor formats */
      spinner.setEditor(new JSpinner.DateEditor(spinner, decodeString("")));

    } catch (Exception e) {
      e.printStackTrace();
    }
    
  }
  
  /**
   * Sets the date editor format according S60 date field input mode.
   * 
   * @param format Date field input mode (1, 2 or 3)
   */
  public void setFormat (int format) {
    String fmt = "";
    
    if (format == 1) fmt = decodeString("");
    else if (format == 2) fmt = decodeString("");
    else if (format == 3) fmt = decodeString("");
    
    spinner.setEditor(new JSpinner.DateEditor(spinner, fmt));
  }
  
  /**
   * Sets spinner value.
   * 
   * @param value New value
   */
  public void setValue(Object value) {
    if (value != null) dateModel.setValue(value);
  }
  
  /**
   * Returns spinner value.
   * 
   * @return Date value
   */
  public Object getValue() {
    return dateModel.getValue();
  }
  
  /**
   * Sets String representation of the value.
   * 
   * @param str String representation of the date value
   */
  public void setStringValue(String str) {
    if (str != null) {
      ((JSpinner.DateEditor)spinner.getEditor()).getTextField().setText(str);
      try {
        spinner.commitEdit();
      } catch (ParseException e) {
        throw new IllegalArgumentException(str);
      }
    }
  }
  
  /**
   * Returns String representation of the value
   * 
   * @return String representation of the value
   */
  public String getStringValue() {
    return ((JSpinner.DateEditor)spinner.getEditor()).getTextField().getText();
  }
  
  /**
   * Customize spinner.
   * 
   * @throws Exception
   */
  private void jbInit() throws Exception {
    spinner.setMaximumSize(new Dimension(125, 24));
    spinner.setMinimumSize(new Dimension(125, 24));
    spinner.setPreferredSize(new Dimension(125, 24));
    this.setLayout(layout);
    label.setText(decodeString(""));
    this.add(spinner, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 0, 5, 7), 0, 0));
    this.add(label, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(7, 7, 7, 5), 0, 0));
  }
  
  // decode string using simple xor cipher
  private static String decodeString( String s )
  {
    char[] x = s.toCharArray();
    for (int i = 0, l = x.length; i < l; i++) {
      x[i] ^= (i%5) == 0 ? 0x0D :
              (i%5) == 1 ? 0x64 :
              (i%5) == 2 ? 0x2D :
              (i%5) == 3 ? 0x13 : 0x20;
    }
    return new String( x );
  }
}
