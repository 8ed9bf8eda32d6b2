package s60.com.nokia.phone.sdk.concept.gateway;

import org.junit.Test;

public class MirrorConnectionBaseTest {

    @Test
    public void aClassWhoseStaticInitializerDecodesLoads() throws Exception {
        Class.forName(MirrorConnectionBase.class.getName(), true, getClass().getClassLoader());
    }
}
