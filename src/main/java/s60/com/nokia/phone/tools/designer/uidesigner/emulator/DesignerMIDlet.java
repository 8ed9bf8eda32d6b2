/*
 * Minimal MIDlet that gives the designer a blank screen: an empty, untitled Form is made current
 * on start and on reset, and getDisplay hands out its Display so other code can show its own
 * screens.
 */
package s60.com.nokia.phone.tools.designer.uidesigner.emulator;

import s60.javax.microedition.lcdui.Display;
import s60.javax.microedition.lcdui.Form;
import s60.javax.microedition.midlet.MIDlet;
import s60.javax.microedition.midlet.MIDletStateChangeException;

public class DesignerMIDlet extends MIDlet {

    private Display display;
    private Form nullForm;

    public DesignerMIDlet(){
        display = Display.getDisplay(this);
        nullForm = new Form("");
    }

    public void reset() {
        display.setCurrent(nullForm);
    }

    public Display getDisplay() {
        return display;
    }

    protected void startApp() throws MIDletStateChangeException {
        display.setCurrent(nullForm);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
    }

}
