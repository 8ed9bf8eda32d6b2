package s60.com.nokia.phone.sdk.prototype.ui.geom;

/**
 * A point on the screen.
 */
public class Point2 {
	public int x;
	public int y;

	public Point2() {
	}

	public Point2(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public Point2(Point2 rhs) {
		x = rhs.x;
		y = rhs.y;
	}
}
