package s60.com.nokia.phone.sdk.concept.ui;

import s60.javax.microedition.lcdui.Command;

/**
 * CommandAccess gives the UI packages access to the state of a Command
 * that the lcdui package keeps.
 */
public interface CommandAccess {
    public int getID(Command command);
    public void setID(Command command, int id);
    public boolean isForcedRight(Command command);
}
