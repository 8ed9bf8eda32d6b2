/*
 * Forwards each action event it receives, unchanged, to the onOk handler of the TabPanel given at
 * construction.
 */
package s60.com.nokia.phone.sdk.concept;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkListener implements ActionListener {

    private final TabPanel owner;

    OkListener(TabPanel panel) {
        owner = panel;
    }

    public void actionPerformed(ActionEvent e) {
        owner.onOk(e);
    }

}
