package s60.javax.microedition.lcdui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class FormTest {

    /** The choice groups a Form holds keep the selection rules of their type. */
    @Test(timeout = 20000)
    public void choiceGroupsKeepTheRulesOfTheirType() {
        Form form = new Form(null);
        ChoiceGroup exclusive = new ChoiceGroup("e", 1, new String[] {"a", "b"}, null);
        ChoiceGroup multiple = new ChoiceGroup("m", Choice.MULTIPLE, new String[] {"a", "b"}, null);
        ChoiceGroup popup = new ChoiceGroup("p", 4, new String[] {"a", "b"}, null);
        form.append(exclusive);
        form.append(multiple);
        form.append(popup);
        assertEquals(3, form.size());
        assertSame(form, multiple.getOwner());

        assertEquals(0, exclusive.getSelectedIndex());
        exclusive.setSelectedIndex(1, true);
        assertFalse(exclusive.isSelected(0));
        assertTrue(exclusive.isSelected(1));

        assertEquals(-1, multiple.getSelectedIndex());
        multiple.setSelectedFlags(new boolean[] {true, true});
        assertEquals(2, multiple.getSelectedFlags(new boolean[2]));

        popup.setSelectedIndex(1, true);
        assertEquals(1, popup.getSelectedIndex());

        try {
            new ChoiceGroup("i", Choice.IMPLICIT);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            new Form(null).append(exclusive);
            fail();
        } catch (IllegalStateException expected) {
        }
        form.deleteAll();
        assertEquals(null, exclusive.getOwner());
    }

    /**
     * The arrow keys move the focus between the items; the select key and
     * the commands of the focused item go to the item's listener, the form's
     * own commands to the form's listener.
     */
    @Test(timeout = 20000)
    public void focusedItemTakesItsKeysAndCommands() {
        ScreenSide.open();
        Display display = Display.getDisplay(new ScreenSide.EmptyMIDlet());
        Form form = new Form(null);
        ScreenSide.RecordingItem first = new ScreenSide.RecordingItem();
        ScreenSide.RecordingItem second = new ScreenSide.RecordingItem();
        form.append(first);
        form.append(second);
        Command open = new Command("open", Command.ITEM, 1);
        Command exit = new Command("exit", Command.SCREEN, 1);
        second.setDefaultCommand(open);
        form.addCommand(exit);
        final Object[] got = new Object[2];
        second.setItemCommandListener(new ItemCommandListener() {
            public void commandAction(Command c, Item item) {
                got[0] = c;
                got[1] = item;
            }
        });
        form.setCommandListener(new CommandListener() {
            public void commandAction(Command c, Displayable d) {
                got[0] = c;
                got[1] = d;
            }
        });

        display.setCurrent(form);
        assertEquals(1, first.traversals);
        assertEquals(1, form.getCommands().length);

        display.keyEvent(-2, 1);
        assertTrue(first.traversedOut);
        assertEquals(1, second.traversals);
        assertEquals(2, form.getCommands().length);

        display.keyEvent(-5, 1);
        assertSame(open, got[0]);
        assertSame(second, got[1]);

        display.commandAction(exit.id);
        assertSame(exit, got[0]);
        assertSame(form, got[1]);
    }
}
