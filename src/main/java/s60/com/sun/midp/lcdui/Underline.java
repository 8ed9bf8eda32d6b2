/*
 * Holds an underline's position and size, and draws it as one line with stroke style 0 (solid in
 * MIDP), putting the caller's stroke style back afterwards.
 */
package s60.com.sun.midp.lcdui;

import s60.javax.microedition.lcdui.Graphics;

public class Underline {
    public int x;
    public int baseY;
    public int length;
    public int thickness;
    public int spacing;
    public int width;
    public int phase;
    public boolean visible;

    public Underline(final int labelWidth) {
        this.width = labelWidth;
        this.phase = 0;
        this.visible = true;
    }

    public Underline(final Underline source) {
        this(0);

        // Only x, baseY, phase, width and visible are copied, so length, thickness and spacing
        // stay 0; a null source leaves width 0, phase 0 and visible true.
        if (source == null) {
            return;
        }

        this.x = source.x;
        this.baseY = source.baseY;
        this.phase = source.phase;
        this.width = source.width;
        this.visible = source.visible;
    }

    public void draw(final Graphics g) {

        final int savedStyle = g.getStrokeStyle();

        g.setStrokeStyle(0);
        g.drawLine(this.x - 1, this.baseY - this.thickness,
                   this.x - 1 + this.length - 1, this.baseY);
        g.setStrokeStyle(savedStyle);
    }
}
