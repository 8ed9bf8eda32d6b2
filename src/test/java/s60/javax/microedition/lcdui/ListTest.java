package s60.javax.microedition.lcdui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import s60.com.nokia.phone.sdk.concept.launcher.MidletList;
import s60.com.nokia.phone.sdk.concept.ui.gdi.MirrorReplies;

public class ListTest {

    /** The launcher's implicit list sends SELECT_COMMAND for the focused entry. */
    @Test(timeout = 20000)
    public void implicitListSendsSelectCommand() throws Exception {
        MirrorReplies.fixedDefaultFont();
        List list = new MidletList(null, "", Choice.IMPLICIT);
        list.append(" a", null);
        list.append(" b", null);
        final Command[] got = new Command[1];
        list.setCommandListener(new CommandListener() {
            public void commandAction(Command c, Displayable d) {
                got[0] = c;
            }
        });
        list.callKeyPressed(-5);
        assertSame(List.SELECT_COMMAND, got[0]);
        assertEquals(0, list.getSelectedIndex());
    }

    /** An exclusive list selects its first element when it gets one; selecting another deselects it. */
    @Test
    public void selectionFollowsTheType() {
        List exclusive = new List(null, 1);
        exclusive.append("a", null);
        exclusive.append("b", null);
        assertEquals(0, exclusive.getSelectedIndex());
        exclusive.setSelectedIndex(1, true);
        assertFalse(exclusive.isSelected(0));
    }

    /** Shown, an exclusive list lays its elements out: the arrow keys move the focus, select selects. */
    @Test(timeout = 20000)
    public void arrowKeysMoveTheFocusOfAShownList() throws Exception {
        MirrorReplies.fixedDefaultFont();
        ScreenSide.open();
        Display display = Display.getDisplay(new ScreenSide.EmptyMIDlet());
        display.suspendPainting(); // painting needs the other side's icons
        List list = new List(null, 1);
        list.append("a", null);
        list.append("b", null);
        list.append("c", null);
        display.setCurrent(list);
        display.keyEvent(-2, 1);
        display.keyEvent(-2, 1);
        display.keyEvent(-5, 1);
        assertEquals(2, list.getSelectedIndex());
    }
}
