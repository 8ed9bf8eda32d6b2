package s60.com.nokia.phone.sdk.concept.deviceview.gdi;

import java.awt.Rectangle;

/**
 * A window drawn by the simulator over the device display, such as the
 * options menu.
 */
public class Window {

    private Rectangle bounds = new Rectangle();
    private boolean visible;

    public void setBounds(int x, int y, int width, int height) {
        bounds.setBounds(x, y, width, height);
    }

    public Rectangle getBounds() {
        return new Rectangle(bounds);
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        repaint();
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Marks the window area to be drawn again.
     */
    public void repaint() {
        WindowManager.getInstance().markDirty(getBounds());
    }

    /**
     * @return true if the window takes the key
     */
    public boolean handleKeyPress(int keyCode) {
        return false;
    }

    /**
     * Paints the window in display coordinates.
     */
    public void paint(GDIGraphics g) {
    }
}
