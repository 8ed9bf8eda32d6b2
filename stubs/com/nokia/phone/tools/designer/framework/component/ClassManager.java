/*
 * Stand-in for the UI designer host's class manager (the designer program is not
 * available here; ImageEditor reaches it without naming it). Only the member it calls.
 */
package com.nokia.phone.tools.designer.framework.component;

public interface ClassManager {

    /** The class of the given name as the designed project sees it, or null. */
    public Class loadClass(String name);
}
