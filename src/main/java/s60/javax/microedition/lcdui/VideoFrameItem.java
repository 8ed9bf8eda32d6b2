/*
 * Custom item that draws one Image at its top-left corner. Its size comes from the UIInterceptor
 * that InterceptorManager returns for this item, or from the image when there is none. Preferred
 * sizes equal minimum sizes.
 */
package s60.javax.microedition.lcdui;

import s60.com.nokia.mmedia.control.MirrorControls;
import s60.com.nokia.phone.sdk.concept.ui.InterceptorManager;
import s60.com.nokia.phone.sdk.concept.ui.UIInterceptor;

final class VideoFrameItem extends CustomItem
{

    public VideoFrameItem(Image image, MirrorControls mirrorcontrols)
    {
        super("");
        this.image = image;
    }

    protected void paint(Graphics graphics, int width, int height)
    {
        // Anchor 20 is Graphics.TOP | Graphics.LEFT, placing the image at the content origin.
        graphics.drawImage(image, 0, 0, 20);
    }

    protected int getPrefContentHeight(int displayableHeight)
    {
        return getMinContentHeight();
    }

    protected int getPrefContentWidth(int displayableWidth)
    {
        return getMinContentWidth();
    }

    protected int getMinContentWidth()
    {
        // The interceptor is looked up again on each call rather than stored.
        UIInterceptor uiinterceptor = InterceptorManager.getInstance().getUIInterceptor(this);
        return uiinterceptor != null ? uiinterceptor.getWidth() : image.getWidth();
    }

    protected int getMinContentHeight()
    {
        UIInterceptor uiinterceptor = InterceptorManager.getInstance().getUIInterceptor(this);
        return uiinterceptor != null ? uiinterceptor.getHeight() : image.getHeight();
    }

    private Image image;
}
