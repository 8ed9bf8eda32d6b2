package s60.javax.microedition.lcdui;

/**
 * An editable text item with a maximum size and input constraints.
 */
public class TextField extends Item {

    public static final int ANY = 0;

    /** The highest input constraint value (the low 16 bits hold it). */
    private static final int LAST_CONSTRAINT = 5;

    private static final int CONSTRAINT_MASK = 0xFFFF;

    private String text;
    private int maxSize;
    private int constraints;

    public TextField(String label, String text, int maxSize, int constraints) {
        super(label);
        if (maxSize <= 0) {
            throw new IllegalArgumentException();
        }
        checkConstraints(constraints);
        this.maxSize = maxSize;
        this.constraints = constraints;
        setString(text);
    }

    public String getString() {
        return text;
    }

    public void setString(String text) {
        if (text == null) {
            text = "";
        }
        if (text.length() > maxSize) {
            throw new IllegalArgumentException();
        }
        synchronized (Display.LCDUILock) {
            this.text = text;
            repaint();
        }
    }

    public int getMaxSize() {
        return maxSize;
    }

    /**
     * Sets the maximum size, cutting the text that no longer fits.
     */
    public int setMaxSize(int maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException();
        }
        synchronized (Display.LCDUILock) {
            this.maxSize = maxSize;
            if (text.length() > maxSize) {
                text = text.substring(0, maxSize);
                repaint();
            }
        }
        return maxSize;
    }

    public int getConstraints() {
        return constraints;
    }

    public void setConstraints(int constraints) {
        checkConstraints(constraints);
        this.constraints = constraints;
    }

    int callMinimumWidth() {
        return Form.contentWidth;
    }

    int callPreferredWidth(int height) {
        return Form.contentWidth;
    }

    int callMinimumHeight() {
        return Font.getDefaultFont().getHeight() + 4;
    }

    int callPreferredHeight(int width) {
        return callMinimumHeight();
    }

    void callPaint(Graphics g, int width, int height) {
        g.setColor(-16777216);
        g.drawRect(0, 0, width - 1, height - 1);
        g.setFont(Font.getDefaultFont());
        g.drawString(text, 2, 2, 20);
    }

    private static void checkConstraints(int constraints) {
        int c = constraints & CONSTRAINT_MASK;
        if (c < ANY || c > LAST_CONSTRAINT) {
            throw new IllegalArgumentException();
        }
    }
}
