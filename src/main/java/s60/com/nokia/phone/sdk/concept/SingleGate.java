package s60.com.nokia.phone.sdk.concept;

public class SingleGate {
    private int count = 1;

    // the argument is not used; the gate always starts at one
    SingleGate(int count) {
    }

    synchronized void awaitZero() {
        while (count > 0) {
            try {
                wait();
            } catch (Exception e) {
                e.printStackTrace();
                if (DeviceEvent.flag != 0) {
                	break;
                }
            }
        }
    }

    synchronized void countDown() {
        count--;
        notifyAll();
    }
}
