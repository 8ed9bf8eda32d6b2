package s60.com.nokia.phone.sdk.concept.ui.gdi;

/**
 * Breaks a text into lines that fit a given width in a given font.
 * Instances are pooled: get one with obtain() and give it back with
 * release().
 */
public class TextWrapper {

    private static TextWrapper pool = null;

    private TextWrapper next;

    private char[] text = new char[0];

    private int length;

    private int position;

    private GDIFont font;

    private boolean wordBreak;

    private boolean truncate;

    private TextWrapper() {
        reset();
    }

    public static synchronized TextWrapper obtain() {
        TextWrapper wrapper = pool;
        if (wrapper == null) {
            return new TextWrapper();
        }
        pool = wrapper.next;
        wrapper.next = null;
        return wrapper;
    }

    public void release() {
        reset();
        synchronized (TextWrapper.class) {
            next = pool;
            pool = this;
        }
    }

    private void reset() {
        text = new char[0];
        length = 0;
        position = 0;
        font = null;
        wordBreak = true;
        truncate = false;
    }

    public void setFont(GDIFont font) {
        this.font = font;
    }

    public void setText(String text) {
        this.text = (text == null) ? new char[0] : text.toCharArray();
        this.length = this.text.length;
        this.position = 0;
    }

    /**
     * Sets whether lines break between words (true) or after the last
     * character that fits (false).
     */
    public void setWordBreak(boolean wordBreak) {
        this.wordBreak = wordBreak;
    }

    /**
     * Sets whether the rest of the text is given as one line cut to the
     * width.
     */
    public void setTruncate(boolean truncate) {
        this.truncate = truncate;
    }

    /**
     * Gets the index of the first character that nextLine has not given
     * yet.
     */
    public int getPosition() {
        return position;
    }

    /**
     * Tells whether the next word of the text fits into the width.
     */
    public boolean fits(int width) {
        int end = position;
        while (end < length && !isBreak(text[end])) {
            end++;
        }
        return font.charsWidth(text, position, end - position) <= width;
    }

    /**
     * Gets the next line that fits into the width.
     * @return the line, or null if no text is left
     */
    public String nextLine(int width) {
        if (position >= length) {
            return null;
        }
        int start = position;
        if (truncate) {
            position = length;
            return cut(text, start, length - start, font, width);
        }
        int lineEnd = start;
        while (lineEnd < length && text[lineEnd] != '\n') {
            lineEnd++;
        }
        // the number of characters that fit
        int count = fitCount(text, start, lineEnd - start, font, width);
        if (start + count == lineEnd) {
            position = (lineEnd < length) ? lineEnd + 1 : lineEnd;
            return new String(text, start, count);
        }
        if (wordBreak) {
            for (int i = start + count; i > start; i--) {
                if (text[i] == ' ') {
                    position = i + 1;
                    return new String(text, start, i - start);
                }
            }
        }
        if (count == 0) {
            count = 1;
        }
        position = start + count;
        return new String(text, start, count);
    }

    /**
     * Cuts the text to the characters that fit into the width.
     */
    public static String truncate(char[] text, GDIFont font, int width) {
        return cut(text, 0, text.length, font, width);
    }

    private static String cut(char[] text, int offset, int count, GDIFont font, int width) {
        return new String(text, offset, fitCount(text, offset, count, font, width));
    }

    private static int fitCount(char[] text, int offset, int count, GDIFont font, int width) {
        if (font.charsWidth(text, offset, count) <= width) {
            return count;
        }
        int low = 0;
        int high = count;
        while (low < high) {
            int mid = (low + high + 1) / 2;
            if (font.charsWidth(text, offset, mid) <= width) {
                low = mid;
            } else {
                high = mid - 1;
            }
        }
        return low;
    }

    private static boolean isBreak(char c) {
        return c == ' ' || c == '\n';
    }
}
