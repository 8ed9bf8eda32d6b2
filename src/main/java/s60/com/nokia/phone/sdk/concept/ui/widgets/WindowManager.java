package s60.com.nokia.phone.sdk.concept.ui.widgets;

import java.util.Vector;

import s60.com.nokia.phone.sdk.concept.ui.Device;
import s60.com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;

/**
 * WindowManager keeps the windows (popups, queries, pickers) shown above
 * the current screen, paints them and gives them the keys.
 */
public class WindowManager
{
    /** The handle of the screen as a drawing target. */
    private static final int SCREEN_HANDLE = 0;

    private static WindowManager instance;

    /** The windows, the topmost last. */
    private Vector windows = new Vector();

    /** The widget that takes the keys before the windows. */
    private Widget focus;

    /** The widget that is in the foreground. */
    private Widget active;

    private GDIGraphics screen;

    private WindowManager()
    {
    }

    public static synchronized WindowManager getInstance()
    {
        if (instance == null)
        {
            instance = new WindowManager();
        }
        return instance;
    }

    public synchronized void addWindow(Widget window)
    {
        if (!windows.contains(window))
        {
            windows.addElement(window);
        }
        updateActive();
    }

    public synchronized void removeWindow(Widget window)
    {
        windows.removeElement(window);
        releaseFocus(window);
        updateActive();
    }

    /**
     * Brings the widget to the top and paints it.
     */
    public synchronized void show(Widget window, int flags)
    {
        windows.removeElement(window);
        windows.addElement(window);
        updateActive();
        invalidate(window, false);
    }

    public synchronized void visibilityChanged(Widget window)
    {
        updateActive();
        if (window.getVisible())
        {
            invalidate(window, false);
        }
        else
        {
            invalidate(window, true);
        }
    }

    /**
     * Repaints the windows in the region. When the region has only been
     * uncovered (full), all windows are repainted.
     */
    public synchronized void invalidate(Region region, boolean full)
    {
        if (screen == null)
        {
            screen = new GDIGraphics((short)Device.getDisplayWidth(),
                    (short)Device.getDisplayHeight(), SCREEN_HANDLE);
        }
        for (int i = 0; i < windows.size(); i++)
        {
            Widget window = (Widget)windows.elementAt(i);
            if (!window.getVisible())
            {
                continue;
            }
            if (full || window.intersects(region))
            {
                screen.setClip(0, 0, screen.getWidth(), screen.getHeight());
                window.paint(screen);
            }
        }
    }

    /**
     * Gets the topmost visible and enabled window.
     */
    public synchronized Widget getActiveWidget()
    {
        for (int i = windows.size() - 1; i >= 0; i--)
        {
            Widget window = (Widget)windows.elementAt(i);
            if (window.getVisible() && window.getEnabled())
            {
                return window;
            }
        }
        return null;
    }

    /**
     * Moves the foreground to the topmost active window and notifies the
     * windows that change.
     */
    public synchronized void updateActive()
    {
        Widget widget = getActiveWidget();
        if (widget == active)
        {
            return;
        }
        Widget old = active;
        active = widget;
        if (old != null)
        {
            old.windowBackgroundNotify();
        }
        if (widget != null)
        {
            widget.windowForegroundNotify();
        }
    }

    public synchronized void setFocus(Widget widget)
    {
        focus = widget;
    }

    public synchronized void releaseFocus(Widget widget)
    {
        if (focus == widget)
        {
            focus = null;
        }
    }

    /**
     * Gives a key event (type 1 press, 2 release, 3 repeat, 4 typed) to the
     * focused widget or the active window.
     * @return true if a window took the key, false if the current screen
     * should get it
     */
    public boolean dispatchKeyEvent(int key, int type)
    {
        Widget target;
        synchronized (this)
        {
            target = focus;
            if (target == null || !target.getVisible())
            {
                target = getActiveWidget();
            }
        }
        if (target == null)
        {
            return false;
        }
        if (type == 1 && target.acceptKey(key))
        {
            return true;
        }
        if (key == -6 || key == -7)
        {
            // the soft keys select the commands of the window
            return false;
        }
        target.dispatchKeyEvent(key, type);
        return true;
    }
}
