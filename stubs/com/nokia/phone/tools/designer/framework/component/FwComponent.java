/*
 * Stand-in for the UI designer host's designed-class type (the designer program is not
 * available here; the editors reach it through FwSubcomponent.getFwComponent() without
 * naming it). Only the members the property editors call.
 */
package com.nokia.phone.tools.designer.framework.component;

public interface FwComponent {

    /** The designed fields of this class. */
    public FwSubcomponent[] getFwSubcomponents();

    /** The source file generated for this class. */
    public FwSourceFile getFwSourceFile();
}
