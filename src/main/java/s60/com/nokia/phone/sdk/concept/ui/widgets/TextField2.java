/*
 * Holds the character array and cursor that CharPicker shows and edits, and opens that picker for
 * an edit box type. showPicker resets the cursor and picks the array for the type. It then gives
 * the picker focus, shows it and requests its repaint, in that order.
 */
package s60.com.nokia.phone.sdk.concept.ui.widgets;

import s60.com.nokia.phone.sdk.concept.ui.DisplayHost;
import s60.com.nokia.phone.sdk.concept.ui.UIChangeListener;

public class TextField2
{
    UIChangeListener listener;

    DisplayHost host;

    char[] text;

    int cursor; // selected position in text
    int scrollOffset;

    CharPicker picker;

    private static char[] EMPTY_TEXT = {};
    private static char[] DASH_TEXT = { '-' };
    private static char[] BLANK_TEXT = {};

    public TextField2(DisplayHost host, UIChangeListener listener)
    {
        super();

        this.host = host;
        this.listener = listener;

        picker = new CharPicker(this);
    }

    public void showPicker(int type)
    {
        boolean flag = Region.guard;
        cursor = 0;

        if (!flag) {
            // Decimal and numeric boxes get the single character '-'. Phone number boxes and all
            // other types get an empty array.
            if (type == EditBox.DECIMAL || type == EditBox.NUMERIC)
            {
                text = DASH_TEXT;

                WindowManager.getInstance().setFocus(picker);
                picker.setVisible(true);
                picker.hide(null);
                return;
            }
        }

        if (type == EditBox.PHONENUMBER)
        {
            text = BLANK_TEXT;
            if (flag) {
                text = EMPTY_TEXT;
            }
        }
        else
        {
            text = EMPTY_TEXT;
        }
        
	WindowManager.getInstance().setFocus(picker);
	picker.setVisible(true);
	picker.hide(null);
    }
}
