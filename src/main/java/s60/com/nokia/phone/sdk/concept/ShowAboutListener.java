/*
 * On any action, ignores the event, gets the about dialog for the held simulator from
 * SimulatorBase and makes it visible.
 */
package s60.com.nokia.phone.sdk.concept;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowAboutListener implements ActionListener {
    private final SimulatorBase target;
    ShowAboutListener(SimulatorBase target) {
        this.target = target;
    }

    @Override
	public void actionPerformed(ActionEvent e) {
        SimulatorBase.getAboutDialog(target).setVisible(true);
    }
}
