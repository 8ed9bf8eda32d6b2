package s60.javax.microedition.lcdui.beaninfo.editors;

import com.nokia.phone.tools.designer.framework.component.FwSubcomponent;
import com.nokia.phone.tools.designer.framework.gui.editors.DesignerPropertyEditor;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeListener;
import java.util.Date;

import s60.javax.microedition.lcdui.DateField;

/**
 * Date field property editor implementation
 */
public class DateFieldEditor implements DesignerPropertyEditor {
  DateFieldCustomEditor customEditor = new DateFieldCustomEditor();
  FwSubcomponent subcomponent;
  
  /**
   * Constructor
   */
  public DateFieldEditor() {
  }
  
  /**
   * Sets custom editor current value.
   * 
   * @param value Date property value
   */
  public void setValue(Object value) {
    if (subcomponent != null)
      subcomponent.getFwComponent().getFwSourceFile().addImport(decodeString(""));
    customEditor.setValue(value);
  }
  
  /**
   * Returns date value of the custom editor.
   * 
   * @return Date property value.
   */
  public Object getValue() {
    return customEditor.getValue();
  }
  
  /**
   * isPaintable boolean value returns false because the editor does not support
   * paintValue method.
   * 
   * @return Value false.
   */
  public boolean isPaintable() { return false; }
  
  /**
   * Does nothing; the editor is not paintable.
   */
  public void paintValue(Graphics gfx, Rectangle box) {}
  
  /**
   * Returns Java initialization string.
   * 
   * @return Initialization string.
   */
  public String getJavaInitializationString() {
    StringBuffer buffer = new StringBuffer(decodeString(""));
    Date date = (Date)customEditor.getValue();
    buffer.append(date.getTime())
          .append(decodeString(""));
    
    return buffer.toString();
  }
  
  /**
   * Returns string text of the custom editor.
   * 
   * @return String representation of the value.
   */
  public String getAsText() {
    return customEditor.getStringValue();
  }
  
  /**
   * Sets text and custom editor to it.
   * 
   * @param text String representation value.
   * @throws IllegalArgumentException
   */
  public void setAsText(String text) throws IllegalArgumentException {
    customEditor.setStringValue(text);
    if (subcomponent != null)
      subcomponent.getFwComponent().getFwSourceFile().addImport(decodeString(""));
  }
  
  /**
   * Returns the tag values. This function returns null.
   * @return Always returns null.
   */
  public String[] getTags() { return null; }
  
  /**
   * Returns custom editor.
   * 
   * @return Custom editor instance.
   */
  public Component getCustomEditor() { return customEditor; }
  
  /**
   * supportsCustomEditor boolean value returns true because the editor supports
   * custom editor.
   * 
   * @return Value true.
   */
  public boolean supportsCustomEditor() { return true; }
  
  /**
   * Not supported; always throws UnsupportedOperationException.
   * 
   * @param listener Listener
   */
  public void addPropertyChangeListener(PropertyChangeListener listener) {
    throw new UnsupportedOperationException(decodeString(""));
  }
  
  /**
   * Not supported; always throws UnsupportedOperationException.
   * 
   * @param listener Listener
   */
  public void removePropertyChangeListener(PropertyChangeListener listener) {
    throw new UnsupportedOperationException(decodeString(""));
  }
  
  /**
   * Sets fwSubcomponent and the editor format from its input mode.
   * 
   * @param fwSubcomponent Subcomponent instance.
   */
  public void setFwSubcomponent(FwSubcomponent fwSubcomponent) {
    this.subcomponent = fwSubcomponent;
    
    DateField df = (DateField)subcomponent.getLiveInstance();
    int fmt = df.getInputMode();
    
    customEditor.setFormat(fmt);
  }
  
  // decode string using simple xor cipher
  private static String decodeString( String s )
  {
    char[] x = s.toCharArray();
    for (int i = 0, l = x.length; i < l; i++) {
      x[i] ^= (i%5) == 0 ? 0x5B :
              (i%5) == 1 ? 0x1E :
              (i%5) == 2 ? 0x6D :
              (i%5) == 3 ? 0x07 : 0x3C;
    }
    return new String( x );
  }
}
