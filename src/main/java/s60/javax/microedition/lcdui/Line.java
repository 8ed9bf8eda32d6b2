/*
 * Records one laid-out row of a choice group: its top and height in content coordinates, its
 * measured text width, the entry and image it shows, and up to two text rows, with first marking
 * the row that starts an entry.
 */
package s60.javax.microedition.lcdui;

class Line
{
    int height;
    int width;
    int top;
    Image image;
    TextLine primaryText;
    TextLine secondaryText;
    ChoiceElement element;
    boolean first;
    private final ChoiceGroup group;
    
    private Line(final ChoiceGroup group) {
        this.group = group;
        this.height = 0;
        this.width = 0;
        this.top = 0;
        this.image = null;
        this.primaryText = null;
        this.secondaryText = null;
        this.element = null;
        this.first = false;
    }

    Line(final ChoiceGroup group, final ChoiceGroup$1 ignored) {
        this(group);
    }
}
