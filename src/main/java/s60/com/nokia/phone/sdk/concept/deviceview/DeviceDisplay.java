/*
 * Renders a simulated device screen as a Swing component. Native code writes pixel regions into a
 * PixelBuffer through renderPixels, and each paint copies that buffer, lets the WindowManager draw
 * windows on top, and may then blend a translucent white overlay and a dark dimming layer. The
 * constructor registers the display for device state events, and backlight events turn the overlay
 * on or off and rebuild it when the level changes. initBuffers or resize must run before painting
 * produces anything, and the static rawMode flag picks between the buffered path and a reduced
 * one.
 */
package s60.com.nokia.phone.sdk.concept.deviceview;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;

import javax.swing.JComponent;

import s60.com.nokia.phone.sdk.concept.BacklightEvent;
import s60.com.nokia.phone.sdk.concept.ConceptSimulator;
import s60.com.nokia.phone.sdk.concept.DeviceEvent;
import s60.com.nokia.phone.sdk.concept.DeviceStateListener;
import s60.com.nokia.phone.sdk.concept.deviceview.gdi.DisplaySurface;
import s60.com.nokia.phone.sdk.concept.deviceview.gdi.WindowManager;
import s60.com.nokia.phone.sdk.concept.gateway.DeviceGateway;
import s60.com.nokia.phone.sdk.concept.mirrors.lcdui.StatusZoneMirror;
import s60.com.nokia.phone.sdk.concept.util.Log;
import s60.com.nokia.phone.sdk.concept.util.xml.XMLElement;

public class DeviceDisplay extends JComponent implements DeviceStateListener, MouseListener, MouseMotionListener, DisplaySurface {

	/**
	 * Shared by every instance; zero selects the buffered rendering path, while any other value
	 * skips buffer creation and makes dimming follow the overlay flag instead of the backlight.
	 */
	public static int rawMode;

	static int guardCounter;

	/**
	 * Base alpha value for overlay.
	 */
	private static int baseAlpha = 50;

	/**
	 * The pixel buffer.
	 */
	private PixelBuffer renderer = null;

	/**
	 * The off-screen image holding the translucent block that is drawn over
	 * the device display.
	 */
	private BufferedImage backBuffer;
	private Graphics bufferGraphics;

	/**
	 * Are we showing the overlay?
	 */
	private boolean overlayVisible = false;

	/**
	 * Alpha of the current overlay image, compared with baseAlpha plus the backlight level to
	 * decide whether the overlay must be rebuilt.
	 */
	private int alpha = baseAlpha;

	/**
	 * Are the mouse listeners enabled?
	 */
	private boolean mouseListenerEnabled = false;
	private boolean mouseMotionEnabled = false;

	private Image windowSystemImage;
	
    /**
     * Whether the text box is shown, as set by <code>showTextBox</code>.
     */
    private boolean textBoxVisible = false;
    
    private boolean dirty = true;
    
    private boolean initialized = false;
    
    private boolean backLightOn = true;
    
    private Graphics overrideGraphics;
    private DisplayPainter helper;
    
    private Rectangle clipRect;

	/**
	 * The listener is registered before loadConfig runs, so this instance receives backlight
	 * events from construction onward.
	 */
	public DeviceDisplay() {
		helper = new DisplayPainter(this);
		setBackground(Color.white);
		ConceptSimulator.getInstance().getDeviceState().addDeviceStateListener(this);
		loadConfig();
	}
	
	public void setWindowSystemImage(Image image) {
		this.windowSystemImage = image;
	}

    
    public void showTextBox(boolean showTextBox)
    {
    	textBoxVisible = showTextBox;
    }
    
    public boolean isShowingTextBox()
    {
    	return textBoxVisible;
    }
    
    public synchronized boolean isInitialized() { 
    	return initialized; 
    }

	/**
	 * Clearing initialized first forces initBuffers to rebuild every buffer at the new size, and
	 * the closing setBounds call also drops any override graphics.
	 */
	public synchronized void resize(int newWidth, int newHeight) {
		initialized = false;
		initBuffers(newWidth, newHeight);
		StatusZoneMirror.refresh();
		setBounds(getX(), getY(), newWidth, newHeight);
	}
	
	public void initBuffers(int newWidth, int newHeight) {
		// Buffers are built only in rawMode zero and only once per initialization, yet initialized
		// ends true in both modes, so a repeated call without resize changes nothing.
		if (rawMode == 0 && !initialized) {
			WindowManager.getInstance().setDisplaySurface(this);
			renderer = new PixelBuffer(newWidth, newHeight, ColorModel.getRGBdefault(), this);
			renderer.getGraphics();
			backBuffer = new BufferedImage(newWidth, newHeight, java.awt.image.BufferedImage.TYPE_INT_ARGB);
			bufferGraphics = backBuffer.getGraphics();
			// The first overlay is white at alpha 150 (50 + 100), about 59% opaque, filled over
			// the whole surface.
			alpha = baseAlpha + 100;
			Color color = new Color(255, 255, 255, alpha);
			bufferGraphics.setColor(color);
			bufferGraphics.fillRect(0, 0, newWidth, newHeight);
		}
		initialized = true;
	}

	/**
	 * Returns a new graphics context that draws into the pixel buffer.
	 * @return Graphics2D for the pixel buffer
	 * @throws SecurityException if the display is not initialized and has no pixel buffer
	 */
	public Graphics getDisplayGraphics() {
		if (rawMode == 0 && !initialized) {
			if (renderer == null) {
				SecurityException securityException = new SecurityException(decode(""));
				Log.fatal(securityException, this, decode(""), decode(""));
				throw securityException;
			}
		}
		// create() hands out a separate context, so a caller can change its clip or color without
		// touching the buffer's own context.
		return renderer.getGraphics().create();
	}
	
	/**
	 * The region arguments are ignored; the whole component is scheduled for repainting.
	 */
	public synchronized void refresh(int x, int y, int width, int height) {
		repaint();
	}

	/**
	 * Calls paint directly, skipping the default background clear so the display does not flicker
	 * between frames.
	 */
	public void update(Graphics g) {
		paint(g);
	}
	
	public void paintComponent(Graphics graphics) {
		paintDisplay(graphics, null);
	}
	
	/**
	 * Layers go down in a fixed order: pixel buffer, windows, overlay, then dimming, so each later
	 * layer covers the earlier ones.
	 */
	private void paintDisplay(Graphics graphics, Image image) {
		if (rawMode == 0 && graphics == null) {
			return;
		}
		Graphics target = graphics;
		boolean dim;
		if (rawMode == 0) {
			if (!isInitialized()) {
				return;
			}
			// update everything that has been dirty and put it in the rendering target
			WindowManager.getInstance().updateDirtyRegions();
		    renderer.drawTo(target, 0, 0, getWidth(), getHeight());
		    
			// draw the windows, clipped if a clip rectangle is set
			if (clipRect != null) {
				target.setClip(clipRect);
			}
		    WindowManager.getInstance().paintWindows(target);
			// Resetting the clip lets the overlay and the dimming cover the full component even
			// when the windows were clipped.
			target.setClip(null);

			if(overlayVisible) { // flag means the overlay buffer is drawn
				target.drawImage(backBuffer, 0, 0, null);
			}
			// In rawMode zero the screen is dimmed when the backlight is off; in the other mode it
			// is dimmed whenever the overlay is hidden.
			dim = !backLightOn;
		} else {
			dim = !overlayVisible;
		}
		
		if(dim) {
	    	// 80<<24 is 0x50000000, so with alpha enabled this is black at alpha 80, about 31%
	    	// opaque.
	    	Color semitrans = new Color(80<<24, true);
	    	target.setColor(semitrans);
	    	target.fillRect(0, 0, getWidth(), getHeight());
		}
	}

	public void setBackLightOn(boolean on) {
		backLightOn = on;
		refresh(0, 0, getWidth(), getHeight());
	}

	/**
	 * Any change of bounds discards the override graphics, because that context was tied to the
	 * old size.
	 */
	public void setBounds(int x, int y, int width, int height) {
		overrideGraphics = null;
		super.setBounds(x, y, width, height);
	}
	
    public boolean isFocusTraversable() 
    {
        return false;
    }

	/**
	 * Only the pixel buffer is updated here; the change shows on screen at the next paint.
	 */
	public void renderPixels(int x, int y, int width, int height, int[] pixels, int offset, int scansize) 
	{
		renderer.updateRegion(x, y, width, height, pixels, offset, scansize);
	}
	
    public BufferedImage getVideoBuffer() 
    {
        return renderer.getImage();
    }
	
	/**
	 * Reads a region of the pixel buffer into the given array.
	 */
	public void updatePixels(int x, int y, int width, int height, int[] pixels, int offset, int scanLength)
	{
        renderer.grabPixels(x, y, width, height, pixels, offset, scanLength);
	}
	
	public void deviceStateChanged(DeviceEvent e) {
		if(e.getType() == DeviceEvent.TYPE_BACKLIGHT) {
			int width = getWidth();
			int height = getHeight();
			int overlayMode = e.getMode();
			// In rawMode zero only a mode of exactly 1 shows the overlay (mode 3 becomes 0 and
			// hides it), while in the other mode the lowest bit decides, so mode 3 shows it.
			if(rawMode == 0)
			{
				if(overlayMode == 1)
				{
					overlayMode = 1;
				}
				else
				{
					overlayMode = 0;
				}
			}
			overlayVisible = (overlayMode & 1) != 0;
	        	
	        int level = ((BacklightEvent)e).getLevel();
	        if(rawMode == 0 && overlayVisible) {
	        	// The image is rebuilt only when the level changes the alpha. A level of 100 keeps
	        	// the initial alpha of 150, while a level of 60 gives 110 and a new image. Color
	        	// rejects an alpha outside 0 to 255, so the level must stay between -50 and 205.
	        	if(baseAlpha + level != alpha)
	            {
	        		backBuffer = new BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_ARGB);
	        		bufferGraphics = backBuffer.getGraphics();
	        		alpha = baseAlpha + level;
	        		Color color = new Color(255, 255, 255, alpha);
	        		bufferGraphics.setColor(color);
	        		bufferGraphics.fillRect(0, 0, width, height);
	            }
	        }

			refresh(0, 0, width, height);
		}
	}

    /**
     * Scans the children of a configuration element and reads boolean attributes that enable the
     * mouse listener and the motion listener. In any rawMode other than zero the loop stops after
     * the first child, and the motion listener then depends only on the first attribute
     * comparison.
     */
    private void loadConfig()
    {
        XMLElement skinDesc = ConceptSimulator.getInstance().getConfiguration().getConfigRoot().getChild(decode(""));
        skinDesc = skinDesc.getChild(decode(""));
        XMLElement children[] = skinDesc.getChildren();
        for(int i = 0; i < children.length; i++)
        {
            boolean b = children[i].getAttributeValue(decode("")).equals(decode(""));
            if(rawMode == 0)
            {
                if(b)
                {
                    mouseListenerEnabled = children[i].getBooleanAttribute(decode(""));
                    if(mouseListenerEnabled)
                    {
                        addMouseListener(this);
                    }
                }
                b = children[i].getAttributeValue(decode("")).equals(decode(""));
                if(b)
                {
                    this.mouseMotionEnabled = children[i].getBooleanAttribute(decode(""));
                    // b is reused so that the motion listener is attached only when the motion
                    // attribute is true, not merely present.
                    b = mouseMotionEnabled;
                }
            }
            if(b)
            {
                addMouseMotionListener(this);
            }
            if(rawMode != 0)
            {
                break;
            }
        }
    }
    
    private EventDispatcher eventDispatcher;
    public void setEventDispatcher(EventDispatcher dispatcher)
    {
    	this.eventDispatcher = dispatcher;
    }
    
    public void mouseClicked(MouseEvent e)
    {
    }

    public void mouseEntered(MouseEvent e)
    {
    }

    public void mouseExited(MouseEvent e)
    {
    }

    public void mousePressed(MouseEvent e) 
    {
        // The dispatcher gets the first chance at the event; only when it returns false, or when
        // none is set in rawMode zero, does a pointer event of type 1 go to the gateway.
        if((rawMode == 0 && eventDispatcher == null) || !eventDispatcher.processMouseEvent(e))
        {
        	DeviceGateway.getInstance().sendPointerEvent(1, e.getX(), e.getY());
        }
    }

    public void mouseReleased(MouseEvent e)
    {
        if((rawMode == 0 && eventDispatcher == null) || !eventDispatcher.processMouseEvent(e))
        {
            DeviceGateway.getInstance().sendPointerEvent(2, e.getX(), e.getY());
        }
    }

    public void mouseDragged(MouseEvent e)
    {
        // Drags go to the gateway as type 3 every time, without passing through the event
        // dispatcher.
        DeviceGateway.getInstance().sendPointerEvent(3, e.getX(), e.getY());
    }

    public void mouseMoved(MouseEvent e)
    {
    }
    
    public void setClip(Rectangle clip) {
    	// clipping of the device display is not supported
    }

    /**
     * Static accessors for the display's private state.
     */
    static Graphics setOverrideGraphics(DeviceDisplay display, Graphics graphics) {
    	display.overrideGraphics = graphics;
    	return graphics;
    }

    static Graphics getOverrideGraphics(DeviceDisplay display) {
    	return display.overrideGraphics;
    }

    /**
     * Lets other classes in the package paint this display into a Graphics of their choice; in
     * rawMode zero a null Graphics draws nothing.
     */
    static void paintDisplay(DeviceDisplay display, Graphics graphics, Image image) {
    	display.paintDisplay(graphics, image);
    }
    
    /**
     * XORs each character with a five-character key chosen by index modulo 5 and returns empty
     * input unchanged; applying it twice restores the input.
     */
    private static String decode(String s) {
        if (s.length() == 0) return s;
        char ac[] = s.toCharArray();
        int i = ac.length;
        boolean flag = i <= 1;
        int k = 0;
        int j = flag ? 0 : 1;
        do
        {
            if(j != 0)
            {
                if(k >= i)
                    return new String(ac);
                j = 0;
            }
            char c = ac[k];
            char c1;
            switch(k % 5)
            {
            case 0:
                c1 = 'E';
                break;

            case 1:
                c1 = '?';
                break;

            case 2:
                c1 = 'T';
                break;

            case 3:
                c1 = 'E';
                break;

            default:
                c1 = 'L';
                break;
            }
            ac[k] = (char)(c ^ c1);
            k++;
            if(i != 0)
                j = 1;
        } while(true);
    }
}
