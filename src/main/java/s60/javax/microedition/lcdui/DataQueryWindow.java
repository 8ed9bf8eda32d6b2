/*
 * Shows a text box that has a title as a popup near the bottom of the screen, with the title in a
 * read-only inline editor on top and the owning TextBox's edit box framed below it. updateBounds
 * sizes the popup from the prompt's line count and the edit box's row count, then moves both
 * widgets. It runs at construction, on prompt changes, when the popup is shown, and through
 * refreshBounds when the adapter reports a content change. paint draws the background, prompt,
 * frame, input-mode icons and finally the edit box. Key events go to the owner's edit box,
 * followed by a status-zone refresh and a hide call.
 */
package s60.javax.microedition.lcdui;

import s60.com.nokia.phone.sdk.concept.ui.gdi.GDIFont;
import s60.com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;
import s60.com.nokia.phone.sdk.concept.ui.gdi.GDIImage;
import s60.com.nokia.phone.sdk.concept.ui.widgets.FrameRenderer;
import s60.com.nokia.phone.sdk.concept.ui.widgets.InlineEditor;
import s60.com.nokia.phone.sdk.concept.ui.widgets.Widget;

class DataQueryWindow extends Widget {
    private static final short singleLineHeight = 18;
    private static final short doubleLineHeight = 36;
    private static final short listItemHeight = 21;
    private static final int verticalGap = 10;
    private static final int framePaddingBottom = 3;
    private static final int framePaddingTop = 3;
    private static final int frameInsetLeft = 4;
    private static final int frameInsetRight = 4;
    private static final int indent = 8;
    private static final int labelGap = 10;
    private static final int iconSpacing = 8;
    private static final int margin = 8;
    private static final int windowWidth = 176;
    private static final int originX = 0;
    private InlineEditor editor;
    private String promptText;
    private TextBox owner;
    private GDIFont font;
    /**
     * Both are set to -1 on every visibility change.
     */
    private int cachedX = -1;
    private int cachedY = -1;
    /**
     * Each icon is built by passing a decodeText result to GDIImage. paint draws defaultIcon every
     * time and at most one of modeIcon1 to modeIcon3, chosen by the owner's input mode.
     */
    private GDIImage defaultIcon = new GDIImage(decodeText(""), true);
    private GDIImage modeIcon1 = new GDIImage(decodeText(""), true);
    private GDIImage modeIcon2 = new GDIImage(decodeText(""), true);
    private GDIImage modeIcon3 = new GDIImage(decodeText(""), true);

    DataQueryWindow(String title, TextBox owner_) {
        this.owner = owner_;
        // Placeholder height; updateBounds below replaces it.
        this.height = 28;
        this.font = Font.getFont(0, 1, 0).getImpl();
        this.promptText = (title == null) ? "" : title;
        // The prompt editor uses the same 18-pixel row height and font as the single-line prompt
        // area that updateBounds reserves.
        this.editor = new InlineEditor();
        this.editor.setRowHeight(18);
        this.editor.setFont(this.font);
        this.editor.setForeground(-16777216);
        this.editor.setBackground(-1);
        this.editor.setBounds((short) 0, (short) 0, (short) 160, (short) 18);
        this.editor.setText(title);
        updateBounds();
        // Set after updateBounds, so the popup starts at y 189, just below the 188 line that
        // updateBounds builds up from. It stays there until setVisible(true) recomputes the
        // bounds.
        this.y = 189;
    }

    public void setPromptText(String text) {
        // Null becomes "", so both promptText and the editor always hold a non-null string.
        String safeText = (text == null) ? "" : text;
        this.promptText = safeText;
        this.editor.setText(safeText);
        updateBounds();
    }

    public void setVisible(boolean visible) {
        this.cachedX = -1;
        this.cachedY = -1;
        if (visible) {
            // Bounds are recomputed only when showing, so a hidden window keeps its last layout.
            updateBounds();
        }
        super.setVisible(visible);
    }

    // Places the prompt and the edit box (up to five rows) above the bottom of the screen.
    private void updateBounds() {
        int left = 0;
        int top = 0;
        int totalHeight = 34;
        int totalW = 176;
        int editorX = 8;
        int rightMargin = 8;
        int editorW = 160;
        int editorH = 18;
        // A prompt that wraps gets a 36-pixel, two-row editor. Otherwise it gets an 18-pixel one,
        // so the fixed part is 52 or 70 pixels.
        if (this.editor.getLineCount() > 1) {
            editorH = 36;
            totalHeight += 36;
        } else {
            totalHeight += 18;
        }
        int listX = 12;
        int promptAreaH = 18 + editorH;
        int listW = editorW - 4 - 4;
        int lineH = 18;
        int lineCount = this.owner.editBox.getLineCount();
        this.owner.editBox.refreshLayout();
        // A count of zero or less still reserves one row. Counts above 5 are capped at 5, so the
        // list area is 21 to 105 pixels tall.
        int rowCount = (lineCount <= 0) ? 1 : lineCount;
        int listH = ((rowCount > 5) ? 5 : rowCount) * 21;
        int totalH = totalHeight + listH;
        // The popup grows upward from y 188. For example, a one-line prompt with 3 edit rows gives
        // 52 + 63 = 115, so the frame sits at 73, the prompt at 81 and the list at 81 + 18 + 10 +
        // 3 = 112.
        int frameY = 188 - totalH;
        int editorY = frameY + 8;
        int listY = editorY + editorH + 10 + 3;
        // The list is 152 wide at x 12, which is the 160-pixel editor width inset by 4 on each
        // side.
        this.editor.setBounds((short) editorX, (short) editorY, (short) editorW, (short) editorH);
        this.owner.editBox.setBounds((short) listX, (short) listY, (short) listW, (short) listH);
        setBounds(left, frameY, totalW, totalH);
    }

    public void paint(GDIGraphics g) {
        drawWindowBG(g);
        this.editor.paint(g);
        // The frame extends 4 pixels left and right and 3 pixels above and below the edit box,
        // matching the insets used in updateBounds.
        FrameRenderer.drawFrame(g, -6250336, -16777216, this.owner.editBox.getX() - 4, this.owner.editBox.getY() - 3, this.owner.editBox.getWidth() + 4 + 4, this.owner.editBox.getHeight() + 3 + 3);
        GDIImage icon = null;
        // Input modes other than 1, 2 or 3 leave icon null, and only defaultIcon is drawn.
        switch (this.owner.adapter.currInpMode) {
            case 1:
                icon = this.modeIcon1;
                break;
            case 2:
                icon = this.modeIcon2;
                break;
            case 3:
                icon = this.modeIcon3;
                break;
        }
        int iconX = 126;
        // Both icons sit on the line just below the prompt editor, at x 126 and 146.
        int iconYPos = this.editor.getY() + this.editor.getHeight();
        if (icon != null) {
            g.drawImage(icon, iconX, iconYPos, 4 | 16);
        }
        g.drawImage(this.defaultIcon, 146, iconYPos, 4 | 16);
        this.owner.editBox.paint(g);
    }

    private void drawWindowBG(GDIGraphics g) {
        // Draws three black outlines, from translucent to opaque, each shifted one pixel up and
        // one pixel narrower. It then fills a white interior inset inside them.
        g.setColor(1342177280);
        g.drawRect(this.x + 1, this.y + 4, this.width - 2, this.height - 5);
        g.setColor(-1610612736);
        g.drawRect(this.x + 1, this.y + 3, this.width - 3, this.height - 5);
        g.setColor(-16777216);
        g.drawRect(this.x + 1, this.y + 2, this.width - 4, this.height - 5);
        g.setColor(-1);
        g.fillRect(this.x + 2, this.y + 3, this.width - 5, this.height - 6);
    }

    public boolean handleKeyPress(int keyCode) {
        // Each key handler forwards the event to the owner's edit box, refreshes the size and mode
        // indicators, and then calls hide.
        this.owner.editBox.keyPressed(keyCode);
        TextBox.refreshStatusZone(this.owner);
        hide((Object) null);
        return false;
    }

    public boolean handleKeyRelease(int keyCode) {
        this.owner.editBox.keyReleased(keyCode);
        TextBox.refreshStatusZone(this.owner);
        hide((Object) null);
        return false;
    }

    public boolean handleKeyRepeated(int keyCode) {
        this.owner.editBox.keyRepeated(keyCode);
        TextBox.refreshStatusZone(this.owner);
        hide((Object) null);
        return false;
    }

    public boolean handleKeyTyped(char chr) {
        this.owner.editBox.keyTyped(chr);
        TextBox.refreshStatusZone(this.owner);
        hide((Object) null);
        return false;
    }

    /**
     * Does nothing; the mode is stored and drawn through EditBoxAdapterImpl.currInpMode instead.
     */
    public void showInputMode(int inputMode) {
    }

    public void windowForegroundNotify() {
        this.owner.editBox.onForeground();
    }

    public void windowBackgroundNotify() {
        this.owner.editBox.onBackground();
    }

    /**
     * Package-level entry to the private updateBounds, used by
     * EditBoxAdapterImpl.notifyContentChanged.
     */
    static void refreshBounds(DataQueryWindow window) {
        window.updateBounds();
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
                    key = 5;
                    break;
                case 1:
                    key = 67;
                    break;
                case 2:
                    key = 66;
                    break;
                case 3:
                    key = 29;
                    break;
                default:
                    key = 73;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < length);
        return new String(chars);
    }
}
