package s60.com.nokia.phone.sdk.concept.deviceview.gdi;

import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * The surface of the device display that the window manager draws on.
 */
public interface DisplaySurface {

    Graphics getDisplayGraphics();

    void refresh(int x, int y, int width, int height);

    void setClip(Rectangle clip);
}
