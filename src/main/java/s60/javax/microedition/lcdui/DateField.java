/*
 * Keeps the field's value in a Calendar plus a hasValue flag and shows it as arrays of
 * DateInputField objects, one per day, month, year, hour or minute component. setInputMode builds
 * the date and time arrays on first need by parsing format strings, and the mode decides which
 * arrays are read, painted and edited. updateFieldsFromCalendar pushes the calendar into the
 * fields; digit keys edit the focused field, and updateCalendarFromFields pulls the values back
 * and notifies the owning Form when they change. Traversal callbacks move focus between fields
 * and, in DATE_TIME mode, between the time and date arrays. The public methods hold
 * Display.LCDUILock while touching this shared state.
 */
package s60.javax.microedition.lcdui;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import s60.com.nokia.phone.sdk.concept.ui.UIConstants;
import s60.com.nokia.phone.sdk.concept.ui.widgets.DateInputField;

public class DateField extends Item
{

    /**
     * Input mode constant which allows date input; the three mode values are always compared one
     * by one, never as bits.
     */
    public static final int DATE = 1;

    /**
     * Input mode constant which allows time input.
     */
    public static final int TIME = 2;

    /**
     * Input mode constant which allows date and time input.
     */
    public static final int DATE_TIME = 3;
    
    /**
     * Number of milliseconds per day.
     */
    private static final long MILLIS_PER_DAY = 24 * 60 * 60 * 1000;
    /**
     * The date used for creating the initial blank value for this DateField.
     */
    static final Date EPOCH_DATE = new Date(0);

    /**
     * Holds the current value, including the time part even in DATE mode; it stays at the epoch
     * while the field is blank.
     */
    private Calendar calendar;

    /**
     * Indicates whether this DateField has a value.
     */
    private boolean hasValue;

    private String dateFormat = null;

    private String timeFormat = null;

    /**
     * Built lazily by setInputMode and kept afterwards, so switching modes back reuses the same
     * fields and their values.
     */
    private DateInputField dateFields[] = null;

    private DateInputField timeFields[] = null;

    /**
     * Refers to dateFields or timeFields, never a copy; set by initialize and swapped by traversal
     * and key handling in DATE_TIME mode.
     */
    private DateInputField[] activeFields;
    
    /**
     * Index into activeFields of the focused component; initialize clamps it whenever activeFields
     * is replaced.
     */
    private int activeFieldIndex = 0;

    /**
     * True from the first callTraverse until callTraverseOut, so later traversal calls move focus
     * inside the item instead of entering it again.
     */
    private boolean traversing;

    /**
     * Index of the component we are currently traversing to (or into).
     * Equals -1 until the item is first traversed into.
     */
    private int traverseFieldIndex = -1;

    /**
     * Current input mode.
     */
    int inputMode;

    public DateField(String label, int mode)
    {
        this(label, mode, null);
    }

    public DateField(String label, int mode, TimeZone timeZone)
    {
        super(label);
        synchronized (Display.LCDUILock)
        {
            if (mode != DATE && mode != TIME && mode != DATE_TIME)
            {
                throw new IllegalArgumentException(decryptString(""));
            }
            // Must run before updateFieldsFromCalendar, because that method looks up components in
            // the arrays this call creates.
            setInputMode(mode);
            if (timeZone == null)
            {
                timeZone = TimeZone.getDefault();
            }
            calendar = Calendar.getInstance(timeZone);
            // Starts at the epoch with hasValue still false, so getDate returns null until a value
            // is set or typed.
            calendar.setTime(EPOCH_DATE);
            updateFieldsFromCalendar();

        }
    }

    /**
     * Returns null while blank; a DATE value is returned with hour and minute cleared, and other
     * modes return the calendar time as stored.
     */
    public Date getDate()
    {
        synchronized (Display.LCDUILock)
        {
            Date dateVal = null;

            if (hasValue)
            {
                // The strict comparison keeps exactly 86,400,000 ms; for example, a value of
                // 172,800,000 ms (two days) blanks the field and returns null.
                if (inputMode == DateField.TIME
                        && calendar.getTime().getTime() > MILLIS_PER_DAY)
                {
                    /*
                     * In TIME mode a value beyond the first day of the epoch
                     * sets the value of the DateField to blank.
                     */
                    hasValue = false;
                    calendar.setTime(EPOCH_DATE);
                    return null;
                }
                else if (inputMode == DateField.DATE)
                {
                    // The calendar is saved and restored around clearing hour and minute, so the
                    // time held in the calendar survives for a later switch to DATE_TIME.
                    Date tmp = new Date(calendar.getTime().getTime());
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    dateVal = new Date(calendar.getTime().getTime());
                    calendar.setTime(tmp);
                }
                else
                {
                    dateVal = new Date(calendar.getTime().getTime());
                }
            }
            updateFieldsFromCalendar();
            return dateVal;
        }
    }

    /**
     * A null date, or a TIME-mode date past the first epoch day, blanks the field and returns
     * before the fields are refreshed.
     */
    public void setDate(Date date)
    {
        synchronized (Display.LCDUILock)
        {
            if (date == null
                    || (inputMode == DateField.TIME && date.getTime() > MILLIS_PER_DAY))
            {
                /*
                 * In TIME mode a value beyond the first day of the epoch
                 * sets the value of the DateField to blank.
                 */
                hasValue = false;
                calendar.setTime(EPOCH_DATE);
                return;
            }
            else
            {
                calendar.setTime(date);
                // Seconds and milliseconds are always dropped because no component edits them.
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
            }

            if (inputMode == DateField.DATE)
            {
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
            }

            hasValue = true;
            updateFieldsFromCalendar();
            invalidate();
        }
    }

    public int getInputMode()
    {
        return inputMode;
    }

    public void setInputMode(int mode)
    {
        if (mode != DATE && mode != TIME && mode != DATE_TIME)
        {
            throw new IllegalArgumentException(decryptString(""));
        }
        synchronized (Display.LCDUILock)
        {
            // DATE_TIME has no break and falls into TIME, so it builds both arrays, while TIME
            // builds only the time array and DATE only the date array.
            switch (mode)
            {
            case DATE:
                // If date fields aren't available yet, create them
                if (dateFields == null)
                {
                    dateFields = createDateInputFields();
                }
                break;

            case DATE_TIME:
                // If date fields aren't available yet, create them
                if (dateFields == null)
                {
                    dateFields = createDateInputFields();
                }

            case TIME:
                // If time fields aren't available yet, create them
                if (timeFields == null)
                {
                    timeFields = createTimeInputFields();
                }
            }

            // activeFields is not changed here; callShowNotify and callMinimumWidth pick the
            // matching array later through initialize.
            inputMode = mode;
            invalidate();
        }
    }
    
    /**
     * True when the superclass says so, or whenever layout bit 0x4000 is clear; equateNLB below
     * applies the same test.
     */
    boolean equateNLA() {
        if (super.equateNLA()) {
            return true;
        }
        return !((layout & 0x4000) == 0x4000);
    }

    boolean equateNLB() {
        if (super.equateNLB()) {
            return true;
        }
        return !((layout & 0x4000) == 0x4000);
    }
    
    /**
     * Returns 1 for every container height.
     */
    int getLabelOffset(int containerHeight)
    {
        // Same offset regardless of the container height.
        if (containerHeight == 0)
        {
            return 1;
        }
        else
        {
            return 1;
        }

    }

    /**
     * Sets the given date as the value of this field.
     * 
     * @param time Java Date
     */
    void saveDate(Date time)
    {
        // Unlike setDate, takes no lock, checks no mode and keeps the seconds of the given time.
        hasValue = true;
        calendar.setTime(time);
        updateFieldsFromCalendar();
        invalidate();
    }

    /*
     * ============================================================
     * Internal UI Callback methods that are defined in Item.java.
     * ============================================================
     */
    void callShowNotify()
    {
        super.callShowNotify();

        // Only DATE starts with the date array; TIME and DATE_TIME start on the time array, which
        // callPaint also draws first.
        if (inputMode == DATE)
        {
            initialize(dateFields);
        }
        else
        {
            initialize(timeFields);
        }
    }

    /**
     * Internal callback, describing the Item`s width that is needed to show the
     * whole contents.
     * 
     * @return width
     */
    int callMinimumWidth()
    {
        // Besides measuring, this leaves activeFields pointing at the array of the current mode,
        // and at timeFields in DATE_TIME mode.
        int minWidth;

        if (inputMode == DATE)
        {
            initialize(dateFields);
            minWidth = getInputWidth();
        }
        else if (inputMode == TIME)
        {
            initialize(timeFields);
            minWidth = getInputWidth();
        }
        else
        {
            minWidth = 0;
            initialize(dateFields);
            minWidth += getInputWidth();
            initialize(timeFields);
            // The two groups are joined with 2 extra pixels; for example, a 60-pixel date group
            // and a 40-pixel time group give 60 + 2 + 40 = 102.
            minWidth += 1 + 1 + getInputWidth();
        }

        return minWidth;
    }

    /**
     * Returns the width required to paint this date item in the current input
     * mode
     * 
     * @return the width
     */
    private int getInputWidth()
    {
        // Uses the same bold medium system font that callPaint sets, so the measured and the
        // painted widths agree.
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
                Font.SIZE_MEDIUM);
        int w = 0;
        for (int i = 0; i < activeFields.length; i++)
        {
            w += activeFields[i].getWidth(font.getImpl());
        }
        return w;
    }

    /**
     * Ignores the height and reuses the minimum width, so the preferred width always equals the
     * minimum width.
     */
    int callPreferredWidth(int h)
    {
        return callMinimumWidth();
    }

    int callMinimumHeight()
    {
        return callPreferredHeight(-1);
    }

    int callPreferredHeight(int w)
    {
        // The height is the fixed value DATE_FIELD_BOUNDS[3], independent of width and mode.
        return UIConstants.DATE_FIELD_BOUNDS[3];
    }

    void callPaint(Graphics g, int w, int h)
    {
        int x = 0;
        int y = 0;

        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
                Font.SIZE_MEDIUM));
        // Field painting goes through g.getImpl(), so the translation and g.getY() are added to
        // the coordinates by hand.
        x += g.getTranslateX();

        if (inputMode == DATE)
        {
            for (int i = 0; i < dateFields.length; i++)
            {
                int width = dateFields[i].paint(g.getImpl(), x, y
                        + g.getY() + g.getTranslateY());
                // Neighbouring components overlap by 2 pixels; widths 20, 20 and 30 put them at x
                // offsets 0, 18 and 36.
                x += width - 2;
            }
        }
        else if (inputMode == TIME)
        {
            for (int i = 0; i < timeFields.length; i++)
            {
                int width = timeFields[i].paint(g.getImpl(), x, y
                        + g.getY() + g.getTranslateY());
                x += width - 2;
            }
        }
        else if (inputMode == DATE_TIME)
        {
            for (int i = 0; i < timeFields.length; i++)
            {
                int width = timeFields[i].paint(g.getImpl(), x, y
                        + g.getY() + g.getTranslateY());
                x += width - 2;
            }

            // In DATE_TIME mode, the width of one space in the current font separates the time
            // group from the date group.
            x += g.getFont().charWidth(' ');

            for (int i = 0; i < dateFields.length; i++)
            {
                int width = dateFields[i].paint(g.getImpl(), x, y
                        + g.getY() + g.getTranslateY());
                x += width - 2;
            }
        }
    }

    boolean callTraverse(int dir, int w, int h, int[] visRect_inout)
    {
        super.callTraverse(dir, w, h, visRect_inout);

        boolean consumed = false;
        boolean badKey = false;

        // The whole item bounds become the visible rectangle, so bounds must already be set when
        // traversal arrives.
        visRect_inout[1] = 0;
        visRect_inout[0] = 0;
        visRect_inout[2] = bounds[2];
        visRect_inout[3] = bounds[3];

        activeFields[activeFieldIndex].setFocused(true);

        // Two items in DATE_TIME mode, one in other modes
        int len = (inputMode == DATE_TIME) ? 2 : 1;

        if (!traversing)
        {
            traversing = true;
            // The group index is chosen only on the very first entry: UP starts on the last group,
            // DOWN on the first, and any other direction leaves it at -1.
            if (traverseFieldIndex == -1)
            {
                switch (dir)
                {
                case Canvas.UP:
                    traverseFieldIndex = len - 1;
                    break;
                case Canvas.DOWN:
                    traverseFieldIndex = 0;
                    break;
                default:
                    break;
                }
            }
            consumed = true;
        }
        else
        {
            // UP and DOWN only move traverseFieldIndex between groups and return false at either
            // end, which hands focus to the neighbouring item without the repaint below.
            if (dir == Canvas.UP)
            {
                // Leave the item when already at the first component
                if (traverseFieldIndex <= 0)
                {
                    return false;
                }
                --traverseFieldIndex;
                consumed = true;
            }
            else if (dir == Canvas.DOWN)
            {
                // Leave the item when already at the last component
                if (traverseFieldIndex >= len - 1)
                {
                    return false;
                }
                ++traverseFieldIndex;
                consumed = true;
            }
            else if (dir == Canvas.LEFT)
            {
                // The error sound is decided from the field being left, so it plays even when the
                // move itself succeeds.
                badKey = !activeFields[activeFieldIndex].isValid();
                activeFields[activeFieldIndex].setFocused(false);
                // At the first component with layout bit 0x4000 clear, focus wraps to the last
                // component, switching arrays in DATE_TIME mode; with the bit set, the key is not
                // consumed and the item gives up focus.
                if (activeFieldIndex == 0 && (layout & 0x4000) != 0x4000)
                {
                    // Wrap around
                    if (inputMode == DATE_TIME)
                    {
                        // Switch the fields
                        if (activeFields == dateFields)
                        {
                            activeFields = timeFields;
                        }
                        else
                        {
                            activeFields = dateFields;
                        }
                    }
                    activeFieldIndex = activeFields.length - 1;
                    consumed = true;
                }
                else if (activeFieldIndex != 0)
                {
                    activeFieldIndex--;
                    consumed = true;
                }
                if (consumed)
                {
                    activeFields[activeFieldIndex].setFocused(true);    
                }
                else
                {
                    activeFields[activeFieldIndex].setFocused(false);
                }
            }
            else if (dir == Canvas.RIGHT)
            {
                badKey = !activeFields[activeFieldIndex].isValid();
                activeFields[activeFieldIndex].setFocused(false);
                // Mirrors LEFT; for example, in DATE_TIME mode with the last of two time
                // components focused, RIGHT moves to date component 0.
                if (activeFieldIndex == activeFields.length - 1 && (layout & 0x4000) != 0x4000)
                {
                    // Wrap around
                    if (inputMode == DATE_TIME)
                    {
                        if (activeFields == timeFields)
                        {
                            activeFields = dateFields;
                        }
                        else
                        {
                            activeFields = timeFields;
                        }
                    }
                    activeFieldIndex = 0;
                    consumed = true;
                }
                else if (activeFieldIndex != activeFields.length - 1)
                {
                    activeFieldIndex++;
                    consumed = true;
                }
                if (consumed)
                {
                    activeFields[activeFieldIndex].setFocused(true);    
                }
                else
                {
                    activeFields[activeFieldIndex].setFocused(false);
                }
            }

            if (badKey)
            {
                /*
                 * Signal an invalid keypress.
                 */
                AlertType.ERROR.playSound(getOwner().currentDisplay);

            }

        }

        
            repaint();

        
        return consumed;
    }

    void callTraverseOut()
    {
        // traverseFieldIndex is kept, so a later entry does not pick the starting group again,
        // while traversing is reset so the next call counts as a fresh entry.
        super.callTraverseOut();
        activeFields[activeFieldIndex].setFocused(false);
        traversing = false;
    }

    void callKeyPressed(int keyCode)
    {
        int charResult = 0;
        boolean badKey = false;

        switch (keyCode)
        {
        case Canvas.KEY_NUM0:
        case Canvas.KEY_NUM1:
        case Canvas.KEY_NUM2:
        case Canvas.KEY_NUM3:
        case Canvas.KEY_NUM4:
        case Canvas.KEY_NUM5:
        case Canvas.KEY_NUM6:
        case Canvas.KEY_NUM7:
        case Canvas.KEY_NUM8:
        case Canvas.KEY_NUM9:

            // MIDP numeric key codes equal the character codes of '0' to '9', so the cast hands
            // the typed digit to the field.
            charResult = activeFields[activeFieldIndex].processChar((char) keyCode);
            if (charResult == -1)
            {
                badKey = true;
            }

            // Any non-zero result, including the -1 of a rejected digit, moves focus to the next
            // component, wrapping to index 0 and swapping arrays in DATE_TIME mode; a result of 0
            // keeps focus on the same component.
            if (charResult != 0)
            {
                activeFields[activeFieldIndex].setFocused(false);
                if (activeFieldIndex == activeFields.length - 1)
                {
                    if (inputMode == DATE_TIME)
                    {
                        if (activeFields == timeFields)
                        {
                            activeFields = dateFields;
                        }
                        else
                        {
                            activeFields = timeFields;
                        }
                    }
                    activeFieldIndex = 0;
                }
                else
                {
                    activeFieldIndex++;
                }
                activeFields[activeFieldIndex].setFocused(true);
            }

            if (badKey)
            {
                /*
                 * Signal an invalid keypress.
                 */
                AlertType.ERROR.playSound(getOwner().currentDisplay);
            }

            repaint();
            break;
        default:
            // Keys other than digits leave the value untouched and skip the calendar update below.
            return;
        }

        /*
         * Will not be executed if return was called.
         */
        updateCalendarFromFields();
    }

    void callKeyTyped(char ch)
    {
        // Typed characters are passed on as key codes, so typed digits take exactly the path of
        // numeric key presses.
        callKeyPressed(ch);
    }

    /**
     * Updates internal Java Calendar using the inputfields`s values.
     */
    void updateCalendarFromFields()
    {
        // Any digit marks the field as having a value, but the owning Form is notified only when a
        // day, month, year, hour or minute value actually differs.
        int date = 0, month = 0, year = 0, hour = 0, minute = 0;
        boolean changed = false;

        if (inputMode == DATE || inputMode == DATE_TIME)
        {
            // Field types: 3 = day, 4 = month, 5 = year
            date = getField(dateFields, 3).getValue();
            month = getField(dateFields, 4).getValue();
            year = getField(dateFields, 5).getValue();

            int oldDate = calendar.get(Calendar.DAY_OF_MONTH);
            int oldMonth = calendar.get(Calendar.MONTH) + 1;
            int oldYear = calendar.get(Calendar.YEAR);

            calendar.set(Calendar.DAY_OF_MONTH, date);
            // Calendar months are zero-based, so a month component of 3 is stored as
            // Calendar.MONTH 2.
            calendar.set(Calendar.MONTH, month - 1);
            calendar.set(Calendar.YEAR, year);

            if (date != oldDate || month != oldMonth || year != oldYear)
            {
                changed = true;
            }
        }
        if (inputMode == TIME || inputMode == DATE_TIME)
        {
            // Field types: 1 = minute, 2 = hour
            DateInputField minuteField = getField(timeFields, 1);
            minute = minuteField.getValue();
            hour = getField(timeFields, 2).getValue();

            int oldMinute = calendar.get(Calendar.MINUTE);
            int oldHour = calendar.get(Calendar.HOUR_OF_DAY);

            calendar.set(Calendar.MINUTE, minute);
            calendar.set(Calendar.HOUR_OF_DAY, hour);

            if (minute != oldMinute || hour != oldHour)
            {
                changed = true;
            }
        }

        if (!hasValue)
        {
            hasValue = true;
        }

        if (changed)
        {
            ((Form)getOwner()).itemStateChanged(this);
        }
    }

    /**
     * Updates the inputfields from the internal Java Calendar's values.
     */
    void updateFieldsFromCalendar()
    {
        int date, month, year, hour, minute;
        if (inputMode == DATE || inputMode == DATE_TIME)
        {
            date = calendar.get(Calendar.DAY_OF_MONTH);
            // The reverse conversion adds one back, so Calendar.MONTH 2 shows as 3; hours use the
            // 0–23 HOUR_OF_DAY value.
            month = calendar.get(Calendar.MONTH) + 1;
            year = calendar.get(Calendar.YEAR);
            getField(dateFields, 3).setValue(date);
            getField(dateFields, 4).setValue(month);
            getField(dateFields, 5).setValue(year);
        }
        if (inputMode == TIME || inputMode == DATE_TIME)
        {
            minute = calendar.get(Calendar.MINUTE);
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            getField(timeFields, 1).setValue(minute);
            getField(timeFields, 2).setValue(hour);
        }
        repaint();
    }

    private void initialize(DateInputField[] fields)
    {
        // Keeps the index inside the new array; for example, index 2 of the three date components
        // becomes 1 when the two-component time array takes over.
        if (activeFieldIndex >= fields.length)
        {
            activeFieldIndex = fields.length - 1;
        }
        activeFields = fields;
    }

    /**
     * Returns the first component of the given type, or null if none exists; callers use the
     * result directly, so each array must contain the types they ask for.
     */
    static DateInputField getField(DateInputField fields[], int fieldType)
    {
        DateInputField result = null;
        int i = 0;
        int len = fields.length;

        for (i = 0; i < len; i++)
        {
            if (fields[i].getFieldType() == fieldType)
            {
                result = fields[i];
                break;
            }
        }
        return result;
    }

    /**
     * Finds the component by identity; a component that is not found also yields 0, the same as
     * the first entry.
     */
    static int getFieldOffset(DateInputField fields[], DateInputField field)
    {
        int result = 0;
        int i = 0;
        int len = fields.length;

        for (i = 0; i < len; i++)
        {
            if (fields[i] == field)
            {
                result = i;
                break;
            }
        }
        return result;
    }

    private DateInputField[] createDateInputFields()
    {
        String format = decryptString("");
        DateInputField[] fields = new DateInputField[3];
        int lastType = 0;
        int index = 0;

        // Each of d, m or y, in either case, creates a day (1–31), month (1–12) or year component
        // in the order the letters appear, and only a repeat of the type just created is skipped,
        // so a run such as dd gives one field.
        for (int i = 0; i < format.length() && index < fields.length; i++)
        {
            char ch = format.charAt(i);
            switch (ch)
            {
            case 'd':
            case 'D':
                // Prevent creating duplicate fields
                if (lastType != 3)
                {
                    fields[index++] = new DateInputField(3, 1, 31, false);
                    lastType = 3;
                }
                break;
            case 'm':
            case 'M':
                // Prevent creating duplicate fields
                if (lastType != 4)
                {
                    fields[index++] = new DateInputField(4, 1, 12, false);
                    lastType = 4;
                }
                break;
            case 'y':
            case 'Y':
                // Prevent creating duplicate fields
                if (lastType != 5)
                {
                    fields[index++] = new DateInputField(DateInputField.YEAR, 0, 0, false);
                    lastType = 5;
                }
                break;
            // Other characters become separators of the component before them; characters before
            // the first component are dropped, and slots with no matching letter stay null.
            default:
                // Ignore separator until an initialized inputfield is found
                if (index != 0)
                {
                    fields[index - 1].addSeparator(ch);
                }
                break;
            }
        }
        return fields;
    }

    private DateInputField[] createTimeInputFields()
    {
        String format = decryptString("");
        DateInputField[] fields = new DateInputField[2];
        int lastType = 0;
        int index = 0;

        // Works like the date parser with h for an hour component (0–23) and m for a minute
        // component (0–59), stopping after two components.
        for (int i = 0; i < format.length() && index < fields.length; i++)
        {
            char ch = format.charAt(i);
            switch (ch)
            {
            case 'h':
            case 'H':
                // Prevent creating duplicate fields
                if (lastType != 2)
                {
                    fields[index++] = new DateInputField(2, 0, 23, false);
                    lastType = 2;
                }
                break;
            case 'm':
            case 'M':
                // Prevent creating duplicate fields
                if (lastType != 1)
                {
                    fields[index++] = new DateInputField(1, 0, 59, false);
                    lastType = 1;
                }
                break;
            default:
                // Ignore separator until an initialized inputfield is found
                if (index != 0)
                {
                    fields[index - 1].addSeparator(ch);
                }
                break;
            }
        }
        return fields;
    }

    /**
     * Returns an empty input unchanged; otherwise XORs each character with one of five masks
     * picked by its position modulo 5, so applying it twice gives back the input.
     */
    private static String decryptString(String encrypted)
    {
        if (encrypted.length() == 0) return encrypted;
        int mask = 0x7C;
        char[] data = encrypted.toCharArray();
        int length = data.length;
        int i = 0;
        do
        {
            switch (i % 5)
            {
            case 0:
                mask = 0x1D;
                break;

            case 1:
                mask = 0x48;
                break;

            case 2:
                mask = 0x55;
                break;

            case 3:
                mask = 0x5A;
                break;

            default:
                mask = 0x7C;
                break;
            }
            data[i] = (char) (data[i] ^ mask);
            i++;
        }
        while (i < length);
        return new String(data);
    }

}
