/*
 * Adapts LayoutCustomEditor to the designer's property-editor interface, where the value is an
 * Integer kept only in the panel's controls. setValue or setAsText writes it, and getValue or
 * getAsText reads it back. Both setters also add an import to the source file of the subcomponent,
 * so setFwSubcomponent has to be called before either of them. Registering property change
 * listeners is refused with an exception.
 */
package s60.javax.microedition.lcdui.beaninfo.editors;

import com.nokia.phone.tools.designer.framework.component.FwSubcomponent;
import com.nokia.phone.tools.designer.framework.gui.editors.DesignerPropertyEditor;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeListener;

/** Custom property editor for the layout-property of several items.
 *  All commons items have default value and this property.
 */
public class LayoutEditor implements DesignerPropertyEditor {

    /**
     * The panel holds the state, and this class keeps no separate copy of the value.
     */
    private LayoutCustomEditor customEditor = new LayoutCustomEditor();
    private FwSubcomponent subcomponent;

    /**
     * Sets the property value we are trying to edit.
     */

    public void setValue(Object value) {
        // Null or non-Integer values are ignored without error and leave the import untouched.
        if (value != null) {
            if (value instanceof Integer) {
                customEditor.update((Integer)value);
                subcomponent.getFwComponent().getFwSourceFile().addImport(decryptString(""));
            }
        }
    }

    /**
     * Gets the property value we are trying to edit.
     */
    public Object getValue() {
        // Returns 0 while the panel's default box is checked.
        return customEditor.parseValue();
    }

    public boolean isPaintable() {
        return false;
    }

    public void paintValue(Graphics fw_gc, Rectangle fw_rectangle) {
    }

    /**
     * Getter for property javaInitializationString.
     * @return Value of property javaInitializationString.
     */
    public String getJavaInitializationString() {
        // The initialization string is the same name text that getAsText produces.
        return getAsText();
    }

    public String getAsText() {
        return customEditor.getAsText();
    }

    public void setAsText(String text) throws IllegalArgumentException {
        customEditor.setAsText(text);
        subcomponent.getFwComponent().getFwSourceFile().addImport(decryptString(""));
    }

    public String[] getTags() {
            return null;
    }

    public Component getCustomEditor() {
        // Refreshes the panel from its own parsed state before handing it out, so which controls
        // are enabled matches the current value.
        customEditor.update((Integer)getValue());
        return customEditor;
    }

    public boolean supportsCustomEditor() {
        return true;
    }

    public void setFwSubcomponent(FwSubcomponent fw_subcomponent) {
        this.subcomponent = fw_subcomponent;
    }

    public void addPropertyChangeListener(PropertyChangeListener pcl) {
        // Listener registration fails with an exception instead of being silently ignored.
        throw new UnsupportedOperationException(decryptString(""));
    }

    public void removePropertyChangeListener(PropertyChangeListener pcl) {
        throw new UnsupportedOperationException(decryptString(""));
    }
    
    
    // XOR-decodes the string with a repeating five-value key.
    private static String decryptString(String s) {
		if (s.length() == 0) return s;
		char[] arch = s.toCharArray();
		int cnt = arch.length;
		int i = 0;
		do {
			int cint;
			switch (i % 5) {
			
			case 0:
				cint = 4;
				break;
			case 1:
				cint = 121;
				break;
			case 2:
				cint = 127;
				break;
			case 3:
				cint = 98;
				break;
			default:
				cint = 96;
				
			}
			arch[i] = (char) (arch[i] ^ cint);
			i++;
		} while (i < cnt);
		return new String(arch);
	}

}
