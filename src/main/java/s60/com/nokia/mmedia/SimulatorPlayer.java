/*
 * Implements a media Player whose state and playback live on a remote peer, reached through
 * connection 1 of the mirror connection pool. Each lifecycle or query method runs the same
 * exchange: reserve the connection, write a request header and this player's handle plus any
 * arguments, flush, read the response header, turn a reported error into an exception, read the
 * result, and release the connection in finally. Most methods first call checkState, which itself
 * asks the remote for the state, so one call usually costs two or more round trips. Controls are
 * resolved from names through a static table built from the current config, then created lazily
 * per type and cached. The time base is static and therefore shared by every player.
 */
package s60.com.nokia.mmedia;

import java.util.Hashtable;
import java.util.Vector;

import s60.com.nokia.mmedia.config.ControlConfig;
import s60.com.nokia.mmedia.control.MirrorFramePositioningControl;
import s60.com.nokia.mmedia.control.MirrorPitchControl;
import s60.com.nokia.mmedia.control.MirrorRateControl;
import s60.com.nokia.mmedia.control.MirrorRecordControl;
import s60.com.nokia.mmedia.control.MirrorStopTimeControl;
import s60.com.nokia.mmedia.control.MirrorTempoControl;
import s60.com.nokia.mmedia.control.MirrorToneControl;
import s60.com.nokia.mmedia.control.MirrorVolumeControl;
import s60.com.nokia.mmedia.control.MetaDataControl;
import s60.com.nokia.mmedia.control.SVideoControl;
import s60.com.nokia.phone.sdk.concept.gateway.MEMirrorConnectionPool;
import s60.com.nokia.phone.sdk.concept.gateway.mirror.MirrorConnection;
import s60.com.nokia.phone.sdk.concept.gateway.mirror.MirrorInputStream;
import s60.com.nokia.phone.sdk.concept.gateway.mirror.MirrorOutputStream;
import s60.javax.microedition.media.Control;
import s60.javax.microedition.media.Manager;
import s60.javax.microedition.media.MediaException;
import s60.javax.microedition.media.Player;
import s60.javax.microedition.media.PlayerListener;
import s60.javax.microedition.media.TimeBase;

/**
 * Class SimulatorPlayer.
 */
public class SimulatorPlayer implements Player {
	/**
	 * Shared by all players, since it is static; it stays null until getTimeBase or setTimeBase
	 * fills it.
	 */
	static private TimeBase sTimeBase;
	static private TimeBase sDefTimeBase;

	/**
	 * Set through setSupportedControls; getControls and getControl(String) iterate it, so it must
	 * be set before either is called.
	 */
	private String[] supportedControls;
	
	/**
	 * Holds registered listeners with no duplicates and no nulls, as enforced by
	 * addPlayerListener.
	 */
	protected Vector listeners = new Vector(5);
	
	/** HashTable of type key = integer(controlType) value = Control */
	protected Hashtable controls = new Hashtable(5);
	
	/**
	 * Static map from control name to an Integer read from the config's priority. getControls and
	 * getControl(String) use that value as the type key passed to getControl(int).
	 */
	static private Hashtable controlConfigs;
	
	/**
	 * Set only after start's exchange succeeds, and cleared by checkState when it throws;
	 * setTimeBase refuses to change the time base while it is true.
	 */
	private boolean started = false;
	
	/**
	 * Identifies this player to the remote side; every request writes it right after the header,
	 * and each control is constructed with it.
	 */
	private int handle;
	private static final String EMPTY_STRING = "";
	
	/**
	 * The constructor only stores the handle and, for the first instance created, fills the static
	 * name table; later instances reuse that table unchanged.
	 */
	public SimulatorPlayer(int theHandle) {
		handle = theHandle;

		// build the shared control name -> control type table once
		if (controlConfigs == null) {
			ControlConfig[] temp =
				MMAConfigAccess.getCurrentConfig().getControlArray();
			controlConfigs = new Hashtable(temp.length);
			for (int i = 0; i < temp.length; i++) {
				// Hashtable.put overwrites, so if two configs share a name, the later one in the
				// array wins.
				controlConfigs.put(
					temp[i].getName(),
					new Integer(temp[i].getPriority()));
			}
		}
	}
	
	/**
	 * Sets the names of the controls this player supports.
	 * @param supportedControls names of the supported controls
	 */
	public void setSupportedControls(String[] supportedControls) {
		this.supportedControls = supportedControls;
	}
	
	// implements Player

	public void realize() throws MediaException {
		// Rejects a closed player before any request is sent; note that this check is itself a
		// remote round trip.
		checkState(false);
		MirrorConnection con = null;
		try {
			// reserve is called before any write and release in finally, so the connection is
			// bracketed around exactly one request and its response.
			con = MEMirrorConnectionPool.getInstance().getConnection(1);
			con.reserve();
			MirrorInputStream mis = con.getMirrorInput();
			MirrorOutputStream mos = con.getMirrorOutput();
			// The header comes first, then the handle; flush pushes the bytes out before the
			// blocking read of the response header.
			mos.writeRequestHeader(decode(""), decode(""), false);
			mos.writeInt(handle);
			mos.flush();
			mis.readResponseHeader();
			// The remote's error class name and message are joined by EMPTY_STRING into a
			// RuntimeException, which the catch below rewraps as a MediaException with the same
			// message.
			if (mis.isError()) {
					throw new RuntimeException(mis.getErrorClassName() + EMPTY_STRING + mis.getErrorMsg());	
			}
		} catch (Exception e) {
			System.out.println(decode(""));
			System.out.flush();
			e.printStackTrace();
			throw new MediaException(e.getMessage());
		} finally {
			con.release();
		}
	}

	public void prefetch() throws MediaException {
		checkState(false);
		MirrorConnection con = null;
		try {
			con = MEMirrorConnectionPool.getInstance().getConnection(1);
			con.reserve();
			MirrorInputStream mis = con.getMirrorInput();
			MirrorOutputStream mos = con.getMirrorOutput();
			mos.writeRequestHeader(decode(""), decode(""), false);
			mos.writeInt(handle);
			mos.flush();
			mis.readResponseHeader();
			if (mis.isError()) {
					throw new RuntimeException(mis.getErrorClassName() + EMPTY_STRING + mis.getErrorMsg());	
			}
		} catch (Exception e) {
			System.out.println(decode(""));
			System.out.flush();
			e.printStackTrace();
		} finally {
			con.release();
		}
	}
	
	public void start() throws MediaException {
		checkState(false);
		MirrorConnection con = null;
		try {
			con = MEMirrorConnectionPool.getInstance().getConnection(1);
			con.reserve();
			MirrorInputStream mis = con.getMirrorInput();
			MirrorOutputStream mos = con.getMirrorOutput();
			mos.writeRequestHeader(decode(""), decode(""), false);
			mos.writeInt(handle);
			mos.flush();
			mis.readResponseHeader();
			if (mis.isError()) {
					throw new RuntimeException(mis.getErrorClassName() + EMPTY_STRING + mis.getErrorMsg());	
			}
		} catch (Exception e) {
			System.out.println(decode(""));
			System.out.flush();
			e.printStackTrace();
			throw new MediaException(e.getMessage());
		} finally {
			con.release();
		}
		// This is reached only when no exception was thrown above, so the flag means the start
		// request was acknowledged.
		started = true;
	}

	/**
	 * (non-Javadoc)
	 *
	 * @see s60.javax.microedition.media.Player#stop()
	 */
	public void stop() throws MediaException {
		checkState(false);
		MirrorConnection con = null;
		try {
			con = MEMirrorConnectionPool.getInstance().getConnection(1);
			con.reserve();
			MirrorInputStream mis = con.getMirrorInput();
			MirrorOutputStream mos = con.getMirrorOutput();
			mos.writeRequestHeader(decode(""), decode(""), false);
			mos.writeInt(handle);
			mos.flush();
			mis.readResponseHeader();
			if (mis.isError()) {
					throw new RuntimeException(mis.getErrorClassName() + EMPTY_STRING + mis.getErrorMsg());	
			}
		} catch (Exception e) {
			// Errors are printed and not rethrown, so the caller cannot tell from stop whether the
			// remote acted.
			System.out.println(decode(""));
			System.out.flush();
			e.printStackTrace();
		} finally {
			con.release();
		}
	}

	/**
	 * (non-Javadoc)
	 *
	 * @see s60.javax.microedition.media.Player#deallocate()
	 */
	public void deallocate() {
		// Although no checked exception is declared, checkState can still throw
		// IllegalStateException on a closed player.
		checkState(false);
		MirrorConnection con = null;
		try {
			con = MEMirrorConnectionPool.getInstance().getConnection(1);
			con.reserve();
			MirrorInputStream mis = con.getMirrorInput();
			MirrorOutputStream mos = con.getMirrorOutput();
			mos.writeRequestHeader(decode(""), decode(""), false);
			mos.writeInt(handle);
			mos.flush();
			mis.readResponseHeader();
			if (mis.isError()) {
					throw new RuntimeException(mis.getErrorClassName() + EMPTY_STRING + mis.getErrorMsg());	
			}
		} catch (Exception e) {
			System.out.println(decode(""));
			System.out.flush();
			e.printStackTrace();
		} finally {
			con.release();
		}
	}

	/**
	 * (non-Javadoc)
	 *
	 * @see s60.javax.microedition.media.Player#close()
	 */
	public void close() {
		// noop if already closed
		if (getState() == Player.CLOSED) {
			return;
		}
		
		// close skips checkState, so closing twice is a no-op. Because getState reports CLOSED
		// when its own exchange fails, an unreachable remote also makes close return without
		// sending anything.
		MirrorConnection con = null;
		try {
			con = MEMirrorConnectionPool.getInstance().getConnection(1);
			con.reserve();
			MirrorInputStream mis = con.getMirrorInput();
			MirrorOutputStream mos = con.getMirrorOutput();
			mos.writeRequestHeader(decode(""), decode(""), false);
			mos.writeInt(handle);
			mos.flush();
			mis.readResponseHeader();
			if (mis.isError()) {
					throw new RuntimeException(mis.getErrorClassName() + EMPTY_STRING + mis.getErrorMsg());	
			}
		} catch (Exception e) {
			System.out.println(decode(""));
			System.out.flush();
			e.printStackTrace();
		} finally {
			con.release();
		}
	}

	/**
	 * (non-Javadoc)
	 *
	 * @see s60.javax.microedition.media.Player#setTimeBase()
	 */
	public void setTimeBase(TimeBase timeBase) throws MediaException {
		checkState(true);

		// Both the remote state and the local started flag are checked, so a player that was once
		// started successfully is refused even if the remote now reports another state.
		if ((getState() == Player.STARTED) || started) {
			throw new IllegalStateException(decode(""));
		}
		if (timeBase == null) {
			// A null argument resets to the system time base; since sTimeBase is static, the reset
			// applies to all players.
			sTimeBase = Manager.getSystemTimeBase();
			return;
		}
		// only the system time base is supported
		if (timeBase instanceof SystemTimeBase) {
			sTimeBase = timeBase;
		} else {
			// Any TimeBase that is not a SystemTimeBase is rejected.
			throw new MediaException();
		}
	}

	/**
	 * (non-Javadoc)
	 *
	 * @see s60.javax.microedition.media.Player#getTimeBase()
	 */
	public TimeBase getTimeBase() {
		checkState(true);
		// This lazily defaults to the system time base on first use, and the result is shared by
		// all players.
		if (sTimeBase == null) {
			sTimeBase = Manager.getSystemTimeBase();
		}
		return sTimeBase;
	}

	/**
	 * (non-Javadoc)
	 *
	 * @see s60.javax.microedition.media.Player#setMediaTime()
	 */
	public long setMediaTime(long now) throws MediaException {
		checkState(true);
		// Negative times clamp to 0, and times past a known duration clamp to it. For example, -5
		// becomes 0, and 15000 with a duration of 10000 becomes 10000.
		if (now < 0L) {
			now = 0L;
		}

		// If getDuration swallowed a checked failure, it returns 0 rather than TIME_UNKNOWN, so a
		// request for 5000 is clamped to 0.
		long duration = getDuration();
		// clamp to the duration when it is known
		if ((duration != Player.TIME_UNKNOWN) && (now > duration)) {
			now = duration;
		}
		long res = 0L;
		
		MirrorConnection con = null;
		try {
			con = MEMirrorConnectionPool.getInstance().getConnection(1);
			con.reserve();
			MirrorInputStream mis = con.getMirrorInput();
			MirrorOutputStream mos = con.getMirrorOutput();
			mos.writeRequestHeader(decode(""), decode(""), false);
			mos.writeInt(handle);
			// The target time follows the handle as a long; the remote replies with the media time
			// actually set.
			mos.writeLong(now);
			mos.flush();
			mis.readResponseHeader();
			if (mis.isError()) {
				String errClassName = mis.getErrorClassName();
				// Only error class names ending in the decoded suffix surface as MediaException;
				// every other remote error becomes a RuntimeException.
				if (errClassName.endsWith(decode(""))) {
					throw new MediaException(mis.getErrorMsg());
				}
				throw new RuntimeException(mis.getErrorClassName() + EMPTY_STRING + mis.getErrorMsg());	
				
			}
			res = mis.readLong();
		} catch (MediaException e) { //passing up the MediaException
			throw e;
		} catch (Exception e) {
			// Non-media failures are printed and swallowed, so the method returns 0.
			System.out.println(decode(""));
			System.out.flush();
			e.printStackTrace();
		} finally {
			con.release();
		}

		return res;
	}

	/**
	 * (non-Javadoc)
	 *
	 * @see s60.javax.microedition.media.Player#getMediaTime()
	 */
	public long getMediaTime() {
		checkState(false);
		
		long res = 0L;
		
		MirrorConnection con = null;
		try {
			con = MEMirrorConnectionPool.getInstance().getConnection(1);
			con.reserve();
			MirrorInputStream mis = con.getMirrorInput();
			MirrorOutputStream mos = con.getMirrorOutput();
			mos.writeRequestHeader(decode(""), decode(""), false);
			mos.writeInt(handle);
			mos.flush();
			mis.readResponseHeader();
			if (mis.isError()) {
					throw new RuntimeException(mis.getErrorClassName() + EMPTY_STRING + mis.getErrorMsg());	
			}
			// The reply body is a single long; if the exchange fails, the method returns 0.
			res = mis.readLong();
		} catch (Exception e) {
			System.out.println(decode(""));
			System.out.flush();
			e.printStackTrace();
		} finally {
			con.release();
		}

		return res;
	}

	/**
	 * Return this player's state.
	 *
	 * @return one of:
	 *   <UL>
	 *   <LI>  <code>CLOSED</code>      &ndash; the player has been closed
	 *   </UL>
	 *   <UL>
	 *   <LI>  <code>UNREALIZED</code>  &ndash; the player has been created,
	 *         but needs realization
	 *   </UL>
	 *   <UL>
	 *   <LI>  <code>REALIZED</code>    &ndash; the player exists, but needs
	 *         prefetching
	 *   </UL>
	 *   <UL>
	 *   <LI>  <code>PREFETCHED</code>  &ndash; the player exists, and has been
	 *         prefetched
	 *   </UL>
	 *   <UL>
	 *   <LI>  <code>STARTED</code>     &ndash; the player is started.
	 *   </UL>
	 */
	public int getState() {
		// The result defaults to CLOSED, so any failed exchange reports the player as closed,
		// which makes checkState throw.
		int res = Player.CLOSED;
		
		MirrorConnection con = null;
		try {
			con = MEMirrorConnectionPool.getInstance().getConnection(1);
			con.reserve();
			MirrorInputStream mis = con.getMirrorInput();
			MirrorOutputStream mos = con.getMirrorOutput();
			mos.writeRequestHeader(decode(""), decode(""), false);
			mos.writeInt(handle);
			mos.flush();
			mis.readResponseHeader();
			boolean error = mis.isError();
			if (error) {
					throw new RuntimeException(mis.getErrorClassName() + EMPTY_STRING + mis.getErrorMsg());	
			}
			// The remote replies with one int holding the Player state constant.
			res = mis.readInt();
		} catch (Exception e) {
			System.out.println(decode(""));
			System.out.flush();
			e.printStackTrace();
		} finally {
			con.release();
		}

		return res;
	}

	/**
	 * (non-Javadoc)
	 *
	 * @see s60.javax.microedition.media.Player#getDuration()
	 */
	public long getDuration() {
		checkState(false);
		
		long res = 0L;
		
		MirrorConnection con = null;
		try {
			con = MEMirrorConnectionPool.getInstance().getConnection(1);
			con.reserve();
			MirrorInputStream mis = con.getMirrorInput();
			MirrorOutputStream mos = con.getMirrorOutput();
			mos.writeRequestHeader(decode(""), decode(""), false);
			mos.writeInt(handle);
			mos.flush();
			mis.readResponseHeader();
			if (mis.isError()) {
					throw new RuntimeException(mis.getErrorClassName() + EMPTY_STRING + mis.getErrorMsg());	
			}
			res = mis.readLong();
		} catch (Exception e) {
			System.out.println(decode(""));
			System.out.flush();
			e.printStackTrace();
			// Runtime errors, including remote error responses, propagate; checked failures such
			// as stream errors are printed and the method returns 0.
			if (e instanceof RuntimeException) {
				throw (RuntimeException) e;
			}
		} finally {
			con.release();
		}

		return res;
	}

	/**
	 * (non-Javadoc)
	 *
	 * @see s60.javax.microedition.media.Player#getContentType()
	 */
	public String getContentType() {
		checkState(true);
		
		String res = null;
		
		MirrorConnection con = null;
		try {
			con = MEMirrorConnectionPool.getInstance().getConnection(1);
			con.reserve();
			MirrorInputStream mis = con.getMirrorInput();
			MirrorOutputStream mos = con.getMirrorOutput();
			mos.writeRequestHeader(decode(""), decode(""), false);
			mos.writeInt(handle);
			mos.flush();
			mis.readResponseHeader();
			if (mis.isError()) {
					throw new RuntimeException(mis.getErrorClassName() + EMPTY_STRING + mis.getErrorMsg());	
			}
			// The content type arrives as a UTF string; it stays null if a checked failure was
			// swallowed.
			res = mis.readUTF();
		} catch (Exception e) {
			System.out.println(decode(""));
			System.out.flush();
			e.printStackTrace();
			if (e instanceof RuntimeException) {
				throw (RuntimeException) e;
			}
		} finally {
			con.release();
		}

		return res;
	}

	/**
	 * (non-Javadoc)
	 *
	 * @see s60.javax.microedition.media.Player#setLoopCount()
	 */
	public void setLoopCount(int count) {
		// Zero is rejected before any state check or remote call.
		if (count == 0) {
			throw new IllegalArgumentException(decode(""));
		}
		// Valid counts are -1 and every positive value; for example, -2 falls to the else branch
		// and gets IllegalArgumentException.
		if (count >= -1) {
			checkState(false);
			if (this.getState() == Player.STARTED) {
				throw new IllegalStateException(decode(""));
			}
			
			MirrorConnection con = null;
			try {
				con = MEMirrorConnectionPool.getInstance().getConnection(1);
				con.reserve();
				MirrorInputStream mis = con.getMirrorInput();
				MirrorOutputStream mos = con.getMirrorOutput();
				mos.writeRequestHeader(decode(""), decode(""), false);
				mos.writeInt(handle);
				// The count follows the handle as an int.
				mos.writeInt(count);
				mos.flush();
				mis.readResponseHeader();
				if (mis.isError()) {
						throw new RuntimeException(mis.getErrorClassName() + EMPTY_STRING + mis.getErrorMsg());	
				}
			} catch (Exception e) {
				System.out.println(decode(""));
				System.out.flush();
				e.printStackTrace();
				if (e instanceof RuntimeException) {
					throw (RuntimeException) e;
				}
			} finally {
				con.release();
			}
		} else {
			throw new IllegalArgumentException(decode(""));
		}
	}

	/**
	 * (non-Javadoc)
	 *
	 * @see s60.javax.microedition.media.Player#addPlayerListener()
	 */
	public void addPlayerListener(PlayerListener playerListener) {
		checkState(false);

		if (playerListener == null)
			return;

		// Adding a listener that is already present does nothing, so each listener appears at most
		// once.
		if (listeners.contains(playerListener))
			return;

		listeners.addElement(playerListener);
	}

	/**
	 * (non-Javadoc)
	 *
	 * @see s60.javax.microedition.media.Player#removePlayerListener()
	 */
	public void removePlayerListener(PlayerListener playerListener) {
		checkState(false);

		if (playerListener == null)
			return;

		// Removing an absent listener is silently ignored.
		if (listeners.contains(playerListener)) {
			listeners.removeElement(playerListener);
		}
	}

	/**
	 * (non-Javadoc)
	 *
	 * @see s60.javax.microedition.media.Player#getControls()
	 */
	public Control[] getControls() {
		checkState(true);
		// The array has one slot per supported name, in the same order. A slot is null when its
		// type has no case in getControl(int), and each name must have an entry in controlConfigs.
		Control[] res = new Control[supportedControls.length];
		for (int i=0; i<res.length; i++) {
			int controlType = ((Integer)controlConfigs.get(supportedControls[i])).intValue();
			res[i] = getControl(controlType);
		}
		return res;
	}

	/**
	 * (non-Javadoc)
	 *
	 * @see s60.javax.microedition.media.Player#getControl(String)
	 */
	public Control getControl(String controlType) {
		// Null is rejected before checkState, so it gets IllegalArgumentException even on a closed
		// player.
		if (controlType == null) {
			throw new IllegalArgumentException(decode(""));
		}
		checkState(true);
		// strip a leading prefix from the control name
		String prefix = decode("");
		if (controlType.startsWith(prefix)) {
			controlType =
				controlType.substring(prefix.length());
		}
		Control res = null;
		for (int i = 0; i < supportedControls.length; i++) {
			// Only names listed in supportedControls resolve, compared exactly after the prefix is
			// stripped.
			if (supportedControls[i].equals(controlType)) {
				int type = ((Integer)controlConfigs.get(controlType)).intValue();
				res = getControl(type);
				break;
			}
		}

		// The result is null when the name is not supported.
		return res;
	}

	/**
	 * Returns the control of the given type, creating and caching it on first use.
	 */
	public Control getControl(int controlType) {
		Integer key = new Integer(controlType);
		// At most one control object is created per type; later calls return the cached instance.
		if (!controls.containsKey(key)) {
			Control res = null;
			switch (controlType) {
			case 1 :
				res = new MirrorVolumeControl(handle);
				break;
			case 2 :
				res = new MirrorTempoControl(handle);
				break;
			case 4 :
				res = new MirrorRecordControl(handle);
				break;
			case 8 :
				res = new MirrorFramePositioningControl(handle);
				break;
			case 16 :
				res = new MirrorPitchControl(handle);
				break;
			case 32 :
				res = new MirrorToneControl(handle);
				break;
			case 64 :
				res = new SVideoControl(handle);
				break;
			case 128 :
				res = new MetaDataControl(handle);
				break;
			case 512 :
				res = new MirrorRateControl(handle);
				break;
			case 1024 :
				res = new MirrorStopTimeControl(handle);
				break;
			// Types not listed, such as 3 or 256, produce null.
			default :
				break;					
			}
			// A null result is not cached, so an unknown type is re-evaluated on every call.
			if (res != null) {
				controls.put(key, res);
			}			
		}

		return (Control) controls.get(key);
	}

	/**
	 * Throws IllegalStateException when the player is closed, or when
	 * requireRealized is set and the player is still unrealized.
	 */
	protected void checkState(boolean requireRealized) {
		
		// The condition can call getState up to three times, each a separate round trip. A closed
		// player always fails; an unrealized player fails only when requireRealized is true.
		if ((getState() == Player.CLOSED) 
			|| (requireRealized && (getState() == Player.UNREALIZED))) {
			// The local started flag is cleared whenever the check fails, before the exception is
			// thrown.
			started = false;
			throw new IllegalStateException(decode("")
									+ ((getState() == Player.CLOSED) ? decode("") : decode(""))
									+ decode(""));
		}
	}

	public void setHandle(int newHandle) {
		// Controls already cached keep the handle they were constructed with; only requests made
		// directly by this player use the new value.
		handle = newHandle;
	}
	public int getHandle() {
		return handle;
	}

	// XOR-decodes an encoded string literal
	private static String decode(String arg) {
		// An empty input is returned unchanged, with no allocation.
		if (arg.length() == 0) return arg;
		char[] ca = arg.toCharArray();
		int length = ca.length;
		int i = 0;
		// This flag makes the loop alternate between a bounds check and processing one character,
		// so each index is handled exactly once.
		boolean outer = (ca.length > 1);
		while (true) {
			if (outer) {
				if (i >= length) {
					break;
				}
				outer = false;
				continue;
			}
			char c = ca[i];
			int currentKey = 81;
			// The key depends only on position modulo 5. Positions 0 to 3 take the four listed
			// keys, and positions 4, 9, 14 and so on keep the default set above.
			switch (i % 5) {
			case 0:
				currentKey = 64;
				break;
			case 1:
				currentKey = 78;
				break;
			case 2:
				currentKey = 95;
				break;
			case 3:
				currentKey = 77;
				break;
			}
			ca[i] = (char) (c ^ currentKey);
			i = i + 1;
			if (length != 0) {
				outer = true;
			}

		}
		return new String(ca);
	}

}
