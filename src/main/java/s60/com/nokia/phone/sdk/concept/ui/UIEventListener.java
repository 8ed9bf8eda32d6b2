/*
 * Declares callbacks for command actions, pointer and key events, repainting a region together
 * with its drawable, serial calls, item invalidation and state changes, suspending and resuming
 * painting, and input method text.
 */
package s60.com.nokia.phone.sdk.concept.ui;

import s60.javax.microedition.lcdui.Item;

public interface UIEventListener {
    public void commandAction(int command);
    public void pointerEvent(int type, int x, int y);
    public void keyEvent(int keycode, int type);
    public void repaint(int x, int y, int width, int height, Object drawable);
    public void callSerially();
    public void callInvalidate(Item item);
    public void callItemStateChanged(Item item);
    public void suspendPainting();
    public void resumePainting();
    public void inputMethodEvent(String text);
}
