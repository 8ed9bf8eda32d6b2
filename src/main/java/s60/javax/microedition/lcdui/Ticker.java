package s60.javax.microedition.lcdui;

import java.util.Vector;

import s60.com.nokia.phone.sdk.concept.ui.Device;
import s60.com.nokia.phone.sdk.concept.ui.widgets.StatusZone;

public class Ticker
{

    public Ticker(String s)
    {
        owners = new Vector();
        activity = 0;
        synchronized(Display.LCDUILock)
        {
            setupText(s);
        }
    }

    public void setString(String s)
    {
        synchronized(Display.LCDUILock)
        {
            setupText(s);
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
    private void setupText(String s)
    {
        if(s == null)
        {
            throw new NullPointerException();
        } else
        {
            StringBuffer stringbuffer = new StringBuffer(s);
            int i = 0;
            boolean flag = false;
            char c = '\n';
            do
            {
                if(-1 == (i = s.indexOf(c, i)))
                    break;
                stringbuffer.setCharAt(i, ' ');
                flag = true;
                i++;
            } while(true);
            text = s;
            singleLineText = flag ? stringbuffer.toString() : s;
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
