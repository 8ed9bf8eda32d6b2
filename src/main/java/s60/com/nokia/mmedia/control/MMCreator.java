/*
 * Declares the factory that supplies the video control's frame image, frame item and UI
 * interceptor, each call taking an opaque token.
 */
package s60.com.nokia.mmedia.control;

import s60.com.nokia.phone.sdk.concept.ui.UIInterceptor;
import s60.javax.microedition.lcdui.Image;
import s60.javax.microedition.lcdui.Item;

public interface MMCreator {
	
	UIInterceptor createLCDUIInterceptor(Object frameImage, SVideoControl control, Object token);
	Image createVideoFrameImage(int playerId, Object token);
	Item createVideoFrameItem(Image img, Object token);
	
}
