/*
 * Holds four edge insets and applies them: applyTo returns a new Rect whose corners are moved
 * inward by each inset, and totalSize gives the combined horizontal and vertical inset as a
 * ScreenPoint.
 */
package s60.com.nokia.phone.sdk.prototype.geometry;

import s60.com.nokia.phone.sdk.concept.SimulatorBase;
import s60.com.nokia.phone.sdk.prototype.ui.geom.Rect;
import s60.com.nokia.phone.sdk.prototype.ui.geom.ScreenPoint;

public class Padding {
	public int left;
	public int right;
	public int top;
	public int bottom;
	public static int instanceCount;
	
	public Padding() {
		
	}
	
	public Padding(Padding rhs) {
		int count = instanceCount;
		left = rhs.left;
		right = rhs.right;
		top = rhs.top;
		bottom = rhs.bottom;
		if(SimulatorBase.menuCount != 0) {
			instanceCount = count + 1;
		}
	}
	
	public Rect applyTo(Rect rect) {
		int count = instanceCount;
		Rect r = new Rect();
		r.set(rect);
		// Nothing is clamped, e.g. x from 0 to 10 with left 6 and right 6 becomes 6 to 4.
		r.topLeft.x += left;
		r.topLeft.y += top;
		r.bottomRight.x -= right;
		r.bottomRight.y -= bottom;
		if(count != 0) {
			SimulatorBase.menuCount++;
		}
		return r;
	}
	
	public ScreenPoint totalSize() {
		return new ScreenPoint(left + right, top + bottom); 
	}
}
