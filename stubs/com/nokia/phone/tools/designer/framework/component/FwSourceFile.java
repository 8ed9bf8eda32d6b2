/*
 * Stand-in for the UI designer host's generated source file type (the designer program
 * is not available here; the editors reach it through FwComponent.getFwSourceFile()
 * without naming it). Only the members the property editors call.
 */
package com.nokia.phone.tools.designer.framework.component;

public interface FwSourceFile {

    /** Adds an import to the generated source. */
    public void addImport(String name);

    public PackageManager getPackageManager();

    public ProjectManager getProjectManager();
}
