/*
 * Stand-in for the UI designer host's subcomponent type (one designed field of a
 * designed class; the designer program is not available here). Only the members
 * the property editors call.
 */
package com.nokia.phone.tools.designer.framework.component;

public interface FwSubcomponent {

    /** The designed class this field belongs to. */
    public FwComponent getFwComponent();

    /** The live object the designer shows for this field. */
    public Object getLiveInstance();

    /** The field name in the generated source. */
    public String getName();

    /** The method calls the generated source makes on this field. */
    public FwMethodCall[] getMethodCalls();
}
