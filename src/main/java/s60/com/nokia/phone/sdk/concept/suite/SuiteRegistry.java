package s60.com.nokia.phone.sdk.concept.suite;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import s60.com.nokia.phone.sdk.concept.midlet.MIDletSuite;
import s60.com.nokia.phone.sdk.concept.midlet.Scheduler;
import s60.com.sun.midp.io.j2me.storage.File;
import s60.com.sun.midp.security.SecurityToken;

/**
 * The registry of the loaded suites. A suite is loaded from the manifest at
 * the URI set last, or else at its storage ID under the storage root; the
 * suite loaded last is pending until the launcher takes it.
 */
public class SuiteRegistry {

    /** Obfuscator flags; they stay 0. */
    static int mode;
    static int LINEAR;

    private static SuiteRegistry instance;

    private static SecurityToken securityToken;

    /** Information of the running suite. */
    BaseSuiteInfo info;

    /** The loaded suites by name, and their names in loading order. */
    private Hashtable suites = new Hashtable();
    private Vector names = new Vector();

    private String uri;

    private String pendingSuiteName;

    private String pendingSuite;

    private SuiteRegistry() {
        info = new BaseSuiteInfo(this);
    }

    public static synchronized SuiteRegistry getInstance() {
        if (instance == null) {
            instance = new SuiteRegistry();
        }
        return instance;
    }

    /**
     * Sets the token the suites are loaded with; the first one is kept.
     */
    public static void initSecurityToken(SecurityToken token) {
        if (securityToken == null) {
            securityToken = token;
        }
    }

    /**
     * Sets the location of the manifest of the next suite to load.
     */
    public void setUri(String uri) {
        this.uri = uri;
    }

    /**
     * Loads a suite and makes it pending.
     *
     * @param id storage ID of the suite, also its name
     * @param restart load it again when it is loaded already
     * @param forceRestart destroy the running MIDlets first
     * @param unused not used
     * @return the name of the suite
     * @exception IOException if the manifest cannot be read
     * @exception s60.com.sun.midp.midletsuite.InvalidJadException code 43 if there is no ID,
     *            or the manifest's parse error
     */
    public synchronized String loadSuite(String id, boolean restart,
            boolean forceRestart, Object unused)
            throws IOException, s60.com.sun.midp.midletsuite.InvalidJadException {
        if (id == null) {
            throw new s60.com.sun.midp.midletsuite.InvalidJadException(43);
        }
        if (restart || !suites.containsKey(id)) {
            if (forceRestart) {
                Scheduler.getScheduler().destroyAll();
            }
            String manifest = uri != null ? uri : File.getStorageRoot() + id;
            MIDletSuite suite = MIDletSuiteLoader.createSuite(securityToken,
                    manifest, id, id, null);
            if (!suites.containsKey(id)) {
                names.addElement(id);
            }
            suites.put(id, suite);
        }
        pendingSuiteName = id;
        pendingSuite = id;
        return id;
    }

    /**
     * Loads a suite again, even when it is loaded.
     */
    public String retryLoadSuite(String id, boolean restart,
            boolean forceRestart, Object unused)
            throws IOException, s60.com.sun.midp.midletsuite.InvalidJadException {
        return loadSuite(id, true, forceRestart, unused);
    }

    /**
     * Returns the name of the pending suite and clears it, or null.
     */
    public synchronized String getPendingSuiteName() {
        String name = pendingSuiteName;
        pendingSuiteName = null;
        return name;
    }

    /**
     * Returns the key of the pending suite and clears it, or null.
     */
    public synchronized String getPendingSuite() {
        String key = pendingSuite;
        pendingSuite = null;
        return key;
    }

    /**
     * Returns a loaded suite by its key, or else by its name; null when
     * there is none.
     */
    public synchronized MIDletSuite getSuite(String name, String key) {
        String found = key != null ? key : name;
        if (found == null) {
            return null;
        }
        return (MIDletSuite)suites.get(found);
    }

    /**
     * Returns the loaded suite of the given number (0 is the first loaded),
     * or null.
     */
    public synchronized MIDletSuite getSuiteById(String name, int id) {
        if (id < 0 || id >= names.size()) {
            return null;
        }
        return (MIDletSuite)suites.get(names.elementAt(id));
    }

    public synchronized String[] listSuites() {
        String[] result = new String[names.size()];
        names.copyInto(result);
        return result;
    }

    public synchronized void removeSuite(String name) {
        suites.remove(name);
        names.removeElement(name);
    }
}
