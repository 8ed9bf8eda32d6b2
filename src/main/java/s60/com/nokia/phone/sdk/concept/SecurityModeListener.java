/*
 * Forwards every action event it receives, unchanged, to the security panel's onModeComboChanged,
 * and holds no other state.
 */
package s60.com.nokia.phone.sdk.concept;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecurityModeListener implements ActionListener {
    private final SecurityPanel target;

    SecurityModeListener(SecurityPanel target) {
        this.target = target;
    }

    @Override
	public void actionPerformed(ActionEvent ev) {
        target.onModeComboChanged(ev);
    }
}
