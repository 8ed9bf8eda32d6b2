package s60.javax.microedition.lcdui.beaninfo.editors;

import java.io.File;

import com.nokia.phone.tools.designer.framework.component.FwComponent;
import com.nokia.phone.tools.designer.framework.component.FwMethodCall;
import com.nokia.phone.tools.designer.framework.component.FwSourceFile;
import com.nokia.phone.tools.designer.framework.component.FwSubcomponent;
import com.nokia.phone.tools.designer.framework.component.PackageManager;
import com.nokia.phone.tools.designer.framework.component.ProjectManager;

/**
 * The designer's side for the editor tests: one designed field (with no method calls) of a
 * designed class whose project sources are in one folder; it counts the imports added.
 */
class DesignerHostFake implements FwSubcomponent, FwComponent, FwSourceFile, ProjectManager {

    Object liveInstance;
    File sourcePath;
    int imports;

    DesignerHostFake(Object liveInstance, File sourcePath) {
        this.liveInstance = liveInstance;
        this.sourcePath = sourcePath;
    }

    public FwComponent getFwComponent() { return this; }
    public Object getLiveInstance() { return liveInstance; }
    public String getName() { return "field"; }
    public FwMethodCall[] getMethodCalls() { return new FwMethodCall[0]; }
    public FwSubcomponent[] getFwSubcomponents() { return new FwSubcomponent[] { this }; }
    public FwSourceFile getFwSourceFile() { return this; }
    public void addImport(String name) { imports++; }
    public PackageManager getPackageManager() { return null; }
    public ProjectManager getProjectManager() { return this; }
    public File getSourcePath() { return sourcePath; }
}
