package s60.javax.microedition.lcdui;

import s60.com.nokia.phone.sdk.concept.ui.widgets.EditBox;
import s60.com.nokia.phone.sdk.concept.ui.widgets.EditBoxAdapter;

/**
 * An editable text item with a maximum size and input constraints; its
 * text and the keys that edit it go through an EditBox.
 */
public class TextField extends Item {

    public static final int ANY = 0;

    private EditBox editBox;

    public TextField(String label, String text, int maxSize, int constraints) {
        super(label);
        if (maxSize <= 0) {
            throw new IllegalArgumentException();
        }
        editBox = new EditBox(new EditBoxAdapter() {
            public Display getDisplay() {
                Screen owner = getOwner();
                return (owner == null) ? null : owner.currentDisplay;
            }

            public void callRepaint() {
                repaint();
            }

            public void notifyContentChanged() {
                repaint();
            }

            public int getSystemKey(int gameKeyCode) {
                return Display.getSystemKey(gameKeyCode);
            }

            public void showInputMode(int mode) {
            }

            public void setCurrent(Displayable displayable, Display display) {
            }

            public boolean hasIndicators() {
                return false;
            }
        }, text, maxSize, constraints);
    }

    public String getString() {
        return editBox.toString();
    }

    public void setString(String text) {
        synchronized (Display.LCDUILock) {
            editBox.setText(text);
        }
    }

    public int getMaxSize() {
        return editBox.getMaxSize();
    }

    /**
     * Sets the maximum size, cutting the text that no longer fits.
     */
    public int setMaxSize(int maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException();
        }
        synchronized (Display.LCDUILock) {
            editBox.setMaxSize(maxSize);
        }
        return maxSize;
    }

    public int getConstraints() {
        return editBox.getConstraints();
    }

    public void setConstraints(int constraints) {
        editBox.setConstraints(constraints);
    }

    void callKeyPressed(int keyCode) {
        editBox.keyPressed(keyCode);
    }

    void callKeyReleased(int keyCode) {
        editBox.keyReleased(keyCode);
    }

    void callKeyRepeated(int keyCode) {
        editBox.keyRepeated(keyCode);
    }

    void callKeyTyped(char keyChar) {
        editBox.keyTyped(keyChar);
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
        g.drawString(getString(), 2, 2, 20);
    }
}
