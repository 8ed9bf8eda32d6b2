/*
 * Forwards every action event it receives, unchanged, to the info panel's closeParentWindow, and
 * holds no state beyond that panel.
 */
package s60.com.nokia.phone.sdk.concept;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InfoPanelCloseListener implements ActionListener {
    private final InfoPanel target;
    InfoPanelCloseListener(InfoPanel target) { this.target = target; }

    @Override
	public void actionPerformed(ActionEvent ev) {
        target.closeParentWindow(ev);
    }
}
