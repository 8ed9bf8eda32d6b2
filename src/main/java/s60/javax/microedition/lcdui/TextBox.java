/*
 * Implements the MIDP TextBox screen on top of an EditBox widget, delegating nearly all text and
 * caret operations to it and repainting after changes. A null title gives full-screen editing,
 * where the edit box fills the area below y 44 and the title/status zone shows the character count
 * and input mode. A non-null title instead shows a DataQueryWindow popup that takes over layout
 * and painting of the edit box. The popup is added to the WindowManager on show and removed on
 * hide.
 */
package s60.javax.microedition.lcdui;

import s60.com.nokia.phone.sdk.concept.ui.widgets.EditBox;
import s60.com.nokia.phone.sdk.concept.ui.widgets.StatusZone;
import s60.com.nokia.phone.sdk.concept.ui.widgets.WindowManager;

public class TextBox extends Screen {
    /**
     * x, y, width and height; 44 + 144 = 188, the same bottom line DataQueryWindow builds its
     * popup up from.
     */
    private static final short[] FULL_SCREEN_BOUNDS = {0, 44, 176, 144};
    EditBox editBox;
    EditBoxAdapterImpl adapter;
    DataQueryWindow queryWindow;
    boolean fullScreen;
    /**
     * Forces one full white clear on the first paint after show, even while the popup is visible.
     */
    boolean backgroundDirty = false;

    public TextBox(String title, String text, int maxSize, int constraints) {
        super(title);
        this.fullScreen = (title == null) ? true : false;
        if (maxSize <= 0) {
            // The check runs before any widget is created, so a bad maxSize leaves no partly built
            // state.
            throw new IllegalArgumentException(decodeText(""));
        }
        // The adapter must exist before the EditBox that calls back into it.
        this.adapter = new EditBoxAdapterImpl(this);
        this.editBox = new EditBox(this.adapter, text, maxSize, constraints);
        // 21 pixels per row, the same row height DataQueryWindow uses for its list area.
        this.editBox.setRowHeight(21);
        this.editBox.setBounds(FULL_SCREEN_BOUNDS[0], FULL_SCREEN_BOUNDS[1], FULL_SCREEN_BOUNDS[2], FULL_SCREEN_BOUNDS[3]);
        Font font = Font.getFont(0, 1, 0);
        this.editBox.setFont(font.getImpl());
        this.editBox.setForeground(-16777216);
        this.editBox.setBackground(-1);
        // Created last because its constructor calls updateBounds, which reads editBox.
        this.queryWindow = new DataQueryWindow(title, this);
    }

    public String getString() {
        return this.editBox.toString();
    }

    public void setString(String text) {
        this.editBox.setText(text);
    }

    public int getChars(char[] data) {
        return this.editBox.copyChars(data);
    }

    public void setChars(char[] data, int offset, int length) {
        this.editBox.setChars(data, offset, length);
        callRepaint();
    }

    public void insert(String src, int position) {
        this.editBox.insertText(src, position);
        callRepaint();
    }

    public void insert(char[] data, int offset, int length, int position) {
        this.editBox.insertChars(data, offset, length, position);
        callRepaint();
    }

    public void delete(int offset, int length) {
        this.editBox.deleteRange(offset, length);
        callRepaint();
    }

    public int getMaxSize() {
        return this.editBox.getMaxSize();
    }

    public int setMaxSize(int maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException(decodeText(""));
        }
        this.editBox.setMaxSize(maxSize);
        // Returns the value read back from the editor after the change, not the argument.
        int result = getMaxSize();
        callRepaint();
        return result;
    }

    public int size() {
        return this.editBox.size();
    }

    public int getCaretPosition() {
        return this.editBox.getCaretPosition();
    }

    public void setConstraints(int constraints) {
        this.editBox.setConstraints(constraints);
        callRepaint();
    }

    public int getConstraints() {
        return this.editBox.getConstraints();
    }

    public void setInitialInputMode(String modes) {
        this.editBox.setInitialInputMode(modes);
    }

    public void setTitle(String title) {
        super.setTitle(title);
        this.queryWindow.setPromptText(title);
        // Only the flag changes here. Switching between the popup and full-screen layout happens
        // on the next callShowNotify.
        this.fullScreen = (title == null) ? true : false;
    }

    public void setTicker(Ticker ticker) {
        super.setTicker(ticker);
    }

    void keyEntered(int keyCode) {
        // The key code is cast directly to a char and inserted at the caret.
        this.editBox.insertChar((char) keyCode);
        repaintContents();
    }

    void commitPendingInteraction() {
    }

    void callShowNotify(Display display) {
        this.backgroundDirty = true;
        super.callShowNotify(display);
        if (this.fullScreen) {
            // Restores the full-area bounds, since the popup's updateBounds may have moved and
            // shrunk the edit box.
            this.editBox.setBounds(FULL_SCREEN_BOUNDS[0], FULL_SCREEN_BOUNDS[1], FULL_SCREEN_BOUNDS[2], FULL_SCREEN_BOUNDS[3]);
        } else {
            WindowManager.getInstance().addWindow(this.queryWindow);
            // Showing the popup runs updateBounds, which places the edit box inside it.
            this.queryWindow.setVisible(true);
        }
        this.editBox.onShow();
    }

    void callHideNotify(Display display) {
        super.callHideNotify(display);
        this.editBox.onHide();
        // Only a visible popup is hidden and removed, so a full-screen box leaves the
        // WindowManager untouched.
        if (this.queryWindow.getVisible()) {
            this.queryWindow.setVisible(false);
            WindowManager.getInstance().removeWindow(this.queryWindow);
        }
    }

    void callInvalidate(Item item) {
    }

    void callItemStateChanged(Item item) {
    }

    void callKeyPressed(int keyCode) {
        this.editBox.keyPressed(keyCode);
    }

    void callKeyReleased(int keyCode) {
        this.editBox.keyReleased(keyCode);
        callRepaint();
    }

    void callKeyRepeated(int keyCode) {
        this.editBox.keyRepeated(keyCode);
        callRepaint();
    }

    void callKeyTyped(char keyChar) {
        this.editBox.keyTyped(keyChar);
        callRepaint();
    }

    void callPaint(Graphics g, Object graphicsExtraData) {
        // Clears to white when the screen has just been shown or when no popup covers it. While
        // the popup stays visible, later paints skip the clear.
        if (this.backgroundDirty || !this.queryWindow.getVisible()) {
            this.backgroundDirty = false;
            g.setColor(-1);
            g.fillRect(0, 0, getWidth(), getHeight());
        }
        if (!this.queryWindow.getVisible()) {
            // With no popup, the title, counter and edit box are painted here. Otherwise
            // DataQueryWindow.paint draws the edit box.
            updateStatusZoneFully0();
            this.editBox.paint(g.getImpl());
        }
    }

    private void updateStatusZone0() {
        // Updates the status zone only when this box is the current screen of its display.
        if (this.currentDisplay != null && this.currentDisplay.getCurrent() == this) {
            int max = this.editBox.getMaxSize();
            int curSize = this.editBox.size();
            if (!this.queryWindow.getVisible()) {
                // The indicator shows the input mode and the title shows the current size and
                // maximum, but only when no popup is visible.
                StatusZone.setIndicatorLevel(this.adapter.currInpMode);
                StatusZone.setTitleText(new StringBuffer().append(curSize).append("").append(max).toString());
            }
        }
    }

    private void updateStatusZoneFully0() {
        if (this.currentDisplay != null && this.currentDisplay.getCurrent() == this) {
            if (!this.queryWindow.getVisible()) {
                // Paints the full title first, then the counter and indicator, which overwrite the
                // title text.
                StatusZone.paintTitle(getTitle());
            }
            updateStatusZone0();
        }
    }

    /**
     * Static entry points let DataQueryWindow and EditBoxAdapterImpl trigger the private status
     * updates.
     */
    static void refreshStatusZoneFully(TextBox box) {
        box.updateStatusZoneFully0();
    }

    static void refreshStatusZone(TextBox box) {
        box.updateStatusZone0();
    }

    // Reverses the XOR encoding of the string constants.
    private static String decodeText(String encoded) {
        // Empty input is returned as is. Otherwise each char is XORed with a five-entry key that
        // repeats by position.
        if (encoded.length() == 0) return encoded;
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int index = 0;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 42;
                    break;
                case 1:
                    key = 73;
                    break;
                case 2:
                    key = 59;
                    break;
                case 3:
                    key = 68;
                    break;
                default:
                    key = 117;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < length);
        return new String(chars);
    }
}
