package s60.com.sun.midp.security;

/**
 * A capability handed to the classes that may use the internal MIDP
 * functions. It holds the permission levels of one domain.
 */
public class SecurityToken {

    /** Rows of highest and current permission levels. */
    private byte[][] permissions;

    /**
     * Creates a token.
     *
     * @param caller token of the caller, which must hold the application
     *        manager permission; null when the token is made at start-up
     * @param permissions rows of highest and current levels
     */
    public SecurityToken(SecurityToken caller, byte[][] permissions) {
        if (caller != null) {
            caller.checkPermission(Permissions.AMS);
        }
        this.permissions = permissions;
    }

    /**
     * Checks that the permission is allowed now.
     *
     * @param permission number of the permission
     * @exception SecurityException if it is not allowed
     */
    public void checkPermission(int permission) {
        if (permission < 0 || permission >= permissions[Permissions.CUR_LEVELS].length
                || permissions[Permissions.CUR_LEVELS][permission] != Permissions.ALLOW) {
            throw new SecurityException();
        }
    }
}
