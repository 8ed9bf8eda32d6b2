package s60.com.nokia.phone.sdk.concept.suite;

import static org.junit.Assert.fail;

import org.junit.Test;

public class MIDletSuiteLoaderTest {

    @Test
    public void untrustedSuiteIsRefusedTheInternalPermissions() throws Exception {
        MIDletSuiteLoader untrusted = (MIDletSuiteLoader) MIDletSuiteLoader.createSuiteWithOptions(
                null, null, "s", "s", null, null, "untrusted", false, null, null);
        untrusted.checkForPermission(2, "socket://host:1");
        try {
            untrusted.checkForPermission(0, "socket://host:1");
            fail();
        } catch (SecurityException expected) {
        }
        MIDletSuiteLoader internal = (MIDletSuiteLoader) MIDletSuiteLoader.createSuiteWithOptions(
                null, null, "s", "s", null, null, "internal", false, null, null);
        internal.checkForPermission(0, "socket://host:1");
    }

    @Test
    public void suiteInfoIsRefusedWhatItsDomainNeverGrants() throws Exception {
        BaseSuiteInfo info = SuiteRegistry.getInstance().info;
        info.checkForPermission(2, "socket://host:1");
        try {
            info.checkForPermission(0, "socket://host:1");
            fail();
        } catch (SecurityException expected) {
        }
    }
}
