/*
 * Event carrying a type and a mode for device changes. Types are separate bits, such as backlight
 * 2, vibra 8 and HTTP 16; for vibra, mode BIT_1 starts and NONE stops.
 */
package s60.com.nokia.phone.sdk.concept;

import java.util.EventObject;

public class DeviceEvent extends EventObject {

	public static final int NONE = 0;
	public static final int BIT_1 = 1;
	public static final int TYPE_BACKLIGHT = 2;
	public static final int BIT_4 = 4;
	public static final int TYPE_VIBRA = 8;
	
	public static final int TYPE_HTTP = 16;

	private int mode;
	private int type;
	public static int flag = 0;
	
	public DeviceEvent(Object source, int type, int mode) {
		super(source);
		this.type = type;
		this.mode = mode;
	}
	public int getMode() {
		return mode;
	}
	public void setMode(int mode) {
		this.mode = mode;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
}
