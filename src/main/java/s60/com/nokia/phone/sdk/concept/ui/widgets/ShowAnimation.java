package s60.com.nokia.phone.sdk.concept.ui.widgets;

/**
 * Slides a BorderedWidget up from below the screen to its origin.
 */
class ShowAnimation implements Runnable
{
    private static final int STEP = 10;

    private static final int DELAY = 20;

    private BorderedWidget widget;

    public ShowAnimation(BorderedWidget widget, Object param)
    {
        this.widget = widget;
    }

    public void run()
    {
        while (widget.animating && widget.y - STEP > widget.originY)
        {
            widget.setBounds(widget.originX, widget.y - STEP, widget.width, widget.height);
            try
            {
                Thread.sleep(DELAY);
            }
            catch (InterruptedException e)
            {
                break;
            }
        }
        widget.animating = false;
        widget.setBounds(widget.originX, widget.originY, widget.width, widget.height);
    }
}
