/*
 * On any action, ignores the event, reads getConfigC from the static configuration base and passes
 * it to the simulator's launchProcess.
 */
package s60.com.nokia.phone.sdk.concept;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SetConfigCListener implements ActionListener {
    private final SimulatorBase target;
    SetConfigCListener(SimulatorBase target) { this.target = target; }

    @Override
	public void actionPerformed(ActionEvent ev) {
        target.launchProcess(SimulatorBase.getConfigurationBase().getConfigC());
    }
}
