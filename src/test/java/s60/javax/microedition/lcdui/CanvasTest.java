package s60.javax.microedition.lcdui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CanvasTest {

    /** A MIDlet's canvas that notes what it is asked to do. */
    static class RecordingCanvas extends Canvas {
        StringBuffer calls = new StringBuffer();

        protected void paint(Graphics g) {
            calls.append("paint ");
        }

        protected void keyPressed(int keyCode) {
            calls.append("keyPressed " + keyCode + " ");
        }

        protected void keyReleased(int keyCode) {
            calls.append("keyReleased " + keyCode + " ");
        }

        protected void pointerPressed(int x, int y) {
            calls.append("pointerPressed " + x + "," + y + " ");
        }

        protected void pointerReleased(int x, int y) {
            calls.append("pointerReleased " + x + "," + y + " ");
        }

        protected void pointerDragged(int x, int y) {
            calls.append("pointerDragged " + x + "," + y + " ");
        }
    }

    @Test(timeout = 20000)
    public void canvasIsPaintedAndGetsTheKeysAndPointerOfTheSimulator() {
        ScreenSide.open();
        Display display = Display.getDisplay(new ScreenSide.EmptyMIDlet());
        RecordingCanvas canvas = new RecordingCanvas();
        display.setCurrent(canvas);
        canvas.repaint();
        display.keyEvent(Canvas.KEY_NUM5, 1);
        display.keyEvent(Canvas.KEY_NUM5, 2);
        // the pointer types as DeviceDisplay sends them (press 1, release 2, drag 3), in screen coordinates
        display.pointerEvent(1, 10, 50);
        display.pointerEvent(3, 12, 54);
        display.pointerEvent(2, 12, 54);
        assertEquals("paint paint keyPressed 53 keyReleased 53 pointerPressed 10,6 pointerDragged 12,10 "
                + "pointerReleased 12,10 ", canvas.calls.toString());
    }
}
