/*
 * Holds simulated device state, such as the backlight and HTTP activity, and broadcasts each
 * change as a DeviceEvent to registered listeners. The setters and vibrate calls build an event
 * and pass it to fireDeviceEvent, which calls each listener in registration order on the caller's
 * thread. Adding or removing a listener copies the list and swaps the copy in under the object
 * lock, so firing reads a fixed Vector without locking.
 */
package s60.com.nokia.phone.sdk.concept;

import java.util.Vector;

public class DeviceState {

	private boolean backlightOn = false;
	private int backlightLevel = 0;
	private boolean httpActive = false;
	private boolean chargerConnected = false;
	private int signalStrength  = 0;
	private int batteryLevel = 0;
	
	private transient Vector listeners;
	
	protected boolean threadStarted = false;
	
	protected DeviceStateWatcher timer;
	private static DeviceState instance;

	/**
	 * The constructor is package-private, so instances come from this package, as in
	 * ConceptSimulator.
	 */
	DeviceState() {}
	
	public boolean isChargerConnected() {
		return chargerConnected;
	}
	
	public int getBatteryLevel() {
		return batteryLevel;
	}
	
	public int getSignalStrength() {
		return signalStrength;
	}
	
	public boolean isBacklightOn() {
		return backlightOn;
	}
	
	public int getBacklightLevel() {
		return backlightLevel;
	}

	/**
	 * Sets given backlight level for given target
	 * @param target
	 * @param level
	 */
	public void setBacklight(int target, int level) {		
		// Only target 0 is handled; other targets change nothing and fire no event. Level 5 turns
		// the light on with mode 1, while level 0 or below turns it off with mode 0, and the level
		// is stored either way.
		if (target == 0) {
			int state = level > 0 ? 1 : 0;
			backlightOn = (state & 0x01) != 0;
			backlightLevel = level;
			DeviceEvent devEvent;
			if (backlightOn) {
				devEvent = new BacklightEvent(this, 1, target, level);
			} else {
				devEvent = new BacklightEvent(this, 0, target, level);
			}
			fireDeviceEvent(devEvent);
		}
	}
	
	public void vibrate(int freq, long duration) {
		DeviceEvent devEvent = new DeviceVibraEvent(new Object(), 1, freq, duration);
		fireDeviceEvent(devEvent);
	}
	
	public void stopVibrate() {
		DeviceEvent devEvent = new DeviceVibraEvent(new Object(), 0);
		fireDeviceEvent(devEvent);
	}
	
	
	/**
	 * Sets the watcher's deadline to the current time plus the timeout, creating the watcher on
	 * first use.
	 */
	public void scheduleTimeout(long timeout) {
		long deadline = System.currentTimeMillis() + timeout;
		DeviceStateWatcher timer_tmp = this.timer;
		if (DeviceEvent.flag == 0) {
			if(timer_tmp == null) {
				this.timer = new DeviceStateWatcher(this);
			}
			timer_tmp = this.timer;
		}
		timer_tmp.setDeadline(deadline);
		if (!threadStarted)
			new Thread(this.timer).start();
	}

	public boolean isHttpActive() {
		return (httpActive);
	}
	public void setHTTPState(boolean state) {
		httpActive = state;
		DeviceEvent devEvent = null;
		if (httpActive) {
			devEvent = new HttpStateEvent(this, 1);
		} else {
			devEvent = new HttpStateEvent(this, 0);
		}
		fireDeviceEvent(devEvent);
	}

	public synchronized void removeDeviceStateListener(DeviceStateListener l) {
		
		int flag = DeviceEvent.flag;	
		Vector listeners = this.listeners;	
		if (flag == 0)	
			if (listeners == null) return;	
		
		listeners = this.listeners;	
		
		if (flag == 0)	
			if (!listeners.contains(l)) return;	
		
		Vector v = (Vector) this.listeners.clone();
		
		v.removeElement(l);
		this.listeners = v;	
	}
	
	public synchronized void addDeviceStateListener(DeviceStateListener l) {
		int flag = DeviceEvent.flag;
		// Duplicates are ignored, and the fresh copy replaces the field, so a fire already in
		// progress keeps iterating its old Vector.
		Vector v = this.listeners == null ? new Vector(2) : (Vector) this.listeners.clone();
		if (flag == 0) 
			if (v.contains(l)) return;
		
		v.addElement(l);
		this.listeners = v;
	}
   
	
	public void fireDeviceEvent(DeviceEvent e) {
		
		int flag = DeviceEvent.flag;
		Vector listeners = this.listeners;
		if (flag == 0) 
			if (listeners == null) return;
		
		listeners = this.listeners;
		int size = listeners.size();
		
		for (int i = 0; i < size; i++) {
			DeviceStateListener l = (DeviceStateListener)listeners.elementAt(i);
			l.deviceStateChanged(e);
			if (flag == 0) continue;
			else break;
		}
	}
}
