/*
 * Runs a background thread that sleeps 15 seconds and then counts down SimulatorBase's stop gate,
 * so the gate gets a count-down even when no stop signal arrives.
 */
package s60.com.nokia.phone.sdk.concept;

class ExitTimer extends Thread {

    private final SimulatorBase owner;

    ExitTimer(SimulatorBase o) {
        owner = o;
    }

    public void run() {
        try {
            // If the thread is interrupted during the sleep, the count-down is skipped.
            Thread.sleep(15000);
            SimulatorBase.getStopGate().countDown();
        } catch (InterruptedException ex) {
            // Do nothing
        }
    }

}
