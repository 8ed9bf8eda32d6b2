package s60.com.nokia.phone.sdk.prototype.ui.geom;

/**
 * A size on the screen: x is the width, y the height.
 */
public class ScreenPoint {
	public int x;
	public int y;

	public ScreenPoint() {
	}

	public ScreenPoint(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public ScreenPoint(ScreenPoint rhs) {
		x = rhs.x;
		y = rhs.y;
	}
}
