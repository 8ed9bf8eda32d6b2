/*
 * Draws and drives the pop-up list of a popup-style choice group, a window 176 pixels wide whose
 * bottom edge sits at y 188. setVisible(true) resets the cursor, sizes the window from the entry
 * count and whether a label exists, registers the window and switches to the group's internal
 * commands. up and down move the cursor and scroll the visible range, and select closes the window
 * and writes the cursor back into the group as its focus and selection. paint reads the entries
 * straight from the group's items vector on every call.
 */
package s60.javax.microedition.lcdui;

import s60.com.nokia.phone.sdk.concept.ui.Device;
import s60.com.nokia.phone.sdk.concept.ui.UIConstants;
import s60.com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;
import s60.com.nokia.phone.sdk.concept.ui.gdi.TextWrapper;
import s60.com.nokia.phone.sdk.concept.ui.widgets.CommandSet;
import s60.com.nokia.phone.sdk.concept.ui.widgets.MirrorUpdater;
import s60.com.nokia.phone.sdk.concept.ui.widgets.WindowManager;
import s60.com.nokia.phone.sdk.concept.ui.widgets.Widget;

class Popup extends Widget
{
    private final int[] heights;
    int anchor;
    int itemCount;
    int heightIndex;
    int visibleSpan;
    int totalHeight;
    int popupHeight;
    int selected;
    int firstVisible;
    private boolean pendingClose;
    Font regularFont;
    Font popupFont;
    private final int colorBlack;
    private final int colorWhite;
    private final int colorBlue;
    private final int colorGray;
    private final int colorDarkGray;
    private final int rowHeight;
    private MirrorUpdater scrollBar;
    private String title;
    private final ChoiceGroup choiceGroup;
    
    public Popup(final ChoiceGroup choiceGroup) {
        this.choiceGroup = choiceGroup;
        // Window heights indexed by heightIndex: 34 pixels plus 20 for each further row, for one
        // to six rows counting the title row.
        this.heights = new int[] { 34, 54, 74, 94, 114, 134 };
        this.regularFont = Font.getFont(0, 0, 0);
        this.popupFont = Font.getFont(0, 1, 8);
        this.colorBlack = -16777216;
        this.colorWhite = -1;
        this.colorBlue = -16777165;
        this.colorGray = -8947849;
        this.colorDarkGray = -6710887;
        // Row pitch shared by entry drawing, highlight sizes and the scroll bar values.
        this.rowHeight = UIConstants.CHOICE_INDICATOR_BOUNDS[3] - 2;
        this.scrollBar = new MirrorUpdater(false, false);
        this.title = null;
    }
    
    public void setVisible(final boolean visible) {
        this.scrollBar.sendUpdate();
        if (visible) {
            this.anchor = 0;
            this.firstVisible = 0;
            this.selected = 0;
            this.itemCount = this.choiceGroup.items.size();
            if (this.choiceGroup.label != null && this.choiceGroup.label.trim().length() > 0) {
                this.title = this.choiceGroup.label;
            }
            else {
                this.title = null;
            }
            this.totalHeight = this.itemCount * this.rowHeight;
            if (this.totalHeight > 120) {
                this.popupHeight = 120;
            }
            else {
                this.popupHeight = this.totalHeight;
            }
            // heightIndex is the entry count minus one, capped at 5. A title adds one more row,
            // and the index is capped again. Example: 3 entries with a label give 2, then 3, so
            // the window is 94 pixels high.
            this.heightIndex = ((this.itemCount < this.heights.length) ? (this.itemCount - 1) : (this.heights.length - 1));
            if (this.title != null) {
                ++this.heightIndex;
            }
            if (this.heightIndex >= this.heights.length) {
                this.heightIndex = this.heights.length - 1;
            }
            // visibleSpan is the distance from firstVisible to the last drawn entry, so
            // visibleSpan + 1 rows are painted. Example: 8 entries give 6 rows without a title and
            // 5 rows with one.
            this.visibleSpan = ((this.title != null) ? (this.heightIndex - 1) : this.heightIndex);
            super.setBounds(0, 188 - this.heights[this.heightIndex], 176, this.heights[this.heightIndex]);
            WindowManager.getInstance().addWindow(this);
            super.setVisible(true);
            // While the window is open, the group reports its internal commands. Closing it asks
            // the owner's display to rebuild its command set.
            CommandSet.sendAddCommand(this.choiceGroup.internalCommands[0]);
            CommandSet.sendRemoveCommand(this.choiceGroup.internalCommands[1]);
            CommandSet.sendClearMenu();
        }
        else {
            super.setVisible(false);
            WindowManager.getInstance().removeWindow(this);
            this.choiceGroup.getOwner().currentDisplay.updateCommandSet();
        }
    }
    
    public boolean handleKeyPress(final int key) {
        // Key -1 moves up, -2 moves down and -5 commits; the method returns true for every key.
        if (key == -1) {
            this.up();
        }
        else if (key == -2) {
            this.down();
        }
        else if (key == -5) {
            this.select();
            return true;
        }
        return true;
    }
    
    void select() {
        // The old focus is saved before focusedIndex is overwritten, so itemStateChanged fires
        // only when the cursor differs from the previous focus index, not the previous selection.
        this.setVisible(false);
        final int focusedIndex = this.choiceGroup.focusedIndex;
        this.choiceGroup.focusedIndex = this.selected;
        this.choiceGroup.setSelectedIndex(this.selected, true);
        if (this.choiceGroup.getOwner() instanceof Form && focusedIndex != this.selected) {
            ((Form)this.choiceGroup.getOwner()).itemStateChanged(this.choiceGroup);
        }
        if (this.choiceGroup.getOwner() != null && this.choiceGroup.getOwner().isShown()) {}
        this.choiceGroup.repaint();
    }
    
    void down() {
        if (this.selected < this.itemCount - 1) {
            ++this.selected;
            // firstVisible advances only when the cursor passes the last shown row and more
            // entries remain. Example: span 2, firstVisible 0 and 5 entries: the cursor moving to
            // 3 gives 3 > 2 and 2 < 4, so firstVisible becomes 1.
            if (this.selected > this.firstVisible + this.visibleSpan && this.firstVisible + this.visibleSpan < this.itemCount - 1) {
                ++this.firstVisible;
            }
            super.hide(null);
        }
    }
    
    void up() {
        if (this.selected > 0) {
            --this.selected;
            // The list scrolls back one row when the cursor moves above the first shown entry.
            if (this.selected < this.firstVisible) {
                --this.firstVisible;
            }
            super.hide(null);
        }
    }
    
    public void paint(final GDIGraphics gdiGraphics) {
        int titleHeight = 0;
        gdiGraphics.setColor(-1);
        gdiGraphics.fillRect(this.left, this.top, this.width, this.height);
        gdiGraphics.setColor(-6710887);
        // The fill drawn last hides the top and left sides of the two inner outlines, leaving
        // three stacked edges on the right and bottom.
        gdiGraphics.drawRect(this.left + 6, this.top + 6, 167, this.height - 10 - 1);
        gdiGraphics.setColor(-8947849);
        gdiGraphics.drawRect(this.left + 4, this.top + 4, 168, this.height - 9 - 1);
        gdiGraphics.setColor(-16777216);
        gdiGraphics.drawRect(this.left + 2, this.top + 2, 169, this.height - 8 - 1);
        gdiGraphics.setColor(-1);
        gdiGraphics.fillRect(this.left + 3, this.top + 3, 168, this.height - 10);
        if (this.title != null) {
            // The title is truncated to 152 pixels and drawn with its baseline 18 pixels below the
            // top; the 20-pixel title band pushes the list down.
            this.title = TextWrapper.truncate(this.title.toCharArray(), Form.titleFont.getImpl(), 152);
            gdiGraphics.setFont(Form.titleFont.getImpl());
            gdiGraphics.setColor(-16777216);
            gdiGraphics.drawString(this.title, this.left + 3 + 8, this.top + 5 + 13, 68);
            gdiGraphics.drawLine(this.left + 2, this.top + 3 + 20, 169, this.top + 3 + 20);
            titleHeight = 20;
        }
        final int listTop = titleHeight + 7;
        int row = 0;
        // Draws the rows from firstVisible through firstVisible + visibleSpan, with row counting
        // positions from the list top.
        for (int i = this.firstVisible; i <= this.firstVisible + this.visibleSpan; ++i, ++row) {
            final ChoiceElement choiceElement = (ChoiceElement)this.choiceGroup.items.elementAt(i);
            String text;
            if (choiceElement.getStringPart() != null) {
                text = TextWrapper.truncate(choiceElement.getStringPart().toCharArray(), Font.getDefaultFont().getImpl(), 127);
            }
            else {
                text = "";
            }
            // The cursor row gets a highlight with a shadow below it, separate from the radio,
            // which marks the group's actual selection.
            if (i == this.selected) {
                gdiGraphics.setColor(-16777216);
                gdiGraphics.fillRect(this.left + 6, this.top + listTop + row * this.rowHeight + 2, 164, this.rowHeight - 3);
                gdiGraphics.setColor(Device.BG_H_COLOR);
                gdiGraphics.fillRect(this.left + 4, this.top + listTop + row * this.rowHeight, 165, this.rowHeight - 2);
            }
            int n4 = 0;
            if (i == this.choiceGroup.getSelectedIndex()) {
                gdiGraphics.drawImage(ChoiceGroup.RADIO_ON.getImpl(), this.left + 4, this.top + listTop + row * this.rowHeight, 0);
            }
            else {
                gdiGraphics.drawImage(ChoiceGroup.RADIO_OFF.getImpl(), this.left + 4, this.top + listTop + row * this.rowHeight, 0);
            }
            if (this.choiceGroup.getImage(i) != null) {
                gdiGraphics.saveClip();
                // Each entry image is clipped to a 13 by 13 box just after the radio.
                gdiGraphics.setClip(this.left + 4 + UIConstants.CHOICE_INDICATOR_BOUNDS[2], this.top + 2 + listTop + row * this.rowHeight, 13, 13);
                gdiGraphics.drawImage(this.choiceGroup.getImage(i).getImpl(), this.left + 4 + UIConstants.CHOICE_INDICATOR_BOUNDS[2], this.top + 2 + listTop + row * this.rowHeight, 0);
                gdiGraphics.setClip(0, 0, gdiGraphics.getWidth(), gdiGraphics.getHeight());
            }
            gdiGraphics.setColor(-16777216);
            gdiGraphics.setFont(Font.getDefaultFont().getImpl());
            // Text starts at x 41 after being truncated to 127 pixels; anchor 68 makes y a
            // baseline 13 pixels into the row.
            gdiGraphics.drawString(text, this.left + 41, this.top + listTop + 13 + row * this.rowHeight, 68);
        }
        // The scroll bar gets the row height, the full list height, the cursor's offset and the
        // full height less one row plus one, all in pixels.
        this.scrollBar.sendPaint(gdiGraphics, this.rowHeight, this.rowHeight * this.choiceGroup.items.size(), this.rowHeight * this.selected, this.rowHeight * this.choiceGroup.items.size() - this.rowHeight + 1);
    }
}
