package s60.com.nokia.phone.sdk.concept;

import static org.junit.Assert.assertFalse;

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
}
