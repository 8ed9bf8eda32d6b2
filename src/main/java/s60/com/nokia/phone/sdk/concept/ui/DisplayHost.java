/*
 * Declares what a host for a title and a list of item strings must provide: a change listener,
 * item selection and index setting, access to a Display, and shown, active and ready queries.
 */
package s60.com.nokia.phone.sdk.concept.ui;

import s60.javax.microedition.lcdui.Display;
import s60.javax.microedition.lcdui.Displayable;

public interface DisplayHost {
    public void setListener(UIChangeListener l);
    public void setTitle(String title);
    public String getTitle();
    public void setItems(String[] items);
    public String[] getItems();
    public int size();
    public boolean isItemSelected(int item);
    public Display getDisplay();
    /**
     * Takes both the Displayable to show and the Display to show it on.
     */
    public void setCurrent(Displayable d, Display id);
    public boolean isShown();
    public boolean isActive();
	public boolean isReady();    
    public void setSelection(int index);
    public void setIndex(int index);
}
