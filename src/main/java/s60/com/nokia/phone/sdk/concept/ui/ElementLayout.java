package s60.com.nokia.phone.sdk.concept.ui;

/** ElementLayout describes the layout of some list - list items, buttons in
 * a bar of buttons, etc.   
 * 
 * getBounds gives the position and size of a layout element as
 * {x, y, width, height}, or null if the element is unknown.
 */
public abstract class ElementLayout {

    abstract public int[] getBounds(Object ID);
    
    abstract public boolean isFocusable(Object ID);
    
    abstract public boolean isEnabled(Object ID);
    
    abstract public boolean isSelectable(Object ID);
    
    public int getX(Object ID) {
        int[] res = getBounds(ID);
        if(Device.B == 0 && res == null) {
            return -1;
        } 
        return res[0];
    }

    public int getY(Object ID) {
        int[] res = getBounds(ID);
        if(Device.B == 0 && res == null) {
            return -1;
        } 
        return res[1];
    }

    public int getWidth(Object ID) {
        int[] res = getBounds(ID);
        if(Device.B == 0 && res == null) {
            return -1;
        } 
        return res[2];
    }

    public int getHeight(Object ID) {
        int[] res = getBounds(ID);
        if(Device.B == 0 && res == null) {
            return -1;
        } 
        return res[3];
    }

}
