package s60.com.sun.midp.io.j2me.storage;

import s60.com.nokia.phone.sdk.concept.SimulatorBase;
import s60.com.nokia.phone.sdk.concept.util.config.ConfigurationBase;

/**
 * Storage of the device.
 */
public class File {

    /**
     * Returns the storage root: the data folder of the configuration with a
     * separator at its end, or "" (the working folder) when there is none.
     */
    public static String getStorageRoot() {
        ConfigurationBase config = SimulatorBase.getConfigurationBase();
        if (config == null) {
            return "";
        }
        String path = config.getDataPath();
        if (path == null || path.length() == 0) {
            return "";
        }
        return path + java.io.File.separator;
    }
}
