package s60.com.nokia.phone.sdk.concept.ui.widgets;

import s60.com.nokia.phone.sdk.concept.ui.Device;
import s60.com.nokia.phone.sdk.concept.ui.gdi.GDIFont;
import s60.com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;
import s60.javax.microedition.lcdui.Graphics;

/**
 * One numeric field of a date or time editor (minute, hour, day, month or
 * year), edited digit by digit.
 */
public class DateInputField
{
    public static final int YEAR = 5;

    /** Space on each side of the value. */
    private static final int PADDING = 2;

    private int fieldType;

    private int min;

    private int max;

    private int value;

    /** The number of digits typed since the field got the focus. */
    private int digits;

    private boolean focused;

    private StringBuffer separators = new StringBuffer();

    /**
     * @param flag not used; the date and time editors pass false
     */
    public DateInputField(int fieldType, int min, int max, boolean flag)
    {
        this.fieldType = fieldType;
        this.min = min;
        this.max = max;
        this.value = min;
    }

    public int getFieldType()
    {
        return fieldType;
    }

    /**
     * Adds a character to paint after the value.
     */
    public void addSeparator(char separator)
    {
        separators.append(separator);
    }

    public int getValue()
    {
        return value;
    }

    public void setValue(int value)
    {
        this.value = value;
        this.digits = 0;
    }

    public void setFocused(boolean focused)
    {
        this.focused = focused;
        this.digits = 0;
    }

    /**
     * Tells whether the value is within the range of the field. A year
     * has no range.
     */
    public boolean isValid()
    {
        if (fieldType == YEAR)
        {
            return true;
        }
        return value >= min && value <= max;
    }

    /**
     * Enters a digit.
     * @return 0 when the field takes more digits, 1 when it is complete,
     * -1 when the digit gives no valid value (the field is then complete
     * as well and keeps its old value)
     */
    public int processChar(char c)
    {
        if (c < '0' || c > '9')
        {
            return -1;
        }
        int digit = c - '0';
        int newValue = (digits == 0) ? digit : value * 10 + digit;
        digits++;
        if (fieldType == YEAR)
        {
            value = newValue;
            if (digits < 4)
            {
                return 0;
            }
            digits = 0;
            return 1;
        }
        if (newValue > max || (digits == 2 && newValue < min))
        {
            digits = 0;
            return -1;
        }
        value = newValue;
        if (digits < 2 && newValue * 10 <= max)
        {
            return 0;
        }
        digits = 0;
        return 1;
    }

    /**
     * Gets the value as it is painted, with leading zeros.
     */
    private String getDigits()
    {
        String text = String.valueOf(value);
        int length = (fieldType == YEAR) ? 4 : 2;
        while (text.length() < length)
        {
            text = '0' + text;
        }
        return text;
    }

    public int getWidth(GDIFont font)
    {
        return font.stringWidth(getDigits() + separators) + 2 * PADDING;
    }

    /**
     * Paints the field with its top left corner at x, y.
     * @return the width painted
     */
    public int paint(GDIGraphics g, int x, int y)
    {
        GDIFont font = g.getFont();
        String digitsText = getDigits();
        int width = getWidth(font);
        int valueWidth = font.stringWidth(digitsText) + 2 * PADDING;
        if (focused)
        {
            g.setColor(Device.BG_H_COLOR);
            g.fillRect(x, y, valueWidth, font.getHeight());
            g.setColor(Device.FG_H_COLOR);
        }
        else
        {
            g.setColor(Device.FG_COLOR);
        }
        g.drawString(digitsText, x + PADDING, y, Graphics.TOP | Graphics.LEFT);
        if (separators.length() > 0)
        {
            g.setColor(Device.FG_COLOR);
            g.drawString(separators.toString(), x + valueWidth - PADDING, y, Graphics.TOP | Graphics.LEFT);
        }
        return width;
    }
}
