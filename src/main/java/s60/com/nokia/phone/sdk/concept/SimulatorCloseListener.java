/*
 * Calls shutdown on the simulator when its window starts closing. Other window events keep
 * WindowAdapter's empty defaults.
 */
package s60.com.nokia.phone.sdk.concept;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class SimulatorCloseListener extends WindowAdapter {
    private final SimulatorBase simulator;

    SimulatorCloseListener(SimulatorBase simulator) {
        this.simulator = simulator;
    }

    @Override
	public void windowClosing(WindowEvent e) {
        simulator.shutdown();
    }
}
