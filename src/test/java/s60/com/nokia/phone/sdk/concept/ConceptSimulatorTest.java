package s60.com.nokia.phone.sdk.concept;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JMenuItem;

import org.junit.Test;

import s60.com.nokia.phone.sdk.concept.mirrors.lcdui.ImageCache;
import s60.com.nokia.phone.sdk.concept.mirrors.lcdui.StatusZoneMirror;
import s60.com.nokia.phone.sdk.concept.util.config.ConfigManager;
import s60.com.nokia.phone.sdk.concept.util.config.Configuration;
import s60.com.nokia.phone.sdk.concept.util.config.SecurityConfiguration;
import s60.com.nokia.phone.sdk.concept.util.config.Skin;
import s60.com.nokia.phone.sdk.concept.util.font.DeviceFont;
import s60.com.nokia.phone.sdk.concept.util.font.DeviceFontProvider;
import s60.com.nokia.phone.sdk.concept.util.font.Glyph;
import s60.com.nokia.phone.sdk.concept.util.xml.XMLElement;

public class ConceptSimulatorTest {

    /** The configuration of a skin with a 176x208 display at 20,40. */
    private static void configure() {
        final Skin skin = new Skin(new XMLElement("skin")) {
            public Image getSkinImage() {
                return new BufferedImage(240, 320, BufferedImage.TYPE_INT_RGB);
            }

            public Rectangle getDisplayArea() {
                return new Rectangle(20, 40, 176, 208);
            }
        };
        Configuration config = new Configuration(
                "<config><device_info><codecs><image/></codecs></device_info></config>".getBytes()) {
            public String[] getSkinNames() {
                return new String[] {"skin"};
            }

            public Skin getCurrentSkin() {
                return skin;
            }
        };
        // what the simulator reads under hidden names: the display's pointer settings and the security
        // settings are elements of such names
        config.getConfigRoot().addChild(new XMLElement(""));
        config.setExecHomeDir("home");
        SimulatorBase.setConfiguration(config);
        SecurityConfiguration.getInstance().getSecurityRoot().addChild(new XMLElement(""));
        try {
            // the element type of the network settings list is a class of a hidden name
            Field listType = ConfigManager.class.getDeclaredField("cachedClass");
            listType.setAccessible(true);
            listType.set(null, String.class);
            // the fonts' file and its element names are hidden: every font has no glyphs
            Field provider = s60.com.nokia.phone.sdk.concept.mirrors.lcdui.Font.class.getDeclaredField("provider");
            provider.setAccessible(true);
            provider.set(null, new DeviceFontProvider() {
                public DeviceFont getFont(String name) {
                    return new s60.com.nokia.phone.sdk.concept.util.font.Font(name, new Glyph[0], 10, 8);
                }

                public void cleanAll() {
                }
            });
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Starts the simulator as far as its hidden frame title, then lays out its first skin. */
    private static ConceptSimulator startedWithItsSkin() {
        configure();
        ConceptSimulator simulator = ConceptSimulator.getInstance();
        try {
            simulator.startupSimulator();
            fail();
        } catch (IllegalArgumentException stop) {
            // the frame's title asks System.getProperty for a hidden name
        }
        simulator.getDeviceView().skinChanged();
        return simulator;
    }

    @Test(timeout = 20000)
    public void displayTakesTheSkinsDisplayArea() {
        ConceptSimulator simulator = startedWithItsSkin();
        assertEquals(new Rectangle(20, 40, 176, 208), simulator.getDeviceDisplay().getBounds());
    }

    @Test(timeout = 20000)
    public void midletIconIsCentredInTheContextPane() {
        ConceptSimulator simulator = startedWithItsSkin();
        // an icon as wide as the pane (x 12 to 55) fills it
        StatusZoneMirror.setMIDletIcon(ImageCache.createMutableImage1(44, 44, 0xffff0000)[0]);
        StatusZoneMirror.paintTitle("");
        BufferedImage screen = simulator.getDeviceDisplay().getVideoBuffer();
        assertEquals(0xffff0000, screen.getRGB(12, 20));
        assertEquals(0xffff0000, screen.getRGB(55, 20));
    }

    /** Runs what opens the modal preferences dialog in a thread of its own; returns the dialog once shown. */
    private static JDialog opened(Runnable opens) throws InterruptedException {
        new Thread(opens).start();
        while (true) {
            Window[] windows = Window.getWindows();
            for (int i = 0; i < windows.length; i++) {
                if (windows[i] instanceof JDialog && windows[i].isShowing()) {
                    return (JDialog) windows[i];
                }
            }
            Thread.sleep(20);
        }
    }

    /** File > Preferences... shows the dialog's panel with the settings read again. */
    @Test(timeout = 20000)
    public void preferencesReopenWithTheSettingsReadAgain() throws Exception {
        configure();
        final ConceptSimulator simulator = ConceptSimulator.getInstance();
        JDialog dialog = opened(new Runnable() {
            public void run() {
                simulator.startupPreferences();
            }
        });
        EmulationPreferences shown = ((TabPanel) dialog.getContentPane().getComponent(0)).preferences;
        shown.customSizeCheck.setSelected(true); // a change that is not saved
        dialog.setVisible(false);
        try {
            simulator.initializeMenubar();
            fail();
        } catch (IllegalArgumentException stop) {
            // the Help menu asks System.getProperty for a hidden name; File is in place
        }
        final JMenuItem preferences = simulator.mbrMenuBar.getMenu(0).getItem(0);
        dialog = opened(new Runnable() {
            public void run() {
                preferences.doClick();
            }
        });
        boolean stale = shown.customSizeCheck.isSelected();
        dialog.setVisible(false);
        assertFalse(stale);
    }

    /** The program the exit test runs: a shown simulator whose MIDP side has stopped, shut down. */
    public static void main(String[] args) {
        ConceptSimulator simulator = ConceptSimulator.getInstance();
        simulator.setSize(100, 100);
        simulator.setVisible(true);
        SimulatorBase.getStopGate().countDown();
        simulator.shutdown();
    }

    @Test(timeout = 30000)
    public void shutdownEndsTheProgram() throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process process = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
                ConceptSimulatorTest.class.getName()).inheritIO().start();
        try {
            assertTrue(process.waitFor(10, TimeUnit.SECONDS));
            assertEquals(0, process.exitValue());
        } finally {
            process.destroy();
        }
    }
}
