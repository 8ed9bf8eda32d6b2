package s60.javax.microedition.lcdui;

import java.util.Hashtable;

import s60.com.nokia.phone.sdk.concept.cmp.CommandHandler;
import s60.com.nokia.phone.sdk.concept.midlet.Scheduler;
import s60.com.nokia.phone.sdk.concept.ui.CommandAccess;
import s60.com.nokia.phone.sdk.concept.ui.Device;
import s60.com.nokia.phone.sdk.concept.ui.DisplayManager;
import s60.com.nokia.phone.sdk.concept.ui.DisplayManagerBin;
import s60.com.nokia.phone.sdk.concept.ui.UIEventListener;
import s60.com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;
import s60.com.nokia.phone.sdk.concept.ui.widgets.CommandSet;
import s60.com.nokia.phone.sdk.concept.ui.widgets.WindowManager;
import s60.com.sun.midp.lcdui.MIDletEventListener;
import s60.com.sun.midp.security.SecurityToken;
import s60.javax.microedition.midlet.MIDlet;

/**
 * The display of one MIDlet: it shows one Displayable at a time, paints it
 * on the screen, sends its commands to the soft keys and hands it the
 * events (keys, pointer, commands) the event handler delivers.
 */
public class Display implements UIEventListener
{
    /** Guards the state of the lcdui objects. */
    static final Object LCDUILock = new Object();

    /** Held while application callbacks run. */
    static final Object calloutLock = new Object();

    /** Where the displayable's area starts on the screen. */
    static final int CONTENT_Y = 44;

    /** The height of the displayable's area. */
    static final int CONTENT_HEIGHT = 144;

    /** The drawing target handle of the screen. */
    private static final int SCREEN_HANDLE = 0;

    private static final Hashtable displays = new Hashtable();

    /** Gives the soft-key code the id and the forced-right flag of a Command. */
    private static final CommandAccess commandAccess = new CommandAccess() {
        public int getID(Command command)
        {
            return command.id;
        }

        public void setID(Command command, int id)
        {
            command.id = id;
        }

        public boolean isForcedRight(Command command)
        {
            return command.forcedRight;
        }
    };

    /** Lets a system screen (a modal alert) take the active MIDlet's display for a while. */
    private static final DisplayManager displayManager = new DisplayManager() {
        public Object preemptDisplay(SecurityToken token, MIDletEventListener listener,
                Displayable screen, boolean waitForDisplay)
        {
            Display display = getDisplay(Scheduler.getScheduler().getActiveMIDlet());
            Object[] handle = {display, display.getCurrent()};
            display.setCurrent(screen);
            return handle;
        }

        public void donePreempting(Object handle)
        {
            Object[] previous = (Object[])handle;
            ((Display)previous[0]).setCurrent((Displayable)previous[1]);
        }
    };

    static
    {
        CommandSet.setCommandAccess(commandAccess);
        DisplayManagerBin.setDisplayManager(displayManager);
        s60.com.nokia.mmedia.control.SVideoControl.setMMCreator(new LCDUIMMCreator());
    }

    private Displayable current;
    private Graphics screenGraphics;
    private boolean paintSuspended;

    /** The commands last sent to the soft keys. */
    private Command[] sentCommands = new Command[0];

    private Display()
    {
    }

    public static Display getDisplay(MIDlet m)
    {
        if (m == null)
        {
            throw new NullPointerException();
        }
        synchronized (displays)
        {
            Display display = (Display)displays.get(m);
            if (display == null)
            {
                display = new Display();
                displays.put(m, display);
            }
            return display;
        }
    }

    public Displayable getCurrent()
    {
        synchronized (LCDUILock)
        {
            return current;
        }
    }

    public void setCurrent(Displayable next)
    {
        synchronized (LCDUILock)
        {
            if (next instanceof Alert)
            {
                ((Alert)next).returnScreen = current;
            }
            setCurrentImpl(next);
        }
    }

    public void setCurrent(Alert alert, Displayable next)
    {
        if (alert == null || next == null)
        {
            throw new NullPointerException();
        }
        if (next instanceof Alert)
        {
            throw new IllegalArgumentException();
        }
        synchronized (LCDUILock)
        {
            alert.returnScreen = next;
            setCurrentImpl(alert);
        }
    }

    /**
     * The game action of a key code: the arrow and select keys of the
     * device, the digit keys of the keypad; -1 when there is none.
     */
    static int getGameAction(int keyCode)
    {
        switch (keyCode)
        {
        case -1:
        case Canvas.KEY_NUM2:
            return Canvas.UP;
        case -2:
        case Canvas.KEY_NUM8:
            return Canvas.DOWN;
        case -3:
        case Canvas.KEY_NUM4:
            return Canvas.LEFT;
        case -4:
        case Canvas.KEY_NUM6:
            return Canvas.RIGHT;
        case -5:
        case Canvas.KEY_NUM5:
            return Canvas.FIRE;
        case Canvas.KEY_NUM1:
            return Canvas.GAME_A;
        case Canvas.KEY_NUM3:
            return Canvas.GAME_B;
        case Canvas.KEY_NUM7:
            return Canvas.GAME_C;
        case Canvas.KEY_NUM9:
            return Canvas.GAME_D;
        default:
            return -1;
        }
    }

    /**
     * The device key code of a game action (the inverse of getGameAction
     * for the arrow and select keys); 0 when there is none.
     */
    static int getSystemKey(int gameAction)
    {
        switch (gameAction)
        {
        case Canvas.UP:
            return -1;
        case Canvas.DOWN:
            return -2;
        case Canvas.LEFT:
            return -3;
        case Canvas.RIGHT:
            return -4;
        case Canvas.FIRE:
            return -5;
        default:
            return 0;
        }
    }

    /**
     * Reports an exception thrown by application code; the caller goes on.
     */
    static void handleThrowable(Throwable t)
    {
        if (t != null)
        {
            t.printStackTrace();
        }
    }

    /**
     * Sends the commands of the current displayable (with those of its
     * focused item) to the soft keys; the ones no longer there go as
     * removed.
     */
    void updateCommandSet()
    {
        Command[] commands;
        Command[] removed;
        int removedCount = 0;
        synchronized (LCDUILock)
        {
            commands = (current == null) ? new Command[0] : current.getCommands();
            removed = new Command[sentCommands.length];
            for (int i = 0; i < sentCommands.length; i++)
            {
                if (indexOf(commands, sentCommands[i]) == -1)
                {
                    removed[removedCount++] = sentCommands[i];
                }
            }
            sentCommands = commands;
        }
        CommandSet.updateCommandSet(null, commands, null, 0, removed, removedCount, false);
    }

    /**
     * Repaints the displayable if it is the current one.
     */
    void repaint(Displayable d)
    {
        synchronized (LCDUILock)
        {
            if (d != current || current == null || paintSuspended)
            {
                return;
            }
            if (screenGraphics == null)
            {
                screenGraphics = new Graphics(new GDIGraphics((short)Device.getDisplayWidth(),
                        (short)Device.getDisplayHeight(), SCREEN_HANDLE), CONTENT_Y,
                        Device.getDisplayWidth(), CONTENT_HEIGHT);
            }
            screenGraphics.reset();
            current.callPaint(screenGraphics, null);
        }
        WindowManager.getInstance().invalidate(null, true);
    }

    // UIEventListener: the events of the device for this display

    public void keyEvent(int keyCode, int type)
    {
        if (WindowManager.getInstance().dispatchKeyEvent(keyCode, type))
        {
            return;
        }
        Displayable d = getCurrent();
        if (d == null)
        {
            return;
        }
        switch (type)
        {
        case 1:
            d.callKeyPressed(keyCode);
            break;
        case 2:
            d.callKeyReleased(keyCode);
            break;
        case 3:
            d.callKeyRepeated(keyCode);
            break;
        case 4:
            d.callKeyTyped((char)keyCode);
            break;
        default:
            break;
        }
    }

    public void pointerEvent(int type, int x, int y)
    {
        Displayable d = getCurrent();
        if (d == null)
        {
            return;
        }
        switch (type)
        {
        case 1:
            d.callPointerPressed(x, y - CONTENT_Y);
            break;
        case 2:
            d.callPointerReleased(x, y - CONTENT_Y);
            break;
        case 3:
            d.callPointerDragged(x, y - CONTENT_Y);
            break;
        default:
            break;
        }
    }

    /**
     * Runs the command of the current set that has the given id; the menu
     * request of the soft keys asks for the menu of the commands.
     */
    public void commandAction(int id)
    {
        if (id == CommandHandler.MENU_REQUESTED)
        {
            CommandSet.paintMenu();
            return;
        }
        Displayable d;
        Command cmd = null;
        synchronized (LCDUILock)
        {
            d = current;
            for (int i = 0; i < sentCommands.length; i++)
            {
                if (sentCommands[i].id == id)
                {
                    cmd = sentCommands[i];
                    break;
                }
            }
            if (d == null)
            {
                return;
            }
            if (cmd == null)
            {
                Command[] commands = d.getCommands();
                for (int i = 0; i < commands.length; i++)
                {
                    if (commands[i].id == id)
                    {
                        cmd = commands[i];
                        break;
                    }
                }
            }
        }
        if (cmd != null)
        {
            d.callCommandAction(cmd);
        }
    }

    public void repaint(int x, int y, int width, int height, Object drawable)
    {
        Displayable d = getCurrent();
        if (d != null)
        {
            repaint(d);
        }
    }

    public void callSerially()
    {
    }

    public void callInvalidate(Item item)
    {
        Screen owner = item.getOwner();
        if (owner != null)
        {
            owner.callInvalidate(item);
        }
    }

    public void callItemStateChanged(Item item)
    {
        Screen owner = item.getOwner();
        if (owner != null)
        {
            owner.callItemStateChanged(item);
        }
    }

    public void suspendPainting()
    {
        synchronized (LCDUILock)
        {
            paintSuspended = true;
        }
    }

    public void resumePainting()
    {
        synchronized (LCDUILock)
        {
            paintSuspended = false;
        }
        repaint(getCurrent());
    }

    /**
     * Text from the input method: each character goes to the current
     * displayable as entered.
     */
    public void inputMethodEvent(String text)
    {
        Displayable d = getCurrent();
        if (d == null || text == null)
        {
            return;
        }
        for (int i = 0; i < text.length(); i++)
        {
            d.keyEntered(text.charAt(i));
        }
    }

    private void setCurrentImpl(Displayable next)
    {
        if (next == current)
        {
            if (next != null)
            {
                repaint(next);
            }
            return;
        }
        Displayable old = current;
        if (old != null)
        {
            old.commitPendingInteraction();
            old.callHideNotify(this);
        }
        current = next;
        if (next != null)
        {
            if (next.currentDisplay != null && next.currentDisplay != this)
            {
                next.currentDisplay.setCurrentImpl(null);
            }
            next.callShowNotify(this);
        }
        updateCommandSet();
        if (next != null)
        {
            repaint(next);
        }
    }

    private static int indexOf(Command[] commands, Command cmd)
    {
        for (int i = 0; i < commands.length; i++)
        {
            if (commands[i] == cmd)
            {
                return i;
            }
        }
        return -1;
    }
}
