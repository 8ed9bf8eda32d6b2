package s60.javax.microedition.c;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.io.IOException;

import org.junit.Test;

public class lTest {

    /** A store opens only once created; a record it does not hold is an error. */
    @Test
    public void storeOpensOnceCreated() throws Exception {
        try {
            l.a("lTest", false);
            fail();
        } catch (IOException expected) {
        }
        l store = l.a("lTest", true);
        assertSame(store, l.a("lTest", false));
        try {
            store.c(1);
            fail();
        } catch (IOException expected) {
        }
    }
}
