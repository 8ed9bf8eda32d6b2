/*
 * Forwards every action event it receives, unchanged, to the security panel's onReloadAction, and
 * holds no other state.
 */
package s60.com.nokia.phone.sdk.concept;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecurityReloadListener implements ActionListener {
    private final SecurityPanel target;

    SecurityReloadListener(SecurityPanel target) {
        this.target = target;
    }

    @Override
	public void actionPerformed(ActionEvent ev) {
        target.onReloadAction(ev);
    }
}
