package s60.com.sun.midp.perfmon;

import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;

public class PerfMonTest {

    /** The time of a report starts with its hours, not with a dump of the calendar. */
    @Test
    public void reportTimeStartsWithTheHours() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 10);
        cal.set(Calendar.MINUTE, 45);
        String time = PerfMon.formatTime(cal);
        assertTrue(time, time.startsWith("10"));
    }
}
