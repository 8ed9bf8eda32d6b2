/*
 * Base view component that keeps a position, a size, one int of bit flags and an optional
 * listener, and runs the logic a tree of views needs: initialization, painting, focus, visibility
 * changes and pointer routing. Every tree walk goes through getChildCount and getChild, which here
 * report no children, so subclasses that override them get the recursive behaviour. The flags word
 * is the state these paths share: hidden, initialized and marked decide what is painted, while
 * focus-requested, locked, dirty, layout-pending and capture bits decide whether handlePointer
 * passes an event on to dispatchPointer. The public active field moves a component's bounds to a
 * local origin and keeps its parent from drawing it or hit-testing it.
 */
package s60.com.nokia.phone.sdk.prototype.view;

import s60.com.nokia.phone.sdk.concept.SimulatorBase;
import s60.com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;
import s60.com.nokia.phone.sdk.prototype.ui.geom.Point2;
import s60.com.nokia.phone.sdk.prototype.ui.geom.Rect;
import s60.com.nokia.phone.sdk.prototype.ui.geom.ScreenPoint;
import s60.com.nokia.phone.sdk.prototype.ui.event.KeyEvent2;
import s60.com.nokia.phone.sdk.prototype.ui.event.PointerEvent;

/**
 * Base component class for all views. Has no children by default.
 */
public class Component2 {

    //
    // Position and size.
    //

    /** Position of this component. */
    protected Point2 position = new Point2();

    /** Dimensions of this component. */
    protected ScreenPoint size = new ScreenPoint();

    //
    // Events
    //

    private ComponentListener listener;


    //
    // Flags
    //

    public static final int FLAG_4 = 0x4;               // 1 << 2
    /**
     * Each constant is a single distinct bit of flags, so they combine with | and are tested with
     * a mask; the "> 0" tests used below hold because none of these bits is the sign bit.
     */
    public static final int FLAG_DIRTY = 0x8;           // 1 << 3
    public static final int FLAG_INITIALIZED = 0x10;    // 1 << 4
    public static final int FLAG_HIDDEN = 0x20;         // 1 << 5
    public static final int FLAG_LOCKED = 0x40;         // 1 << 6
    public static final int FLAG_FOCUS_REQUESTED = 0x80; // 1 << 7
    public static final int FLAG_MARKED = 0x100;        // 1 << 8
    public static final int FLAG_LAYOUT_PENDING = 0x200; // 1 << 9
    public static final int FLAG_1024 = 0x400;          // 1 << 10
    public static final int FLAG_2048 = 0x800;          // 1 << 11
    public static final int FLAG_BACKGROUND = 0x1000;   // 1 << 12
    public static final int FLAG_POPUP = 0x2000;        // 1 << 13
    public static final int FLAG_16384 = 0x4000;        // 1 << 14
    public static final int FLAG_32768 = 0x8000;        // 1 << 15
    public static final int FLAG_PROPAGATE = 0x10000;   // 1 << 16
    public static final int FLAG_CONSUMES_INPUT = 0x20000; // 1 << 17
    public static final int FLAG_262144 = 0x40000;      // 1 << 18
    public static final int FLAG_524288 = 0x80000;      // 1 << 19
    public static final int FLAG_1048576 = 0x100000;    // 1 << 20

    /** Flags controlling this component. */
    private int flags;


    /*
     * Topology.
     */

    private void onDetach() {
    }

    public boolean canFocus() {
        return false;
    }

    protected void onFocusGained() {}

    /**
     * Scans every child and keeps the last one that has requested focus and is not active; with
     * children 0 and 2 both qualifying, child 2 wins. Focus then descends recursively, and
     * onFocusGained runs only on the deepest component where no child qualifies.
     */
    public void moveFocus() {
        Component2 to = null;
        int i = 0;
        while (i < getChildCount()) {
            Component2 comp = getChild(i);

            if (comp.isFocusRequested() && !comp.isActive()) {
                to = comp;
            }

            i++;
        }

        if (to != null) {
            to.moveFocus();
            return;
        }

        onFocusGained();
    }

    /**
     * Marks this component and its children as initialized.
     */
    public void initialize() {
        if ((getFlags() & FLAG_524288) > 0) {
            throw new OutOfMemoryError();
        }

        // The initialized bit is set only once, so the popup callback runs at most on the first
        // call, but the child loop below still runs on every call.
        if ((getFlags() & FLAG_INITIALIZED) <= 0) {
            flags |= FLAG_INITIALIZED;

            if (isActive()) {
                if ((getFlags() & FLAG_POPUP) > 0) {
                    onPopupChanged();
                }
                isMarked();
            }
        }

        int count = getChildCount();
        int i = 0;
        while (i < count) {
            getChild(i).initialize();
            i++;
        }
    }

    /*
     * Drawing.
     */

    public final void paint(GDIGraphics g) {
        // Nothing is drawn until the component is visible, which in practice means initialize has
        // run and it is not hidden, or it is marked. The background fills its own bounds and the
        // children are clipped against those same bounds.
        if (isVisible()) {
            // Draw this component.
            Rect localRect = getBounds();

            isMarked();

            drawBackground(g, localRect);
            drawChildren(g, localRect);
        }
    }

    /**
     * A marked component repaints its whole subtree through paint; the loop then recurses only
     * into active children, because drawChildren inside paint handles the non-active ones.
     */
    public void paintChildren(GDIGraphics g) {
        // Paint this component if it is marked.
        if (isMarked()) {
            paint(g);
        }

        // Draw children.
        int count = getChildCount();
        int i = 0;
        while (i < count) {
            Component2 comp = getChild(i);

            if (comp.isActive()) {
                comp.paintChildren(g);
            }

            i++;
        }
    }

    /**
     * Converts the corner form of the rectangle to x, y, width, height; corners (10,20) and
     * (50,60) give a 40 by 40 fill starting at (10,20).
     */
    protected void drawBackground(GDIGraphics g, Rect ellipsis) {
        if (hasBackground()) {
            g.setColor(-1);
            g.fillRect(ellipsis.topLeft.x, ellipsis.topLeft.y, ellipsis.bottomRight.x - ellipsis.topLeft.x, ellipsis.bottomRight.y - ellipsis.topLeft.y);
        }
    }

    public void drawContent(GDIGraphics g, Rect ellipsis) {}

    private void drawChildren(GDIGraphics g, Rect ellipsis) {
        int count = getChildCount();
        int i = 0;
        while (i < count) {
            Component2 comp = getChild(i);

            // Active children are skipped because their bounds are local rather than in this
            // component's coordinates, and hidden children are skipped so they draw nothing.
            if (!comp.isActive() && comp.isShown()) {
                Rect topFilter = null;

                // Without FLAG_2048 the child draws into a new Rect made from its own bounds and
                // intersected with the parent's rect; with the bit set it draws into the parent's
                // rect as given.
                if ((comp.getFlags() & FLAG_2048) <= 0) {
                    // Clip the child's area to the given rectangle.
                    topFilter = new Rect(comp.getBounds());
                    topFilter.intersect(ellipsis);
                } else {
                    // Use the given rectangle unchanged.
                    topFilter = ellipsis;
                }

                comp.drawBackground(g, topFilter);
                comp.drawChildren(g, topFilter);
            }

            i++;
        }
    }

    /*
     * Component operations.
     */

    /**
     * Sets or clears the dirty flag and reports the resulting visibility.
     *
     * @param active whether to set the dirty flag
     * @param deep whether the visibility may be reported as visible
     */
    public void updateState(boolean active, boolean deep) {
        // Setting also clears FLAG_1048576; clearing leaves that bit alone. The callback then
        // receives true only when deep is true and isVisible holds, and false in every other case.
        if (active) {
            flags |= FLAG_DIRTY;
            flags &= ~FLAG_1048576;
        } else if ((flags & FLAG_DIRTY) > 0) {
            flags &= ~FLAG_DIRTY;
        }

        if (!deep) {
            onVisibilityChanged(deep);
        } else {
            boolean visible = isVisible();
            onVisibilityChanged(visible && deep);
        }
    }

    /**
     * Callback for when the visibilty changes.
     *
     * @param visible whether the component is visible
     */
    protected void onVisibilityChanged(boolean visible) {
    }

    /*
     * Set operations
     */

    public void setEnabled(boolean active) {
        // The popup callback runs on every call while FLAG_POPUP is set, even when
        // updateVisibility returned early because the shown state did not change.
        updateVisibility(active);
        if ((getFlags() & FLAG_POPUP) > 0) {
            onPopupChanged();
        }
    }

    /*
     * Get operations
     */

    public ScreenPoint getDimensions() {
        return size;
    }

    public ScreenPoint getSize() {
        return size;
    }

    public void setSize(ScreenPoint dimensions) {
        setSizeInternal(dimensions);
        onSizeChanged();
    }

    public Point2 getPosition() {
        return position;
    }

    public Point2 getOrigin() {
        // Always throws, so callers must use getPosition or getBounds to get coordinates.
        throw new RuntimeException(transform(""));
    }

    /**
     * An active component just stores the new point. Otherwise each child is shifted by the same
     * delta through its own setPosition, so the shift recurses; moving from (10,10) to (30,15)
     * gives delta (20,5), and a child at (12,40) goes to (32,45).
     */
    public void setPosition(Point2 point) {
        if (isActive()) {
            this.position = new Point2(point);
        } else {
            Point2 prev = this.position;
            Point2 delta = new Point2(point.x - prev.x, point.y - prev.y);

            this.position = new Point2(point);

            // Move the children by the same offset.
            int count = getChildCount();
            int i = 0;
            while (i < count) {
                Component2 comp = getChild(i);

                Point2 p = comp.getPosition();
                comp.setPosition(new Point2(p.x + delta.x, p.y + delta.y));
                i++;
            }
        }

        // Runs after the children have moved, so an override sees the whole subtree at its new
        // place.
        onBoundsChanged();
    }

    /**
     * Unlike setPosition, this leaves children where they are and calls onSizeChanged but not
     * onBoundsChanged.
     */
    public void setBounds(Point2 point, ScreenPoint dimensions) {
        if (isActive()) {
            this.position = new Point2(point);
        } else {
            this.position = new Point2(point);
        }

        this.size = new ScreenPoint(dimensions);

        onSizeChanged();

        if (SimulatorBase.checkCounter != 0) {
            staticFlag = !staticFlag;
        }
    }

    public void setBounds(Rect bounds) {
        setBounds(bounds.topLeft, bounds.getSize());
    }

    public Rect getBounds() {
        // An active component reports bounds at its own origin (0,0); any other component reports
        // them at position, in its parent's coordinates.
        Point2 pos = isActive() ? new Point2(0, 0) : position;
        return new Rect(pos, size);
    }

    protected void onSizeChanged() {
        // Do nothing.
    }

    public void onResize() {
    }

    protected void onBoundsChanged() {
        // Do nothing.
    }

    /*
     * Flags.
     */

    public boolean isLayoutPending() {
        return (getFlags() & FLAG_LAYOUT_PENDING) > 0;
    }

    private int getFlags() {
        return flags;
    }

    public void setLayoutPending(boolean enabled) {
        if (enabled) {
            flags |= FLAG_LAYOUT_PENDING;
        } else {
            flags &= ~FLAG_LAYOUT_PENDING;
        }
    }

    /**
     * Only sets the bit; setLayoutPending(false) is the sole way to clear it.
     */
    public void requestLayout() {
        flags |= FLAG_LAYOUT_PENDING;
    }

    public boolean isShown() {
        return (getFlags() & FLAG_HIDDEN) <= 0;
    }

    protected boolean isVisible() {
        // With flags 0x30 (initialized and hidden) the mask gives 0x30, not 0x10, so the result is
        // false unless FLAG_MARKED is also set; with 0x10 alone it is true.
        int flags = getFlags();
        // Initialized and not hidden, or marked.
        return ((flags & (FLAG_INITIALIZED | FLAG_HIDDEN)) == FLAG_INITIALIZED) || ((flags & FLAG_MARKED) > 0);
    }

    public void setLocked(boolean enabled) {
        if (enabled) {
            flags |= FLAG_LOCKED;
        } else {
            flags &= ~FLAG_LOCKED;
        }
    }

    public boolean isLocked() {
        return (getFlags() & FLAG_LOCKED) > 0;
    }

    protected boolean isInitialized() {
        return (getFlags() & FLAG_INITIALIZED) > 0;
    }

    /**
     * active is a public field, so it can change without going through any method here.
     */
    public boolean isActive() {
        return active;
    }

    protected boolean hasBackground() {
        return (getFlags() & FLAG_BACKGROUND) > 0;
    }

    public boolean isMarked() {
        return (getFlags() & FLAG_MARKED) > 0;
    }

    public boolean isDirty() {
        return (getFlags() & FLAG_DIRTY) > 0;
    }

    /**
     * The parameter is ignored. Both bits only affect handlePointer: FLAG_1024 lets events through
     * to a component that did not take the press, and FLAG_16384 makes the first of those events
     * pass a bounds check.
     */
    public void markChanged(boolean background) {
        flags |= FLAG_1024 | FLAG_16384;
    }

    /**
     * The bit is cleared first so disabling always leaves it off; the callback runs only when
     * enabling.
     */
    public void setPopup(boolean enabled) {
        flags &= ~FLAG_POPUP;

        if (enabled) {
            flags |= FLAG_POPUP;
            onPopupChanged();
        }
    }

    private void onPopupChanged() {
    }

    /**
     * While FLAG_32768 is set, handlePointer stops dispatching events. The next type 1 event
     * clears the bit but is still swallowed.
     */
    public void requestDestroy() {
        flags |= FLAG_32768;
    }

    private boolean isFocusRequested() {
        return (getFlags() & FLAG_FOCUS_REQUESTED) > 0;
    }

    private void setFocusRequested(boolean enabled) {
        if (enabled) {
            flags |= FLAG_FOCUS_REQUESTED;
        } else {
            flags &= ~FLAG_FOCUS_REQUESTED;
        }
    }

    public void setPropagate(boolean enabled) {
        if (enabled) {
            flags |= FLAG_PROPAGATE;
        } else {
            flags &= ~FLAG_PROPAGATE;
        }
    }

    public void setConsumesInput(boolean enabled) {
        if (enabled) {
            flags |= FLAG_CONSUMES_INPUT;
        } else {
            flags &= ~FLAG_CONSUMES_INPUT;
        }
    }

    public void onChildRemoved(Component2 child) {
    }


    /*
     * Child operations.
     */

    public void onAdded(Component2 root) {

    }

    public void setListener(ComponentListener listener) {
        this.listener = listener;
    }

    public ComponentListener getListener() {
        return listener;
    }

    /**
     * Compares by identity, not equals; returns -1 when the component is absent, which is every
     * case in this base class.
     */
    public int indexOf(Component2 comp) {
        int count = getChildCount();
        int i = 0;
        while (i < count) {
            if (comp == getChild(i)) {
                return i;
            }
            i++;
        }

        // Component is not in this group.
        return -1;
    }

    public int getChildCount() {
        return 0;
    }

    public Component2 getChild(int c) {
        return null;
    }

    /**
     * With no listener set the event is silently dropped.
     */
    protected void notifyListener(int event) {
        if (listener != null) {
            listener.onComponentEvent(this, event);
        }
    }

    /**
     * Returns early when the shown state already matches, so children are not revisited.
     * Propagation happens only with FLAG_PROPAGATE, and it goes through setEnabled, so each child
     * also gets its own popup callback.
     */
    private void updateVisibility(boolean active) {
        boolean visible = isShown();
        if (visible == active) {
            return;
        }

        if (!isActive() && isInitialized()) {
            isMarked();
        }

        if (active) {
            flags &= ~FLAG_HIDDEN;
        } else {
            flags |= FLAG_HIDDEN;
        }

        if ((getFlags() & FLAG_PROPAGATE) <= 0) {
            return;
        }

        int count = getChildCount();
        int i = 0;
        while (i < count) {
            Component2 comp = getChild(i);
            comp.setEnabled(active);
            i++;
        }
    }

    protected void setSizeInternal(ScreenPoint size) {
        this.size = new ScreenPoint(size);
    }

    public void handleCommand(int cmd) {
        processCommand(cmd);
    }

    protected void processCommand(int cmd) {
        int cc = getChildCount();
        int i = 0;
        while (i < cc) {
            getChild(i);
            i++;
        }
    }

    protected void onLayout() {
    }

    /*
     * Events
     */

    public int handleKeyEvent(KeyEvent2 e, int type) {
        return -2;
    }

    public void onCommand(int c) {
    }

    public void onTick() {
    }

    /**
     * Type 0 starts a gesture: the component clears its focus request, then takes it again only if
     * it is shown and not locked, which lets later events be routed back to it.
     */
    public final void handlePointer(PointerEvent e) {
        boolean notifyAfterDispatch = false;
        int captured;

        if (e.type == 0) {
            // Press.
            setFocusRequested(false);

            if (!isShown()) {
                return;
            }

            // A locked component reports event 5 and dispatches nothing; its focus request stays
            // cleared.
            if (isLocked()) {
                notifyListener(5);
                return;
            }

            // Events 3 and 2 bracket the dispatch only when neither the dirty bit nor a pending
            // layout is set; if capture swallows the event below, event 2 is never sent.
            if (!isDirty() && !isLayoutPending()) {
                notifyListener(3);
                notifyAfterDispatch = true;
            }

            setFocusRequested(true);
            captured = getFlags() & FLAG_32768;
        } else if (isFocusRequested()) {
            if (e.type == 1) {
                setFocusRequested(false);
            }
            captured = getFlags() & FLAG_32768;
        } else {
            // A component that did not take the press receives later events only after markChanged
            // set FLAG_1024.
            if ((getFlags() & FLAG_1024) <= 0) {
                return;
            }

            // The bounds check is one-shot: the first event inside the bounds clears the bit, and
            // later events skip the check. A type 1 event outside also clears it but is dropped.
            if ((getFlags() & FLAG_16384) > 0) {
                if (!getBounds().contains(e.position)) {
                    if (e.type == 1) {
                        flags &= ~FLAG_16384;
                    }
                    return;
                }
                flags &= ~FLAG_16384;
            }

            captured = getFlags() & FLAG_32768;
        }

        if (captured > 0) {
            if (e.type == 1) {
                flags &= ~FLAG_32768;
            }
            return;
        }

        dispatchPointer(e);

        if (notifyAfterDispatch) {
            notifyListener(2);
        }
    }

    /**
     * Types 0 and 2 go to the first shown, non-active child whose bounds contain the point, in
     * index order, so the lowest-indexed child wins when children overlap. All other types go to
     * the child holding a focus request, whatever its position.
     */
    protected void dispatchPointer(PointerEvent e) {
        int count = getChildCount();
        if (count <= 0) {
            return;
        }

        Component2 focusedComponent = null;

        if (e.type != 0 && e.type != 2) {
            // Other events go to the child holding the focus.
            focusedComponent = findFocusedChild();
        } else {
            int i = 0;
            while (i < count) {
                Component2 comp = getChild(i);

                if (!comp.isActive() && comp.isShown()) {
                    Rect dummy = comp.getBounds();

                    if (dummy.contains(e.position)) {
                        focusedComponent = comp;
                        break;
                    }
                }

                i++;
            }
        }

        if (focusedComponent != null) {
            focusedComponent.handlePointer(e);
        }
    }

    /*
     * Helpers.
     */

    protected Component2 findFocusedChild() {
        // Returns the first child in index order with a focus request, or null; dispatchPointer
        // then drops the event.
        int count = getChildCount();
        int i = 0;
        while (i < count) {
            Component2 comp = getChild(i);

            if (comp.isFocusRequested()) {
                return comp;
            }

            i++;
        }

        return null;
    }

    /**
     * Decodes a string with a repeating XOR key.
     */
    private static String transform(String str) {
        // Each char is XORed with a key that cycles through five values by index mod 5, so
        // applying it twice returns the input. The zero-length check matters because the do-while
        // body would otherwise read chars[0].
        if (str.length() == 0) return str;
        char[] chars = str.toCharArray();
        int length = chars.length;

        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 15;
                    break;
                case 1:
                    key = 111;
                    break;
                case 2:
                    key = 11;
                    break;
                case 3:
                    key = 89;
                    break;
                default:
                    key = 58;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < length);

        return new String(chars);
    }


    public static boolean staticFlag = false;

    /**
     * Read by isActive. When true, it gives the component local bounds, stops setPosition moving
     * its children, and keeps its parent from drawing it or hit-testing it.
     */
    public boolean active;
}
