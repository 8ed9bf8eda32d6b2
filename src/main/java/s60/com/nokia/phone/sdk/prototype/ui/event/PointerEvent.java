package s60.com.nokia.phone.sdk.prototype.ui.event;

import s60.com.nokia.phone.sdk.prototype.ui.geom.Point2;

/**
 * A pointer event given to the components: type 0 is a press, 1 a release.
 */
public class PointerEvent {
	public int type;
	public Point2 position;
}
