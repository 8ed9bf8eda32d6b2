package s60.com.nokia.phone.sdk.concept.suite;

import s60.com.nokia.phone.sdk.concept.midlet.MIDletSuite;
import s60.com.sun.midp.security.Permissions;
import s60.com.sun.midp.security.SecurityToken;

/**
 * The security and storage settings of a suite.
 */
public abstract class SuiteBase implements MIDletSuite {

    /** Token of the suite. */
    protected SecurityToken securityToken;

    /** Rows of highest and current permission levels. */
    protected byte[][] permissions;

    /** Level a permission gets when the user is asked. */
    protected int trustedOffset;

    /** True when the suite's storage is read only. */
    protected boolean readOnly;

    /** Storage ID of the suite. */
    protected String storageId;

    /** State of the suite: 1 when unchanged, 0 once its properties change. */
    private int suiteState = 1;

    protected SuiteBase(SecurityToken securityToken, byte[][] permissions,
            int trustedOffset, boolean readOnly, String storageId) {
        this.securityToken = securityToken;
        this.permissions = permissions;
        this.trustedOffset = trustedOffset;
        this.readOnly = readOnly;
        this.storageId = storageId;
    }

    /**
     * A suite without properties of its own has none.
     */
    public String getProperty(String key) {
        return null;
    }

    public void setState(int state) {
        suiteState = state;
    }

    /**
     * Checks a permission of the suite. A permission the domain never
     * grants is refused; one the user would be asked for is granted.
     *
     * @param permission number of the permission
     * @param label name of the suite
     * @param resource resource asked for
     * @exception SecurityException if the permission is refused
     * @exception InterruptedException not thrown here
     */
    public void checkSuitePermission(int permission, String label,
            String resource) throws InterruptedException {
        ensureLoaded();
        if (permissions[Permissions.CUR_LEVELS][permission] == Permissions.NEVER) {
            throw new SecurityException(label + " " + resource);
        }
    }

    /**
     * Returns the state of the suite.
     */
    int loadState() {
        ensureLoaded();
        return suiteState;
    }

    /**
     * Gives the suite the permissions of an untrusted domain when it was
     * made without any.
     */
    void ensureLoaded() {
        if (permissions == null) {
            permissions = Permissions.forDomain(securityToken, null);
        }
    }
}
