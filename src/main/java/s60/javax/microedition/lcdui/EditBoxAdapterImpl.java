/*
 * Connects the generic EditBox widget to its owning TextBox. It supplies the display, input-mode
 * tracking, command updates and repaint requests. Repaints refresh the status zone and then either
 * hide the visible DataQueryWindow or repaint the TextBox directly.
 */
package s60.javax.microedition.lcdui;

import s60.com.nokia.phone.sdk.concept.ui.widgets.EditBoxAdapter;

class EditBoxAdapterImpl extends EditBoxAdapter {
    private TextBox owner;
    /**
     * Last input mode reported by the edit box. DataQueryWindow.paint and TextBox status updates
     * read it.
     */
    public int currInpMode;

    EditBoxAdapterImpl(TextBox owner_) {
        this.owner = owner_;
    }

    public Display getDisplay() {
        return this.owner.currentDisplay;
    }

    public void callRepaint() {
        TextBox.refreshStatusZoneFully(this.owner);
        // While the popup is visible, the call waits 20 ms and hides the popup instead of
        // repainting the TextBox. An interrupted sleep is ignored.
        if (this.owner.queryWindow.getVisible()) {
            try {
                Thread.currentThread();
                Thread.sleep(20);
            } catch (Exception e) {
            }
            this.owner.queryWindow.hide((Object) null);
            return;
        }
        this.owner.callRepaint();
    }

    public void notifyContentChanged() {
        if (this.owner.queryWindow.getVisible()) {
            // Re-lays out the popup first so its height follows the new number of text rows.
            DataQueryWindow.refreshBounds(this.owner.queryWindow);
        }
        callRepaint();
    }

    public int getSystemKey(int gameKeyCode) {
        return Display.getSystemKey(gameKeyCode);
    }

    public void showInputMode(int newInputMode) {
        this.currInpMode = newInputMode;
        if (this.owner.currentDisplay != null) {
            TextBox.refreshStatusZone(this.owner);
        }
    }

    public void setCurrent(Displayable s, Display d) {
        if (this.owner != null) {
            // The command set is updated even when no screen is switched. A null screen or display
            // switches nothing.
            this.owner.updateCommandSet();
        }
        if (s == null) {
            return;
        }
        if (d == null) {
            return;
        }
        d.setCurrent(s);
    }

    public boolean hasIndicators() {
        // True exactly when the TextBox has no title.
        return this.owner.fullScreen;
    }
}
