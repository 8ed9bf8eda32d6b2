package s60.javax.microedition.lcdui;

/**
 * The common base of the items a Form holds: label, layout, commands and
 * their listener, and the callbacks through which the Form lays out,
 * paints, traverses and passes events to an item. Some items name the same
 * state differently (layout, layoutFlags and layoutMode; commandCount and
 * numCommands; commandListener and itemCommandListener): each pair is kept
 * in step here.
 */
public abstract class Item
{
    public static final int PLAIN = 0;
    public static final int HYPERLINK = 1;
    public static final int BUTTON = 2;

    /** The layout bits an application may set. */
    private static final int VALID_LAYOUT = 0x7F33;

    String label;

    /** The label broken into lines, by items that draw their own label. */
    String[] labelLines;

    /** The height of the label area above the content, set by the Form. */
    int labelHeight;

    /** Extra height added below the text of a text item. */
    int paddingHeight;

    int layout;
    int layoutFlags;
    int layoutMode;

    /** x, y, width and height in the Form, set by its layout; null before. */
    int[] bounds;

    /** True while the item has the focus. */
    boolean active;

    /** True when the user can interact with the item. */
    boolean interactive;

    /** Height of the viewport when the item is taller than it, else -1. */
    int viewHeight = -1;

    /** Offset of the content in the viewport while viewHeight is set. */
    int scrollPadding;

    ItemCommandListener commandListener;
    ItemCommandListener itemCommandListener;
    Command defaultCommand;
    int commandCount;
    int numCommands;

    /** The item's commands, commandCount of them. */
    Command[] commands = new Command[4];

    /** The screen holding the item, or null. */
    Screen owner;

    int lockedWidth = -1;
    int lockedHeight = -1;

    Item(String label)
    {
        this.label = label;
    }

    public String getLabel()
    {
        return label;
    }

    public void setLabel(String label)
    {
        synchronized (Display.LCDUILock)
        {
            this.label = label;
            invalidate();
        }
    }

    public int getLayout()
    {
        return layout;
    }

    public void setLayout(int layout)
    {
        synchronized (Display.LCDUILock)
        {
            setLayoutImpl(layout);
            invalidate();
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
            addCommandImpl(cmd);
        }
    }

    public void removeCommand(Command cmd)
    {
        synchronized (Display.LCDUILock)
        {
            removeCommandImpl(cmd);
        }
    }

    public void setItemCommandListener(ItemCommandListener l)
    {
        synchronized (Display.LCDUILock)
        {
            commandListener = l;
            itemCommandListener = l;
        }
    }

    public void setDefaultCommand(Command cmd)
    {
        synchronized (Display.LCDUILock)
        {
            defaultCommand = cmd;
            if (cmd != null)
            {
                addCommandImpl(cmd);
            }
        }
    }

    public int getPreferredHeight()
    {
        synchronized (Display.LCDUILock)
        {
            int h = (lockedHeight != -1) ? lockedHeight : callPreferredHeight(lockedWidth);
            return h + labelHeight;
        }
    }

    public void setPreferredSize(int width, int height)
    {
        if (width < -1 || height < -1)
        {
            throw new IllegalArgumentException();
        }
        synchronized (Display.LCDUILock)
        {
            lockedWidth = width;
            lockedHeight = height;
            invalidate();
        }
    }

    Screen getOwner()
    {
        return owner;
    }

    void setLayoutImpl(int layout)
    {
        if ((layout & ~VALID_LAYOUT) != 0)
        {
            throw new IllegalArgumentException();
        }
        this.layout = layout;
        this.layoutFlags = layout;
        this.layoutMode = layout;
    }

    /**
     * Asks the owner to lay the items out again.
     */
    void invalidate()
    {
        if (owner != null)
        {
            owner.callInvalidate(this);
        }
    }

    void repaint()
    {
        if (bounds != null)
        {
            repaint(0, 0, bounds[2], bounds[3]);
        }
        else
        {
            repaint(0, 0, 0, 0);
        }
    }

    /**
     * Repaints a region given in the item's coordinates.
     */
    void repaint(int x, int y, int width, int height)
    {
        if (owner != null)
        {
            owner.callRepaint();
        }
    }

    int getCommandCount()
    {
        return commandCount;
    }

    void addCommandImpl(Command cmd)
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
        numCommands = commandCount;
        if (owner != null)
        {
            owner.updateCommandSet();
        }
    }

    void removeCommandImpl(Command cmd)
    {
        for (int i = 0; i < commandCount; i++)
        {
            if (commands[i] == cmd)
            {
                System.arraycopy(commands, i + 1, commands, i, commandCount - i - 1);
                commands[--commandCount] = null;
                numCommands = commandCount;
                if (cmd == defaultCommand)
                {
                    defaultCommand = null;
                }
                if (owner != null)
                {
                    owner.updateCommandSet();
                }
                return;
            }
        }
    }

    int callGetLayout()
    {
        return layout;
    }

    /**
     * Called when the focus enters or moves inside the item; the item takes
     * the focus. Returns true when the move stayed inside the item.
     */
    boolean callTraverse(int dir, int viewportWidth, int viewportHeight, int[] visRect_inout)
    {
        active = true;
        return false;
    }

    void callTraverseOut()
    {
        active = false;
    }

    void callShowNotify()
    {
    }

    void callHideNotify()
    {
    }

    /** True when the item ends its row. */
    boolean equateNLA()
    {
        return (layout & 0x200) == 0x200;
    }

    /** True when the item starts a new row. */
    boolean equateNLB()
    {
        return (layout & 0x100) == 0x100;
    }

    boolean isFloating()
    {
        return false;
    }

    boolean isFocusable()
    {
        return true;
    }

    boolean wantsFocusRect()
    {
        return false;
    }

    /** True when the item draws its label itself. */
    boolean hasInlineLabel()
    {
        return false;
    }

    boolean shouldSkipTraverse()
    {
        return false;
    }

    boolean shouldVShrink()
    {
        return (layout & 0x1000) == 0x1000;
    }

    boolean shouldVExpand()
    {
        return (layout & 0x2000) == 0x2000;
    }

    /** The gap between the label and the content. */
    int getLabelOffset(int height)
    {
        return 0;
    }

    /** Commands the item adds while it has the focus, or null. */
    Command[] getInternalCommands()
    {
        return null;
    }

    void launchInternalCommand(Command cmd)
    {
    }

    abstract int callMinimumWidth();

    abstract int callPreferredWidth(int height);

    abstract int callMinimumHeight();

    abstract int callPreferredHeight(int width);

    abstract void callPaint(Graphics g, int width, int height);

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

    void callSizeChanged(int width, int height)
    {
    }
}
