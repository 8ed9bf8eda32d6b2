package s60.javax.microedition.lcdui;

import s60.com.nokia.phone.sdk.concept.ui.Device;
import s60.com.nokia.phone.sdk.concept.ui.widgets.StatusZone;

/**
 * A screen holding items. It lays them out in rows (an item starts a new
 * row when it asks for one or does not fit), scrolls vertically, moves the
 * focus between the items with the arrow keys and passes the other keys and
 * the item commands to the focused item.
 */
public class Form extends Screen
{
    /** The width available to the content of an item. */
    static int contentWidth = Device.getDisplayWidth();

    /** The minimum width of a labelled text item. */
    static int minimumWidth = contentWidth;

    static Font titleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);

    static Font defaultFont = Font.getDefaultFont();

    /** The font of the labels the Form draws. */
    static Font labelFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);

    /** How far the view moves when no item takes an arrow key. */
    private static final int SCROLL_STEP = 20;

    private Item[] items = new Item[4];
    private int numOfItems;

    /** Index of the item that has the focus, or -1. */
    private int focusIndex = -1;

    private int scrollY;
    private boolean layoutValid;

    public Form(String title)
    {
        super(title);
    }

    public int append(Item item)
    {
        synchronized (Display.LCDUILock)
        {
            insertImpl(numOfItems, item);
            return numOfItems - 1;
        }
    }

    public void insert(int itemNum, Item item)
    {
        synchronized (Display.LCDUILock)
        {
            if (itemNum < 0 || itemNum > numOfItems)
            {
                throw new IndexOutOfBoundsException();
            }
            insertImpl(itemNum, item);
        }
    }

    public void delete(int itemNum)
    {
        synchronized (Display.LCDUILock)
        {
            checkIndex(itemNum);
            Item item = items[itemNum];
            if (itemNum == focusIndex)
            {
                item.callTraverseOut();
                focusIndex = -1;
            }
            else if (itemNum < focusIndex)
            {
                focusIndex--;
            }
            if (currentDisplay != null)
            {
                item.callHideNotify();
            }
            item.owner = null;
            item.bounds = null;
            System.arraycopy(items, itemNum + 1, items, itemNum, numOfItems - itemNum - 1);
            items[--numOfItems] = null;
            contentsChanged();
        }
    }

    public void deleteAll()
    {
        synchronized (Display.LCDUILock)
        {
            if (focusIndex != -1)
            {
                items[focusIndex].callTraverseOut();
                focusIndex = -1;
            }
            for (int i = 0; i < numOfItems; i++)
            {
                if (currentDisplay != null)
                {
                    items[i].callHideNotify();
                }
                items[i].owner = null;
                items[i].bounds = null;
                items[i] = null;
            }
            numOfItems = 0;
            scrollY = 0;
            contentsChanged();
        }
    }

    public Item get(int itemNum)
    {
        synchronized (Display.LCDUILock)
        {
            checkIndex(itemNum);
            return items[itemNum];
        }
    }

    public int size()
    {
        return numOfItems;
    }

    /**
     * An item reports a change the user made.
     */
    void itemStateChanged(Item item)
    {
        callItemStateChanged(item);
    }

    void callShowNotify(Display d)
    {
        super.callShowNotify(d);
        layout();
        for (int i = 0; i < numOfItems; i++)
        {
            items[i].callShowNotify();
        }
        if (focusIndex != -1)
        {
            traverseInto(focusIndex, 0);
        }
        else
        {
            int next = nextTraversable(-1, 1, false);
            if (next != -1)
            {
                traverseInto(next, Canvas.DOWN);
            }
        }
    }

    void callHideNotify(Display d)
    {
        if (focusIndex != -1)
        {
            items[focusIndex].callTraverseOut();
        }
        for (int i = 0; i < numOfItems; i++)
        {
            items[i].callHideNotify();
        }
        super.callHideNotify(d);
    }

    void callInvalidate(Item item)
    {
        layoutValid = false;
        if (currentDisplay != null)
        {
            layout();
            callRepaint();
        }
    }

    void callPaint(Graphics g, Object target)
    {
        StatusZone.paintTitle(getTitle());
        synchronized (Display.LCDUILock)
        {
            if (!layoutValid)
            {
                layout();
            }
            int width = getWidth();
            int height = getHeight();
            g.setColor(0xFFFFFF);
            g.fillRect(0, 0, width, height);
            for (int i = 0; i < numOfItems; i++)
            {
                Item item = items[i];
                int[] b = item.bounds;
                if (b == null || b[1] + b[3] <= scrollY || b[1] >= scrollY + height)
                {
                    continue;
                }
                int x = b[0];
                int y = b[1] - scrollY;
                g.translate(x, y);
                g.setClip(0, 0, b[2], b[3]);
                if (item.labelHeight > 0)
                {
                    g.setColor(0);
                    g.setFont(labelFont);
                    g.drawString(item.label, 0, 0, Graphics.TOP | Graphics.LEFT);
                }
                if (i == focusIndex && item.wantsFocusRect())
                {
                    g.setColor(0);
                    g.drawRect(0, 0, b[2] - 1, b[3] - 1);
                }
                g.translate(0, item.labelHeight);
                g.setClip(0, 0, b[2], b[3] - item.labelHeight);
                g.setColor(0);
                g.resetFont();
                item.callPaint(g, b[2], b[3] - item.labelHeight);
                g.translate(-x, -y - item.labelHeight);
                g.setClip(0, 0, width, height);
            }
        }
    }

    void callKeyPressed(int keyCode)
    {
        Item item = null;
        synchronized (Display.LCDUILock)
        {
            if (isTraverseKey(keyCode))
            {
                traverse(Display.getGameAction(keyCode));
                return;
            }
            if (focusIndex != -1)
            {
                item = items[focusIndex];
            }
        }
        if (item != null)
        {
            item.callKeyPressed(keyCode);
        }
    }

    void callKeyReleased(int keyCode)
    {
        Item item = getFocusedItem();
        if (item != null && !isTraverseKey(keyCode))
        {
            item.callKeyReleased(keyCode);
        }
    }

    void callKeyRepeated(int keyCode)
    {
        if (isTraverseKey(keyCode))
        {
            callKeyPressed(keyCode);
            return;
        }
        Item item = getFocusedItem();
        if (item != null)
        {
            item.callKeyRepeated(keyCode);
        }
    }

    void callKeyTyped(char c)
    {
        Item item = getFocusedItem();
        if (item != null)
        {
            item.callKeyTyped(c);
        }
    }

    void callPointerPressed(int x, int y)
    {
        Item item = getFocusedItem();
        if (item != null && item.bounds != null)
        {
            item.callPointerPressed(x - item.bounds[0], y + scrollY - item.bounds[1]);
        }
    }

    void callPointerReleased(int x, int y)
    {
        Item item = getFocusedItem();
        if (item != null && item.bounds != null)
        {
            item.callPointerReleased(x - item.bounds[0], y + scrollY - item.bounds[1]);
        }
    }

    void callPointerDragged(int x, int y)
    {
        Item item = getFocusedItem();
        if (item != null && item.bounds != null)
        {
            item.callPointerDragged(x - item.bounds[0], y + scrollY - item.bounds[1]);
        }
    }

    /**
     * The form's commands, then the focused item's commands and the
     * commands it adds while it is in use.
     */
    Command[] getCommands()
    {
        Command[] own = super.getCommands();
        Item item = getFocusedItem();
        if (item == null)
        {
            return own;
        }
        Command[] internal = item.getInternalCommands();
        int internalCount = (internal == null) ? 0 : internal.length;
        Command[] all = new Command[own.length + item.commandCount + internalCount];
        System.arraycopy(own, 0, all, 0, own.length);
        System.arraycopy(item.commands, 0, all, own.length, item.commandCount);
        if (internal != null)
        {
            System.arraycopy(internal, 0, all, own.length + item.commandCount, internalCount);
        }
        return all;
    }

    boolean callCommandAction(Command cmd)
    {
        Item item = getFocusedItem();
        if (item != null)
        {
            Command[] internal = item.getInternalCommands();
            if (internal != null)
            {
                for (int i = 0; i < internal.length; i++)
                {
                    if (internal[i] == cmd)
                    {
                        item.launchInternalCommand(cmd);
                        return true;
                    }
                }
            }
            ItemCommandListener l = null;
            synchronized (Display.LCDUILock)
            {
                for (int i = 0; i < item.commandCount; i++)
                {
                    if (item.commands[i] == cmd)
                    {
                        l = item.commandListener;
                        break;
                    }
                }
            }
            if (l != null)
            {
                try
                {
                    synchronized (Display.calloutLock)
                    {
                        l.commandAction(cmd, item);
                    }
                }
                catch (Throwable t)
                {
                    Display.handleThrowable(t);
                }
                return true;
            }
        }
        return super.callCommandAction(cmd);
    }

    Item getFocusedItem()
    {
        synchronized (Display.LCDUILock)
        {
            return (focusIndex == -1) ? null : items[focusIndex];
        }
    }

    /**
     * Moves the focus in the given direction: first inside the focused
     * item, then to the next item that takes the focus (left and right only
     * within a row); when there is none, the view scrolls.
     */
    private void traverse(int dir)
    {
        int height = getHeight();
        if (focusIndex != -1)
        {
            Item item = items[focusIndex];
            int[] visRect = new int[] { 0, 0, item.bounds[2], item.bounds[3] };
            if (item.callTraverse(dir, getWidth(), height, visRect))
            {
                scrollTo(item, visRect);
                updateCommandSet();
                callRepaint();
                return;
            }
        }
        int step = (dir == Canvas.UP || dir == Canvas.LEFT) ? -1 : 1;
        int next = nextTraversable(focusIndex, step, dir == Canvas.LEFT || dir == Canvas.RIGHT);
        if (next != -1)
        {
            traverseInto(next, dir);
        }
        else if (dir == Canvas.UP || dir == Canvas.DOWN)
        {
            int newScroll = scrollY + step * SCROLL_STEP;
            if (newScroll > getContentHeight() - height)
            {
                newScroll = getContentHeight() - height;
            }
            if (newScroll < 0)
            {
                newScroll = 0;
            }
            if (newScroll == scrollY)
            {
                return;
            }
            scrollY = newScroll;
        }
        updateCommandSet();
        callRepaint();
    }

    private void traverseInto(int index, int dir)
    {
        if (focusIndex != -1 && focusIndex != index)
        {
            items[focusIndex].callTraverseOut();
        }
        focusIndex = index;
        Item item = items[index];
        if (item.bounds == null)
        {
            layout();
        }
        int[] visRect = new int[] { 0, 0, item.bounds[2], item.bounds[3] };
        item.callTraverse(dir, getWidth(), getHeight(), visRect);
        scrollTo(item, visRect);
    }

    /**
     * The next item from index in steps of step that takes the focus, or -1.
     */
    private int nextTraversable(int index, int step, boolean sameRow)
    {
        for (int i = index + step; i >= 0 && i < numOfItems; i += step)
        {
            Item item = items[i];
            if (sameRow && (index == -1 || item.bounds == null || items[index].bounds == null
                    || item.bounds[1] != items[index].bounds[1]))
            {
                return -1;
            }
            if (item.isFocusable() && !item.shouldSkipTraverse())
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * Scrolls so that the visible rectangle of the item (in the item's
     * coordinates) is in view, the whole item if it fits.
     */
    private void scrollTo(Item item, int[] visRect)
    {
        int height = getHeight();
        int top = item.bounds[1];
        int bottom = top + item.bounds[3];
        if (item.bounds[3] > height)
        {
            top = item.bounds[1] + visRect[1];
            bottom = top + visRect[3];
        }
        if (bottom > scrollY + height)
        {
            scrollY = bottom - height;
        }
        if (top < scrollY)
        {
            scrollY = top;
        }
    }

    private int getContentHeight()
    {
        int h = 0;
        for (int i = 0; i < numOfItems; i++)
        {
            int[] b = items[i].bounds;
            if (b != null && b[1] + b[3] > h)
            {
                h = b[1] + b[3];
            }
        }
        return h;
    }

    /**
     * Places the items in rows: an item starts a new row when it or the item
     * before asks for it, or when it does not fit beside the row.
     */
    private void layout()
    {
        int width = getWidth();
        int height = getHeight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < numOfItems; i++)
        {
            Item item = items[i];
            int labelHeight = 0;
            if (item.label != null && item.label.length() > 0 && !item.hasInlineLabel())
            {
                labelHeight = labelFont.getHeight() + item.getLabelOffset(0);
            }
            int w;
            if (labelHeight > 0 || (item.callGetLayout() & 0x800) != 0)
            {
                w = width;
            }
            else if (item.lockedWidth != -1)
            {
                w = item.lockedWidth;
            }
            else
            {
                w = Math.max(item.callMinimumWidth(), item.callPreferredWidth(-1));
            }
            if (w > width)
            {
                w = width;
            }
            int h = (item.lockedHeight != -1) ? item.lockedHeight : item.callPreferredHeight(w);
            if (h <= 0)
            {
                h = item.callMinimumHeight();
            }
            h += labelHeight;
            if (i > 0 && (item.equateNLB() || items[i - 1].equateNLA() || x + w > width))
            {
                y += rowHeight;
                x = 0;
                rowHeight = 0;
            }
            int[] old = item.bounds;
            item.bounds = new int[] { x, y, w, h };
            item.labelHeight = labelHeight;
            item.interactive = item.isFocusable();
            if (h > height)
            {
                item.viewHeight = height - labelHeight;
                item.scrollPadding = labelHeight;
            }
            else
            {
                item.viewHeight = -1;
                item.scrollPadding = 0;
            }
            if (old == null || old[2] != w || old[3] != h)
            {
                item.callSizeChanged(w, h);
            }
            x += w;
            if (h > rowHeight)
            {
                rowHeight = h;
            }
        }
        layoutValid = true;
    }

    private void insertImpl(int index, Item item)
    {
        checkItem(item);
        if (numOfItems == items.length)
        {
            Item[] grown = new Item[numOfItems * 2];
            System.arraycopy(items, 0, grown, 0, numOfItems);
            items = grown;
        }
        System.arraycopy(items, index, items, index + 1, numOfItems - index);
        items[index] = item;
        numOfItems++;
        item.owner = this;
        if (focusIndex >= index)
        {
            focusIndex++;
        }
        if (currentDisplay != null)
        {
            item.callShowNotify();
        }
        contentsChanged();
    }

    private void contentsChanged()
    {
        layoutValid = false;
        if (currentDisplay != null)
        {
            layout();
            if (focusIndex == -1)
            {
                int next = nextTraversable(-1, 1, false);
                if (next != -1)
                {
                    traverseInto(next, Canvas.DOWN);
                }
            }
            updateCommandSet();
            callRepaint();
        }
    }

    private boolean isTraverseKey(int keyCode)
    {
        int action = Display.getGameAction(keyCode);
        return action == Canvas.UP || action == Canvas.DOWN
                || action == Canvas.LEFT || action == Canvas.RIGHT;
    }

    private void checkIndex(int itemNum)
    {
        if (itemNum < 0 || itemNum >= numOfItems)
        {
            throw new IndexOutOfBoundsException();
        }
    }

    private void checkItem(Item item)
    {
        if (item == null)
        {
            throw new NullPointerException();
        }
        if (item.owner != null)
        {
            throw new IllegalStateException();
        }
    }
}
