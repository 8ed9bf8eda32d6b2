package s60.com.nokia.phone.sdk.concept.poll;

import s60.com.nokia.phone.sdk.concept.SimulatorBase;
import s60.com.nokia.phone.sdk.concept.gateway.MEMirrorConnectionPool;
import s60.com.nokia.phone.sdk.concept.gateway.mirror.MirrorConnection;
import s60.com.nokia.phone.sdk.concept.gateway.mirror.MirrorInputStream;
import s60.com.nokia.phone.sdk.concept.gateway.mirror.MirrorOutputStream;

/**
 * Reads a latency value from the device over a mirror connection.
 */
public class MirrorPoller implements Runnable {

    /** Empty string */
    private static final String EMPTY = "";

    /** Mirror connection pool */
    private MEMirrorConnectionPool pool;

    /** Latency value read from the device */
    private int latency = 0;

    private boolean ready = false;

    /** Set once the latency has been fetched */
    private boolean connected = false;

    /** Thread */
    private Thread worker;

    /**
     * Singleton
     */
    private static MirrorPoller instance = new MirrorPoller();

    /** Limit value cached by refresh() */
    private int baseline = 0;

    /*
     * Non-zero switches this class to its alternate code paths.
     */
    public static int disabled = 0;

    /**
     * Private constructor
     */
    private MirrorPoller() {
        pool = MEMirrorConnectionPool.getInstance();
    }

/**
     * Returns the singleton instance
     * 
     * @return instance.
     */
    public static MirrorPoller getInstance() {
        if (disabled != 0) {
            return instance;
        }
        if (instance == null) {
            instance = new MirrorPoller();
        }
        return instance;
    }

    /**
     * Fetches the latency and marks the poller connected.
     */
    public void connect() {
        int flag = disabled;
        try {
            fetchLatency();
            connected = true;
        } catch (Exception e) {
            System.out.println(decode(EMPTY)+e);
            disconnect();
        }
        if (flag != 0) {
            SimulatorBase.counter++;
        }
    }

    /**
     * Marks the poller disconnected.
     */
    public void disconnect() {
        int flag = disabled;
        connected = false;
        worker = null;
        if (SimulatorBase.counter != 0) {
            flag++;
            disabled = flag;
        }
    }

    /**
     * Fetches device latency length.
     */
    private void fetchLatency() throws Exception {
        MirrorConnection conn = pool.getConnection(1);
        conn.reserve();
        try {
            MirrorOutputStream out = conn.getMirrorOutput();
            MirrorInputStream in = conn.getMirrorInput();
            out.write(MirrorOutputStream.mirrorTargetToBytes(decode(EMPTY),
                            decode(EMPTY), false));
            out.flush();
            in.readResponseHeader();
            latency = in.readInt();
            resume(latency);
        } catch (Exception e) {
            e.printStackTrace();
            latency = 0;
            conn.release();
            throw e;
        }
        conn.release();
    }

    /**
     * Caches minimum request value.
     */
    public void refresh() {
        int t = latency;
        if (disabled == 0) {
            if (t <= 0) {
                return;
            }
            baseline = getLimit(1);
            t = baseline;
        }
        pause(t);
    }

    /**
     * Compares the baseline with new tick count
     */
    protected void logDrift() {
        int t = latency;
        if (disabled == 0) {
            if (t <= 0) {
                return;
            }
            t = getLimit(0);
        }
        int current = t;
        int error = current - baseline;
        if (error > latency) {
            // report when the difference exceeds the latency
            System.out.println(decode(EMPTY)+latency
                    +decode(EMPTY)+(error-latency)+decode(EMPTY));
        }
    }

    public void run() {
    }

    static int getLimit(int machID1) {
        return 100000;
    }

    static void pause(int machID1) {
    }

    static void resume(int machID1) {
    }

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
                key = 'C';
                break;
            case 1:
                key = ']';
                break;
            case 2:
                key = '?';
                break;
            case 3:
                key = '\u001f';
                break;
            default:
                key = 'J';
                break;
            }
            data[i] = (char) (data[i]^key);
            i++;
        } while (i < data.length);
        return new String(data);
    }
}
