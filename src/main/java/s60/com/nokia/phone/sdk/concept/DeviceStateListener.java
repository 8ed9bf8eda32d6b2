/*
 * Callback that DeviceState invokes for each event it fires.
 */
package s60.com.nokia.phone.sdk.concept;

import java.util.EventListener;

public interface DeviceStateListener extends EventListener {
    public void deviceStateChanged(DeviceEvent event);
}
