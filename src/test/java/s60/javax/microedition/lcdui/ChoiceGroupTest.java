package s60.javax.microedition.lcdui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import s60.com.nokia.phone.sdk.concept.ui.gdi.GDIImage;
import s60.com.nokia.phone.sdk.concept.ui.gdi.MirrorReplies;

public class ChoiceGroupTest {

    /**
     * An implicit group lays its rows out wider for images: when an element
     * gets an image by set, and no longer once all elements are deleted.
     */
    @Test(timeout = 20000)
    public void rowsMakeRoomForImagesTheElementsHave() throws Exception {
        MirrorReplies.fixedDefaultFont();
        ChoiceGroup group = new ChoiceGroup(null, Choice.IMPLICIT, new String[] {"a"}, null, true);
        group.set(0, "", new Image(new GDIImage(1, 13, 13)));
        // the element set takes a copy of the font, which asks the other side
        // for itself and then for the width of the empty text
        MirrorReplies.reply(new int[] {1, 10, 12});
        MirrorReplies.reply(new int[0]);
        group.callPreferredHeight(-1);
        assertEquals(19, group.rowMode);
        group.deleteAll();
        group.append("c", null);
        group.callPreferredHeight(-1);
        assertEquals(6, group.rowMode);
    }
}
