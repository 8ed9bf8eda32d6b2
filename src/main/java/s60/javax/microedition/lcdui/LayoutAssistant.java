package s60.javax.microedition.lcdui;

import java.awt.Rectangle;

/**
 * The designer's helper: puts the designed elements (items, commands,
 * tickers) into their screens and finds them again by position.
 */
public class LayoutAssistant {

    public LayoutAssistant() {
    }

    /**
     * Adds the child to its parent: an Item to a Form (at the index the
     * constraint gives, else at the end), a Command to a Displayable or an
     * Item, a Ticker to a Displayable.
     */
    public void insert(Object parent, Object child, Object constraint) {
        if (child instanceof Item && parent instanceof Form) {
            Form form = (Form) parent;
            if (constraint instanceof Integer
                    && ((Integer) constraint).intValue() < form.size()) {
                form.insert(((Integer) constraint).intValue(), (Item) child);
            } else {
                form.append((Item) child);
            }
        } else if (child instanceof Command) {
            if (parent instanceof Displayable) {
                ((Displayable) parent).addCommand((Command) child);
            } else if (parent instanceof Item) {
                ((Item) parent).addCommand((Command) child);
            }
        } else if (child instanceof Ticker && parent instanceof Displayable) {
            ((Displayable) parent).setTicker((Ticker) child);
        }
    }

    /**
     * Takes the child out of its parent again.
     */
    public void remove(Object parent, Object child) {
        if (child instanceof Item && parent instanceof Form) {
            Form form = (Form) parent;
            int i = indexOf(form, child);
            if (i != -1) {
                form.delete(i);
            }
        } else if (child instanceof Command) {
            if (parent instanceof Displayable) {
                ((Displayable) parent).removeCommand((Command) child);
            } else if (parent instanceof Item) {
                ((Item) parent).removeCommand((Command) child);
            }
        } else if (child instanceof Ticker && parent instanceof Displayable) {
            ((Displayable) parent).setTicker(null);
        }
    }

    /**
     * Empties the root screen.
     */
    public void removeAll(Object root) {
        if (root instanceof Form) {
            ((Form) root).deleteAll();
        }
    }

    /**
     * Repaints the current screen after the designer changed it.
     */
    public void refresh(Displayable current) {
        if (current != null) {
            current.callRepaint();
        }
    }

    /**
     * The bounds of the whole content of the root: its width, and the
     * height down to the lowest element.
     */
    public Rectangle getViewBounds(Object root) {
        if (!(root instanceof Displayable)) {
            return null;
        }
        Displayable d = (Displayable) root;
        Rectangle r = new Rectangle(0, 0, d.getWidth(), d.getHeight());
        if (root instanceof Form) {
            Form form = (Form) root;
            for (int i = 0; i < form.size(); i++) {
                int[] b = form.get(i).bounds;
                if (b != null && b[1] + b[3] > r.height) {
                    r.height = b[1] + b[3];
                }
            }
        }
        return r;
    }

    /**
     * The element of the current screen at (x, y), or null.
     */
    public Object getElementAt(Displayable current, int x, int y) {
        if (current instanceof Form) {
            Form form = (Form) current;
            for (int i = 0; i < form.size(); i++) {
                Item item = form.get(i);
                int[] b = item.bounds;
                if (b != null && x >= b[0] && x < b[0] + b[2]
                        && y >= b[1] && y < b[1] + b[3]) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * The bounds of a laid-out item, or null for any other element.
     */
    public Rectangle getElementBounds(Object element) {
        if (element instanceof Item) {
            int[] b = ((Item) element).bounds;
            if (b != null) {
                return new Rectangle(b[0], b[1], b[2], b[3]);
            }
        }
        return null;
    }

    private static int indexOf(Form form, Object item) {
        for (int i = 0; i < form.size(); i++) {
            if (form.get(i) == item) {
                return i;
            }
        }
        return -1;
    }
}
