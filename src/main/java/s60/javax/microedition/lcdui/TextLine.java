/*
 * Holds one wrapped row of entry text with its x offset and its baseline y, both relative to the
 * top of its Line.
 */
package s60.javax.microedition.lcdui;

class TextLine
{
    String text;
    int x;
    int y;
    private final ChoiceGroup group;
    
    private TextLine(final ChoiceGroup group) {
        this.group = group;
        this.text = null;
        this.x = 0;
        this.y = 0;
    }

    TextLine(final ChoiceGroup group, final ChoiceGroup$1 ignored) {
        this(group);
    }
}
