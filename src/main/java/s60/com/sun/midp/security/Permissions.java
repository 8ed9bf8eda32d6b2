package s60.com.sun.midp.security;

/**
 * The permissions of the security domains. A domain's permissions are two
 * rows of levels: row 0 holds the highest level a permission can have, row 1
 * the level it has at first.
 */
public class Permissions {

    /** Number of permissions. */
    public static final int NUMBER_OF_PERMISSIONS = 11;

    /** Permission of the MIDP internals. */
    public static final int MIDP = 0;

    /** Permission of the application manager (reading a suite's JAR). */
    public static final int AMS = 1;

    /** Row of the highest levels. */
    public static final int MAX_LEVELS = 0;

    /** Row of the current levels. */
    public static final int CUR_LEVELS = 1;

    /** Levels: never granted, allowed, one shot. */
    public static final byte NEVER = 0;
    public static final byte ALLOW = 1;
    public static final byte ONESHOT = 16;

    /** Domain of the emulator's own MIDlets. */
    private static final String INTERNAL_DOMAIN = "internal";

    private Permissions() {
    }

    /**
     * Gives the permission levels of a domain. The internal domain is
     * allowed everything; any other domain is never allowed the MIDP and
     * application manager permissions and asks the user once for the others.
     *
     * @param token security token of the caller, may be null
     * @param domain name of the domain
     * @return rows of highest and current levels
     */
    public static byte[][] forDomain(SecurityToken token, String domain) {
        byte[][] permissions = new byte[2][NUMBER_OF_PERMISSIONS];
        boolean internal = INTERNAL_DOMAIN.equals(domain);
        for (int i = 0; i < NUMBER_OF_PERMISSIONS; i++) {
            if (internal) {
                permissions[MAX_LEVELS][i] = ALLOW;
                permissions[CUR_LEVELS][i] = ALLOW;
            } else if (i == MIDP || i == AMS) {
                permissions[MAX_LEVELS][i] = NEVER;
                permissions[CUR_LEVELS][i] = NEVER;
            } else {
                permissions[MAX_LEVELS][i] = ONESHOT;
                permissions[CUR_LEVELS][i] = ONESHOT;
            }
        }
        return permissions;
    }

    /**
     * Name of a permission; the names are not kept.
     */
    public static String getName(int permission) {
        return null;
    }

    /**
     * Title of a permission; the titles are not kept.
     */
    public static String getTitle(int permission) {
        return null;
    }

    /**
     * Question asked for a permission; the questions are not kept.
     */
    public static String getQuestion(int permission) {
        return null;
    }
}
