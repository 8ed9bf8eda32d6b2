package s60.com.nokia.mmedia;

import s60.javax.microedition.media.TimeBase;

/**
 * @brief System time base is started at class load
 */
public class SystemTimeBase implements TimeBase 
{
    private static long startTime;

    static {
        startTime = System.currentTimeMillis()*1000L;
    }

    public SystemTimeBase() {
    }
    
    public long getTime() {
        return (System.currentTimeMillis()*1000L - startTime);
    }
}
