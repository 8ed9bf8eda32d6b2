package s60.com.nokia.phone.sdk.concept.gateway;

import s60.com.nokia.phone.sdk.concept.SimulatorBase;
import s60.com.nokia.phone.sdk.concept.util.Log;
import s60.com.nokia.phone.sdk.concept.util.Service;
import s60.com.nokia.phone.sdk.concept.util.config.ConfigurationBase;

/**
 * This service is responsible for initializing and closing the DeviceGateway.
 */
public class GatewayService implements Service {

    /**
     * Indicates whether the GatewayService is running or not.
     */
    private boolean running = false;

    /**
     * Initializes the DeviceGateway.
     */
    public void startService() {
        if (running) {
            return;
        }

        ConfigurationBase config = SimulatorBase.getConfigurationBase();

        DeviceGateway.getInstance().init(config.getCommandPort(),
                                          config.getMirrorPort());
        running = true;
    }

    /**
     * Closes the DeviceGateway.
     */
    public void stopService() {
        if (!running) {
            return;
        }

        try {
            DeviceGateway.getInstance().sendVMStop();
        } catch (Throwable t) {
            Log.warning(
                     "GatewayService: Failed to send VMStop. Reason:"
                             +t);
        }

        try {
            Thread.sleep(200);
        } catch (Exception e) {
        }

        DeviceGateway.getInstance().close();
        running = false;
    }

    /**
     * @return true if the service is running
     */
    public boolean isRunning() {
        return running;
    }
}
