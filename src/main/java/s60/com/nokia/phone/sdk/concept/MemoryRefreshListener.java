/*
 * Forwards each action event it receives, unchanged, to the refresh method of the MemoryPanel
 * given at construction.
 */
package s60.com.nokia.phone.sdk.concept;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MemoryRefreshListener implements ActionListener {

    private final MemoryPanel target;

    MemoryRefreshListener(MemoryPanel dialog) {
        target = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        target.refresh(e);
    }

}
