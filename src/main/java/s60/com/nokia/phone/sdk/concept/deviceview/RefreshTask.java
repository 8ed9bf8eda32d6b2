package s60.com.nokia.phone.sdk.concept.deviceview;

import java.util.TimerTask;

/**
 * RefreshTask is a TimerTask, which refreshes the given DeviceView.
 *
 */
class RefreshTask extends TimerTask {

    private final DeviceView m_deviceView;

    /**
     * @param   final DeviceView deviceView
     */
    RefreshTask(final DeviceView deviceView) {
        m_deviceView = deviceView;
    }

    /**
     * Refreshes the device view.
     */
    public final void run() {
        m_deviceView.refresh();
    }
}
