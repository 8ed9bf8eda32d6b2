package s60.com.nokia.phone.sdk.concept.util.font;

import org.junit.Test;

import s60.com.nokia.phone.sdk.concept.SimulatorBase;
import s60.com.nokia.phone.sdk.concept.util.config.ConfigurationBase;
import s60.com.nokia.phone.sdk.concept.util.config.Configuration;

public class DefaultFontProviderTest {

    @Test(expected = IllegalStateException.class)
    public void aFontsFileThatCannotBeReadIsReported() {
        ConfigurationBase previous = SimulatorBase.getConfigurationBase();
        Configuration config = new Configuration("<config/>".getBytes());
        // the fonts file's name is hidden, so it names the home folder itself, which reads as no file
        config.setExecHomeDir(System.getProperty("java.io.tmpdir"));
        SimulatorBase.setConfiguration(config);
        try {
            new DefaultFontProvider();
        } finally {
            SimulatorBase.setConfiguration(previous);
        }
    }
}
