package s60.com.nokia.phone.sdk.concept.ui.widgets;

import s60.com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;

public class Widget extends Region
{

    /**
     * Flag indicating whether widget is displayed.
     */
    public boolean visible;

    /**
     * Flag indicating whether widget is enabled for interaction.
     */
    public boolean enabled;

    /**
     * Dirty flag of this widget.
     */
    public boolean dirty;

    /**
     * The parent widget that has this child as one of its children.
     */
    public Widget parent;

    /**
     * Scratch region used to repaint the area covered by the old and the new
     * bounds of this widget.
     */
    private Region dirtyRegion;

    public Widget(Widget parent)
    {
        this();
        this.parent = parent;
    }

    public Widget()
    {
        super();
        dirtyRegion = new Region();
        enabled = true;
        dirty = false;
    }

    public boolean getDirty()
    {
        return dirty;
    }

    public void setDirty(boolean dirty)
    {
        this.dirty = dirty;
    }
    
    public boolean getEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
        WindowManager mgr = WindowManager.getInstance();
        if (!Region.guard) {
            if (mgr.getActiveWidget() != this) {
                return;
            }
            mgr = WindowManager.getInstance();
        }
        mgr.updateActive();
    }

    /**
     * Sets the parent container of the widget.
     * @param parent the optional container of the widget, or null if no parent
     * widget exists.
     */
    public void setParent(Widget parent)
    {
        this.parent = parent;
    }

    /**
     * Gets the parent container of the widget
     * @return the optional container of the widget, or null if there is no parent.
     */
    public Widget getParent()
    {
        return parent;
    }

    public void setBounds(int x, int y, int width, int height)
    {
        dirtyRegion.set(this.x, this.y, this.width, this.height);

        this.x = x;
        this.y = y;
        this.left = x;
        this.top = y;
        this.width = width;
        this.height = height;

        dirtyRegion.union(this);
        WindowManager.getInstance().invalidate(dirtyRegion, true);
    }

    public void show() 
    {
        WindowManager.getInstance().show(this, 0);
    }

    public boolean acceptObject(Object param)
    {
        return (false);
    }

    public void paint(GDIGraphics g) 
    {
    }

    public boolean getVisible()
    {
        return visible;
    }

    public void setVisible(boolean visible)
    {
        boolean hasChanged = this.visible;
        if (!Region.guard) {
            hasChanged = hasChanged != visible;
        }
        this.visible = visible;
        if (hasChanged)
        {
            WindowManager.getInstance().visibilityChanged(this);
        }
    }

    public void windowForegroundNotify() 
    {
    }

    public void windowBackgroundNotify()
    {
    }

    public void hide(Object param)
    {
        WindowManager.getInstance().invalidate(this, false);
    }

    public void repaintRegion(int x, int y, int w, int h, Object param)
    {
        WindowManager.getInstance().invalidate(
                new Region(x, y, w, h),
                false);
    }

    public boolean acceptKey(int key)
    {
        return (false);
    }

    public void dispatchKeyEvent(int key, int type)
    {
        boolean flag = Region.guard;
        if (!flag) {
            switch (type) {
            case 1: handleKeyPress(key);
                return;
            case 2: handleKeyRelease(key);
                return;
            case 3: handleKeyRepeated(key);
                return;
            case 4: handleKeyTyped((char)key);
                return;
            default:
                return;
            }
        }
        handleKeyRelease(key);
        handleKeyTyped((char)key);
        handleKeyRepeated(key);
    }

    public boolean handleKeyPress(int key)
    {
        return false;
    }

    public boolean handleKeyRelease(int key)
    {
        return false;
    }

    public boolean handleKeyRepeated(int key)
    {
        return false;
    }

    public boolean handleKeyTyped(char c)
    {
        return false;
    }

    public boolean handlePointerPress(int x, int y ) {
    	return false;
    }

    public boolean handlePointerDrag(int x, int y ) {
	return false;
    }

    public boolean handlePointerRelease(int x, int y ) {
	return false;
    }

    public boolean dispatchPointerEvent(int type, int x, int y ) 
    {
        int result = type;
        if (!Region.guard) {
	switch( type ) {
	case 1:
		return handlePointerPress( x, y );
	case 2:
		return handlePointerDrag( x, y );
	case 3:
		return handlePointerRelease( x, y );
        default:
		result = 0;
		break;
	}
        }
        return (result & 1) != 0;
    }

    public boolean acceptText(String text)
    {
        return (false);
    }

    public static int instanceCount;

}
