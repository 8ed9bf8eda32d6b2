package s60.javax.microedition.lcdui;

import s60.com.nokia.phone.sdk.concept.ui.Device;

/**
 * The base of everything a Display shows: title, ticker, commands and
 * their listener, and the callbacks through which the Display shows, hides,
 * paints it and passes it the events.
 */
public abstract class Displayable
{
    /** The Display showing this, or null while not shown. */
    Display currentDisplay;

    String title;
    Ticker ticker;

    /** The commands, commandCount of them. */
    Command[] commands = new Command[4];
    int commandCount;

    CommandListener listener;

    Displayable()
    {
    }

    Displayable(String title)
    {
        this.title = title;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        synchronized (Display.LCDUILock)
        {
            this.title = title;
            callRepaint();
        }
    }

    public void setTicker(Ticker ticker)
    {
        synchronized (Display.LCDUILock)
        {
            if (this.ticker == ticker)
            {
                return;
            }
            if (this.ticker != null)
            {
                this.ticker.removeOwner(this);
                if (currentDisplay != null)
                {
                    stopTicker();
                }
            }
            this.ticker = ticker;
            if (ticker != null)
            {
                ticker.addOwner(this);
                if (currentDisplay != null)
                {
                    startTicker();
                }
            }
        }
    }

    public void addCommand(Command cmd)
    {
        if (cmd == null)
        {
            throw new NullPointerException();
        }
        synchronized (Display.LCDUILock)
        {
            for (int i = 0; i < commandCount; i++)
            {
                if (commands[i] == cmd)
                {
                    return;
                }
            }
            if (commandCount == commands.length)
            {
                Command[] grown = new Command[commandCount * 2];
                System.arraycopy(commands, 0, grown, 0, commandCount);
                commands = grown;
            }
            commands[commandCount++] = cmd;
            updateCommandSet();
        }
    }

    public void removeCommand(Command cmd)
    {
        synchronized (Display.LCDUILock)
        {
            for (int i = 0; i < commandCount; i++)
            {
                if (commands[i] == cmd)
                {
                    System.arraycopy(commands, i + 1, commands, i, commandCount - i - 1);
                    commands[--commandCount] = null;
                    updateCommandSet();
                    return;
                }
            }
        }
    }

    public void setCommandListener(CommandListener l)
    {
        synchronized (Display.LCDUILock)
        {
            listener = l;
        }
    }

    public boolean isShown()
    {
        synchronized (Display.LCDUILock)
        {
            return currentDisplay != null && currentDisplay.getCurrent() == this;
        }
    }

    public int getWidth()
    {
        return Device.getDisplayWidth();
    }

    public int getHeight()
    {
        return Display.CONTENT_HEIGHT;
    }

    /**
     * Repaints the whole displayable when it is shown.
     */
    void callRepaint()
    {
        if (currentDisplay != null)
        {
            currentDisplay.repaint(this);
        }
    }

    void repaintContents()
    {
        callRepaint();
    }

    /**
     * Sends the commands again when this is shown.
     */
    void updateCommandSet()
    {
        if (currentDisplay != null && currentDisplay.getCurrent() == this)
        {
            currentDisplay.updateCommandSet();
        }
    }

    void callShowNotify(Display d)
    {
        currentDisplay = d;
        if (ticker != null)
        {
            startTicker();
        }
    }

    void callHideNotify(Display d)
    {
        if (ticker != null)
        {
            stopTicker();
        }
        currentDisplay = null;
    }

    void callPaint(Graphics g, Object target)
    {
    }

    void callKeyPressed(int keyCode)
    {
    }

    void callKeyReleased(int keyCode)
    {
    }

    void callKeyRepeated(int keyCode)
    {
    }

    void callKeyTyped(char c)
    {
    }

    void callPointerPressed(int x, int y)
    {
    }

    void callPointerReleased(int x, int y)
    {
    }

    void callPointerDragged(int x, int y)
    {
    }

    void callInvalidate(Item item)
    {
    }

    void callItemStateChanged(Item item)
    {
    }

    /** A character entered by the input method. */
    void keyEntered(int keyCode)
    {
    }

    void commitPendingInteraction()
    {
    }

    /**
     * The commands to send while this is shown.
     */
    Command[] getCommands()
    {
        Command[] all = new Command[commandCount];
        System.arraycopy(commands, 0, all, 0, commandCount);
        return all;
    }

    /**
     * Runs a command chosen by the user; false when it is not one of this
     * displayable's.
     */
    boolean callCommandAction(Command cmd)
    {
        CommandListener l = null;
        synchronized (Display.LCDUILock)
        {
            for (int i = 0; i < commandCount; i++)
            {
                if (commands[i] == cmd)
                {
                    l = listener;
                    break;
                }
            }
            if (l == null)
            {
                return false;
            }
        }
        try
        {
            synchronized (Display.calloutLock)
            {
                l.commandAction(cmd, this);
            }
        }
        catch (Throwable t)
        {
            Display.handleThrowable(t);
        }
        return true;
    }

    private void startTicker()
    {
        ticker.reset();
        if (ticker.activity++ == Ticker.STOPPED)
        {
            ticker.start();
        }
    }

    private void stopTicker()
    {
        if (ticker.activity > Ticker.STOPPED && --ticker.activity == Ticker.STOPPED)
        {
            ticker.cancel();
        }
    }
}
