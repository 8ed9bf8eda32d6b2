/*
 * Implements the video control for a simulated player by forwarding display and query calls to a
 * simulator over a pooled mirror connection. A static creator, installed once through setMMCreator
 * before any instance is built, supplies the frame image, the UI interceptor and the frame item.
 * The constructor resolves the player and builds the image and interceptor; initDisplayMode must
 * then be called once, since the setters, the display-size getters and getSnapshot throw
 * IllegalStateException while the mode is still -1. Each remote call reserves connection 1, writes
 * a request header and arguments, reads the response header, and releases the connection in a
 * finally block.
 */
package s60.com.nokia.mmedia.control;

import s60.com.nokia.mmedia.MMAConfigAccess;
import s60.com.nokia.mmedia.PlayerTable;
import s60.com.nokia.mmedia.SimulatorPlayer;
import s60.com.nokia.phone.sdk.concept.gateway.MEMirrorConnectionPool;
import s60.com.nokia.phone.sdk.concept.gateway.mirror.MirrorConnection;
import s60.com.nokia.phone.sdk.concept.gateway.mirror.MirrorInputStream;
import s60.com.nokia.phone.sdk.concept.gateway.mirror.MirrorOutputStream;
import s60.com.nokia.phone.sdk.concept.ui.UIInterceptor;
import s60.javax.microedition.lcdui.Canvas;
import s60.javax.microedition.lcdui.Image;
import s60.javax.microedition.lcdui.Item;
import s60.javax.microedition.media.MediaException;
import s60.javax.microedition.media.PlayerListener;
import s60.javax.microedition.media.control.VideoControl;

public class SVideoControl implements VideoControl {

	// constants
	protected static final String EMPTY = "";

	// state variables
	protected int playerId;
	/**
	 * Resolved from the PlayerTable at construction; initDisplayMode registers the interceptor as
	 * a listener on it.
	 */
	protected SimulatorPlayer player;
	/**
	 * Built by the creator for this player id, handed to the interceptor, and wrapped into the
	 * frame item in GUI mode.
	 */
	protected Image frameImage;
	/**
	 * Holds -1 until initDisplayMode passes its checks, then USE_GUI_PRIMITIVE or
	 * USE_DIRECT_VIDEO; nothing here resets it.
	 */
	protected int displayMode;
	/**
	 * Also cast to PlayerListener in initDisplayMode, so the creator's result must implement that
	 * interface or the cast throws ClassCastException.
	 */
	protected UIInterceptor interceptor;
	/**
	 * Location kept while full screen is on, so that turning it off can restore it.
	 */
	private int savedX;
	private int savedY;
	/**
	 * Changed only by setDisplayLocation in direct video mode and by setDisplayFullScreen.
	 */
	protected int displayX;
	protected int displayY;
	protected boolean fullScreen;
	/**
	 * Reloaded from the current configuration on every getSnapshot call.
	 */
	private String snapshotEncoding;
	/**
	 * Shared by all instances and dereferenced in the constructor, so it must be installed before
	 * the first SVideoControl is created.
	 */
	static MMCreator creator;
	
	/**
	 * Only the first non-null creator is kept; later calls are ignored once one is installed.
	 */
	public static final void setMMCreator(MMCreator creator) {
		if (SVideoControl.creator == null) {
			SVideoControl.creator = creator;
		}
	}
	
	
	public SVideoControl (int playerId) {
		this.playerId = playerId;
		displayMode = -1;
		player = PlayerTable.getInstance().getPlayer(playerId);
		// Each factory call receives its own fresh MirrorControls token.
		frameImage = creator.createVideoFrameImage(this.playerId, new MirrorControls());		
		interceptor = creator.createLCDUIInterceptor(frameImage, this, new MirrorControls());
	}
	
	public UIInterceptor getInterceptor() {
		return interceptor;
	}
	
	/**
	 * Shared guard for the methods that need a display mode to have been chosen.
	 */
	private void checkDisplayMode() {
		if (displayMode == -1) {
			throw new IllegalStateException(decodeText(""));
		}
	}
	
	/**
	 * Order matters: validate, tell the simulator, record the mode, register the listener, then
	 * set the target. Returns the frame Item in GUI mode and null in direct video mode.
	 */
	public synchronized Object initDisplayMode(int mode, Object arg1) {
		if (displayMode != -1) {
			throw new IllegalStateException(decodeText(""));
		}
		
		if (mode != USE_GUI_PRIMITIVE && mode != USE_DIRECT_VIDEO) {
			throw new IllegalArgumentException(decodeText(""));
		}
		// A null arg1 is not an instance of Canvas, so a null target in direct video mode is
		// rejected here as well.
		if (mode == USE_DIRECT_VIDEO && !(arg1 instanceof Canvas)) {
			throw new IllegalArgumentException(decodeText(""));
		}
		
		// start communication with simulator ME!
		MirrorConnection connection = null; 
		try {
			connection = MEMirrorConnectionPool.getInstance().getConnection(1);
			connection.reserve();
			MirrorInputStream is = connection.getMirrorInput();
			MirrorOutputStream os = connection.getMirrorOutput();
			
			// prepare header for new call in the queue
			os.writeRequestHeader(decodeText(""), decodeText(""), false);
			// Request body: player id, mode, then four zero ints.
			os.writeInt(playerId);
			os.writeInt(mode);
			os.writeInt(0);
			os.writeInt(0);
			os.writeInt(0);
			os.writeInt(0);
			os.flush();
			
			is.readResponseHeader();
			// The RuntimeException thrown here is caught below, so a simulator error is only
			// printed and the mode is still recorded.
			if (is.isError()) {
				throw new RuntimeException(is.getErrorClassName() + EMPTY + is.getErrorMsg());
			}
		} catch (Exception e) {
			System.out.println(decodeText(""));
			System.out.flush();
			e.printStackTrace();
		} finally {
			// releases the connection!
			connection.release();
		}
		
		// Recorded after the exchange, so any later call fails the check at the top of this
		// method.
		this.displayMode = mode;
		
		player.addPlayerListener((PlayerListener) interceptor);
		
		Item result = null;
		if (mode == USE_GUI_PRIMITIVE) {
			// gui mode
			Item frameItem = creator.createVideoFrameItem(this.frameImage, new MirrorControls());
			// The target must be set before setVisible(true), which itself needs displayMode set,
			// so this block has to follow the assignment above.
			interceptor.notifyTargetChange(frameItem);
			setVisible(true);
			result = frameItem;
		} else if (mode == USE_DIRECT_VIDEO) {
			// Java access mode
			if (arg1 == null) {
				throw new IllegalArgumentException(decodeText(""));
			}
			if (!(arg1 instanceof Canvas)) {
				throw new IllegalArgumentException(decodeText(""));
			}

			if (arg1 == null) {
				System.out.println(decodeText(""));
				System.out.println(decodeText(""));
				throw new IllegalArgumentException(decodeText(""));
			}

			// In direct video mode the Canvas becomes the interceptor's target and the returned
			// value stays null.
			interceptor.notifyTargetChange(arg1);
		}
		
		return result;
	}

	public synchronized void setDisplayLocation(int x, int y) {
		checkDisplayMode();

		// In GUI mode the location is silently ignored.
		if (displayMode != USE_DIRECT_VIDEO) {
			return;
		}
		displayX = x;
		displayY = y;
	}

	/**
	 * Returns the cached value without asking the simulator; it is 0 until a location is set.
	 */
	public synchronized int getDisplayX() {
		return displayX;
	}

	public synchronized int getDisplayY() {
		return displayY;
	}

	public synchronized void setVisible(boolean visible) {
		checkDisplayMode();
		if (interceptor == null) {
			return;
		}

		interceptor.setVisible(visible);
	}

	public synchronized void setDisplaySize(int width, int height)
			throws MediaException {
		checkDisplayMode();
		
		// Checked before any connection is taken; for example 0 x 240 throws
		// IllegalArgumentException.
		if (width < 1 || height < 1) {
			throw new IllegalArgumentException(decodeText(""));
		}
		
		// start communication with simulator ME!
		MirrorConnection connection = null; 
		try {
			connection = MEMirrorConnectionPool.getInstance().getConnection(1);
			connection.reserve();
			MirrorInputStream is = connection.getMirrorInput();
			MirrorOutputStream os = connection.getMirrorOutput();
			
			// prepare header for new call in the queue
			os.writeRequestHeader(decodeText(""), decodeText(""), false);
			// Body: player id, width, height. Simulator errors are printed rather than thrown,
			// even though the method declares MediaException.
			os.writeInt(playerId);
			os.writeInt(width);
			os.writeInt(height);
			os.flush();
			
			is.readResponseHeader();
			if (is.isError()) {
				throw new RuntimeException(is.getErrorClassName() + EMPTY + is.getErrorMsg());
			}
		} catch (Exception e) {
			System.out.println(decodeText(""));
			System.out.flush();
			e.printStackTrace();
		} finally {
			// releases the connection!
			connection.release();
		}
	}

	/**
	 * Example: with location (10, 20), turning full screen on saves (10, 20) and sets (0, 0);
	 * turning it off restores (10, 20). Turning it off without a prior on restores the initial
	 * saved values of 0.
	 */
	public synchronized void setDisplayFullScreen(boolean fullScreen)
			throws MediaException {
		checkDisplayMode();
		if (fullScreen) {
			savedX = displayX;
			savedY = displayY;
			displayX = 0;
			displayY = 0;
		} else {
			displayX = savedX;
			displayY = savedY;
		}
		
		// The local location is updated even without an interceptor; the simulator is contacted
		// only when one exists.
		if (interceptor == null) {
			return;
		}
		
		// start communication with simulator ME!
		MirrorConnection connection = null; 
		try {
			connection = MEMirrorConnectionPool.getInstance().getConnection(1);
			connection.reserve();
			MirrorInputStream is = connection.getMirrorInput();
			MirrorOutputStream os = connection.getMirrorOutput();
			
			// prepare header for new call in the queue
			os.writeRequestHeader(decodeText(""), decodeText(""), false);
			os.writeInt(playerId);
			// Body: player id, the flag, then every int of the interceptor's full-screen
			// coordinates, sent whichever way the flag is set.
			os.writeBoolean(fullScreen);
			int[] rect = interceptor.getFullScreenCoords();
			for (int i = 0; i < rect.length; i++) {
				os.writeInt(rect[i]);
			}
			os.flush();
			is.readResponseHeader();
			if (is.isError()) {
				throw new RuntimeException(is.getErrorClassName() + EMPTY + is.getErrorMsg());
			}
		} catch (Exception e) {
			System.out.println(decodeText(""));
			System.out.flush();
			e.printStackTrace();
		} finally {
			// releases the connection!
			connection.release();
		}
	}

	/**
	 * Needs no display mode; returns the simulator's value, or 0 on any failure.
	 */
	public synchronized int getSourceWidth() {
		int sourceWidth;
		
		// start communication with simulator ME!
		MirrorConnection connection = null; 
		try {
			connection = MEMirrorConnectionPool.getInstance().getConnection(1);
			connection.reserve();
			MirrorInputStream is = connection.getMirrorInput();
			MirrorOutputStream os = connection.getMirrorOutput();
			
			// prepare header for new call in the queue
			os.writeRequestHeader(decodeText(""), decodeText(""), false);
			os.writeInt(playerId);
			os.flush();
			
			is.readResponseHeader();
			// if there are no errors keeps going...
			if (! is.isError()) {  
				// The width is read after the response header only when no error is flagged.
				sourceWidth = is.readInt();
			} else {
				throw new RuntimeException(is.getErrorClassName() + EMPTY + is.getErrorMsg());
			}
		} catch (Exception e) {
			System.out.println(decodeText(""));
			System.out.flush();
			// Falls back to 0 so that callers still receive a value after a failure.
			sourceWidth = 0;
			e.printStackTrace();
		} finally {
			// releases the connection!
			connection.release();
		}
		
		return sourceWidth;
	}

	public synchronized int getSourceHeight() {
		int sourceHeight;
		
		// start communication with simulator ME!
		MirrorConnection connection = null; 
		try {
			connection = MEMirrorConnectionPool.getInstance().getConnection(1);
			connection.reserve();
			MirrorInputStream is = connection.getMirrorInput();
			MirrorOutputStream os = connection.getMirrorOutput();
			
			// prepare header for new call in the queue
			os.writeRequestHeader(decodeText(""), decodeText(""), false);
			os.writeInt(playerId);
			os.flush();
			
			is.readResponseHeader();
			// if there are no errors keeps going...
			if (! is.isError()) {  
				sourceHeight = is.readInt();
			} else {
				throw new RuntimeException(is.getErrorClassName() + EMPTY + is.getErrorMsg());
			}
		} catch (Exception e) {
			System.out.println(decodeText("") + getClass().getName() + decodeText(""));
			System.out.flush();
			sourceHeight = 0;
			e.printStackTrace();
		} finally {
			// releases the connection!
			connection.release();
		}
		
		return sourceHeight;
	}

	/**
	 * Unlike getDisplayX, asks the simulator on every call; requires a display mode and returns 0
	 * on failure.
	 */
	public synchronized int getDisplayWidth() {
		checkDisplayMode();
		
		int displayWidth;
		
		// start communication with simulator ME!
		MirrorConnection connection = null; 
		try {
			connection = MEMirrorConnectionPool.getInstance().getConnection(1);
			connection.reserve();
			MirrorInputStream is = connection.getMirrorInput();
			MirrorOutputStream os = connection.getMirrorOutput();
			
			// prepare header for new call in the queue
			os.writeRequestHeader(decodeText(""), decodeText(""), false);
			os.writeInt(playerId);
			os.flush();
			
			is.readResponseHeader();
			// if there are no errors keeps going...
			if (! is.isError()) {  
				displayWidth = is.readInt();
			} else {
				throw new RuntimeException(is.getErrorClassName() + EMPTY + is.getErrorMsg());
			}
		} catch (Exception e) {
			System.out.println(decodeText("") + getClass().getName() + decodeText(""));
			System.out.flush();
			displayWidth = 0;
			e.printStackTrace();
		} finally {
			// releases the connection!
			connection.release();
		}
		
		return displayWidth;
	}

	/**
	 * Same exchange as getDisplayWidth, reading the height instead; returns 0 on failure.
	 */
	public synchronized int getDisplayHeight() {
		checkDisplayMode();
		
		int displayHeight;
		
		// start communication with simulator ME!
		MirrorConnection connection = null; 
		try {
			connection = MEMirrorConnectionPool.getInstance().getConnection(1);
			connection.reserve();
			MirrorInputStream is = connection.getMirrorInput();
			MirrorOutputStream os = connection.getMirrorOutput();
			
			// prepare header for new call in the queue
			os.writeRequestHeader(decodeText(""), decodeText(""), false);
			os.writeInt(playerId);
			os.flush();
			
			is.readResponseHeader();
			// if there are no errors keeps going...
			if (! is.isError()) {  
				displayHeight = is.readInt();
			} else {
				throw new RuntimeException(is.getErrorClassName() + EMPTY + is.getErrorMsg());
			}
		} catch (Exception e) {
			System.out.println(decodeText("") + getClass().getName() + decodeText(""));
			System.out.flush();
			displayHeight = 0;
			e.printStackTrace();
		} finally {
			// releases the connection!
			connection.release();
		}
		
		return displayHeight;
	}

	/**
	 * A null imageType falls back to the configured default encoding, and the type must end with
	 * one of three accepted suffixes.
	 */
	public synchronized byte[] getSnapshot(String imageType)
			throws MediaException {
		checkDisplayMode();
		
		snapshotEncoding = MMAConfigAccess.getCurrentConfig().getDefaultSnapshotEncoding();
		if (imageType == null) {
			imageType = snapshotEncoding;
		}
		// only the supported image types are accepted
		if (!imageType.endsWith(decodeText(""))
				&& !imageType.endsWith(decodeText(""))
				&& !imageType.endsWith(decodeText(""))) {
			throw new MediaException(decodeText(""));
		}
		
		byte[] buffer = null;

		// start communication with simulator ME!
		MirrorConnection connection = null; 
		try {
			connection = MEMirrorConnectionPool.getInstance().getConnection(1);
			connection.reserve();
			MirrorInputStream is = connection.getMirrorInput();
			MirrorOutputStream os = connection.getMirrorOutput();
			
			// prepare header for new call in the queue
			os.writeRequestHeader(decodeText(""), decodeText(""), false);
			os.writeInt(playerId);
			// Body: player id, then the type as a UTF string; the reply is a byte array read after
			// the header.
			os.writeUTF(imageType);
			os.flush();
			
			is.readResponseHeader();
			if (is.isError()) {  
				throw new RuntimeException(is.getErrorClassName() + EMPTY + is.getErrorMsg());
			}
			buffer = is.readByteArray();	
		} catch (Exception e) {
			System.out.println(decodeText("") + getClass().getName() + decodeText(""));
			System.out.flush();

			e.printStackTrace();
			// Unlike the other remote methods, a failure here reaches the caller, as a
			// MediaException carrying the original message.
			throw new MediaException(e.getMessage());
		} finally {
			// releases the connection!
			connection.release();
		}
		
		return buffer;
	}
	
	// returns defaultValue when the prefix is missing or the rest is not a number
	private int parseSuffixedInt(String string, String prefix, int defaultValue) {
		int ret = defaultValue;
		// Everything after the prefix must parse as a whole int: "size42" with prefix "size" gives
		// 42, while "size4x" keeps the default.
		if (string.startsWith(prefix)) {
			String parseString = string.substring(prefix.length(), string.length());
			try {
				ret = Integer.parseInt(parseString);
			} catch (Exception e) {}
		}
		return ret;
	}
	
	// XORs every character with a repeating five-value key
	private static String decodeText(final String text) {
		// Needed because the do-while body runs once before testing i against the length, and
		// indexing an empty array would throw.
		if (text.length() == 0) return text;
		final char[] textChars = text.toCharArray();
		
		final int length = textChars.length;
		int i = 0;
		do {
			final int n;
			// The key position cycles with i % 5, so characters 0, 5, 10 and so on share the same
			// key value.
			switch (i % 5) {
				case 0: {
					n = 8;
					break;
				}
				case 1: {
					n = 60;
					break;
				}
				case 2: {
					n = 120;
					break;
				}
				case 3: {
					n = 58;
					break;
				}
				default:
					n = 23;
					break;
			}
			// XOR with the same key is its own inverse, so applying the method twice returns the
			// input.
			textChars[i] ^= (char)n;
			i++;
		} while (i < length);
		return new String(textChars);
	}


} // end of SVideoControl
