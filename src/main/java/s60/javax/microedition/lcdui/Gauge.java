package s60.javax.microedition.lcdui;

/**
 * An item showing a value between 0 and a maximum as a bar.
 */
public class Gauge extends Item {

    private static final int BAR_HEIGHT = 10;

    private boolean interactive;
    private int maxValue;
    private int value;

    public Gauge(String label, boolean interactive, int maxValue, int initialValue) {
        super(label);
        if (maxValue <= 0) {
            throw new IllegalArgumentException();
        }
        this.interactive = interactive;
        this.maxValue = maxValue;
        setValue(initialValue);
    }

    public void setValue(int value) {
        synchronized (Display.LCDUILock) {
            if (value < 0) {
                value = 0;
            } else if (value > maxValue) {
                value = maxValue;
            }
            this.value = value;
            repaint();
        }
    }

    public int getValue() {
        return value;
    }

    public void setMaxValue(int maxValue) {
        if (maxValue <= 0) {
            throw new IllegalArgumentException();
        }
        synchronized (Display.LCDUILock) {
            this.maxValue = maxValue;
            setValue(value);
        }
    }

    public int getMaxValue() {
        return maxValue;
    }

    public boolean isInteractive() {
        return interactive;
    }

    int callMinimumWidth() {
        return Form.contentWidth;
    }

    int callPreferredWidth(int height) {
        return Form.contentWidth;
    }

    int callMinimumHeight() {
        return BAR_HEIGHT;
    }

    int callPreferredHeight(int width) {
        return BAR_HEIGHT;
    }

    void callPaint(Graphics g, int width, int height) {
        g.setColor(-16777216);
        g.drawRect(0, 0, width - 1, BAR_HEIGHT - 1);
        g.fillRect(0, 0, (width - 1) * value / maxValue, BAR_HEIGHT - 1);
    }
}
