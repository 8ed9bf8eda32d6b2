/*
 * Stand-in for the UI designer host's project manager (the designer program is not
 * available here; ImageEditor reaches it without naming it). Only the member it calls.
 */
package com.nokia.phone.tools.designer.framework.component;

import java.io.File;

public interface ProjectManager {

    /** The source folder of the designed project. */
    public File getSourcePath();
}
