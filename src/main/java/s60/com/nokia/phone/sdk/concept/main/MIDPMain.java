package s60.com.nokia.phone.sdk.concept.main;

import s60.com.nokia.phone.sdk.concept.event.EventDispatcher;
import s60.com.sun.midp.security.Permissions;
import s60.com.sun.midp.security.SecurityToken;

/**
 * Contains midp concept service main implementation.
 */
public class MIDPMain {
    private static final String EMPTY_STRING = "";
    static SecurityToken securityToken;
    private static EventDispatcher eventDispatcher;
    static public boolean bypassChecks;

    /**
     * Create security token
     */
    private static void createSecurityToken() {
        securityToken =
                 new SecurityToken(null,
                                   Permissions.forDomain(null, decodeString("")));
    }

    /**
     * Init security token.
     */
    public static void initSecurityToken(SecurityToken t) {
        securityToken = t;
    }

    /**
     * Create concept service event dispatcher if necessary.
     */
    private static void ensureEventDispatcher() {
        if (eventDispatcher == null) {
            eventDispatcher = new EventDispatcher();
        }
    }

    /**
     * Create and return concept service event dispatcher.
     */
    static public EventDispatcher getEventDispatcher() {
        ensureEventDispatcher();
        return eventDispatcher;
    }

    static public void releaseResources() {
        eventDispatcher.releaseResources();
    }

    private MIDPMain() {
        new LaunchState();
        ensureEventDispatcher();
    }

    /**
     * Starts the MIDP side in this VM with the suite whose manifest (JAD)
     * is at the given location: loads it, then schedules it.
     */
    public static void startSuite(String uri) throws Exception {
        new MIDPMain();
        createSecurityToken();
        LaunchState state = new LaunchState();
        state.suiteId = uri;
        state.uri = uri;
        state.step = MIDletLauncher.STEP_RUN;
        MIDletLauncher.launch(state);
        MIDletLauncher.launch(state);
    }

    /**
     * Shutdown service
     */
    public static void exitInternal() {
        eventDispatcher.exitInternal();
        eventDispatcher = null;
    }


    /**
     * Simple service to decode by xor'ing the bits
     * each char is xor'd by a different bitfield based on
     * the position in the string.
     *
     * @param toDecode a string to decode
     * @return String the decoded string.
     */
    private static String decodeString(final String toDecode) {
        if (toDecode.length() == 0) return toDecode;
        char chars[] = toDecode.toCharArray();
        final int len = chars.length;

        boolean go = len > 1;
        for(int i=0; go ? i<len:true ;i++,go=len!=0) {
            chars[i] ^= ( i % 5 == 0 ? 0x007A :
                          i % 5 == 1 ? 0x004A :
                          i % 5 == 2 ? 0x0066 :
                          i % 5 == 3 ? 0x0067 :
                          0x007C );
        }

        return new String(chars);
    }
}
