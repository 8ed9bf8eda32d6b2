package s60.com.nokia.phone.sdk.concept.ui.widgets;

import s60.javax.microedition.lcdui.Display;
import s60.javax.microedition.lcdui.Displayable;

/**
 * The link of an EditBox to the screen that holds it.
 */
public abstract class EditBoxAdapter
{
    public EditBoxAdapter()
    {
    }

    public abstract Display getDisplay();

    /**
     * Repaints the edit box.
     */
    public abstract void callRepaint();

    /**
     * Tells that the text of the edit box has changed.
     */
    public abstract void notifyContentChanged();

    public abstract int getSystemKey(int gameKeyCode);

    /**
     * Shows the input mode of the edit box.
     */
    public abstract void showInputMode(int mode);

    public abstract void setCurrent(Displayable displayable, Display display);

    /**
     * Tells whether the screen shows the input mode indicators itself.
     */
    public abstract boolean hasIndicators();
}
