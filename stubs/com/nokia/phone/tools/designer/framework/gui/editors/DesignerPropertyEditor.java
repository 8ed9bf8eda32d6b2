/*
 * Stand-in for the UI designer host's property editor interface (the designer program
 * is not available here). Only what the editors in
 * s60.javax.microedition.lcdui.beaninfo.editors implement.
 */
package com.nokia.phone.tools.designer.framework.gui.editors;

import java.beans.PropertyEditor;

import com.nokia.phone.tools.designer.framework.component.FwSubcomponent;

public interface DesignerPropertyEditor extends PropertyEditor {

    /**
     * Gives the editor the designed component whose property it edits.
     */
    public void setFwSubcomponent(FwSubcomponent subcomponent);
}
