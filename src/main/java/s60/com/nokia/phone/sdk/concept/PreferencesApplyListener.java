/*
 * Forwards every action event it receives, unchanged, to the emulation preferences' onSave, and
 * holds no other state.
 */
package s60.com.nokia.phone.sdk.concept;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PreferencesApplyListener implements ActionListener {
    private final EmulationPreferences target;
    PreferencesApplyListener(EmulationPreferences target) { this.target = target; }

    @Override
	public void actionPerformed(ActionEvent ev) {
        target.onSave(ev);
    }
}
