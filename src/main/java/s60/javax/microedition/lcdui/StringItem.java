package s60.javax.microedition.lcdui;

/**
 * The <code>StringItem</code> class is an <code>Item</code> that can contain a String
 * label and a String value.
 *
 * <p>The label and the value are treated as <code>Strings</code>. They are not editable directly by
 * the user. The application can change the value by calling <code>setText()</code>.
 */
public class StringItem extends Item {

    /**
     * Text of the StringItem
     */
    private String text;

    /**
     * Font of the StringItem's text.
     */
    private Font font;

    /**
     * Appearance mode of the StringItem.
     */
    private int appearanceMode;


    /**
     * Appearance mode saved while no commands are attached.
     */
    private int savedAppearanceMode;


    /**
     * Hint for traversal algorithm in parent {@link Form} whether this
     * item should be skipped.
     */
    private boolean skipTraverse;

    /**
     * Constructs a new <code>StringItem</code> object with the given label and its contents,
     * which is <code>PLAIN</code> by default.
     * @param label the label of the <code>StringItem</code>, or <code>null</code> for no label
     * @param text the text of the <code>StringItem</code>, or <code>null</code> for empty contents
     */
    public StringItem(String label, String text) {
        this(label, text, PLAIN);
    }

    /**
     * Constructs a new <code>StringItem</code> object with the given label, contents, and
     * appearanceMode.
     * @param label the label of the <code>StringItem</code>, or <code>null</code> for no label
     * @param text the text of the <code>StringItem</code>, or <code>null</code> for empty contents
     * @param appearanceMode the appearance mode of the text
     * @throws IllegalArgumentException if the appearanceMode is invalid
     */
    public StringItem(String label, String text, int appearanceMode) {
        super(label);
        synchronized (Display.LCDUILock) {
            switch (appearanceMode) {
                case PLAIN:
                case HYPERLINK:
                case BUTTON:
                    this.appearanceMode = appearanceMode;
                    this.text = text;

                    // Default font for StringItem is Form's font
                    this.font = Form.defaultFont;

                    checkTraverse();
                    break;

                default:
                    throw new IllegalArgumentException();
            }
        }
    }

    /**
     * Get the contents of the <code>StringItem</code>
     * @return the contents of the <code>StringItem</code>
     */
    public String getText() {
        return text;
    }

    /**
     * Set the text contents of the <code>StringItem</code>.
     * @param text the new string to be displayed, null is allowed
     */
    public void setText(String text) {
        synchronized (Display.LCDUILock) {
            this.text = text;
            checkTraverse();
            invalidate();
        }
    }

    /**
     * Gets the <code>StringItem</code>'s appearance mode.
     * @return appearance mode of this item
     */
    public int getAppearanceMode() {
        return appearanceMode;
    }

    /**
     * Set the font of the string in the item.
     * @param font the new font, or <code>null</code> for the default font
     */
    public void setFont(Font font) {
        synchronized (Display.LCDUILock) {
            this.font = (font == null) ? Form.defaultFont : font;
            invalidate();
        }
    }

    /**
     * Get the font of the string in the item.
     * @return the font of the string in the item
     */
    public Font getFont() {
        return font;
    }


    /**
     * Delegates to the standard <code>Item.setPreferredSize()</code>.
     *
     * @param width preferred width
     * @param height preferred height
     */
    public void setPreferredSize(int width, int height) {
        super.setPreferredSize(width, height);
    }

    /**
     * @return item's minimum width in pixels; at least the form's minimum width
     * when a non-empty label is present.
     */
    int callMinimumWidth() {
        int minWidth = font.stringWidth(decryptString(""));
        if (label != null && label.length() > 0 && minWidth < Form.minimumWidth) {
            return Form.minimumWidth;
        }
        return minWidth;
    }

    /**
     * StringItem does not have preferred width
     *
     * @param height Not Used.
     * @return item's preferred width.
     */
    int callPreferredWidth(int height) {
        return 0;
    }

    /**
     * @return the font height plus the item's extra padding.
     */
    int callMinimumHeight() {
        return font.getHeight() + paddingHeight;

    }

    /**
     * StringItem does not have preferred height
     *
     * @param width Not Used
     * @return Item's preferred height
     */
    int callPreferredHeight(int width) {
        return 0;
    }

    /**
     * StringItem does not want focus rectangle.
     * @return boolean indicating if StringItem wants focus rectangle.
     */
    boolean wantsFocusRect() {
        return false;
    }


    /**
     * Hint for traversal algorithm in parent {@link Form}.
     * Allows to skip empty <code>StringItem</code> if
     * conditions are met.
     * @return boolean
     */
    boolean shouldSkipTraverse() {
        return skipTraverse;
    }


    /**
     * Is item focusable. Only items whose actual mode is
     * <code>HYPERLINK</code> or <code>BUTTON</code> are focusable.
     *
     * @return boolean
     */
    boolean isFocusable() {
        int internalAppereanceMode = getActualAppereanceMode();

        if ((internalAppereanceMode == BUTTON) || (internalAppereanceMode == HYPERLINK)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Adds layout flag <code>0x4000</code> when the actual
     * mode is either <code>HYPERLINK</code> or <code>BUTTON</code>.
     *
     * @return layout flags.
     */
    int callGetLayout() {
        int superLayout = super.callGetLayout();
        int internalAppereanceMode = getActualAppereanceMode();

        if ((internalAppereanceMode == BUTTON) || (internalAppereanceMode == HYPERLINK)) {
            return superLayout | 0x4000;
        } else {
            return superLayout;
        }
    }

    /**
     * Does nothing; the item paints nothing by itself.
     * @param g Graphics context to be painted.
     * @param width Available width.
     * @param height Available height.
     */
    void callPaint(Graphics g, int width, int height) {
    }

    /**
     * Returns actual StringItem's appearance mode. <code>StringItems</code> without
     * commands are <code>PLAIN</code>. With commands, <code>PLAIN</code> and
     * <code>HYPERLINK</code> act as <code>HYPERLINK</code> and <code>BUTTON</code>
     * as <code>BUTTON</code>.
     * @return the actual internal appearance mode.
     */
    int getActualAppereanceMode() {
        // If there are no commands attached to this Item, appearanceMode is PLAIN
        if (numCommands == 0) {
            return PLAIN;
        } else {
            if (appearanceMode == Item.PLAIN) {
                return HYPERLINK;
            } else
            {
                if (appearanceMode == Item.HYPERLINK) {
                    return HYPERLINK;
                } else if (appearanceMode == Item.BUTTON) {
                    return BUTTON;
                }
            }
        }
        return PLAIN;
    }

    /**
     * {@link StringItem} uses callKeyPressed to
     * act on <code>Items'</code> command if it is
     * focused.
     *
     * @param keyCode keyCode of the key pressed.
     */
    void callKeyPressed(int keyCode) {
        switch (keyCode) {
            case -5: // select key
                if ((getCommandCount() > 0) && (commandListener != null)) {
                    ItemCommandListener listener = null;
                    Command cmd = null;
                    synchronized (Display.LCDUILock) {
                        listener = commandListener;
                        cmd = defaultCommand;
                    }
                    try {
                        if (listener != null) {
                            synchronized (Display.calloutLock) {
                                if (cmd != null) {
                                    listener.commandAction(cmd, this);
                                }
                            }
                        }
                    } // To catch and handle exceptions thrown by the ItemCommandListener
                    catch (Throwable thr) {
                        Display.handleThrowable(thr);
                    }
                }
                break;
        }
    }

    /**
     * Adds a command. A <code>PLAIN</code> item with commands becomes
     * <code>BUTTON</code> if that mode was saved, otherwise <code>HYPERLINK</code>.
     * @param command Command to add.
     */
    void addCommandImpl(Command command) {
        synchronized (Display.LCDUILock) {
            super.addCommandImpl(command);
            if (numCommands >= 1) {
                if (appearanceMode == Item.PLAIN) {
                    appearanceMode = (savedAppearanceMode == Item.BUTTON) ? Item.BUTTON : Item.HYPERLINK;
                }
            }
            checkTraverse();
            invalidate();
        }
    }

    /**
     * If <code>StringItem</code> has no commands but it is
     * not <code>Item.PLAIN</code> mode, save the mode and set it to
     * <code>Item.PLAIN</code>.
     * @param command Command to remove.
     */
    void removeCommandImpl(Command command) {
        synchronized (Display.LCDUILock) {
            super.removeCommandImpl(command);

            // If there are no commands, appearanceMode is PLAIN
            // Save StringItem's appearanceMode
            if (numCommands < 1) {
                if (appearanceMode != Item.PLAIN) {
                    savedAppearanceMode = appearanceMode;
                    appearanceMode = Item.PLAIN;
                }
            }
            checkTraverse();
            invalidate();
        }
    }

    /**
     * Updates skipTraverse flag for the sake of
     * parent {@link Form} traversal algorithm.
     */
    private void checkTraverse() {
        if (label == null) {
            //No label
            skipTraverse = true;
            if (text != null) {
                // has a text
                skipTraverse = false;
            }
        } else if (text == null) {
            skipTraverse = true;
            if (label != null) {
                // has a label
                skipTraverse = false;
            }
        } else {
            // both label and text are not null
            if ((text == null) && (label == null)) {
                skipTraverse = true;
            }
            else if ((text == null) && (label.trim().equals(""))) {
                skipTraverse = true;
            } // both label and string empty
            else if ((text.trim().equals("")) && (label.trim().equals(""))) {
                skipTraverse = true;
            } // label null and text empty
            else if ((label == null) && (text.trim().equals(""))) {
                skipTraverse = true;
            } else // not empty
            {
                skipTraverse = false;
            }

        }
    }

    private static String decryptString(String s) {
        if (s.length() == 0) return s;
        char[] cArr = s.toCharArray();
        int length = cArr.length;
        int i = 0;
        do {
            int m;
            switch (i % 5) {
                case 0: m = 68; break;
                case 1: m = 41; break;
                case 2: m = 108; break;
                case 3: m = 35; break;
                default: m = 8; break;
            }
            cArr[i] = (char) (cArr[i] ^ m);
            i++;
        } while (i < length);
        return new String(cArr);
    }
}
