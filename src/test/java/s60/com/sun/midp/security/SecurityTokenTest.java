package s60.com.sun.midp.security;

import static org.junit.Assert.fail;

import org.junit.Test;

import s60.com.sun.midp.midletsuite.JarReader;

public class SecurityTokenTest {

    @Test
    public void onlyTheInternalDomainHoldsTheManagerPermission() throws Exception {
        SecurityToken internal = new SecurityToken(null, Permissions.forDomain(null, "internal"));
        internal.checkPermission(Permissions.AMS);
        SecurityToken other = new SecurityToken(internal, Permissions.forDomain(null, "other"));
        try {
            JarReader.readJarEntry(other, "META-INF/MANIFEST.MF", "app.jar");
            fail();
        } catch (SecurityException expected) {
        }
        try {
            new SecurityToken(other, Permissions.forDomain(null, "internal"));
            fail();
        } catch (SecurityException expected) {
        }
    }
}
