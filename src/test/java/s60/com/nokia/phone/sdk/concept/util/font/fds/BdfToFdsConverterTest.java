package s60.com.nokia.phone.sdk.concept.util.font.fds;

import java.io.File;

import org.junit.Test;

public class BdfToFdsConverterTest {

    @Test(expected = RuntimeException.class)
    public void aBdfFileThatCannotBeReadIsReported() {
        File bdf = new File(System.getProperty("java.io.tmpdir"), "missing-font.bdf");
        new BdfToFdsConverter(bdf.getPath(), bdf.getPath() + ".fds");
    }
}
