/*
 * Stand-in for the UI designer host's Java source model expression (the designer
 * program is not available here). Only the member ImageEditor calls.
 */
package com.nokia.phone.tools.nds.component.java.model;

public interface IExpression {

    /** The expression as source text. */
    public String getText();
}
