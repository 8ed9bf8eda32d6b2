package s60.javax.microedition.lcdui;

import s60.com.nokia.phone.sdk.concept.ui.Device;

public abstract class CustomItem extends Item
{
  
  /**
   * Constant for specifying that an item is capable of having the input focus 
   * traverse horizontally within itself.
   */
  protected static final int TRAVERSE_HORIZONTAL = 1;

  /**
   * Constant for specifying that an item is capable of having the input focus 
   * traverse vertically within itself.
   */
  protected static final int TRAVERSE_VERTICAL = 1 << 1;

  /**
   * Constant for specifying that an item is capable of responding to key presses.
   */
  protected static final int KEY_PRESS = 1 << 2;
    
  /**
   * Constant for specifying that an item is capable of responding to key
   * releases.
   */
  protected static final int KEY_RELEASE = 1 << 3;

  /**
   * Constant for specifying that an item is capable of responding to key
   * repeats.
   */ 
  protected static final int KEY_REPEAT = 1 << 4;

  /**
   * Constant for specifying that an item is capable of responding to pointer 
   * presses.
   */
  protected static final int POINTER_PRESS = 1 << 5;

  /**
   * Constant for specifying that an item is capable of responding to pointer 
   * releases.
   */
  protected static final int POINTER_RELEASE = 1 << 6;
  /**
   * Constant for specifying that an item is capable of responding to pointer 
   * drags.
   */
  protected static final int POINTER_DRAG = 1 << 7;

  /**
   * Default empty value.
   */
  protected static final int NONE = 0x0;
    
  /**
   * Creates a new <code>CustomItem</code> with a given label.
   * 
   * @param label the item's label
   */
  protected CustomItem(String label)
  {
    /*
     * From the MIDP specification:
     * public CustomItem(String label == null)
     * Creates a new item with a label.
     * If null is passed for the label, this creates an unlabeled item.
     */
    super(label);        
  }
  
  /**
   * Maps an item-specific key code into a game action.
   * 
   * @param keyCode the key code to convert
   * @return the corresponding game action
   * @throws IllegalArgumentException is thrown if <code>keyCode</code> does not 
   * represent a valid gaming key.
   */
  public int getGameAction(int keyCode)
  {
    int action = Display.getGameAction(keyCode);
    if (action == -1)
       throw new IllegalArgumentException();
    return action;
  }

  /**
   * Returns a bit mask indicating device capabilities for user interaction with this item. 
   * 
   * @return the interaction modes
   */
  protected final int getInteractionModes()
  {
    return 0x00FF;
  }
  
  /**
   * Called to calculate the minimum pixel width of the custom item.
   * 
   * @return <code>minContentWidth</code> the minimum pixel width to display the custom item.
   */
  protected abstract int getMinContentWidth();

  /**
   * Called to calculate the minimum pixel height of the custom item.
   * 
   * @return <code>minContentHeight</code> the minimum pixel height to display the custom item.
   */
  protected abstract int getMinContentHeight();

  /**
   * Called to calculate the preferred pixel width of the custom item.
   * 
   * @param displayableWidth the preferred width
   * @return <code>prefContentWidth</code> the preferred pixel width to display the custom item.
   */
  protected abstract int getPrefContentWidth(int displayableWidth);

  /**
   * Called to calculate the preferred pixel height of the custom item.
   * 
   * @param displayableHeight the preferred height
   * @return <code>prefContentHeight</code> the preferred pixel height to display the custom item.
   */
  protected abstract int getPrefContentHeight(int displayableHeight);

  /**
   * Called by the implementation when the size of the CustomItem changes.
   * 
   * @param displayWidth the display width
   * @param displayHeight the display height
   */
  protected void sizeChanged(final int displayWidth, final int displayHeight)
  {
  
  }

  /**
   * Called by the application to indicate that the internal state of this item has changed.
   */
  protected final void invalidate()
  {
    super.invalidate();
  }

  /**
   * Called to render the custom item.
   * 
   * @param graphics the object to use for drawing
   * @param width the pixel width available for drawing
   * @param height the pixel height available for drawing
   */
  protected abstract void paint(Graphics graphics, int width, int height);

  /**
   * Called by the custom item indicating that its whole content area should be redrawn.
   */
  protected final void repaint()
  {
    try {
        if (bounds == null) {
            super.repaint(0, labelHeight, Device.getDisplayWidth(), Device.getDisplayHeight() - labelHeight);
        } else {
            super.repaint(0, labelHeight, bounds[2], bounds[3] - labelHeight);
        }
    } catch (Exception e) {
        Display.handleThrowable(e);
    }
  }

  /**
   * Called by the application indicating that a specific region should be redrawn.
   * 
   * @param x the x pixel coordinate of the region to be repainted.         
   * @param y the y pixel coordinate of the region to be repainted.         
   * @param width the width of the region to be repainted.        
   * @param height the height of the region to be repainted.
   */
  protected final void repaint(int x, int y, int width, int height)
  {
      try {
          int w, h;
          if (bounds != null) {
              w = bounds[2];
              h = bounds[3];
          } else {
              w = Device.getDisplayWidth();
              h = Device.getDisplayHeight();
          }
          
          if (x > w) {
              return;
          }
          
          if (x < 0) {
              x = 0;
          }
          
          if (y < 0) {
              y = 0;
          }
          
          y += labelHeight;
          
          if (y > h) {
              return;
          }
          // W = x + w
          // if W > w then w = w - (W - w)
          // w = w - (x + w - w) => w = w - x
          
          if (x + width > w) {
              width = w - x;
          }
          
          if (y + height > h) {
              height = h - y;
          }
    
          super.repaint(x, y, width, height);
        } catch (Exception e) {
            Display.handleThrowable(e);
        }
    }

    /**
     * Called by the implementation when an item which can receive the input 
     * focus is entered through traversal.
     * 
     * @param dir traversal direction
     * @param viewportWidth width of the view port
     * @param viewportHeight height of the view port
     * @param visRect_inout the rectangle to set as focusable area
     * @return true if the item should receive focus
     */
    protected boolean traverse(
            int dir,
            int viewportWidth,
            int viewportHeight,
            int[] visRect_inout)
    {
    return false;
    }

  /**
   * Called from the device implementation when the internal view focus has been moved 
   * outside the custom item as a result of traversal.
   */
  protected void traverseOut()
  {
  
  }

  /**
   * Called based on the user action on the native UI input method when an item has focus.
   * 
   * @param keyCode the key code which was pressed
   */
  protected void keyPressed(int keyCode)
  {
  
  }

  /**
   * Called based on the user action on the native UI input method when an item has focus.
   * 
   * @param keyCode the key code which was released
   */
  protected void keyReleased(int keyCode)
  {
  
  }

  /**
   * Called based on the user action on the native UI input method when an item has focus.
   * 
   * @param keyCode the key code which was repeated
   */
  protected void keyRepeated(int keyCode)
  {
  
  }

  /**
   * Called based on the user action on the native UI input method when an item has focus.
   * 
   * @param x the x pixel coordinate of the pointer event
   * @param y the y pixel coordinate of the pointer event
   */
  protected void pointerPressed(int x, int y)
  {
  
  }

  /**
   * Called based on the user action on the native UI input method when an item has focus.
   * 
   * @param x the x pixel coordinate of the pointer event
   * @param y the y pixel coordinate of the pointer event
   */
  protected void pointerReleased(int x, int y)
  {
  
  }

  /**
   * Called based on the user action on the native UI input method when an item has focus.
   * 
   * @param x the x pixel coordinate of the pointer event
   * @param y the y pixel coordinate of the pointer event
   */
  protected void pointerDragged(int x, int y)
  {
  
  }

  /**
   * Called from the device implementation when the custom item goes 
   * accessible and can generate notifications.
   */
  protected void showNotify()
  {
  
  }

  /**
   * Called from the device implementation when the custom item can no 
   * longer generate notifications.
   */
  protected void hideNotify()
  {
  
  }
  
  /*
   * ====================================================================
   * Internal UI Callback methods that are defined in Item.java
   * ====================================================================
   */

  /**
   * Called by the rendering facilities when preferred layout is needed. 
   * 
   * @return the layout value
   */
  int callGetLayout()
  {
    int layout = 17;
    // Call app in a safe way
    try
      {
          synchronized (Display.calloutLock)
            {
              layout = getLayout();
            }
      }
    catch (Throwable t)
      {
          Display.handleThrowable(t);
      }
    return layout;
  }
  
  /**
   * Called by the rendering facilities when preferred layout is needed.
   * 
   * @param height the preferred width
   * @return the width
   */
  int callPreferredWidth(int height)
  {
    // Call app in a safe way
    try
      {
          synchronized (Display.calloutLock)
            {
                return getPrefContentWidth(height);
            }
      }
    catch (Throwable t)
      {
          Display.handleThrowable(t);
          return -1;
      }
  }
  
  /**
   * Called by the rendering facilities when preferred layout is needed.
   * 
   * @param width the preferred width
   * @return the height
   */
  int callPreferredHeight(int width)
  {
     // Call app in a safe way
    try
      {
          synchronized(Display.calloutLock)
            {
              return getPrefContentHeight(width);
            }
      }
    catch (Throwable t)
      {
          Display.handleThrowable(t);
          return -1;
      }
  }
  
  /**
   * Called by the rendering facilities when minimum width is needed.
   * 
   * @return the minimum width   
   */
  int callMinimumWidth()
  {
     // Call app in a safe way
    try
      {
          synchronized(Display.calloutLock)
            {
              return getMinContentWidth();
            }
      }
    catch (Throwable t)
      {
          Display.handleThrowable(t);
          return -1;
      }
  }
  
  /**
   * Called by the rendering facilities when minimum height is needed.
   * @return the minimum height 
   */
  int callMinimumHeight()
  {
     // Call app in a safe way
    try
      {
          synchronized (Display.calloutLock)
            {
              return getMinContentHeight();
            }
      }
    catch (Throwable t)
      {
          Display.handleThrowable(t);
          return -1;
      }
  }

  /**
   * Called by rendering engine when size has been set
   * 
   * @param width the width 
   * @param height the height
   */
  void callSizeChanged(int width, int height)
  {
     // Call app in a safe way
    try
      {
          synchronized(Display.calloutLock)
            {
              sizeChanged(width, height - labelHeight);
            }
      }
    catch (Throwable t)
      {
          Display.handleThrowable(t);
      }
  }
  
  /**
   * Called by the rendering engine when item needs to be drawn.
   * 
   * @param g the Graphics context to use for drawing
   * @param w the width of the drawing area
   * @param h the height of the drawing area.
   */
  void callPaint(Graphics g, int w, int h)
  {
     // Call app in a safe way
    try
      {
          synchronized (Display.calloutLock)
            {
              paint(g, w, h);
            }
      }
    catch (Throwable t)
      {
          Display.handleThrowable(t);
      }
  }
  
  /**
   * Called by the rendering engine when component gets traversed into.
   * 
   * @return the return value
   */
  boolean callTraverse(int dir, int viewportWidth, int viewportHeight, int[] visRect_inout)
  {
    super.callTraverse(dir, viewportWidth, viewportHeight, visRect_inout);
    // Call app in a safe way
    try
      {
          synchronized (Display.calloutLock)
            {
              visRect_inout[3] -= labelHeight;
              boolean ret = traverse(dir, viewportWidth, viewportHeight - labelHeight, visRect_inout);
              visRect_inout[1] += labelHeight;
              return ret;
            }
      }
    catch (Throwable t)
      {
          Display.handleThrowable(t);
      }
    return false;
  }
  
  /**
   * Called by the rendering engine when traversal leaves the component.
   */
  void callTraverseOut()
  {
    super.callTraverseOut();
     // Call app in a safe way
    try
      {
          synchronized (Display.calloutLock)
            {
              traverseOut();
            }
      }
    catch (Throwable t)
      {
          Display.handleThrowable(t);
      }
  }
  
  /**
   * Called when a key is pressed; the select key fires the item's default
   * command if a command listener and a default command are set.
   *
   */
  void callKeyPressed(int keyCode)
  {
    ItemCommandListener l = null;
    Command cmd = null;
    synchronized (Display.LCDUILock)
      {
        if ((commandListener != null) && (defaultCommand != null))
          {
            l = commandListener;
            cmd = defaultCommand;
          }
      }
    
    try
      {
          synchronized (Display.calloutLock)
            {
              // -5 is the select key
              if (l != null && cmd != null && keyCode == -5)
                {
                  l.commandAction(cmd, this);
                }
              else
                {
                  keyPressed(keyCode);
                }
            }
      }
    catch (Throwable t)
      {
          Display.handleThrowable(t);
      }
  }
  
  /**
   * Called by the rendering engine when when key release event is received.
   * 
   * @param keyCode the key code
   */
  void callKeyReleased(int keyCode)
  {
    try
      {
          synchronized (Display.calloutLock)
            {
              keyReleased(keyCode);
            }
      }
    catch (Throwable t)
      {
          Display.handleThrowable(t);
      }
  }
  
  /**
   * Called by the rendering engine when when key repeat event is received.
   * 
   * @param keyCode the key code
   */
  void callKeyRepeated(int keyCode)
  {
    try
      {
          synchronized (Display.calloutLock)
          {
              keyRepeated(keyCode);
          }
      }
    catch (Throwable t)
      {
          Display.handleThrowable(t);
      }
  }
  
  /**
   * Called when pointer pressed event is received.
   * 
   * @param x x the point's x coordinate in the component coordinate system.
   * @param y y the point's y coordinate in the component coordinate system. 
   */
  void callPointerPressed(int x, int y)
  {
    try
      {
        synchronized(Display.calloutLock)
        {
            pointerPressed(x, y - labelHeight);
        }
      }
    catch (Throwable t)
      {
          Display.handleThrowable(t);
      }
  }
  
  /**
   * Called when pointer released event is received.
   * 
   * @param x x the point's x coordinate in the component coordinate system.
   * @param y y the point's y coordinate in the component coordinate system. 
   */
  void callPointerReleased(int x, int y)
  {
    try
      {
          synchronized(Display.calloutLock)
          {
              pointerReleased(x, y - labelHeight);
          }
      }
    catch (Throwable t)
      {
          Display.handleThrowable(t);
      }
  }
  
  /**
   * Called when pointer dragged event is received.
   * 
   * @param x the x coordinate of the component coordinate system
   * @param y the y coordinate of the component coordinate system
   */
    void callPointerDragged(int x, int y)
    {
    try
      {
        synchronized(Display.calloutLock)
          {
              pointerDragged(x, y - labelHeight);
          }
      }
    catch (Throwable t)
      {
          Display.handleThrowable(t);
      }
    }
    
    /**
     * Called when this Item goes into the accessible state.
     * 
     */
    void callShowNotify()
    {
        super.callShowNotify();
        try
        {
            synchronized(Display.calloutLock)
            {
                showNotify();
            }
        }
        catch (Throwable t)
        {
            Display.handleThrowable(t);
        }
    }
    
    /**
     * Called when this Item goes out from the accessible state.
     * 
     */
    void callHideNotify()
    {
        super.callHideNotify();
        try
          {
            synchronized(Display.calloutLock)
            {
                hideNotify();
            }
          }
        catch (Throwable t)
        {
            Display.handleThrowable(t);
        }
    }
}
