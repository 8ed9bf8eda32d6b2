package s60.com.nokia.phone.sdk.prototype.ui.geom;

/**
 * A rectangle from its top left corner to its bottom right corner; the
 * bottom right corner lies just outside the rectangle.
 */
public class Rect {
	public Point2 topLeft;
	public Point2 bottomRight;

	public Rect() {
		topLeft = new Point2();
		bottomRight = new Point2();
	}

	public Rect(Rect rhs) {
		topLeft = new Point2(rhs.topLeft);
		bottomRight = new Point2(rhs.bottomRight);
	}

	public Rect(Point2 position, ScreenPoint size) {
		topLeft = new Point2(position);
		bottomRight = new Point2(position.x + size.x, position.y + size.y);
	}

	public void set(Rect rhs) {
		topLeft.x = rhs.topLeft.x;
		topLeft.y = rhs.topLeft.y;
		bottomRight.x = rhs.bottomRight.x;
		bottomRight.y = rhs.bottomRight.y;
	}

	public ScreenPoint getSize() {
		return new ScreenPoint(bottomRight.x - topLeft.x, bottomRight.y - topLeft.y);
	}

	/**
	 * Makes this rectangle the part it shares with the given one.
	 */
	public void intersect(Rect rhs) {
		topLeft.x = Math.max(topLeft.x, rhs.topLeft.x);
		topLeft.y = Math.max(topLeft.y, rhs.topLeft.y);
		bottomRight.x = Math.min(bottomRight.x, rhs.bottomRight.x);
		bottomRight.y = Math.min(bottomRight.y, rhs.bottomRight.y);
	}

	public boolean contains(Point2 p) {
		return p.x >= topLeft.x && p.x < bottomRight.x && p.y >= topLeft.y && p.y < bottomRight.y;
	}
}
