package s60.com.nokia.phone.sdk.concept.util.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import s60.com.nokia.phone.sdk.concept.util.xml.XMLElement;

public class ConfigurationBaseTest {

    @Test
    public void aConfigurationWithoutTheWindowElementsHasNoWindowArea() {
        assertNull(new Configuration("<config><device/></config>".getBytes()).getWindowArea());
    }

    @Test
    public void aNetworkRestrictionOfLessThanTenBytesASecondIsNone() {
        Configuration config = new Configuration("<config/>".getBytes());
        // the restriction's element and attribute names are hidden, so its one attribute is both the
        // switch and the bandwidth, which then reads as -1
        XMLElement cellular = new XMLElement("");
        cellular.setAttribute("", "true");
        config.getConfigRoot().addChild(cellular);
        assertEquals(0, config.getNetworkRestriction().length);
    }
}
