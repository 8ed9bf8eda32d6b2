package s60.com.nokia.phone.sdk.concept.deviceview.gdi;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Vector;

import s60.com.nokia.phone.sdk.concept.gateway.DeviceGateway;

/**
 * Keeps the windows that the simulator draws over the device display, in
 * z-order (the last one is on top), and gives them the input while they are
 * visible.
 */
public class WindowManager {

    private static final int NO_KEY = -10001;

    private static WindowManager instance;

    private DisplaySurface surface;
    private Vector windows = new Vector();
    private String title;
    private int consumedKey = NO_KEY;

    public static synchronized WindowManager getInstance() {
        if (instance == null) {
            instance = new WindowManager();
        }
        return instance;
    }

    public synchronized void setDisplaySurface(DisplaySurface surface) {
        this.surface = surface;
    }

    public synchronized void registerWindow(Window window) {
        if (!windows.contains(window)) {
            windows.addElement(window);
        }
    }

    /**
     * Removes the window; once no window is visible, the title kept
     * meanwhile goes to the device.
     */
    public void unregisterWindow(Window window) {
        String keptTitle = null;
        synchronized (this) {
            windows.removeElement(window);
            if (!hasVisibleWindows()) {
                keptTitle = title;
                title = null;
            }
        }
        if (keptTitle != null) {
            DeviceGateway.getInstance().sendTitle(keptTitle);
        }
    }

    public synchronized boolean hasVisibleWindows() {
        return getTopWindow() != null;
    }

    private synchronized Window getTopWindow() {
        for (int i = windows.size() - 1; i >= 0; i--) {
            Window window = (Window)windows.elementAt(i);
            if (window.isVisible()) {
                return window;
            }
        }
        return null;
    }

    /**
     * Gives a key press or repeat to the top window. The release of a key
     * whose press was taken is taken too.
     *
     * @return true if the event is consumed
     */
    public boolean handleKeyEvent(int pressType, int keyCode) {
        if (pressType == 2) {
            synchronized (this) {
                if (consumedKey == keyCode) {
                    consumedKey = NO_KEY;
                    return true;
                }
            }
            return false;
        }
        if (pressType != 1 && pressType != 3) {
            return false;
        }
        Window window = getTopWindow();
        if (window == null || !window.handleKeyPress(keyCode)) {
            return false;
        }
        if (pressType == 1) {
            synchronized (this) {
                consumedKey = keyCode;
            }
        }
        return true;
    }

    /**
     * @return true if the point is on a visible window
     */
    public synchronized boolean handlePointerEvent(int pressType, int x, int y) {
        for (int i = 0; i < windows.size(); i++) {
            Window window = (Window)windows.elementAt(i);
            if (window.isVisible() && window.getBounds().contains(x, y)) {
                return true;
            }
        }
        return false;
    }

    /**
     * No window takes the events of the device.
     */
    public boolean handleEvent(int event) {
        return false;
    }

    /**
     * Keeps the title while windows are visible.
     */
    public synchronized void setTitle(String title) {
        this.title = title;
    }

    /**
     * Marks an area of the display to be drawn again.
     */
    public void markDirty(Rectangle area) {
        DisplaySurface target;
        synchronized (this) {
            target = surface;
        }
        if (target != null) {
            target.refresh(area.x, area.y, area.width, area.height);
        }
    }

    /**
     * The windows are painted whole on every paint, so nothing is kept
     * between paints.
     */
    public void updateDirtyRegions() {
    }

    /**
     * Paints the visible windows over the display, bottom first.
     */
    public void paintWindows(Graphics g) {
        Window[] list;
        synchronized (this) {
            list = new Window[windows.size()];
            windows.copyInto(list);
        }
        for (int i = 0; i < list.length; i++) {
            if (list[i].isVisible()) {
                Rectangle b = list[i].getBounds();
                Graphics wg = g.create();
                list[i].paint(new GDIGraphics(wg, 0, 0, b.x + b.width, b.y + b.height));
                wg.dispose();
            }
        }
    }
}
