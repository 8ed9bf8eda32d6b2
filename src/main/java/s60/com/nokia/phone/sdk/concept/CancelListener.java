/*
 * Forwards each action event it receives, unchanged, to the onCancel handler of the TabPanel given
 * at construction.
 */
package s60.com.nokia.phone.sdk.concept;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener {

    private final TabPanel owner;

    CancelListener(TabPanel panel) {
        owner = panel;
    }

    public void actionPerformed(ActionEvent e) {
        owner.onCancel(e);
    }

}
