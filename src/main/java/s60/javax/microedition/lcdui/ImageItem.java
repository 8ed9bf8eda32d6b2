/*
 * Implements a form item that shows an image with an optional label centred beneath it. A mutable
 * image is kept as given, while the item displays an image made from it. Layout asks for minimum
 * and preferred sizes. callPreferredHeight also wraps the label into labelLines, which callPaint
 * then draws, so label text only appears after that call. Adding the first command or removing the
 * last one switches the appearance mode and calls invalidate. The appearance mode and layout bits
 * together decide the margins and whether the item floats.
 */
package s60.javax.microedition.lcdui;

import java.util.Vector;

import s60.com.nokia.phone.sdk.concept.ui.Device;
import s60.com.nokia.phone.sdk.concept.ui.UIConstants;
import s60.com.nokia.phone.sdk.concept.ui.gdi.TextWrapper;

public class ImageItem
        extends Item {

    private Image displayImage;
    private Image sourceImage;
    private Font labelFont;
    private String altText;
    private int appearanceMode;
    private int previousAppearanceMode;
    private boolean cached;
    static final int GAP_SMALL = 2;
    static final int GAP_MEDIUM = 3;
    static final int GAP_LARGE = 4;
    static final int GAP_XLARGE = 4;
    int marginTop;
    int marginBottom;
    int marginLeft;
    int marginRight;
    public static final int LAYOUT_DEFAULT = 0;
    public static final int LAYOUT_LEFT = 1;
    public static final int LAYOUT_RIGHT = 2;
    public static final int LAYOUT_CENTER = 3;
    public static final int LAYOUT_NEWLINE_BEFORE = 256;
    public static final int LAYOUT_NEWLINE_AFTER = 512;

    public ImageItem(String label, Image image, int layout, String altText) {
        super(label);
        // The margins set on the next lines are only starting values. updateMargins overwrites
        // them from the layout inside the lock.
        labelFont = Font.getFont(0, 1, 8);
        marginTop = 2;
        marginBottom = 2;
        marginLeft = 3;
        marginRight = 4;
        synchronized (Display.LCDUILock) {
            setImageImpl(image);
            setLayoutImpl(layout);
            this.altText = altText;
            updateMargins();
        }
    }

    /**
     * The four-argument constructor runs first with appearance mode 0. Values other than 0, 1 and
     * 2 then raise IllegalArgumentException, and the margins are recomputed for an accepted mode.
     */
    public ImageItem(String label, Image image, int layout, String altText, int appearanceMode) {
        this(label, image, layout, altText);
        synchronized (Display.LCDUILock) {
            switch (appearanceMode) {
                case 0:
                case 1:
                case 2:
                    this.appearanceMode = appearanceMode;
                    updateMargins();
                    break;

                default:
                    throw new IllegalArgumentException();
            }
        }
    }

    public Image getImage() {
        synchronized (Display.LCDUILock) {

            // Callers get back the mutable image they passed in, not the image made from it for
            // display.
            return sourceImage != null ? sourceImage : displayImage;
        }
    }

    public void setImage(Image image) {
        synchronized (Display.LCDUILock) {
            setImageImpl(image);
            invalidate();
        }
    }

    public String getAltText() {
        return altText;
    }

    public void setAltText(String altText) {
        this.altText = altText;
    }

    public int getLayout() {
        return super.getLayout();
    }

    public void setLayout(int layout) {
        super.setLayout(layout);
        updateMargins();
    }

    public int getAppearanceMode() {
        return appearanceMode;
    }

    /**
     * The width is the larger of the preferred image width in UIConstants and the actual image
     * width, plus both margins. For example, if that constant were 40 and the image 50 wide,
     * default margins of 3 and 4 give 57.
     */
    int callMinimumWidth() {
        int imageWidth = UIConstants.BEST_CHOICE_IMG_SIZE[0];
        if (displayImage != null && displayImage.getWidth() > imageWidth) {
            imageWidth = displayImage.getWidth();
        }
        int width = imageWidth + (marginLeft + marginRight);
        return width;
    }

    int callPreferredWidth(int height) {
        int labelWidth = 0;
        int imageWidth = 0;
        // A label of only whitespace adds no width here. callMinimumHeight tests the untrimmed
        // length, so the same label still adds one line of height there.
        if (label != null && label.trim().length() > 0) {
            labelWidth = labelFont.stringWidth(label);
        }
        if (displayImage != null) {
            imageWidth = displayImage.getWidth();
        }
        int width = labelWidth > imageWidth ? labelWidth : imageWidth;
        width += marginLeft + marginRight;
        return width;
    }

    int callMinimumHeight() {
        int height = UIConstants.BEST_CHOICE_IMG_SIZE[1];
        if (displayImage != null && displayImage.getHeight() > height) {
            height = displayImage.getHeight();
        }

        // Only one label line is counted, whatever the label's length.
        if (label != null && label.length() > 0) {
            height += labelFont.getHeight();
        }
        height += marginTop + marginBottom;
        return height;
    }

    /**
     * The width argument is ignored. Lines are wrapped to the display width, 2 pixels narrower
     * when the item can take focus.
     */
    int callPreferredHeight(int width) {
        int labelHeight = 0;
        int imageHeight = 0;
        if (label != null && label.trim().length() > 0) {
            TextWrapper lineBreaker = TextWrapper.obtain();
            lineBreaker.setFont(labelFont.getImpl());
            lineBreaker.setText(label);
            int lineWidth = Device.getDisplayWidth();
            if (isFocusable()) {
                lineWidth -= 2;
            }
            // Split the label into lines that fit the display width
            Vector vector = new Vector();
            // Word breaking is turned on when the wrapper reports the text fits the line and off
            // otherwise. The loop ends when nextLine returns null, after which the wrapper is
            // handed back with release.
            do {
                if (lineBreaker.fits(lineWidth)) {
                    lineBreaker.setWordBreak(true);
                } else {
                    lineBreaker.setWordBreak(false);
                }
                String line = lineBreaker.nextLine(lineWidth);
                if (line == null) {
                    break;
                }
                vector.addElement(line);
            } while (true);
            lineBreaker.release();
            // The stored lines are what callPaint draws. The returned height is the image height
            // plus the margins plus one font height per line.
            labelLines = new String[vector.size()];
            vector.copyInto(labelLines);
            labelHeight = labelLines.length * labelFont.getHeight();
        }
        if (displayImage != null) {
            imageHeight = displayImage.getHeight();
        }
        int height = imageHeight + marginBottom + marginTop + labelHeight;
        return height;
    }

    void callPaint(Graphics g, int width, int height) {
        if (displayImage != null) {
            int imageAreaWidth = width - marginLeft - marginRight;
            // The image is centred in the space left above the label lines. For example, with
            // width 100, margins 3 and 4, height 60, margins 2 and 2, and two label lines of
            // height 12, the image area is 93 by 32. The centre is then (49, 18), drawn with
            // anchor 3, MIDP's HCENTER|VCENTER.
            int imageAreaHeight = height - marginTop - marginBottom - (labelLines != null ? labelLines.length
                    * labelFont.getHeight() : 0);
            int x = marginLeft + imageAreaWidth / 2;
            int y = marginTop + imageAreaHeight / 2;
            g.drawImage(displayImage, x, y, 3);
        }
        if (labelLines != null) {
            int imageHeight = 0;
            if (displayImage != null) {
                imageHeight = displayImage.getHeight();
            }
            for (int i = 0; i < labelLines.length; i++) {
                // Each line is centred on its own width within the space between the margins. The
                // lines start directly under the image's full height and are drawn black with
                // anchor 20, TOP|LEFT.
                int indent = (width - marginLeft - marginRight - labelFont
                        .stringWidth(labelLines[i])) / 2;
                g.setColor(0);
                g.setFont(labelFont);
                g.drawString(labelLines[i], marginLeft + indent, marginTop + imageHeight
                        + i * labelFont.getHeight(), 20);
            }

        }
    }

    void callKeyPressed(int keyCode) {
        switch (keyCode) {
            case -5:
                // The listener and default command are read under LCDUILock, but the callback runs
                // under calloutLock only, so listener code does not hold the UI lock. Any
                // Throwable it raises goes to Display.handleThrowable.
                if (getCommandCount() != 0 && itemCommandListener != null) {
                    ItemCommandListener listener = null;
                    Command command = null;
                    synchronized (Display.LCDUILock) {
                        listener = itemCommandListener;
                        command = defaultCommand;
                    }
                    if (listener != null) {
                        try {
                            synchronized (Display.calloutLock) {
                                if (command != null) {
                                    listener.commandAction(command, this);
                                }
                            }
                        } catch (Throwable throwable) {
                            Display.handleThrowable(throwable);
                        }
                    }
                    break;
                }

            default:
                break;
        }
    }

    void addCommandImpl(Command command) {
        synchronized (Display.LCDUILock) {
            super.addCommandImpl(command);
            // When a command arrives while the mode is 0, the item becomes 1. It becomes 2 instead
            // if 2 was the mode saved when the last command was removed, so that mode comes back.
            if (commandCount >= 1 && appearanceMode == 0) {
                appearanceMode = previousAppearanceMode != 2 ? 1 : 2;
                invalidate();
            }
        }
    }

    void removeCommandImpl(Command command) {
        synchronized (Display.LCDUILock) {
            super.removeCommandImpl(command);
            // Removing the last command saves the current mode in previousAppearanceMode for
            // addCommandImpl to restore, then drops to mode 0.
            if (commandCount < 1 && appearanceMode != 0) {
                previousAppearanceMode = appearanceMode;
                appearanceMode = 0;
                invalidate();
            }
        }
    }

    boolean shouldSkipTraverse() {
        // Traversal skips the item only when it has neither a non-empty label nor an image.
        return label == null || label.length() == 0 ? displayImage == null : false;
    }

    boolean equateNLB() {
        return false;
    }

    boolean isFloating() {
        // Without the 0x4000 bit, a horizontal layout of 1 or 2 makes the item float.
        // callGetLayout adds that bit for actual modes 1 and 2, so an item with commands falls
        // through to the superclass.
        if ((callGetLayout() & 0x4000) != 0x4000) {
            if ((layoutMode & 3) == 1 || (layoutMode & 3) == 2) {
                return true;
            }
        }
        return super.isFloating();
    }

    boolean isFocusable() {
        return commandCount > 0;
    }

    boolean wantsFocusRect() {
        return isFocusable();
    }

    boolean hasInlineLabel() {
        return true;
    }

    /**
     * Without commands the effective mode is always 0. With commands, modes 0 and 1 give 1, mode 2
     * gives 2, and anything else gives 0.
     */
    int getActualAppereanceMode() {
        if (commandCount == 0) {
            return 0;
        }
        if (appearanceMode == 0) {
            return 1;
        }
        if (appearanceMode == 1) {
            return 1;
        }
        return appearanceMode != 2 ? 0 : 2;
    }

    int callGetLayout() {
        int layout = super.callGetLayout();
        if (getActualAppereanceMode() == 2 || getActualAppereanceMode() == 1) {
            return layout | 0x4000;
        } else {
            return layout;
        }
    }

    private void setImageImpl(Image image) {
        if (image != null && image.isMutable()) {
            sourceImage = image;
            displayImage = Image.createImage(image);
        } else {
            sourceImage = null;
            displayImage = image;
        }
    }

    private void setAltTextImpl(String altText) {
        this.altText = altText;
    }

    private void updateMargins() {
        // This reads the stored layoutMode, not callGetLayout, so the 0x4000 bit that
        // callGetLayout adds for commands has no effect here. When the bit is stored, all margins
        // are zero. A floating item gets 4 on both sides and keeps its top and bottom margins.
        // Horizontal layout 3 gets no side margins.
        if ((layoutMode & 0x4000) != 0x4000) {
            if (isFloating()) {
                marginLeft = 4;
                marginRight = 4;
            } else if ((layoutMode & 3) == 3) {
                marginTop = 2;
                marginLeft = 0;
                marginBottom = 2;
                marginRight = 0;
            } else {
                marginTop = 2;
                marginLeft = 3;
                marginBottom = 2;
                marginRight = 4;
            }
        } else {
            marginTop = 0;
            marginBottom = 0;
            marginLeft = 0;
            marginRight = 0;
        }
    }

}
