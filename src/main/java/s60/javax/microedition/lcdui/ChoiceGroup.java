/*
 * Implements a selectable list item for a form, in the Choice types exclusive (1), multiple (2),
 * implicit (3, accepted only through the package-visible constructor) and popup (4). Mutators
 * change the items vector and clear layoutValid. doLayout then rebuilds the lines vector, giving
 * each entry one Line with up to two wrapped text rows, and the size queries and callPaint read
 * those lines. focusedIndex tracks the cursor through key traversal, selection changes, inserts
 * and deletes, and scrollY scrolls the content when the form imposes a viewHeight. Popup groups
 * paint a single summary row and show their entries through the Popup window, and most public
 * methods hold Display.LCDUILock while they touch the entries.
 */
package s60.javax.microedition.lcdui;

import java.util.Vector;

import s60.com.nokia.phone.sdk.concept.ui.Device;
import s60.com.nokia.phone.sdk.concept.ui.DisplayManager;
import s60.com.nokia.phone.sdk.concept.ui.DisplayManagerBin;
import s60.com.nokia.phone.sdk.concept.ui.UIConstants;
import s60.com.nokia.phone.sdk.concept.ui.gdi.TextWrapper;

public class ChoiceGroup extends Item implements Choice {
    /**
     * Row layout class that doLayout picks to place text: 6 for text-only implicit rows, 19 when a
     * check box, radio or small image is shown, and 50 when large images are present.
     */
    int rowMode = 6;
    /**
     * When false, doLayout forces truncation and small images and makes rows 2 pixels shorter,
     * callPaint insets the content and draws a border, and the preferred height grows by 6.
     */
    boolean wide;
    private static final int ROW_MODE_SMALL = 6;
    private static final int ROW_MODE_MEDIUM = 19;
    private static final int ROW_MODE_LARGE = 50;
    Vector items = new Vector();
    private Vector lines = new Vector();
    private int choiceType;
    private int fitPolicy;
    /**
     * Index of the cursor entry, or -1 when there is none; insertImpl and delete shift it so that
     * it keeps pointing at an entry.
     */
    int focusedIndex = -1;
    /**
     * Number of entries that carry an image; any nonzero count makes doLayout reserve image space
     * in every row.
     */
    private int imageCount = 0;
    private static final int DEFAULT_HEIGHT = 122;
    private boolean pending;
    private boolean initialized;
    private DisplayManager displayManager;
    private int preferredHeight = 122;
    /**
     * Cleared by every change that affects the lines; while it is true, doLayout returns without
     * rebuilding.
     */
    private boolean layoutValid = false;
    private boolean focusChanged = false;
    private int maxLineWidth;
    private int contentHeight;
    /**
     * Pixels of content scrolled above the painted area; traversal and selection change it only
     * when viewHeight is not -1.
     */
    private int scrollY = 0;
    /**
     * Set by callPaint when the focused line was reached and extends past the top (up) or the
     * bottom (down) of the painted area.
     */
    private boolean canScrollUp;
    private boolean canScrollDown;
    /**
     * Set by checkNull once an image wider or taller than 18 pixels is added; deletes never clear
     * it, but a narrow layout does.
     */
    boolean largeImages = false;
    private String[] itemLabels;
    private Popup popup = new Popup(this);
    /**
     * Shown while the pop-up is open; launchInternalCommand treats the first one as select and any
     * other as closing the pop-up.
     */
    Command[] internalCommands = new Command[] { new Command(unscrambleString(""), 1, 0), new Command(unscrambleString(""), 1, 0) };
    private static final Image CHECKBOX_OFF;
    private static final Image CHECKBOX_ON;
    static final Image RADIO_OFF;
    static final Image RADIO_ON;

    public ChoiceGroup(String label, int choiceType) {
        this(label, choiceType, new String[0], null);
    }

    public ChoiceGroup(String label, int choiceType, String[] stringElements, Image[] imageElements) {
        this(label, choiceType, stringElements, imageElements, false);
    }

    ChoiceGroup(String label, int choiceType, String[] stringElements, Image[] imageElements, final boolean implicitAllowed) {
        super(label);
        if (this.displayManager == null) {
            this.displayManager = DisplayManagerBin.getDisplayManager();
        }
        // Types 1, 2 and 4 are always accepted, but type 3 needs implicitAllowed, which both
        // public constructors pass as false.
        if (choiceType != 2 && choiceType != 1 && (choiceType != 3 || !implicitAllowed) && choiceType != 4) {
            throw new IllegalArgumentException();
        }
        // Every string is checked before anything is appended, so a null element fails the
        // constructor before any entry exists.
        for (int i = 0; i < stringElements.length; ++i) {
            if (stringElements[i] == null) {
                throw new NullPointerException();
            }
        }
        if (imageElements != null && stringElements.length != imageElements.length) {
            throw new IllegalArgumentException();
        }
        synchronized (Display.LCDUILock) {
            this.choiceType = choiceType;
            for (int j = 0; j < stringElements.length; ++j) {
                this.append(stringElements[j], (imageElements != null) ? imageElements[j] : null);
            }
            // The new group starts with no focused entry; the first traversal into it picks one.
            this.focusedIndex = -1;
        }
    }

    public int size() {
        return this.items.size();
    }

    public String getString(final int elementNum) {
        synchronized (Display.LCDUILock) {
            this.checkIndex(elementNum);
            return ((ChoiceElement)this.items.elementAt(elementNum)).getStringPart();
        }
    }

    public Image getImage(final int elementNum) {
        synchronized (Display.LCDUILock) {
            this.checkIndex(elementNum);
            return ((ChoiceElement)this.items.elementAt(elementNum)).getImagePart();
        }
    }

    public int append(final String stringPart, final Image imagePart) {
        synchronized (Display.LCDUILock) {
            this.checkNull(stringPart, imagePart);
            // The returned index is the old size, that is, the position of the new last entry.
            return this.insertImpl(this.items.size(), stringPart, imagePart);
        }
    }

    public void insert(final int elementNum, final String stringPart, final Image imagePart) {
        synchronized (Display.LCDUILock) {
            // elementNum may equal the current size, which appends at the end.
            if (elementNum < 0 || elementNum > this.items.size()) {
                throw new IndexOutOfBoundsException();
            }
            this.checkNull(stringPart, imagePart);
            this.insertImpl(elementNum, stringPart, imagePart);
        }
    }

    public void delete(final int index) {
        synchronized (Display.LCDUILock) {
            this.checkIndex(index);
            try {
                // imageCount drops before the removal so that it still counts only the remaining
                // entries with images.
                if (((ChoiceElement)this.items.elementAt(index)).getImagePart() != null) {
                    --this.imageCount;
                }
                this.items.removeElementAt(index);
                // Focus at or after the removed index moves down by one, except at 0. Example:
                // focus 3 and delete 1 gives focus 2; focus 0 and delete 0 stays 0, which is now
                // the entry that moved up.
                if (this.focusedIndex >= index && this.focusedIndex > 0) {
                    --this.focusedIndex;
                }
            }
            catch (ArrayIndexOutOfBoundsException ex) {
                throw new IndexOutOfBoundsException(unscrambleString("") + ex);
            }
            // Emptying the group leaves no focus.
            if (this.items.size() == 0) {
                this.focusedIndex = -1;
            }
            if (this.layoutValid) {
                this.layoutValid = false;
                if (this.items.size() > 0) {
                    // When a layout existed, focus moves to the entry now at the deleted index, or
                    // to the new last entry if the last one was removed. Example: with 4 entries,
                    // deleting index 3 leaves size 3, so focus goes to index 2.
                    this.setFocusedElement((ChoiceElement)this.items.elementAt((index == this.items.size()) ? (index - 1) : index));
                    this.focusChanged = true;
                }
            }
            this.invalidate();
        }
    }

    public void deleteAll() {
        synchronized (Display.LCDUILock) {
            // Entries are removed from the front one at a time, and imageCount and focus are reset
            // afterwards instead of being tracked per entry.
            while (this.items.size() > 0) {
                this.items.removeElementAt(0);
            }
            this.imageCount = 0;
            this.focusedIndex = -1;
            this.layoutValid = false;
            this.invalidate();
        }
    }

    public void set(final int elementNum, final String stringPart, final Image imagePart) {
        synchronized (Display.LCDUILock) {
            this.checkIndex(elementNum);
            this.checkNull(stringPart, imagePart);
            this.setImpl(elementNum, stringPart, imagePart);
        }
    }

    public boolean isSelected(final int elementNum) {
        synchronized (Display.LCDUILock) {
            this.checkIndex(elementNum);
            // Non-multiple types answer through getSelectedIndex, which can select entry 0 as a
            // side effect; multiple groups read the entry's own flag.
            return (this.choiceType != 2) ? (this.getSelectedIndex() == elementNum) : ((ChoiceElement)this.items.elementAt(elementNum)).isSelected();
        }
    }

    public int getSelectedIndex() {
        // Multiple and empty groups return -1, and an implicit group with focus returns the focus
        // index without reading flags. Otherwise the first flagged entry wins. If no entry is
        // flagged, entry 0 is selected as a side effect, so exclusive and popup groups with
        // entries always report a selection. Unlike most methods here, this one does not take the
        // lock.
        int selectedIndex = 0;
        if (this.choiceType == 2) {
            selectedIndex = -1;
        }
        else if (this.items.size() == 0) {
            selectedIndex = -1;
        }
        else if (this.choiceType == 3 && this.focusedIndex != -1) {
            selectedIndex = this.focusedIndex;
        }
        else {
            boolean found = false;
            for (int i = 0; i < this.items.size(); ++i) {
                if (((ChoiceElement)this.items.elementAt(i)).isSelected()) {
                    selectedIndex = i;
                    found = true;
                    break;
                }
            }
            if (!found) {
                this.setSelectedIndex(0, true);
                selectedIndex = 0;
            }
        }
        return selectedIndex;
    }

    public int getSelectedFlags(final boolean[] selectedArray_return) {
        int selectedCount = 0;
        synchronized (Display.LCDUILock) {
            this.checkFlag(selectedArray_return);
            for (int i = 0; i < this.items.size(); ++i) {
                if (((ChoiceElement)this.items.elementAt(i)).isSelected()) {
                    selectedArray_return[i] = true;
                    ++selectedCount;
                }
                else {
                    selectedArray_return[i] = false;
                }
            }
            // The array may be longer than the entry count, so its extra slots are cleared too.
            for (int j = this.items.size(); j < selectedArray_return.length; ++j) {
                selectedArray_return[j] = false;
            }
            // This is the same fallback as in getSelectedIndex: a non-multiple group with entries
            // and no flag gets entry 0 selected, and that entry is counted.
            if (this.choiceType != 2 && selectedCount == 0 && this.items.size() > 0) {
                this.setSelectedIndex(0, true);
                selectedArray_return[0] = true;
                ++selectedCount;
            }
        }
        return selectedCount;
    }

    public void setSelectedIndex(final int elementNum, final boolean selected) {
        synchronized (Display.LCDUILock) {
            this.setSelectedIndexImpl(elementNum, selected);
        }
    }

    public void setSelectedFlags(final boolean[] selectedArray) {
        synchronized (Display.LCDUILock) {
            final boolean b = false;
            int n = 0;
            this.checkFlag(selectedArray);
            ChoiceElement selectedElement = null;
            // Multiple groups copy every flag. Other types keep only the first true flag and clear
            // the rest. Example: {false, true, true} on an exclusive group selects index 1 only.
            // If no flag is true, entry 0 is selected.
            if (this.choiceType == 2) {
                for (int i = 0; i < this.items.size(); ++i) {
                    ((ChoiceElement)this.items.elementAt(i)).select(selectedArray[i]);
                }
            }
            else {
                for (int j = 0; j < this.items.size(); ++j) {
                    if (selectedElement == null) {
                        if (selectedArray[j]) {
                            selectedElement = (ChoiceElement)this.items.elementAt(j);
                            selectedElement.select(true);
                        }
                        else {
                            ((ChoiceElement)this.items.elementAt(j)).select(false);
                        }
                    }
                    else {
                        ((ChoiceElement)this.items.elementAt(j)).select(false);
                    }
                }
                if (selectedElement == null && this.items.size() > 0) {
                    selectedElement = (ChoiceElement)this.items.elementAt(0);
                    selectedElement.select(true);
                }
            }
            // An implicit group that belongs to a screen also moves its focus onto the selected
            // entry.
            if (this.getOwner() != null && this.choiceType == 3) {
                this.setFocusedElement(selectedElement);
                n = 1;
            }
            this.repaint();
        }
    }

    public void setFitPolicy(final int fitPolicy) {
        // Accepts the three Choice text-wrap policies 0 to 2; in doLayout, policy 2 truncates
        // every entry to one line.
        if (fitPolicy < 0 || fitPolicy > 2) {
            throw new IllegalArgumentException();
        }
        synchronized (Display.LCDUILock) {
            if (this.fitPolicy != fitPolicy) {
                this.fitPolicy = fitPolicy;
                this.layoutValid = false;
                this.invalidate();
            }
        }
    }

    public int getFitPolicy() {
        return this.fitPolicy;
    }

    public void setFont(final int elementNum, final Font font) {
        synchronized (Display.LCDUILock) {
            this.checkIndex(elementNum);
            // A null font stands for the default font. The layout is rebuilt at once rather than
            // on the next size query.
            if (font == null) {
                ((ChoiceElement)this.items.elementAt(elementNum)).setFont(Font.getDefaultFont());
            }
            else {
                ((ChoiceElement)this.items.elementAt(elementNum)).setFont(font);
            }
            this.layoutValid = false;
            this.doLayout();
        }
    }

    public Font getFont(final int elementNum) {
        synchronized (Display.LCDUILock) {
            this.checkIndex(elementNum);
            return ((ChoiceElement)this.items.elementAt(elementNum)).getFont();
        }
    }

    public void setPreferredSize(final int width, final int height) {
        if (width < -1 || height < -1) {
            throw new IllegalArgumentException();
        }
    }

    boolean equateNLA() {
        return super.equateNLA() || (this.layoutFlags & 0x4000) != 0x4000;
    }

    boolean equateNLB() {
        return super.equateNLB() || (this.layoutFlags & 0x4000) != 0x4000;
    }

    boolean shouldVShrink() {
        return false;
    }

    boolean shouldVExpand() {
        return false;
    }

    int getLabelOffset(final int height) {
        if (height == 0) {
            return 1;
        }
        return 1;
    }

    int callMinimumWidth() {
        // Width is always the form's content width, but the layout is brought up to date first so
        // that the lines exist before painting.
        if (!this.layoutValid) {
            this.doLayout();
        }
        return Form.contentWidth;
    }

    int callPreferredWidth(final int height) {
        if (!this.layoutValid) {
            this.doLayout();
        }
        return Form.contentWidth;
    }

    int callMinimumHeight() {
        return this.getPreferredHeight();
    }

    int callPreferredHeight(final int width) {
        if (!this.layoutValid) {
            this.doLayout();
        }
        // Popup groups show one fixed 23-pixel row. Other types report the summed line heights
        // plus 6 for the narrow style's border and inset; for example, two single-row entries with
        // a 20-pixel base line height come to 2 × 18 + 6 = 42 in the narrow style.
        if (this.choiceType == 4) {
            return 23;
        }
        return this.contentHeight + (this.wide ? 0 : 6);
    }

    void callPaint(final Graphics g, final int w, final int h) {
        if (this.choiceType == 4) {
            this.paintPopupStyle(g, w, h);
            return;
        }
        int focusShown = 0;
        boolean focused = false;
        boolean focusAbove = false;
        boolean focusBelow = false;
        // clipTop and clipBottom give the clip area in content coordinates, shifted by scrollY, so
        // each line's top can be compared with them directly.
        final int clipTop = g.getClipY() + this.scrollY;
        final int clipBottom = this.scrollY + g.getClipY() + g.getClipHeight();
        int clipWidth = g.getClipWidth();
        int offsetX = 0;
        int offsetY = 0;
        // The narrow style shifts the content 2 pixels right and 1 down, which leaves room for the
        // border drawn at the end.
        if (!this.wide) {
            offsetX = 2;
            offsetY = 1;
        }
        g.translate(offsetX, offsetY);
        for (int i = 0; i < this.lines.size(); ++i) {
            final Line line = (Line)this.lines.elementAt(i);
            // Lines ending above the clip are skipped, and the loop stops at the first line that
            // starts below it, since lines are stored top to bottom.
            if (line.top + line.height >= clipTop) {
                if (line.top > clipBottom) {
                    break;
                }
                // focused is updated only on an entry's first line and carries over to any later
                // line of the same entry.
                if (line.first) {
                    focused = (this.getFocusedLine() == line);
                }
                // A line ending at or above y 0 is not drawn, but if it holds focus, that is
                // recorded as focus above.
                if (line.top + line.height <= 0) {
                    if (focused) {
                        focusAbove = true;
                    }
                }
                else {
                    if (line.top >= clipBottom) {
                        if (focused) {
                            focusBelow = true;
                        }
                        break;
                    }
                    // The highlight is drawn only while the item is active: a rectangle offset by
                    // 2 forms a shadow under a fill in Device.BG_H_COLOR that starts 1 pixel
                    // inside the line.
                    if (focused && this.active) {
                        int highlightWidth = clipWidth - 5;
                        if (this.wide) {
                            highlightWidth = Device.getCurrLayoutWidth();
                        }
                        g.setColor(-16777216);
                        g.fillRect(3, line.top + 3 - this.scrollY, highlightWidth - 4, line.height - 3);
                        g.setColor(Device.BG_H_COLOR);
                        g.fillRect(1, line.top + 1 - this.scrollY, highlightWidth - 3, line.height - 2);
                    }
                    if (line.primaryText != null) {
                        if (focused) {
                            g.setColor(Device.FG_H_COLOR);
                        }
                        else {
                            g.setColor(Device.FG_COLOR);
                        }
                        g.setFont(line.element.layoutFont);
                        if (line.primaryText != null) {
                            final TextLine primaryText = line.primaryText;
                            // Anchor 68 is LEFT | BASELINE, so each TextLine y is a baseline
                            // measured from the line top.
                            g.drawString(primaryText.text, primaryText.x, line.top + primaryText.y + 1 - this.scrollY, 68);
                        }
                        if (line.secondaryText != null) {
                            final TextLine secondaryText = line.secondaryText;
                            g.drawString(secondaryText.text, secondaryText.x, line.top + secondaryText.y + 1 - this.scrollY, 68);
                        }
                    }
                    // Indicators and images go only on an entry's first line: check boxes for
                    // multiple groups and radios for exclusive groups, while implicit groups get
                    // none.
                    if (line.first) {
                        if (this.choiceType == 2) {
                            if (line.element.isSelected()) {
                                g.drawImage(ChoiceGroup.CHECKBOX_ON, 3, line.top + 2 - this.scrollY, 0);
                            }
                            else {
                                g.drawImage(ChoiceGroup.CHECKBOX_OFF, 3, line.top + 2 - this.scrollY, 0);
                            }
                        }
                        else if (this.choiceType == 1) {
                            if (line.element.isSelected()) {
                                g.drawImage(ChoiceGroup.RADIO_ON, 3, line.top + 2 - this.scrollY, 0);
                            }
                            else {
                                g.drawImage(ChoiceGroup.RADIO_OFF, 3, line.top + 2 - this.scrollY, 0);
                            }
                        }
                        if (line.image != null) {
                            // The current clip is saved so that the image clip below can be undone
                            // afterwards.
                            final int[] clip = { g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight() };
                            int indicatorWidth = 0;
                            if (this.choiceType != 3) {
                                indicatorWidth = UIConstants.CHOICE_INDICATOR_BOUNDS[2];
                            }
                            // In a wide layout, images larger than 13 pixels get a 42 by 29 box
                            // after the indicator, and all other images are clipped to 13 by 13.
                            // These sizes match the 42 or 13 pixels that doLayout shifted the text
                            // by.
                            if ((line.image.getWidth() > 13 || line.image.getHeight() > 13) && this.wide) {
                                g.clipRect(indicatorWidth + 7, line.top + 2 - this.scrollY, 42, 29);
                                g.drawImage(line.image, indicatorWidth + 7, line.top + 2 - this.scrollY, 0);
                            }
                            else {
                                g.clipRect(indicatorWidth + 3, line.top + 4 - this.scrollY, 13, 13);
                                g.drawImage(line.image, indicatorWidth + 3, line.top + 4 - this.scrollY, 0);
                            }
                            g.setClip(clip[0], clip[1], clip[2], clip[3]);
                        }
                    }
                    if (focused) {
                        focusShown = 1;
                        if (line.top < 0) {
                            focusAbove = true;
                        }
                        if (line.top + line.height > clipBottom) {
                            focusBelow = true;
                        }
                    }
                }
            }
        }
        // Each flag is true only when the focused line was painted and reached past that edge.
        this.canScrollUp = (focusShown != 0 && focusAbove);
        this.canScrollDown = (focusShown != 0 && focusBelow);
        g.translate(-offsetX, -offsetY);
        if (!this.wide) {
            g.setColor(0);
            // The border height comes from callPreferredHeight, which already includes the narrow
            // style's 6-pixel margin.
            g.drawRect(1, 0, g.getClipWidth() - 3, this.callPreferredHeight(-1) - 2);
        }
    }

    private void paintPopupStyle(final Graphics graphics, final int width, final int height) {
        // Draws the summary row of a popup group: a field 132 pixels wide at x 41, the selected
        // entry's image clipped to 13 by 13 at x 25, and its text truncated to 132 pixels. Anchor
        // 65 is HCENTER | BASELINE, so the text is centred at x 107, the middle of the field.
        graphics.setColor(Device.BG_COLOR);
        graphics.fillRect(0, 0, width, height);
        graphics.setColor(3364300);
        graphics.fillRect(41, 2, 132, 16);
        graphics.setColor(Device.FG_COLOR);
        // getSelectedIndex can select entry 0 here if nothing is selected yet.
        final int selectedIndex = this.getSelectedIndex();
        if (selectedIndex != -1) {
            final ChoiceElement choiceElement = (ChoiceElement)this.items.elementAt(selectedIndex);
            if (choiceElement.getImagePart() != null) {
                final int[] clip = { graphics.getClipX(), graphics.getClipY(), graphics.getClipWidth(), graphics.getClipHeight() };
                graphics.setClip(25, 4, 13, 13);
                graphics.drawImage(choiceElement.getImagePart(), 25, 4, 0);
                graphics.setClip(clip[0], clip[1], clip[2], clip[3]);
            }
            if (choiceElement.getStringPart() != null) {
                final String text = TextWrapper.truncate(choiceElement.getStringPart().toCharArray(), this.popup.popupFont.getImpl(), 132);
                graphics.setFont(this.popup.popupFont);
                graphics.setColor(Device.BG_COLOR);
                graphics.drawString(text, 107, 15, 65);
            }
        }
    }

    boolean callTraverse(final int dir, final int viewportWidth, final int viewportHeight, final int[] visRect_inout) {
        super.callTraverse(dir, viewportWidth, viewportHeight, visRect_inout);
        if (this.items.size() == 0) {
            return false;
        }
        // The scroll padding is added to reported tops only when a viewHeight limits the item.
        final int padding = (this.viewHeight != -1) ? this.scrollPadding : 0;
        final Line focusedLine = this.getFocusedLine();
        // By default, the visible rectangle reported back is the current focus line, in view
        // coordinates.
        if (focusedLine != null) {
            visRect_inout[1] = focusedLine.top - this.scrollY + padding;
            visRect_inout[3] = focusedLine.height;
        }
        Line focusedLine2;
        // The first traversal into the item sets up focus instead of moving it. Popup groups
        // report their whole row. Other types keep an existing focus, or else start at entry 0
        // when moving down (direction 6) and at the last entry when moving up, then report that
        // line.
        if (!this.initialized) {
            if (this.choiceType == 4) {
                visRect_inout[1] = 0;
                visRect_inout[3] = this.callPreferredHeight(-1);
            }
            else {
                if (this.items.size() == 0) {
                    this.focusedIndex = -1;
                }
                else if (this.focusedIndex == -1) {
                    this.focusedIndex = ((dir == 6) ? 0 : (this.items.size() - 1));
                }
                focusedLine2 = this.getFocusedLine();
                if (focusedLine2 != null) {
                    visRect_inout[1] = focusedLine2.top - this.scrollY + padding;
                    visRect_inout[3] = focusedLine2.height;
                }
            }
            this.initialized = true;
        }
        else if (this.viewHeight == -1) {
            // Without a viewHeight, focus moves one entry and the line's content position is
            // reported. The method returns false at either end and for directions other than up
            // (1) and down (6).
            if (this.choiceType == 4) {
                return false;
            }
            if (dir == 1) {
                if (this.focusedIndex <= 0) {
                    return false;
                }
                --this.focusedIndex;
                focusedLine2 = this.getFocusedLine();
                visRect_inout[1] = focusedLine2.top + padding;
                visRect_inout[3] = focusedLine2.height;
            }
            else {
                if (dir != 6) {
                    return false;
                }
                if (this.focusedIndex >= this.items.size() - 1) {
                    return false;
                }
                ++this.focusedIndex;
                focusedLine2 = this.getFocusedLine();
                visRect_inout[1] = focusedLine2.top + padding;
                visRect_inout[3] = focusedLine2.height;
            }
        }
        else {
            if (this.choiceType == 4) {
                return false;
            }
            if (dir == 1) {
                if (this.focusedIndex <= 0) {
                    return false;
                }
                --this.focusedIndex;
                focusedLine2 = this.getFocusedLine();
                // With a viewHeight, scrollY changes by the least amount that shows the new focus
                // line fully. Example: viewHeight 60, scrollY 0 and a next line with top 48 and
                // height 20 give 68 > 60, so scrollY becomes 8.
                if (focusedLine2.top < this.scrollY) {
                    this.scrollY = focusedLine2.top;
                }
                visRect_inout[1] = focusedLine2.top - this.scrollY + padding;
                visRect_inout[3] = focusedLine2.height;
            }
            else {
                if (dir != 6) {
                    return false;
                }
                if (this.focusedIndex >= this.items.size() - 1) {
                    return false;
                }
                ++this.focusedIndex;
                focusedLine2 = this.getFocusedLine();
                if (focusedLine2.top + focusedLine2.height > this.scrollY + this.viewHeight) {
                    this.scrollY += focusedLine2.top + focusedLine2.height - (this.scrollY + this.viewHeight);
                }
                visRect_inout[1] = focusedLine2.top - this.scrollY + padding;
                visRect_inout[3] = focusedLine2.height;
            }
        }
        if (this.choiceType == 3) {
            this.getSelectedIndex();
        }
        this.repaint();
        return true;
    }

    void callTraverseOut() {
        super.callTraverseOut();
        // Clearing initialized makes the next traversal into the item run the entry branch again.
        this.initialized = false;
    }

    void callHideNotify() {
        // An open pop-up is closed before the item is hidden.
        if (this.choiceType == 4 && this.popup.getVisible()) {
            this.popup.setVisible(false);
        }
        super.callHideNotify();
    }

    void callKeyPressed(final int keyCode) {
        // Only key -5 is handled. When active, a popup group opens its pop-up. Other types toggle
        // the focused entry. Exclusive and implicit entries can't be toggled off, because
        // setSelectedIndexImpl ignores deselection, so itemStateChanged fires only when the flag
        // actually changed.
        if (keyCode == -5) {
            if (this.items.size() == 0) {
                return;
            }
            if (this.choiceType == 4 && this.active) {
                this.popup.setVisible(true);
                return;
            }
            final int focusedIndex = this.focusedIndex;
            final boolean selected = ((ChoiceElement)this.items.elementAt(this.focusedIndex)).isSelected();
            this.setSelectedIndex(focusedIndex, !selected);
            if (this.getOwner() instanceof Form && selected != ((ChoiceElement)this.items.elementAt(this.focusedIndex)).isSelected()) {
                ((Form)this.getOwner()).itemStateChanged(this);
            }
            if (this.getOwner() != null && this.getOwner().isShown()) {}
            this.repaint();
        }
    }

    int getType() {
        return this.choiceType;
    }

    void setSelectedIndexImpl(final int index, final boolean selected) {
        this.checkIndex(index);
        // Multiple groups set a single flag. Other types clear every flag and set the chosen one
        // when selecting, and ignore a deselect.
        if (this.choiceType == 2) {
            ((ChoiceElement)this.items.elementAt(index)).select(selected);
        }
        else if (selected) {
            for (int i = 0; i < this.items.size(); ++i) {
                ((ChoiceElement)this.items.elementAt(i)).select(false);
            }
            ((ChoiceElement)this.items.elementAt(index)).select(true);
            if (this.wide && this.getType() == 3) {
                this.setFocusedElement((ChoiceElement)this.items.elementAt(index));
            }
            // When the item is interactive and active, focus follows the selection and scrollY
            // moves just enough to bring the selected line into view.
            if (this.interactive && this.active) {
                this.setFocusedElement((ChoiceElement)this.items.elementAt(index));
                final Line focusedLine = this.getFocusedLine();
                if (this.viewHeight != -1) {
                    if (focusedLine.top < this.scrollY) {
                        this.scrollY = focusedLine.top;
                    }
                    else if (focusedLine.top + focusedLine.height > this.scrollY + this.viewHeight) {
                        this.scrollY += focusedLine.top + focusedLine.height - (this.scrollY + this.viewHeight);
                    }
                }
            }
        }
        this.repaint();
    }

    boolean shouldSkipTraverse() {
        // The item is skipped only when it has neither label text nor entries.
        return (this.label == null || this.label.equals("")) && this.items.size() == 0;
    }

    void setFocusedElement(final ChoiceElement choiceElement) {
        final int focusedIndex = this.focusedIndex;
        // Linear search by identity. If the element isn't found, focusedIndex ends at the last
        // index, or at 0 when there are no entries.
        for (this.focusedIndex = 0; this.focusedIndex < this.items.size() - 1 && (ChoiceElement)this.items.elementAt(this.focusedIndex) != choiceElement; ++this.focusedIndex) {}
        // focusChanged records whether the search moved focus from its previous index.
        this.focusChanged = (this.focusedIndex != focusedIndex);
    }

    Command[] getInternalCommands() {
        // Internal commands are offered only while the pop-up is showing.
        if (this.popup.getVisible()) {
            return this.internalCommands;
        }
        return null;
    }

    void launchInternalCommand(final Command command) {
        if (command == this.internalCommands[0]) {
            this.popup.select();
        }
        else {
            this.popup.setVisible(false);
        }
        this.repaint();
    }

    private void setImpl(final int index, final String label, final Image image) {
        if (image != null) {
            // imageCount rises for the new image before the old entry is read and falls if the old
            // entry had one, so the count stays right whether both, neither or one of them carries
            // an image.
            ++this.imageCount;
        }
        final ChoiceElement choiceElement = new ChoiceElement(this, label, image);
        try {
            choiceElement.select(((ChoiceElement)this.items.elementAt(index)).isSelected());
            if (((ChoiceElement)this.items.elementAt(index)).getImagePart() != null) {
                --this.imageCount;
            }
            // Copying the font through setFont also rebuilds the new entry's layout font; the new
            // entry keeps the old one's selection flag as well.
            choiceElement.setFont(((ChoiceElement)this.items.elementAt(index)).getFont());
            this.items.setElementAt(choiceElement, index);
        }
        catch (ArrayIndexOutOfBoundsException ex) {
            // The catch undoes the increment made for the new image, so a failed replacement
            // leaves the count unchanged.
            if (image != null) {
                --this.imageCount;
            }
            throw new IndexOutOfBoundsException(unscrambleString("") + ex);
        }
        // When a layout existed, focus moves to the replaced entry.
        if (this.layoutValid) {
            this.layoutValid = false;
            this.setFocusedElement(choiceElement);
        }
        this.invalidate();
    }

    private int insertImpl(final int index, final String label, final Image image) {
        if (image != null) {
            ++this.imageCount;
        }
        final ChoiceElement choiceElement = new ChoiceElement(this, label, image);
        try {
            this.items.insertElementAt(choiceElement, index);
        }
        catch (ArrayIndexOutOfBoundsException ex) {
            if (image != null && !image.isMutable()) {
                --this.imageCount;
            }
            throw new IndexOutOfBoundsException(unscrambleString("") + ex);
        }
        // Focus at or after the insertion point shifts up so that it stays on the same entry.
        // Example: focus 2 with an insert at 1 gives focus 3; with no focus (-1), nothing changes.
        if (this.focusedIndex >= index) {
            ++this.focusedIndex;
        }
        if (this.layoutValid) {
            this.layoutValid = false;
        }
        this.invalidate();
        return index;
    }

    Line getFocusedLine() {
        // Returns null when nothing is focused or when no line holds the focused entry yet, for
        // example before the first layout.
        if (this.focusedIndex == -1) {
            return null;
        }
        final ChoiceElement choiceElement = (ChoiceElement)this.items.elementAt(this.focusedIndex);
        for (int i = 0; i < this.lines.size(); ++i) {
            final Line line = (Line)this.lines.elementAt(i);
            if (line.element == choiceElement) {
                return line;
            }
        }
        return null;
    }

    private void checkIndex(final int elementNum) {
        if (elementNum < 0 || elementNum >= this.items.size()) {
            throw new IndexOutOfBoundsException();
        }
    }

    private void checkNull(final String stringPart, final Image imagePart) {
        if (stringPart == null) {
            throw new NullPointerException();
        }
        // Besides rejecting a null string, flags largeImages for any image over 18 pixels in
        // either dimension.
        if (imagePart != null && (imagePart.getWidth() > 18 || imagePart.getHeight() > 18)) {
            this.largeImages = true;
        }
    }

    private void checkFlag(final boolean[] selectedArray) {
        if (selectedArray == null) {
            throw new NullPointerException();
        }
        // The array may be longer than the entry count but not shorter.
        if (selectedArray.length < this.items.size()) {
            throw new IllegalArgumentException();
        }
    }

    private void updatePopupElements(final String[] array, final Image[] array2, final int n, final int n2, final int n3, final int n4, final int n5, final int n6, final int n7, final boolean b, final boolean b2) {
        System.out.println(unscrambleString(""));
    }

    private int getPopupSelection() {
        System.out.println(unscrambleString(""));
        return 0;
    }

    private void doLayout() {
        if (this.layoutValid) {
            return;
        }
        boolean doubleHeight = false;
        int fitPolicy = this.fitPolicy;
        // The narrow style always truncates and never uses large images.
        if (!this.wide) {
            fitPolicy = 2;
            this.largeImages = false;
        }
        this.contentHeight = 0;
        this.maxLineWidth = 0;
        this.rowMode = 6;
        final boolean hasIndicator = this.choiceType != 3;
        final boolean hasImages = this.imageCount > 0;
        // The base line height is the indicator height, 2 less in the narrow style, and doubled
        // for large images or popup groups.
        int lineHeight = UIConstants.CHOICE_INDICATOR_BOUNDS[3];
        if (!this.wide) {
            lineHeight -= 2;
        }
        if (this.largeImages || this.choiceType == 4) {
            lineHeight = 2 * UIConstants.CHOICE_INDICATOR_BOUNDS[3];
        }
        // rowMode becomes 19 when an indicator or any image is shown, and 50 when large images are
        // present.
        if (hasIndicator || (hasImages && this.rowMode < 19)) {
            this.rowMode = 19;
        }
        if (this.largeImages && hasImages) {
            this.rowMode = 50;
        }
        int textX;
        int textWidth;
        // Text start and width for each row mode are 13/158, 26/145 and 57/114, so every mode ends
        // text at x 171.
        if (this.rowMode == 6) {
            textX = 13;
            textWidth = 158;
        }
        else if (this.rowMode == 19) {
            textX = 26;
            textWidth = 145;
        }
        else {
            textX = 57;
            textWidth = 114;
        }
        // Non-implicit groups with images move text right by the image slot: 42 for large images,
        // 13 for small. Example: a multiple group with small images gets rowMode 19, so x 26 and
        // width 145 become x 39 and width 132.
        if (this.choiceType != 3 && hasImages) {
            if (this.largeImages) {
                textX += 42;
                textWidth -= 42;
            }
            else {
                textX += 13;
                textWidth -= 13;
            }
        }
        this.lines.removeAllElements();
        final TextWrapper textWrapper = TextWrapper.obtain();
        for (int i = 0; i < this.items.size(); ++i) {
            final ChoiceElement choiceElement = (ChoiceElement)this.items.elementAt(i);
            textWrapper.setText(choiceElement.getStringPart().trim());
            textWrapper.setFont(choiceElement.layoutFont.getImpl());
            boolean firstLine = true;
            String text = null;
            // Policy 2 truncates each entry to one line; otherwise, word breaking is turned off
            // for text wider than textWidth.
            if (fitPolicy == 2) {
                textWrapper.setTruncate(true);
            }
            else if (!textWrapper.fits(textWidth)) {
                textWrapper.setWordBreak(false);
            }
            // The loop runs at least once, so an entry with no text line still gets a Line. It
            // also ends after a second row, so every entry has exactly one Line with at most two
            // text rows.
            while ((text = textWrapper.nextLine(textWidth)) != null || firstLine) {
                Line line;
                if (firstLine) {
                    line = new Line(this, null);
                    line.first = firstLine;
                    firstLine = false;
                    if (text != null) {
                        final TextLine primaryText = new TextLine(this, null);
                        primaryText.text = text;
                        primaryText.x = textX;
                        primaryText.y = 15;
                        line.primaryText = primaryText;
                    }
                    line.element = choiceElement;
                    line.image = choiceElement.getImagePart();
                    if (text != null) {
                        line.height = lineHeight;
                        line.width = ((text != null) ? choiceElement.layoutFont.stringWidth(text) : 0);
                    }
                    if (this.lines.size() > 0) {
                        // Lines are stacked: each top is the previous line's top plus its height.
                        line.top = ((Line)this.lines.lastElement()).top + ((Line)this.lines.lastElement()).height;
                    }
                    else {
                        line.top = 0;
                    }
                    this.contentHeight += lineHeight;
                    if (line.width > this.maxLineWidth) {
                        this.maxLineWidth = line.width;
                    }
                    this.lines.addElement(line);
                    // Once the first row is taken, text that still doesn't fit is set to truncate,
                    // so the second row holds the rest.
                    if (!textWrapper.fits(textWidth)) {
                        textWrapper.setTruncate(true);
                    }
                }
                else {
                    line = (Line)this.lines.lastElement();
                    // A second row moves the first row's baseline from 15 to 18 and puts the
                    // continuation at baseline 36, indented by 5.
                    line.primaryText.y = 18;
                    if (text != null) {
                        final TextLine secondaryText = new TextLine(this, null);
                        secondaryText.text = text;
                        secondaryText.x = textX + 5;
                        secondaryText.y = 36;
                        line.secondaryText = secondaryText;
                    }
                    line.element = choiceElement;
                    // From here on, lineHeight stays doubled, so later entries are laid out at
                    // double height from their first row.
                    lineHeight = 2 * UIConstants.CHOICE_INDICATOR_BOUNDS[3];
                    if (!doubleHeight && i > 0) {
                        // first two-line entry: re-lay earlier entries at double height
                        int top = 0;
                        this.contentHeight = 0;
                        // Line j belongs to entry j because every earlier entry added exactly one
                        // Line. contentHeight is rebuilt from the restacked lines.
                        for (int j = 0; j < i; ++j) {
                            final Line line2 = (Line)this.lines.elementAt(j);
                            line2.top = top;
                            line2.height = 2 * UIConstants.CHOICE_INDICATOR_BOUNDS[3];
                            this.contentHeight += line2.height;
                            top += line2.height;
                        }
                        line.top = top;
                        line.height = lineHeight;
                        this.contentHeight += lineHeight;
                        doubleHeight = true;
                    }
                    else {
                        // Otherwise the line grows to double height, and contentHeight grows by
                        // one indicator height if the line was shorter.
                        if (line.height < lineHeight) {
                            this.contentHeight += UIConstants.CHOICE_INDICATOR_BOUNDS[3];
                        }
                        line.height = lineHeight;
                    }
                    break;
                }
            }
        }
        // The width reserves the indicator for exclusive and multiple groups, and the image slot
        // whenever any entry has an image.
        if (this.choiceType == 1 || this.choiceType == 2) {
            this.maxLineWidth += UIConstants.CHOICE_INDICATOR_BOUNDS[2];
        }
        if (this.imageCount > 0) {
            this.maxLineWidth += UIConstants.CHOICE_IMAGE_BOUNDS[2];
        }
        // This makes exclusive and popup groups select entry 0 if nothing is selected.
        this.getSelectedIndex();
        this.layoutValid = true;
        textWrapper.release();
    }

    public int getChoiceType() {
        return this.choiceType;
    }

    // XOR-decodes an obfuscated string constant
    private static String unscrambleString(final String s) {
        if (s.length() == 0) return s;
        char[] array = s.toCharArray();
        final int length = array.length;
        int n = 0;
        // Each character is XORed with one of five values chosen by its position modulo 5, so
        // applying the method twice gives back the input.
        do {
            final int n2 = n;
            array[n2] ^= (char)(((n % 5 == 0) ? 32 : ((n % 5 == 1) ? 50 : ((n % 5 == 2) ? 96 : ((n % 5 == 3) ? 80 : 55)))));
            ++n;
        } while (n < length);
        return new String(array);
    }

    static {
        // The indicator icons are loaded once for the class and shared by every group; Popup draws
        // the radio icons as well.
        CHECKBOX_OFF = Image.createIcon(unscrambleString(""));
        CHECKBOX_ON = Image.createIcon(unscrambleString(""));
        RADIO_OFF = Image.createIcon(unscrambleString(""));
        RADIO_ON = Image.createIcon(unscrambleString(""));
    }
}
