/*
 * Stand-in for the outside device bridge's state listener (the bridge library is not
 * available here). Implemented by s60.com.nokia.phone.sdk.concept.util.bridge.DeviceDownListener.
 */
package com.nokia.phone.tool.ncf.bridge;

public interface IStateListener {

    /** The device is about to shut down. */
    public void deviceGoingDown();

    /** The connection to the device changed state. */
    public void connectionStateChanged(String state);
}
