/*
 * Bridge state listener that shuts down the ConceptSimulator singleton when the device reports it
 * is going down; connection-state changes are ignored.
 */
package s60.com.nokia.phone.sdk.concept.util.bridge;

import com.nokia.phone.tool.ncf.bridge.IStateListener;

import s60.com.nokia.phone.sdk.concept.ConceptSimulator;

class DeviceDownListener implements IStateListener {
    public void deviceGoingDown() {
    	ConceptSimulator.getInstance().shutdown();
    }

    public void connectionStateChanged(String state) {
    }
}
