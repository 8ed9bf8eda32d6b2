/*
 * Adapts FontCustomEditor to the designer's property-editor interface for a Font value. setValue
 * and setAsText push face, style and size codes into the panel. getValue, getAsText and
 * getJavaInitializationString read those codes back to build a Font, a display string or source
 * text. Once setFwSubcomponent has stored a subcomponent, setting a value also adds an import to
 * that component's source file.
 */
package s60.javax.microedition.lcdui.beaninfo.editors;

import com.nokia.phone.tools.designer.framework.component.FwSubcomponent;
import com.nokia.phone.tools.designer.framework.gui.editors.DesignerPropertyEditor;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeListener;

public class FontEditor implements DesignerPropertyEditor {
  /**
   * The panel's button selections are the only store of the current value; this class keeps no
   * separate copy.
   */
  private FontCustomEditor customEditor = new FontCustomEditor();
  private FwSubcomponent subcomponent;
  
  public void setValue(Object value) {
    // A null value or a non-Font value is ignored, leaving both the panel and the imports
    // unchanged.
    if (value != null && value instanceof s60.javax.microedition.lcdui.Font) {
      s60.javax.microedition.lcdui.Font font = (s60.javax.microedition.lcdui.Font)value;
      customEditor.setFontFace(font.getFace());
      customEditor.setFontStyle(font.getStyle());
      customEditor.setFontSize(font.getSize());
      
      // Before setFwSubcomponent is called, setting a value only updates the panel.
      if (subcomponent != null)
        subcomponent.getFwComponent().getFwSourceFile().addImport(decodeString(""));
    }
  }
  
  public Object getValue() {
    // Builds the Font from the current selections on every call.
    return s60.javax.microedition.lcdui.Font.getFont(customEditor.getFontFace(),
            customEditor.getFontStyle(),
            customEditor.getFontSize());
  }
  
  
  /**
   * isPaintable boolean value returns false because it does not support paintValue.
   */
  public boolean isPaintable() {
    return false;
  }
  
  /**
   * This function does nothing.
   */
  public void paintValue(Graphics gfx, Rectangle box) {}
  
  /**
   * Return string of code needed to initialize this value
   */
  public String getJavaInitializationString() {
    StringBuffer buffer = new StringBuffer();

    int face = customEditor.getFontFace();
    int style = customEditor.getFontStyle();
    int size = customEditor.getFontSize();

    // This default piece stays only when the face code is not 0, 32 or 64.
    String strFace = decodeString("");

    if (face == 0)
      strFace = decodeString("");
    else if (face == 32)
      strFace = decodeString("");
    else if (face == 64)
      strFace = decodeString("");

    String strStyle = decodeString("");

    // Maps style the same way setFontStyle does, and underline text is appended after the base
    // style. For example, style 6 gives the italic piece followed by the underline piece.
    if ((style & 2) > 0 &&
        (style & 1) > 0) {
      String styleItalic = decodeString("");
      strStyle = styleItalic+decodeString("");
    }
    else if ((style & 2) > 0) {
      strStyle = decodeString("");
    }
    else if ((style & 1) > 0) {
      strStyle = decodeString("");
    }
    else
    {
      strStyle = decodeString("");
    }

    if ((style & 4) > 0)
      strStyle = strStyle+decodeString("");

    String strSize = decodeString("");

    if (size == 16)
      strSize = decodeString("");
    else if (size == 0)
      strSize = decodeString("");
    else if (size == 8)
      strSize = decodeString("");

    // The output appends the face, style and size pieces in that order, joined by decoded
    // separator text.
    buffer.append(decodeString(""))
          .append(strFace)
          .append(decodeString(""))
          .append(strStyle)
          .append(decodeString(""))
          .append(strSize)
          .append("");

    return buffer.toString();
  }
  
  /**
   * Always returns null.
   */
  public String[] getTags() {return null;}
  
  /**
   * Does nothing.
   */
  public void addPropertyChangeListener(PropertyChangeListener listener) {}
  
  /**
   * Does nothing.
   */
  public void removePropertyChangeListener(PropertyChangeListener listener) {}
  
  /**
   * Parses the text into font face, style and size and updates the custom editor
   */
  public void setAsText(String text) throws IllegalArgumentException {
    // Null text leaves the editor and the imports untouched.
    if (text == null)
      return;

    int face=0;
    int style=0;
    int size=0;

    // Each token is trimmed and compared with known words, and any token that matches none is
    // skipped.
    String[] vals = text.split(decodeString(""));

    for(int i=0;i<vals.length;i++) {
      vals[i] = vals[i].trim();

      // Codes are ORed, so the order of tokens does not matter and tokens combine. For example,
      // bold and underline tokens give style 1|4 = 5, and the style-3 token sets both bold and
      // italic. The face and size zero codes add nothing, so 0 is also the result when no such
      // token appears.
      if (vals[i].equals(decodeString("")))
        face |= 0;
      else if (vals[i].equals(decodeString("")))
        face |= 64;
      else if (vals[i].equals(decodeString("")))
        face |= 32;
      else if (vals[i].equals(decodeString("")))
        style |= 1;
      else if (vals[i].equals(decodeString("")))
        style |= 2;
      else if (vals[i].equals(decodeString("")))
        style |= 3;
      else if (vals[i].equals(decodeString("")))
        style |= 4;
      else if (vals[i].equals(decodeString("")))
        size |= 8;
      else if (vals[i].equals(decodeString("")))
        size |= 0;
      else if (vals[i].equals(decodeString("")))
        size |= 16;
    }

    // All three setters run even when the text named no face or size, so a missing face or size
    // becomes code 0.
    customEditor.setFontFace(face);
    customEditor.setFontStyle(style);
    customEditor.setFontSize(size);

    if (subcomponent != null)
      subcomponent.getFwComponent().getFwSourceFile().addImport(decodeString(""));
  }
  
  /**
   * Return a string to be displayed and used as the property's initailization code
   */
  public String getAsText() {
    // Concatenates pieces in the order face, style, underline and size. A face or size code
    // outside the known values adds no piece.
    int face = customEditor.getFontFace();
    int style = customEditor.getFontStyle();
    int size = customEditor.getFontSize();
    
    String strText = "";

    if (face == 0)
      strText = decodeString("");
    else if (face == 32)
      strText = decodeString("");
    else if (face == 64)
      strText = decodeString("");

    if ((style & 2) > 0 &&
        (style & 1) > 0) {
      strText = strText+decodeString("");
    }
    else if ((style & 2) > 0) {
      strText = strText+decodeString("");
    }
    else if ((style & 1) > 0) {
      strText = strText+decodeString("");
    }
    else
    {
      strText = strText+decodeString("");
    }

    if ((style & 4) > 0)
      strText = strText+decodeString("");

    if (size == 16)
      strText = strText+decodeString("");
    else if (size == 0)
      strText = strText+decodeString("");
    else if (size == 8)
      strText = strText+decodeString("");
    
    return strText;
  }
  
  /**
   * Returns JComponent editor for this property.
   */
  public Component getCustomEditor() {
    return customEditor;
  }
  
  /**
   * Return true if Custom Editor is to be used
   */
  public boolean supportsCustomEditor() {
    return true;
  }
  
  /**
   * The subcomponent is stored only so that setValue and setAsText can add imports later.
   */
  public void setFwSubcomponent(FwSubcomponent fwSubcomponent) {
    subcomponent = fwSubcomponent;
  }
  
  // decode string using simple xor cipher
  private static String decodeString( String s )
  {
    // Same XOR routine as in the other editors, but with a different five-constant key.
    char[] x = s.toCharArray();
    for (int i = 0, l = x.length; i < l; i++) {
      x[i] ^= (i%5) == 0 ? 0x1A :
              (i%5) == 1 ? 0x36 :
              (i%5) == 2 ? 0x3B :
              (i%5) == 3 ? 0x36 : 0x66;
    }
    return new String( x );
  }
}
