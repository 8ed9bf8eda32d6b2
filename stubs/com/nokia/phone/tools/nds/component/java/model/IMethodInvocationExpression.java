/*
 * Stand-in for the UI designer host's Java source model method invocation (the
 * designer program is not available here; ImageEditor reaches it through
 * FwMethodCall without naming it). Only the members ImageEditor calls.
 */
package com.nokia.phone.tools.nds.component.java.model;

public interface IMethodInvocationExpression {

    public String getMethodName();

    public IExpression[] getArguments();
}
