/*
 * Forwards every action event it receives, unchanged, to the network settings panel's
 * onCustomSelected, and holds no other state.
 */
package s60.com.nokia.phone.sdk.concept;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NetworkSettingsCustomListener implements ActionListener {
    private final NetworkSettingsPanel target;
    NetworkSettingsCustomListener(NetworkSettingsPanel target) { this.target = target; }

    @Override
	public void actionPerformed(ActionEvent ev) {
        target.onCustomSelected(ev);
    }
}
