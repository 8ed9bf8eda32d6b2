package s60.com.nokia.phone.sdk.concept.cmp;

import s60.com.nokia.phone.sdk.concept.gateway.DeviceGateway;

/**
 * The simulator side copy of a command of the device, as shown on the soft
 * keys and in the options menu.
 */
public class Command {

	public String label;
	public String longLabel;
	public int type;
	public int priority;
	public int id;
	public boolean orderByPriority;
	public boolean isForcedRight;

	public Command(String label, String longLabel, int type, int priority, int id, boolean orderByPriority, boolean isForcedRight) {
		this.label = label;
		this.longLabel = longLabel;
		this.type = type;
		this.priority = priority;
		this.id = id;
		this.orderByPriority = orderByPriority;
		this.isForcedRight = isForcedRight;
	}

	/**
	 * Reports the selection of this command to the device.
	 */
	public void select() {
		DeviceGateway.getInstance().sendEvent(0, 3, id);
	}
}
