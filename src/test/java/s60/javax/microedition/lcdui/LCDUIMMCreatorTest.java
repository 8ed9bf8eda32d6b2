package s60.javax.microedition.lcdui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import s60.com.nokia.mmedia.control.SVideoControl;
import s60.com.nokia.phone.sdk.concept.ui.InterceptorManager;
import s60.com.nokia.phone.sdk.concept.ui.UIInterceptor;
import s60.javax.microedition.media.PlayerListener;

public class LCDUIMMCreatorTest {

    /** Once lcdui is loaded a video control gets its interceptor, which sizes the frame item it targets. */
    @Test(timeout = 10000)
    public void videoControlGetsItsInterceptorFromLcdui() {
        ScreenSide.open();
        assertNotNull(Display.LCDUILock);
        UIInterceptor interceptor = new SVideoControl(3).getInterceptor();
        assertTrue(interceptor instanceof PlayerListener);

        VideoFrameItem item = new VideoFrameItem(new Image(1), null);
        interceptor.notifyTargetChange(item);
        assertSame(interceptor, InterceptorManager.getInstance().getUIInterceptor(item));
        interceptor.setWidth(40);
        assertEquals(40, item.getMinContentWidth());
    }
}
