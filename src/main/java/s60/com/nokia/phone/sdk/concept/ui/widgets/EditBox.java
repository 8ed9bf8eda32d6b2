package s60.com.nokia.phone.sdk.concept.ui.widgets;

import s60.com.nokia.phone.sdk.concept.ui.TextBuffer;
import s60.com.nokia.phone.sdk.concept.ui.gdi.GDIFont;
import s60.com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;
import s60.com.nokia.phone.sdk.concept.ui.gdi.TextWrapper;
import s60.javax.microedition.lcdui.Graphics;

/**
 * A multi-line text editor with the input constraints of the MIDP
 * TextField: the text, a caret, the maximum size and the input modes of
 * the phone keypad.
 */
public class EditBox
{
    // constraints, as in javax.microedition.lcdui.TextField
    public static final int ANY = 0;
    public static final int NUMERIC = 2;
    public static final int PHONENUMBER = 3;
    public static final int DECIMAL = 5;
    public static final int CONSTRAINT_MASK = 0xFFFF;
    public static final int PASSWORD = 0x10000;
    public static final int UNEDITABLE = 0x20000;

    // input modes, as shown by the adapter
    public static final int MODE_UPPERCASE = 1;
    public static final int MODE_LOWERCASE = 2;
    public static final int MODE_NUMBERS = 3;

    // key codes
    private static final int KEY_UP = -1;
    private static final int KEY_DOWN = -2;
    private static final int KEY_LEFT = -3;
    private static final int KEY_RIGHT = -4;
    private static final int KEY_CLEAR = -8;
    private static final int KEY_POUND = '#';
    private static final int KEY_STAR = '*';

    /** The characters of the keys 0 to 9 in the text modes. */
    private static final String[] KEY_CHARS =
    {
        " 0", ".,?!1", "abc2", "def3", "ghi4", "jkl5", "mno6", "pqrs7", "tuv8", "wxyz9"
    };

    /** Time after which a key press starts a new character. */
    private static final long MULTITAP_TIMEOUT = 1000;

    private EditBoxAdapter adapter;

    private TextBuffer buffer;

    private int constraints;

    private int caret;

    private int inputMode = MODE_LOWERCASE;

    // the key whose character can still be changed by pressing it again
    private int pendingKey = 0;
    private int pendingIndex;
    private long pendingTime;

    private boolean shown;
    private boolean foreground = true;

    // look and bounds
    private GDIFont font;
    private int rowHeight;
    private int foregroundColor = 0xFF000000;
    private int backgroundColor = 0xFFFFFFFF;
    private int x;
    private int y;
    private int width;
    private int height;

    // layout: the first character and the text of each line
    private boolean layoutValid;
    private int lineCount;
    private int[] lineStarts = new int[0];
    private String[] lines = new String[0];
    private int firstVisibleLine;

    public EditBox(EditBoxAdapter adapter, String text, int maxSize, int constraints)
    {
        this.adapter = adapter;
        checkConstraints(constraints);
        this.constraints = constraints;
        this.buffer = new TextBuffer();
        this.buffer.setMark(maxSize);
        if (text != null)
        {
            if (!isValid(text, constraints))
            {
                throw new IllegalArgumentException();
            }
            buffer.setString(text);
        }
        caret = buffer.length();
        updateInputMode();
    }

    //
    // look and bounds
    //

    public void setRowHeight(int rowHeight)
    {
        this.rowHeight = rowHeight;
    }

    public void setBounds(int x, int y, int width, int height)
    {
        this.x = x;
        this.y = y;
        if (this.width != width)
        {
            layoutValid = false;
        }
        this.width = width;
        this.height = height;
    }

    public void setFont(GDIFont font)
    {
        this.font = font;
        layoutValid = false;
    }

    public void setForeground(int color)
    {
        this.foregroundColor = color;
    }

    public void setBackground(int color)
    {
        this.backgroundColor = color;
    }

    public int getX()
    {
        return x;
    }

    public int getY()
    {
        return y;
    }

    public int getWidth()
    {
        return width;
    }

    public int getHeight()
    {
        return height;
    }

    //
    // content
    //

    public void setText(String text)
    {
        if (text != null && !isValid(text, constraints))
        {
            throw new IllegalArgumentException();
        }
        buffer.setString(text);
        caret = buffer.length();
        contentChanged();
    }

    public int copyChars(char[] data)
    {
        return buffer.copyTo(data);
    }

    public void setChars(char[] data, int offset, int length)
    {
        if (data == null)
        {
            setText(null);
            return;
        }
        buffer.checkRange(data, offset, length);
        if (!isValid(new String(data, offset, length), constraints))
        {
            throw new IllegalArgumentException();
        }
        buffer.setChars(data, offset, length);
        caret = buffer.length();
        contentChanged();
    }

    public void insertText(String text, int position)
    {
        insertChars(text.toCharArray(), 0, text.length(), position);
    }

    public void insertChars(char[] data, int offset, int length, int position)
    {
        buffer.checkRange(data, offset, length);
        if (position < 0)
        {
            position = 0;
        }
        if (position > buffer.length())
        {
            position = buffer.length();
        }
        if (!allowsEdit(position, position, new String(data, offset, length)))
        {
            throw new IllegalArgumentException();
        }
        int count = buffer.replaceChars(data, offset, length, position);
        if (position <= caret)
        {
            caret += count;
        }
        contentChanged();
    }

    public void deleteRange(int offset, int length)
    {
        if (offset >= 0 && length >= 0 && offset + length <= buffer.length()
                && !allowsEdit(offset, offset + length, ""))
        {
            throw new IllegalArgumentException();
        }
        buffer.delete(offset, length);
        if (caret >= offset + length)
        {
            caret -= length;
        }
        else if (caret > offset)
        {
            caret = offset;
        }
        contentChanged();
    }

    public int getMaxSize()
    {
        return buffer.getMark();
    }

    /**
     * Sets the maximum size; a longer text is cut to it.
     */
    public void setMaxSize(int maxSize)
    {
        buffer.setMark(maxSize);
        if (caret > buffer.length())
        {
            caret = buffer.length();
        }
        contentChanged();
    }

    public int size()
    {
        return buffer.length();
    }

    public int getCaretPosition()
    {
        return caret;
    }

    /**
     * Sets the constraints; a text they do not allow is cleared.
     */
    public void setConstraints(int constraints)
    {
        checkConstraints(constraints);
        this.constraints = constraints;
        if (!isValid(buffer.toString(), constraints))
        {
            buffer.setString(null);
            caret = 0;
            contentChanged();
        }
        updateInputMode();
    }

    public int getConstraints()
    {
        return constraints;
    }

    /**
     * The input mode follows the constraints; a character subset is not used.
     */
    public void setInitialInputMode(String characterSubset)
    {
    }

    /**
     * Inserts a character at the caret, if the maximum size and the
     * constraints allow it.
     */
    public void insertChar(char c)
    {
        if ((constraints & UNEDITABLE) != 0)
        {
            return;
        }
        if (buffer.getMark() != TextBuffer.NO_INDEX && buffer.length() >= buffer.getMark())
        {
            return;
        }
        if (!allowsEdit(caret, caret, String.valueOf(c)))
        {
            return;
        }
        buffer.replaceChar(c, caret);
        caret++;
        contentChanged();
    }

    public String toString()
    {
        return buffer.toString();
    }

    //
    // life cycle
    //

    public void onShow()
    {
        shown = true;
        if (adapter != null)
        {
            adapter.showInputMode(inputMode);
        }
    }

    public void onHide()
    {
        shown = false;
        pendingKey = 0;
    }

    public void onForeground()
    {
        foreground = true;
        repaint();
    }

    public void onBackground()
    {
        foreground = false;
        pendingKey = 0;
        repaint();
    }

    //
    // keys
    //

    public void keyPressed(int key)
    {
        long now = System.currentTimeMillis();
        if (key != pendingKey || now - pendingTime > MULTITAP_TIMEOUT)
        {
            pendingKey = 0;
        }
        switch (key)
        {
        case KEY_LEFT:
        case KEY_RIGHT:
        case KEY_UP:
        case KEY_DOWN:
        case KEY_CLEAR:
            handleKey(key);
            return;
        case KEY_POUND:
            if (isNumeric())
            {
                insertChar((char)key);
            }
            else
            {
                switchInputMode();
            }
            return;
        case KEY_STAR:
            if (isNumeric())
            {
                insertChar((char)key);
            }
            return;
        default:
            break;
        }
        if (key < '0' || key > '9')
        {
            return;
        }
        if (isNumeric() || inputMode == MODE_NUMBERS)
        {
            insertChar((char)key);
            return;
        }
        String chars = KEY_CHARS[key - '0'];
        if (pendingKey == key && caret > 0)
        {
            // change the last character to the next one of the key
            pendingIndex = (pendingIndex + 1) % chars.length();
            char c = toInputCase(chars.charAt(pendingIndex));
            if (allowsEdit(caret - 1, caret, String.valueOf(c))
                    && (constraints & UNEDITABLE) == 0)
            {
                buffer.setCharAt(c, caret - 1);
                contentChanged();
            }
        }
        else
        {
            int size = buffer.length();
            pendingIndex = 0;
            insertChar(toInputCase(chars.charAt(0)));
            if (buffer.length() == size)
            {
                return;
            }
            pendingKey = key;
        }
        pendingTime = now;
    }

    public void keyRepeated(int key)
    {
        switch (key)
        {
        case KEY_LEFT:
        case KEY_RIGHT:
        case KEY_UP:
        case KEY_DOWN:
        case KEY_CLEAR:
            handleKey(key);
            return;
        default:
            return;
        }
    }

    public void keyReleased(int key)
    {
    }

    /**
     * Inserts a typed character; a backspace deletes the character before
     * the caret.
     */
    public void keyTyped(char c)
    {
        pendingKey = 0;
        if (c == '\b')
        {
            handleKey(KEY_CLEAR);
            return;
        }
        if (c < ' ' && c != '\n')
        {
            return;
        }
        insertChar(c);
    }

    private void handleKey(int key)
    {
        pendingKey = 0;
        switch (key)
        {
        case KEY_LEFT:
            if (caret > 0)
            {
                caret--;
                repaint();
            }
            return;
        case KEY_RIGHT:
            if (caret < buffer.length())
            {
                caret++;
                repaint();
            }
            return;
        case KEY_UP:
            moveLine(-1);
            return;
        case KEY_DOWN:
            moveLine(1);
            return;
        case KEY_CLEAR:
            if (caret > 0 && (constraints & UNEDITABLE) == 0)
            {
                if (allowsEdit(caret - 1, caret, ""))
                {
                    buffer.deleteAt(caret - 1);
                    caret--;
                    contentChanged();
                }
            }
            return;
        default:
            return;
        }
    }

    /**
     * Moves the caret to the same column of the next or the previous line.
     */
    private void moveLine(int direction)
    {
        layout();
        int line = getCaretLine();
        int target = line + direction;
        if (target < 0 || target >= lineCount)
        {
            return;
        }
        int column = caret - lineStarts[line];
        int length = lines[target].length();
        caret = lineStarts[target] + ((column < length) ? column : length);
        repaint();
    }

    private void switchInputMode()
    {
        inputMode = (inputMode == MODE_NUMBERS) ? MODE_UPPERCASE : inputMode + 1;
        if (adapter != null)
        {
            adapter.showInputMode(inputMode);
        }
    }

    private void updateInputMode()
    {
        if (isNumeric())
        {
            inputMode = MODE_NUMBERS;
        }
        else if (inputMode == MODE_NUMBERS)
        {
            inputMode = MODE_LOWERCASE;
        }
        if (shown && adapter != null)
        {
            adapter.showInputMode(inputMode);
        }
    }

    private char toInputCase(char c)
    {
        return (inputMode == MODE_UPPERCASE) ? Character.toUpperCase(c) : c;
    }

    private boolean isNumeric()
    {
        int type = constraints & CONSTRAINT_MASK;
        return type == NUMERIC || type == DECIMAL || type == PHONENUMBER;
    }

    //
    // constraints
    //

    private static void checkConstraints(int constraints)
    {
        int type = constraints & CONSTRAINT_MASK;
        if (type < ANY || type > DECIMAL)
        {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Tells whether the constraints allow the text that replacing the
     * characters from start to end with insert would give.
     */
    private boolean allowsEdit(int start, int end, String insert)
    {
        String text = buffer.toString();
        return isValid(text.substring(0, start) + insert + text.substring(end), constraints);
    }

    /**
     * Tells whether the constraints allow the text.
     */
    static boolean isValid(String text, int constraints)
    {
        int type = constraints & CONSTRAINT_MASK;
        boolean point = false;
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            boolean digit = c >= '0' && c <= '9';
            switch (type)
            {
            case NUMERIC:
                if (!digit && !(c == '-' && i == 0))
                {
                    return false;
                }
                break;
            case DECIMAL:
                if (c == '.' && !point)
                {
                    point = true;
                }
                else if (!digit && !(c == '-' && i == 0))
                {
                    return false;
                }
                break;
            case PHONENUMBER:
                if (!digit && c != '+' && c != '*' && c != '#')
                {
                    return false;
                }
                break;
            default:
                break;
            }
        }
        return true;
    }

    //
    // layout and painting
    //

    public int getLineCount()
    {
        layout();
        return lineCount;
    }

    public void refreshLayout()
    {
        layoutValid = false;
        layout();
    }

    private void layout()
    {
        if (layoutValid || font == null)
        {
            return;
        }
        String text = getDisplayText();
        TextWrapper wrapper = TextWrapper.obtain();
        wrapper.setFont(font);
        wrapper.setText(text);
        int[] starts = new int[text.length() + 1];
        String[] texts = new String[text.length() + 1];
        int count = 0;
        int start = 0;
        String line;
        while ((line = wrapper.nextLine(width - 4)) != null)
        {
            starts[count] = start;
            texts[count] = line;
            count++;
            start = wrapper.getPosition();
        }
        wrapper.release();
        lineStarts = starts;
        lines = texts;
        lineCount = count;
        layoutValid = true;
    }

    private String getDisplayText()
    {
        if ((constraints & PASSWORD) == 0)
        {
            return buffer.toString();
        }
        char[] chars = new char[buffer.length()];
        for (int i = 0; i < chars.length; i++)
        {
            chars[i] = '*';
        }
        return new String(chars);
    }

    /**
     * Gets the line that holds the caret.
     */
    private int getCaretLine()
    {
        int line = 0;
        while (line + 1 < lineCount && lineStarts[line + 1] <= caret)
        {
            line++;
        }
        return line;
    }

    public void paint(GDIGraphics g)
    {
        layout();
        g.setColor(backgroundColor);
        g.fillRect(x, y, width, height);
        if (font == null)
        {
            return;
        }
        g.setFont(font);
        g.setColor(foregroundColor);
        int rows = (rowHeight > 0) ? height / rowHeight : 1;
        if (rows < 1)
        {
            rows = 1;
        }
        int caretLine = getCaretLine();
        if (caretLine < firstVisibleLine)
        {
            firstVisibleLine = caretLine;
        }
        if (caretLine >= firstVisibleLine + rows)
        {
            firstVisibleLine = caretLine - rows + 1;
        }
        for (int i = 0; i < rows && firstVisibleLine + i < lineCount; i++)
        {
            g.drawString(lines[firstVisibleLine + i], x + 2, y + i * rowHeight, Graphics.TOP | Graphics.LEFT);
        }
        if (shown && foreground && (constraints & UNEDITABLE) == 0)
        {
            int caretX = x + 2;
            if (lineCount > 0)
            {
                char[] chars = getDisplayText().toCharArray();
                int start = lineStarts[caretLine];
                int count = Math.min(caret, start + lines[caretLine].length()) - start;
                caretX += font.charsWidth(chars, start, count);
            }
            int caretY = y + (caretLine - firstVisibleLine) * rowHeight;
            g.drawLine(caretX, caretY + 1, caretX, caretY + rowHeight - 2);
        }
    }

    //
    // notification
    //

    private void contentChanged()
    {
        layoutValid = false;
        if (adapter != null)
        {
            adapter.notifyContentChanged();
        }
    }

    private void repaint()
    {
        if (adapter != null)
        {
            adapter.callRepaint();
        }
    }
}
