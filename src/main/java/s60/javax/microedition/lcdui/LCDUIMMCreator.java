package s60.javax.microedition.lcdui;

import s60.com.nokia.mmedia.control.MMCreator;
import s60.com.nokia.mmedia.control.MirrorControls;
import s60.com.nokia.mmedia.control.SVideoControl;
import s60.com.nokia.phone.sdk.concept.ui.Device;
import s60.com.nokia.phone.sdk.concept.ui.InterceptorManager;
import s60.com.nokia.phone.sdk.concept.ui.UIInterceptor;
import s60.javax.microedition.media.Player;
import s60.javax.microedition.media.PlayerListener;

/**
 * Makes the lcdui parts of a video control: its frame image, its frame item
 * and the interceptor that paints the frame in the place of its target.
 */
class LCDUIMMCreator implements MMCreator
{

    public UIInterceptor createLCDUIInterceptor(Object frameImage, SVideoControl control, Object token)
    {
        return new VideoInterceptor((Image) frameImage);
    }

    public Image createVideoFrameImage(int playerId, Object token)
    {
        return new VideoFrameImage(playerId, (MirrorControls) token);
    }

    public Item createVideoFrameItem(Image img, Object token)
    {
        return new VideoFrameItem(img, (MirrorControls) token);
    }

    /**
     * Keeps the position, size and visibility the video control sets and
     * paints the frame image there; repaints its target on player events.
     */
    static class VideoInterceptor implements UIInterceptor, PlayerListener
    {
        private Image image;
        private Object target;
        private int x;
        private int y;
        private int width;
        private int height;
        private boolean visible;

        VideoInterceptor(Image image)
        {
            this.image = image;
            width = image.getWidth();
            height = image.getHeight();
        }

        public void notifyTargetChange(Object widget)
        {
            if (target != null)
            {
                InterceptorManager.getInstance().setUIInterceptor(target, null);
            }
            target = widget;
            if (target != null)
            {
                InterceptorManager.getInstance().setUIInterceptor(target, this);
            }
        }

        public void paint(Graphics g)
        {
            if (visible)
            {
                g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
            }
        }

        public void setVisible(boolean visible)
        {
            this.visible = visible;
            repaint();
        }

        public boolean isVisible()
        {
            return visible;
        }

        public void setFullScreen(boolean isFull)
        {
        }

        public int[] getFullScreenCoords()
        {
            return new int[] {0, 0, Device.getDisplayWidth(), Device.getDisplayHeight()};
        }

        public void repaint()
        {
            if (target instanceof Item)
            {
                ((Item) target).repaint();
            }
            else if (target instanceof Displayable)
            {
                ((Displayable) target).repaintContents();
            }
        }

        public int getWidth()
        {
            return width;
        }

        public int getHeight()
        {
            return height;
        }

        public int setWidth(int width)
        {
            this.width = width;
            return width;
        }

        public void setUIPosition(int x, int y)
        {
            this.x = x;
            this.y = y;
        }

        public void playerUpdate(Player player, String event, Object eventData)
        {
            repaint();
        }
    }
}
