/*
 * Declares a component that paints into a Graphics, follows changes of a target widget, and
 * controls its visibility, full-screen state, size and position.
 */
package s60.com.nokia.phone.sdk.concept.ui;

import s60.javax.microedition.lcdui.Graphics;

public interface UIInterceptor {
    public void notifyTargetChange(Object widget);
    public void paint(Graphics g);
    public void setVisible(boolean visible);
    public boolean isVisible();
    public void setFullScreen(boolean isFull);
    public int[] getFullScreenCoords();
    public void repaint();
    public int getWidth();
    public int getHeight();
    /**
     * Unlike the other setters, this one returns an int.
     */
    public int setWidth(int width);
    public void setUIPosition(int x, int y);
}
