/*
 * Holds one entry of a choice group: its string, optional image, selection flag and two fonts. The
 * caller's font is kept as given, while the group's layout and painting measure and draw with
 * layoutFont, which takes the default font's face and size and only the style of the caller's
 * font.
 */
package s60.javax.microedition.lcdui;

class ChoiceElement
{
    private Image image;
    private String text;
    Font layoutFont;
    private Font font;
    private boolean selected;
    private int index;
    private int slot;
    private final ChoiceGroup group;
    
    public boolean isSelected() {
        return this.selected;
    }
    
    public void select(final boolean selected) {
        this.selected = selected;
    }
    
    public Image getImagePart() {
        return this.image;
    }
    
    public String getStringPart() {
        return this.text;
    }
    
    public void setFont(final Font font) {
        this.font = font;
        // Only the style comes from the given font, so a large bold font lays out as a
        // default-size bold font. A null argument would throw on getStyle, which is why
        // ChoiceGroup.setFont substitutes the default font for null.
        this.layoutFont = new Font(Font.getDefaultFont().getFace(), font.getStyle(), Font.getDefaultFont().getSize());
    }
    
    public Font getFont() {
        return this.font;
    }
    
    public ChoiceElement(final ChoiceGroup group, final String text, final Image image) {
        this.group = group;
        this.image = null;
        this.text = null;
        this.layoutFont = Font.getDefaultFont();
        this.font = Font.getDefaultFont();
        this.selected = false;
        this.selected = false;
        this.image = image;
        this.text = text;
    }
}
