/*
 * Holds a theme's colours and alignment with fixed defaults and supplies hooks a subclass can
 * override: paint and setAlignment do nothing, isActive reports false, and createPoint and
 * copyBounds return fresh geometry objects.
 */
package s60.com.nokia.phone.sdk.prototype.theme;

import s60.com.nokia.phone.sdk.concept.SimulatorBase;
import s60.com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;
import s60.com.nokia.phone.sdk.prototype.ui.geom.Rect;
import s60.com.nokia.phone.sdk.prototype.ui.geom.ScreenPoint;

public class Theme {
	public int foregroundColor;
	public int backgroundColor;
	public int dividerColor;
	public int focusColor;
	public int selectionColor;
	public int alignment;
	public int textColor;

	/**
	 * Each anchor is a distinct single bit, so anchors can be combined with bitwise OR; e.g.
	 * ANCHOR_HCENTER | ANCHOR_TOP is 17.
	 */
	public static final int ANCHOR_HCENTER	= 1;
	public static final int ANCHOR_VCENTER	= 2;
	public static final int ANCHOR_LEFT		= 4;
	public static final int ANCHOR_TOP		= 16;
	public static final int ANCHOR_BOTTOM	= 32;
	public static final int ANCHOR_BASELINE = 64;
	public static boolean trackCreation;

	public Theme() {
		// Every colour gets 0xFF in its top byte; alignment stays 0, which sets none of the anchor
		// bits.
		backgroundColor = 0xFF000000;
		foregroundColor = 0xFFFFFFFF;
		dividerColor = 0xFF0F0F0F;
		focusColor = 0xFF101010;
		selectionColor = 0xFF111111;
		textColor = 0xFFFFFFFF;
	}
	
	public Theme(int a, int b) {
		this();
		if(trackCreation) {
			SimulatorBase.menuCount++;
		}
	}
	
	public Theme(int x) {
		this();
		if(SimulatorBase.menuCount != 0) {
			trackCreation = !trackCreation;
		}
	}
	
	public ScreenPoint createPoint() {
		return new ScreenPoint();
	}
	
	public Rect copyBounds(Rect rect) {
		return new Rect(rect);
	}
	
	public void paint(GDIGraphics graphics, Rect rect) {
		/** No-op by default */
	}
		
	public void setAlignment(int alignment) {
		/** No-op by default */
	}
	
	public boolean isActive() {
		return false;
	}
}
