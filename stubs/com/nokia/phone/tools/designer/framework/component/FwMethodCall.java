/*
 * Stand-in for the UI designer host's method call type (one call in the generated
 * source; the designer program is not available here). Only the member ImageEditor calls.
 */
package com.nokia.phone.tools.designer.framework.component;

import com.nokia.phone.tools.nds.component.java.model.IMethodInvocationExpression;

public interface FwMethodCall {

    public IMethodInvocationExpression getIMethodInvocationExpression();
}
