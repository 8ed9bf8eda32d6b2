package s60.com.nokia.phone.sdk.concept;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import javax.swing.JFrame;

import org.junit.Test;

public class EmulationPreferencesTest {

    @Test(timeout = 10000)
    public void cancelClosesTheWindowWithoutSaving() {
        EmulationPreferences preferences = new EmulationPreferences();
        JFrame frame = new JFrame();
        frame.getContentPane().add(preferences);
        frame.setVisible(true);
        // saving would first validate the buffer size and show a modal message
        preferences.cancelButton.doClick();
        assertFalse(frame.isVisible());
        frame.dispose();
    }

    @Test
    public void offeredPortsCanBeBound() throws Exception {
        EmulationPreferences preferences = new EmulationPreferences();
        // the constructor stops before the combos on a layout position of hidden name
        Method populate = EmulationPreferences.class.getDeclaredMethod("populateCombos");
        populate.setAccessible(true);
        populate.invoke(preferences);
        for (int i = 0; i < preferences.portCombo.getItemCount(); i++) {
            assertTrue(Integer.parseInt((String) preferences.portCombo.getItemAt(i)) <= 65535);
        }
    }
}
