package s60.com.nokia.phone.sdk.concept.deviceview;

import java.awt.Graphics;
import java.awt.Image;

/**
 * A Runnable to paint the DeviceDisplay on the screen.
 *
 */
class DisplayPainter implements Runnable
{
    
    private final DeviceDisplay deviceDisplay;

    /**
     * Creates a painter for the given DeviceDisplay.
     * @param   final DeviceDisplay d
     */
    DisplayPainter(final DeviceDisplay d) {
        deviceDisplay = d;
    }

    /**
     * Paints the display.
     */
        public void run() {
        DeviceDisplay.setOverrideGraphics(deviceDisplay, deviceDisplay.getGraphics());
        if (DeviceDisplay.getOverrideGraphics(deviceDisplay) != null) {
            Image floatingAppImage = null;
            final Graphics newGraphics = DeviceDisplay.getOverrideGraphics(deviceDisplay).create();
            if (floatingAppImage != null)
                DeviceDisplay.paintDisplay(deviceDisplay, newGraphics, floatingAppImage);

            newGraphics.dispose();
        }
    }
}
