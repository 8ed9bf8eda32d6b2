package s60.com.sun.midp.perfmon;

import java.io.PrintStream;

/**
 * A performance monitor: timings and hardware counter deltas.
 */
public interface PerfMonitor {

    void reset();

    long start(String label);

    long stop();

    void printReport(PrintStream os);

    int getDelta(int ctr);

    int readCounter(int ctr);

    long getStartTime();

    long getEndTime();

    long computeElapsed();
}
