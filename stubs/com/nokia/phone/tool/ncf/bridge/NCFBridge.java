/*
 * Stand-in for the outside device bridge (the bridge library is not available here).
 * Used by s60.com.nokia.phone.sdk.concept.util.bridge.BridgeHolder; it only keeps the
 * install folder and the registered listeners, and connects to nothing.
 */
package com.nokia.phone.tool.ncf.bridge;

import java.util.Vector;

public class NCFBridge {

    private String installDir;
    private Vector listeners = new Vector();

    public NCFBridge(String installDir) {
        this.installDir = installDir;
    }

    public void addStateListener(IStateListener listener) {
        listeners.addElement(listener);
    }
}
