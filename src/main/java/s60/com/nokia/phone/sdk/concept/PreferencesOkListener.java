/*
 * Forwards every action event it receives, unchanged, to the emulation preferences' onOk, and
 * holds no other state.
 */
package s60.com.nokia.phone.sdk.concept;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PreferencesOkListener implements ActionListener {
    private final EmulationPreferences target;
    PreferencesOkListener(EmulationPreferences target) { this.target = target; }

    @Override
	public void actionPerformed(ActionEvent ev) {
        target.onOk(ev);
    }
}
