/*
 * Stand-in for the UI designer host's package manager (the designer program is not
 * available here; ImageEditor reaches it without naming it). Only the member it calls.
 */
package com.nokia.phone.tools.designer.framework.component;

public interface PackageManager {

    public ClassManager getClassManager();
}
