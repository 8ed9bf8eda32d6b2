package s60.com.nokia.phone.sdk.concept.deviceview.gdi;

import java.util.Vector;

import s60.com.nokia.phone.sdk.concept.mirrors.lcdui.Font;

/**
 * Breaks a text into lines that fit a width in a device font. With word
 * wrapping on, lines end between words; a word wider than the line is broken
 * between characters.
 */
public class TextBreaker {

    private static Vector pool = new Vector();

    private int font;
    private boolean wordWrapping;
    private char[] text = new char[0];
    private int position;

    /**
     * Takes a breaker from the pool; give it back with release().
     */
    public static synchronized TextBreaker getBreaker() {
        if (pool.isEmpty()) {
            return new TextBreaker();
        }
        TextBreaker breaker = (TextBreaker)pool.lastElement();
        pool.removeElementAt(pool.size() - 1);
        return breaker;
    }

    public void release() {
        text = new char[0];
        position = 0;
        wordWrapping = false;
        synchronized (TextBreaker.class) {
            pool.addElement(this);
        }
    }

    public void enableWordWrapping(boolean enable) {
        wordWrapping = enable;
    }

    public void setFont(int fontHandle) {
        font = fontHandle;
    }

    public void setText(String str) {
        text = str.toCharArray();
        position = 0;
    }

    /**
     * Width of characters in the font of this breaker.
     */
    protected int charsWidth(char[] chars, int off, int len) {
        return Font.charsWidth(font, chars, off, len);
    }

    private int wordEnd(int from) {
        int end = from;
        while (end < text.length && text[end] != ' ' && text[end] != '\n') {
            end++;
        }
        return end;
    }

    /**
     * @return true if the next word of the text fits into the width
     */
    public boolean doesNextWordFitInto(int width) {
        int start = position;
        while (start < text.length && text[start] == ' ') {
            start++;
        }
        int end = wordEnd(start);
        return charsWidth(text, start, end - start) <= width;
    }

    /**
     * @return the next line that fits into the width, or null when no text
     *         is left
     */
    public String getNextLine(int width) {
        if (position >= text.length) {
            return null;
        }
        int start = position;
        int end = start;
        // as many characters as fit, at least one
        while (end < text.length && text[end] != '\n'
                && (end == start || charsWidth(text, start, end + 1 - start) <= width)) {
            end++;
        }
        int next = end;
        if (wordWrapping && end < text.length && text[end] != '\n' && text[end] != ' ') {
            // go back to the end of the last whole word, if there is one
            int wordBreak = end;
            while (wordBreak > start && text[wordBreak - 1] != ' ') {
                wordBreak--;
            }
            if (wordBreak > start) {
                end = wordBreak;
                next = wordBreak;
            }
        }
        // the spaces and the line feed at the break belong to no line
        while (next < text.length && text[next] == ' ') {
            next++;
        }
        if (next < text.length && text[next] == '\n') {
            next++;
        }
        while (end > start && text[end - 1] == ' ') {
            end--;
        }
        position = next;
        return new String(text, start, end - start);
    }

    /**
     * @return the text, shortened at its end to fit into the width
     */
    public static String getTruncatedString(char[] chars, int fontHandle, int width) {
        int len = chars.length;
        while (len > 0 && Font.charsWidth(fontHandle, chars, 0, len) > width) {
            len--;
        }
        return new String(chars, 0, len);
    }

    public static String getTruncatedString(char[] chars, GDIFont font, int width) {
        return getTruncatedString(chars, font.getHandle(), width);
    }
}
