/*
 * Vibra-type DeviceEvent that also carries the frequency and duration used to start vibration.
 */
package s60.com.nokia.phone.sdk.concept;

public class DeviceVibraEvent extends DeviceEvent {

	private int freq;
	private long duration;
	
	/**
	 * Used for stop events, where freq and duration stay at 0.
	 */
	public DeviceVibraEvent(Object source, int mode) {
		super(source, DeviceEvent.TYPE_VIBRA, mode);
	}
	public DeviceVibraEvent(Object source, int mode, int freq, long duration) {
		super(source, DeviceEvent.TYPE_VIBRA, mode);
		this.freq = freq;
		this.duration = duration;
	}
	
	public int getFreq() {
		return freq;
	}
	public void setFreq(int freq) {
		this.freq = freq;
	}
	public long getDuration() {
		return duration;
	}
	public void setDuration(long duration) {
		this.duration = duration;
	}
	
}
