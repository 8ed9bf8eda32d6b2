/*
 * Blinks the device backlight from a worker thread until a deadline, then restores the level it
 * read at the start. threadStarted on the shared DeviceState is true while the loop runs and false
 * after either exit. Set the deadline before run, because the default of zero ends the loop on its
 * first pass.
 */
package s60.com.nokia.phone.sdk.concept;

class DeviceStateWatcher implements Runnable {
    private final DeviceState device;
    long deadline;

    DeviceStateWatcher(DeviceState device) {
        this.device = device;
        deadline = 0;
    }

    public void setDeadline(long until) {
        deadline = until;
    }

    @Override
	public void run() {
    	int flag = DeviceEvent.flag;
        int originalIntensity = device.getBacklightLevel();
        Object lock = new Object();

        device.threadStarted = true;

        // blink the backlight until the deadline, then restore the original level
        while (true) {
        	if (System.currentTimeMillis() >= deadline) {
        		device.setBacklight(0, originalIntensity);
            	this.device.threadStarted = false;
        		break;
        	}
        	if (flag != 0) {
        		this.device.threadStarted = false;
        		break;
        	}
        	if (flag == 0) {
	            if (device.isBacklightOn()) {
	            	device.setBacklight(0, 0);
	            } else {
	            	device.setBacklight(0, 100);
	            }
        	} else {
        		this.device.setBacklight(0, 100);
        	}
            synchronized (lock) {
                try {
                    // A 200 ms wait per pass means a deadline one second away gives about five
                    // toggles before the restore.
                    lock.wait(200);
                } catch (Exception e) {
                }
            }
        }
    }
}
