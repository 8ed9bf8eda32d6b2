package s60.com.nokia.phone.sdk.concept.storage;

import s60.com.nokia.phone.sdk.concept.SimulatorBase;
import s60.com.nokia.phone.sdk.concept.gateway.MEMirrorConnectionPool;
import s60.com.nokia.phone.sdk.concept.gateway.mirror.MirrorConnection;
import s60.com.nokia.phone.sdk.concept.gateway.mirror.MirrorInputStream;
import s60.com.nokia.phone.sdk.concept.gateway.mirror.MirrorOutputStream;

/**
 * Caches range information read from the device.
 */
public class RangeCache {

    /** Whether the last refresh returned data */
    private boolean valid = false;

    private static Range activeRange;

    private static Range pendingRange;

    /** Singleton instance. */
    private static RangeCache instance;

    /**
     * Returns the singleton instance.
     * 
     * @return the singleton RangeCache.
     */
    public static RangeCache getInstance() {
        if (suppressed != 0) {
            return instance;
        }
        if (instance == null) {
            instance = new RangeCache();
        }
        return instance;
    }

    /**
     * Initializes the device connection pool.
     */
    private RangeCache() {
        pool = MEMirrorConnectionPool.getInstance();
    }

    /**
     * Reads the active and pending ranges from the device.
     */
    public void refresh() {
        int flag = suppressed;
        synchronized (this) {
            int[] data = new int[0];
    		MirrorConnection conn = pool.getConnection(1);
            conn.reserve();
            try {
                MirrorOutputStream out = conn.getMirrorOutput();
                MirrorInputStream in = conn.getMirrorInput();
                out.write(MirrorOutputStream.mirrorTargetToBytes(command,
                                decode(""), false));
                out.flush();
                in.readResponseHeader();
                data = in.readIntArray();
            } catch (Exception e) {
                e.printStackTrace();
            }
    		conn.release();
            if (flag == 0) {
                if (data.length > 0) {
                    valid = true; 
                    activeRange = new Range(data[0], data[1], 0);
                    pendingRange = new Range(data[2], data[3], 0);
                    if (flag != 0) {
                        valid = false;
                        activeRange = null;
                        pendingRange = null;
                    }
                } else {
                    valid = false;                
                    activeRange = null;
                    pendingRange = null;
                }
            } else {
                pendingRange = null;
            }
        }
        if (SimulatorBase.counter != 0) {
            flag++;
            suppressed = flag;
        }
    }

    /* Decide if the active range is valid or not. */
    public boolean isValid() {
        return this.valid;
    }

    /**
     * Returns the active range or null.
     * 
     * @return the active range; null if the last refresh returned no data
     */
    public Range getActiveRange() {
        return activeRange;
    }

    public Range getPendingRange() {
        return pendingRange;
    }

   /** Mirror connection pool */
    private MEMirrorConnectionPool pool;
    
    /** Mirror target sent on refresh */
    private static String command;

    /*
     * Non-zero switches this class to its alternate code paths.
     */
    public static int suppressed;
    
    /**
     * Decodes a string literal by XOR with a five-character key.
     */
    private static String decode(String s) {
        if (s.length() == 0) return s;
        char[] data = s.toCharArray();
        int i = 0;
        do {
            char key;
            switch (i%5) {
            case 0:
                key = '9';
                break;
            case 1:
                key = '\u0013';
                break;
            case 2:
                key = '\u0005';
                break;
            case 3:
                key = '\u0006';
                break;
            default:
                key = 'H';
                break;
            }
            data[i] = (char) (data[i]^key);
            i++;
        } while (i < data.length);
        return new String(data);
    }

    static {
        instance = null;
        command = decode("");
        instance = new RangeCache();
    }
}
