package s60.com.nokia.phone.sdk.concept.ui.widgets;

import s60.com.nokia.phone.sdk.concept.gateway.MEMirrorConnectionPool;
import s60.com.nokia.phone.sdk.concept.gateway.mirror.MirrorConnection;
import s60.com.nokia.phone.sdk.concept.gateway.mirror.MirrorOutputStream;
import s60.com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;

/**
 * The MirrorUpdater sends paint and update messages to connected mirrors.
 * It does not paint to the display itself.
 */
public class MirrorUpdater {

	private static String targetName = xorText("");
	
	private boolean focused = false;
	private boolean selected = false;
	
	/**
	 * Create a MirrorUpdater
	 * @param focused: boolean indicating if this widget is focused.
	 * @param selected: boolean indicating if this widget is selected.
	 */
	public MirrorUpdater(boolean focused, boolean selected) {
		this.focused = focused;
		this.selected = selected;
	}

	/**
	 * 
	 * Send a message to the Mirror to perform the paint operation
	 * on the mirror.
	 * 
	 * @param g The GDIGraphics object.
	 * @param x The left-most position to have the item painted.
	 * @param y The upper-most position to have the item painted.
	 * @param width The width of the bounding rectangle of the main widget.
	 * @param height The height of the bounding rectangle of the main widget.
	 */
	public void sendPaint(GDIGraphics g, int x, int y, int width, int height) {
		MirrorConnection connection = MEMirrorConnectionPool.getInstance().getConnection(1);
		connection.reserve();
		try {
			MirrorOutputStream out = connection.getMirrorOutput();
			
			byte[] targetString = MirrorOutputStream.mirrorTargetToBytes(targetName, xorText(""), true);
			out.write(targetString);
			
			out.writeBoolean(focused);
			out.writeBoolean(selected);
			out.writeInt(x);
			out.writeInt(y);
			out.writeInt(width);
			out.writeInt(height);
		    
		    out.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			connection.release();
		}
	}
	
	/** 
	 * Send a message to the mirror to update all of the
	 * GUI elements.
	 */
	public void sendUpdate() {
		MirrorConnection connection = MEMirrorConnectionPool.getInstance().getConnection(1);
		connection.reserve();
		try {
			MirrorOutputStream out = connection.getMirrorOutput();
			
			byte[] targetString = MirrorOutputStream.mirrorTargetToBytes(targetName, xorText(""), true);
			out.write(targetString);
				    
		    out.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			connection.release();
		}
	}
	
	public void clearStatus() {
		StatusZone.setIndicator(0);
	}

	private static String xorText(String text) {
			if (text.length() == 0) return text;
			char[] txt = text.toCharArray();
			int l = txt.length;
			int key = 0;
			int i = 0;
			do {
					switch (i % 5) {
					case 0:
							key = 0x56;
							break;
					case 1:
							key = 0x73;
							break;
					case 2:
							key = 0x1D;
							break;
					case 3:
							key = 0x1B;
							break;
					default:
							key = 0x4F;
					}
					txt[i] ^= key;
					i++;
			} while (i < l);
			return new String(txt);
	}
}
