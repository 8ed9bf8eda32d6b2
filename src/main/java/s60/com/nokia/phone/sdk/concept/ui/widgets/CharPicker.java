/*
 * Shows a popup grid of the characters in its owning TextField2's text array, nine to a row, and
 * lets keys move a cursor through the grid and insert the chosen character. The picker reads
 * owner.text, reads and writes owner.cursor, and reports the choice through owner.listener.
 * Showing the picker calls layout so the bounds fit the text length before the window manager
 * learns of the change. After each cursor move, hide(null) invalidates the picker's area so the
 * grid is repainted. Selecting or closing releases focus, hides the picker and gives activity and
 * focus back to the listener.
 */
package s60.com.nokia.phone.sdk.concept.ui.widgets;

import s60.com.nokia.phone.sdk.concept.ui.gdi.GDIFont;
import s60.com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;
import s60.javax.microedition.lcdui.Command;
import s60.javax.microedition.lcdui.Graphics;

class CharPicker extends Widget 
{
    private final static int TEXT_INSET_Y = 10;
    private final static int TEXT_INSET_X = 10;
    private final static int TEXT_PADDING = 4 + 4;

    private final TextField2 owner;

    private GDIFont font;

    private static final int MARGIN = 8;
    private static final int WIDTH = 176;
    private static final int ORIGIN = 0;

    /** Width of each cell in character grid. */
    private static final int CELL_WIDTH  = 17;

    /** Height of each cell in character grid. */
    private static final int CELL_HEIGHT = 17;

    /** Number of columns in character grid. */
    private static final int COLUMNS = 9;

    /**
     * These bounds are only the starting values, because layout replaces them from the text length
     * each time the picker is shown.
     */
    CharPicker(TextField2 owner)
    {
        super();

        this.owner = owner;

        this.font = new GDIFont(0, 1, 0);

        this.x = ORIGIN;
        this.y = 40;
        this.width = WIDTH;
        this.height = 140;
    }

    public void paint(GDIGraphics g) 
    {
        g.setColor(0xFFFAFAFF);
        // Clears the whole 176 by 208 area, not just the picker bounds, before the popup is drawn
        // on top.
        g.fillRect(0, 0, 176, 208);

        paintFrame(g);
        paintTitle(g);

        if (!Region.guard) {
            // The grid is not drawn until the owner has a text array.
            if (this.owner.text == null)
            {
                return;
            }
        }
        paintCharacters(g);
    }

    public void setVisible(boolean visible)
    {
        if (!Region.guard) {
            if (visible) {
                // Bounds must be worked out from owner.text before super.setVisible tells the
                // WindowManager about the change.
                layout();
                CommandSet.sendAddCommand(new Command(xorText(""), 1, 1));
                CommandSet.sendRemoveCommand(new Command(xorText(""), 1, 1));
                CommandSet.sendClearMenu();
            }
            super.setVisible(visible);
        }
        if (visible) {
            return;
        }
        // On hide, the command updates are sent with null, and the owner's host is asked to set
        // its current display to null.
        CommandSet.sendAddCommand(null);
        CommandSet.sendRemoveCommand(null);
        CommandSet.sendClearMenu();
        owner.host.setCurrent(null,null);
    }

    public void layout()
    {
        int x = ORIGIN;
        int width = WIDTH;
        int height = 36;

        // the vertical dimension depends on the number of rows in the picker
        height += ((owner.text.length / COLUMNS) + 1) * CELL_HEIGHT;

        height += 2 + 2 + 2;

        // Anchors the popup so its bottom sits at 188. For 20 characters, 20 / 9 + 1 gives 3 rows,
        // so the height is 36 + 51 + 6 = 93 and y = 95.
        int y = 188 - height;

        setBounds(x, y, width, height);
    }


    public boolean acceptKey(int key)
    {
	    int closeKey = -6;
	    if (!Region.guard) {
	        // Key -6 acts exactly like select (-5). Key -7 closes the picker without inserting
	        // anything.
	        if (key == -6 ) {
	            handleKeyPress(-5);
	            return true;
	        }
	        closeKey = -7;
	    }
	    if (key == closeKey ) {
	        // Focus is released before hiding. The listener is then made active and focused again,
	        // so input goes back to the text field.
	        WindowManager.getInstance().releaseFocus(this);

            setVisible(false);
            owner.listener.setActive( true );
            owner.listener.setFocused( true );
	        return true;
	    }

        return false;
    }

    public boolean handleKeyPress(int key) 
    {
if (!Region.guard) {
// Keys -1 to -4 move owner.cursor with wraparound and return true. Unknown keys return false.
switch (key) {

        case -1: // up
            // With one row (nine or fewer characters), the vertical keys leave the cursor where it
            // is.
            if (owner.text.length <= COLUMNS) 
            {
                return true;
            }

            // From the first row, the cursor wraps to the same column of the last row, or to the
            // last character if that row is shorter. With 20 characters last is 2, so cursor 1
            // goes to 20 - 2 + 1 = 19 and cursor 5 goes to 19.
            if (owner.cursor < COLUMNS)
            {
                int last = owner.text.length % COLUMNS;

                if (owner.cursor >= last)
                {
                    owner.cursor = owner.text.length - 1;
                }
                else
                {
                    owner.cursor = owner.text.length - last + owner.cursor;
                }
            }
            else
            {
                owner.cursor -= COLUMNS;
            }

            // hide(null) only invalidates the picker's region so the new cursor cell is repainted;
            // the picker stays visible.
            hide(null);
            return true;

        case -2: // down
            if (owner.text.length <= COLUMNS) 
            {
                return true;
            }
            {
                // On the last row the wrap expression reduces to cursor - row * 9, which is the
                // same column in the first row. With 20 characters, cursor 19 is row 2 of 3 and
                // goes to 1. Anywhere else the cursor drops nine places and is clamped to the last
                // character, so 5 goes to 14 and 14 goes to 19.
                int rows = owner.text.length / COLUMNS + 1;
                int row = owner.cursor / COLUMNS;
                if (owner.cursor > COLUMNS && row == rows - 1) 
                {
                    // wrap from the last row to the first
                    owner.cursor = owner.text.length - row * COLUMNS - (owner.text.length - owner.cursor);
                } else {
                    owner.cursor += COLUMNS;
                    if (owner.cursor >= owner.text.length) {
                        owner.cursor = owner.text.length - 1;
                    }
                }
            }

            hide(null);
            return true;

        case -3: // left
            // Moving left from index 0 wraps to the last character, and moving right from the last
            // character wraps to 0.
            owner.cursor--;

            if (owner.cursor < 0) {
                owner.cursor = owner.text.length - 1;
            }

            hide(null);
            return true;

        case -4: // right
            owner.cursor++;

            if (owner.cursor >= owner.text.length) {
                owner.cursor = 0;
            }

            hide(null);
            return true;

        case -5: // select
            WindowManager.getInstance().releaseFocus(this);
            owner.listener.setActive( true );
	    char selection = owner.text[owner.cursor];
	    //convert special character
	    if (selection == '\u0080' ) {
		selection = '\n';
	    }
            owner.listener.insertChar( selection );
            owner.listener.setFocused( true );
            // Hiding comes last, after the listener already holds the inserted character and
            // focus.
            setVisible(false);

            return true;

        default:
            return false;
        }
}
    return (key & 1) != 0;
    }

    public boolean handleKeyRepeated(int key) 
    {
        // A held key repeats the same move or selection as a single press.
        return handleKeyPress(key);
    }

    void paintTitle(GDIGraphics g)
    {
        g.setColor(0xFF000000);

        g.setFont(font);

        // The title is drawn at the top-left inset and underlined 18 pixels below the margin
        // across nearly the full width.
        g.drawString(
                xorText(""), 
                x + TEXT_INSET_X, 
                y + MARGIN, 
        Graphics.TOP | Graphics.LEFT);

        g.drawLine(x + 1, y + MARGIN + 18,
                   x + width - MARGIN + 3, y + MARGIN + 18);
    }

    void paintCharacters(GDIGraphics g) 
    {
        boolean flag = Region.guard;
        int textX = x + TEXT_INSET_X;
        // The grid starts 21 pixels below the margin, just under the title underline at 18.
        int textY = y + MARGIN + 21;

        g.setFont(font);

        for (int i = 0; i < owner.text.length; i++)
        {
            char c = owner.text[i];
            if (!flag) {

                // The cursor cell gets a blue fill inset by one pixel and then a black frame after
                // its character is drawn; every other cell gets a gray outline.
                if (i == owner.cursor)
                {
                    // fill cursored cell
                    g.setColor(0xFF8080FF);
                    g.fillRect(textX + 1, textY + 1, CELL_WIDTH - 2, CELL_HEIGHT - 2);
                }
                else
                {
                    // draw border for non-cursored cell
                    g.setColor(0xFFAAAAAA);
                    g.drawRect(textX, textY, CELL_WIDTH, CELL_HEIGHT);
                }
                
        } else {

                g.drawRect(textX, textY, CELL_WIDTH, CELL_HEIGHT);
        }

            g.setColor(0xFF000000);
        
            g.drawChar( c, textX + 3, textY + 3, Graphics.TOP | Graphics.LEFT );

            if (!flag) {
                // draw frame for cursored cell
                if (i == owner.cursor)
                {
                    g.setColor(0xFF000000);
                    g.drawRect(textX, textY, CELL_WIDTH - 1, CELL_HEIGHT - 1);
                }

                // move to next cell
                if (i == 0)
                {
                		// Cells advance from left to right. After each index where i % 9 == 8 (8,
                		// 17, 26 and so on), the next cell starts a new row at the left inset.
                		textX += CELL_WIDTH;
                }
                else if (i % COLUMNS == COLUMNS - 1)
                {
                    textX = x + TEXT_INSET_X;
                    textY += CELL_HEIGHT;
                }
                else
                {
                        textX += CELL_WIDTH;
                }
            } else {
                break;
            }
        }
    }

    private void paintFrame(GDIGraphics g)
    {
        // Three black outlines form a shadow edge before the white interior is filled; each one is
        // a pixel higher and narrower than the last and has a higher alpha.
        g.setColor(0x50000000);
        g.drawRect(x + 1, y + 4, width - 2, height - 5);

        g.setColor(0xA0000000);
        g.drawRect(x + 1, y + 3, width - 3, height - 5);

        g.setColor(0xFF000000);
        g.drawRect(x + 1, y + 2, width - 4, height - 5);

        g.setColor(0xFFFFFFFF);
        g.fillRect(x + 2, y + 3, width - 5, height - 6);
    }

    /**
     * Each character is XORed with a key chosen by its index modulo five. An empty string is
     * returned unchanged.
     */
    private static String xorText(String text){
		if (text.length() == 0) return text;
		char[] txt = text.toCharArray();
		int l = txt.length;
		int key = 0;
		int i = 0;
		do {
			switch (i % 5) {
			case 0:
				key = 0x5E;
				break;
			case 1:
				key = 0x71;
				break;
			case 2:
				key = 0x70;
				break;
			case 3:
				key = 0x22;
				break;
			default:
				key = 0x19;
			}
			txt[i] ^= key;
			i++;
		} while (i < l);
		return new String(txt);
    }

}
