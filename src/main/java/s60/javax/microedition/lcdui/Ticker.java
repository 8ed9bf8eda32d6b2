/*
 * Keeps ticker text for the status zone: the raw string for getString and a single-line copy for
 * painting. The constructor and setString hold Display.LCDUILock around setupText. activity, which
 * the class itself never changes, decides whether new text repaints at once.
 */
package s60.javax.microedition.lcdui;

import java.util.Vector;

import s60.com.nokia.phone.sdk.concept.ui.Device;
import s60.com.nokia.phone.sdk.concept.ui.widgets.StatusZone;

public class Ticker
{

    public Ticker(String str)
    {
        // Set before setupText, which reads activity; at 0 the new ticker does not paint.
        owners = new Vector();
        activity = 0;
        synchronized(Display.LCDUILock)
        {
            setupText(str);
        }
    }

    public void setString(String str)
    {
        synchronized(Display.LCDUILock)
        {
            setupText(str);
        }
    }

    public String getString()
    {
        return text;
    }

    void reset()
    {
        displayWidth = Device.getDisplayWidth();
    }

    void addOwner(Displayable displayable)
    {
        owners.addElement(displayable);
    }

    void removeOwner(Displayable displayable)
    {
        // The contains check keeps lastIndexOf from yielding -1 for removeElementAt; with
        // duplicates, only the last one goes.
        if(owners.contains(displayable))
            owners.removeElementAt(owners.lastIndexOf(displayable));
    }

    void start()
    {
        StatusZone.paintText(singleLineText);
    }

    void cancel()
    {
        StatusZone.clear();
    }

    // Stores the text and a copy with line breaks replaced by spaces for display
    private void setupText(String str)
    {
        if(str == null)
        {
            throw new NullPointerException();
        } else
        {
            StringBuffer stringbuffer = new StringBuffer(str);
            int i = 0;
            boolean hadLineBreak = false;
            char c = '\n';
            do
            {
                // Each '\n' becomes a space, so "a\nb" shows as "a b"; '\r' is left as is.
                if(-1 == (i = str.indexOf(c, i)))
                    break;
                stringbuffer.setCharAt(i, ' ');
                hadLineBreak = true;
                i++;
            } while(true);
            text = str;
            singleLineText = hadLineBreak ? stringbuffer.toString() : str;
            // A running ticker is cleared and repainted so it shows the new text.
            if(activity > 0)
            {
                cancel();
                start();
            }
            return;
        }
    }

    static final int STOPPED = 0;
    private int offset;
    private String text;
    private String singleLineText;
    private int displayWidth;
    private Vector owners;
    int activity;
}
