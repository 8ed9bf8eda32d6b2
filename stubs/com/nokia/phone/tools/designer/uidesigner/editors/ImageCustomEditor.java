/*
 * Stand-in for the UI designer's image chooser panel (the designer program is not
 * available here). ImageEditor shows it as its custom editor; it only keeps the
 * chosen file name and the project source path.
 */
package com.nokia.phone.tools.designer.uidesigner.editors;

import javax.swing.JPanel;

public class ImageCustomEditor extends JPanel {

    private String fileName;
    private String sourcePath;

    public ImageCustomEditor() {
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }
}
