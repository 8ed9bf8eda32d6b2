/*
 * Holds one MIDlet suite's metadata in fields that setters fill and getters return, and answers
 * property reads from the registry it belongs to rather than from its own property fields.
 * readProperty is the shared path: the title fallback in f() and the MIDlet search in e() depend
 * on it or on the static SuiteRegistry.mode, so every instance follows whatever mode the registry
 * holds when a call is made. checkForPermission looks up the level table for the security token's
 * domain before it asks checkAccess.
 */
package s60.com.nokia.phone.sdk.concept.suite;

import s60.com.nokia.phone.sdk.concept.midlet.MIDletSuite;
import s60.com.nokia.phone.sdk.concept.midlet.MidletDescriptor;
import s60.com.sun.midp.io.ResourceName;
import s60.com.sun.midp.io.j2me.storage.File;
import s60.com.sun.midp.io.j2me.storage.RandomAccessStream;
import s60.com.sun.midp.security.Permissions;
import s60.com.sun.midp.security.SecurityToken;

public class BaseSuiteInfo implements SuiteInfo, MIDletSuite {
    protected SuiteListener listener;
    protected long timestamp;
    protected int flags;
    protected boolean enabled;
    protected boolean trusted;
    protected s60.com.sun.midp.midletsuite.InvalidJadException suite;
    protected String label;
    protected boolean active;
    protected boolean locked;
    protected byte[] iconData;
    protected String path;
    protected s60.com.sun.midp.midletsuite.ManifestProperties manifestProperties;
    protected s60.com.sun.midp.midletsuite.JadProperties properties;
    protected File file;
    protected String vendor;
    protected String jarUrl;
    protected String jarName;
    protected String description;
    protected String iconName;
    protected String mainClass;
    protected String classPath;
    protected String installUrl;
    protected String name;
    protected String version;
    protected int size;
    protected String title;
    protected int dataSize;
    protected int pageSize;
    /**
     * Stored as a byte, so setState keeps only the low 8 bits and h() returns them sign-extended:
     * setState(300) stores 44, and setState(200) makes h() return -56.
     */
    private byte state;
    private byte[][] certificates;
    private SecurityToken token;
    private boolean verified;
    protected byte[] signature;
    protected String hash;
    protected RandomAccessStream stream;
    protected String prefix;
    protected boolean removed;
    protected MIDletSuite parent;
    protected String author;
    protected String copyright;
    protected String license;
    private String cachedKey;
    /**
     * Fixed at construction; readProperty reads through owner.info, so two instances with the same
     * registry see the same properties.
     */
    private final SuiteRegistry owner;

    protected BaseSuiteInfo(SuiteRegistry registry) {
        owner = registry;
    }

    public s60.com.sun.midp.midletsuite.InvalidJadException getSuite() {
        return suite;
    }

    public String getName() {
        return name;
    }

    public void setVendor(String v) {
        vendor = v;
    }

    public void setJarUrl(String u) {
        jarUrl = u;
    }

    public void setJarName(String n) {
        jarName = n;
    }

    public void setDescription(String d) {
        description = d;
    }

    // Looks the key up in the owner's manifest properties first, then in its descriptor properties.
    public String readProperty(String key) {
        // Read once per call from a static field; when it is nonzero, both mode 0 steps are
        // skipped and the descriptor properties are queried directly.
        int mode = SuiteRegistry.mode;
        // A key defined in both sets yields the manifest value.
        if (mode == 0 && owner.info.manifestProperties != null) {
            String check = owner.info.manifestProperties.getProperty(key);
            if (check != null) {
                return check;
            }
        }
        // In mode 0, absent descriptor properties give null instead of a lookup.
        if (mode == 0 && owner.info.properties == null) {
            return null;
        }
        return owner.info.properties.getProperty(key);
    }

    public String getTitle() {
        return title;
    }

    public int getSizeInKb() {
        // Rounds up to whole kilobytes: 0 gives 0, 1 and 1024 give 1, and 1025 gives 2.
        return (size + 1023) / 1024;
    }

    public void checkForPermission(int n, String resource) throws InterruptedException {
        try {
            new ResourceName(resource);
        } catch (Exception e) {
            // a resource name that cannot be parsed is ignored
        }
        // the suite info has no permissions of its own: those of an untrusted domain hold
        if (Permissions.forDomain(token, null)[Permissions.CUR_LEVELS][n] == Permissions.NEVER
                || checkAccess(
                    Permissions.getTitle(n), 
                    Permissions.getQuestion(n), 
                    Permissions.getName(n)) != 1) {
            // The resource string becomes the exception message.
            throw new SecurityException(resource);
        }
    }

    // The user is not asked: a permission the domain does not refuse is granted.
    private int checkAccess(String target, String action, String nounKey) {
        return 1;
    }

    public boolean e(String name) {
        String className;
        int number = 1;
        while (true) {
            // Keys are the unscrambled prefix followed by 1, 2, 3 and so on; the first missing
            // number ends the search, so with entries 1 and 3 and no 2, entry 3 is never checked.
            className = readProperty((scramble("") + number));
            if (className == null) {
                return false;
            }
            // Each property value is parsed into a descriptor whose name is compared with the
            // argument by case-sensitive equals.
            MidletDescriptor midletDescriptor = new MidletDescriptor(className);
            if (SuiteRegistry.mode == 0) {
                if (midletDescriptor.name.equals(name)) {
                    return true;
                }
                number++;
            }
        }
    }

    public String a(String key) {
        return readProperty(key);
    }

    public String f() {
        // In mode 0 a null label falls back to the title; in any other mode the label is returned
        // even when null.
        String check = SuiteRegistry.mode != 0 ? label : (label != null ? label : title);
        return check;
    }

    public String g() {
        return version;
    }

    public int h() {
        return state;
    }

    public void setState(int state) {
        this.state = (byte) state;
    }

    public boolean k() {
        return verified;
    }

    public String l() {
        return label;
    }

    public String c() {
        // String concatenation turns a null prefix into the text "null", so prefix null and name
        // "x" give "nullx".
        return prefix + name;
    }

    public void a(String a, String b) {
        throw new RuntimeException(scramble(""));
    }

    public int a() {
        throw new RuntimeException(scramble(""));
    }

    public String b() {
        throw new RuntimeException(scramble(""));
    }

    public void a(int x) {
        throw new RuntimeException(scramble(""));
    }

    public int b(String a) {
        throw new RuntimeException(scramble(""));
    }

    public byte[] c(String a) {
        throw new RuntimeException(scramble(""));
    }

    public int e() {
        throw new RuntimeException(scramble(""));
    }

    public byte[][] i() {
        throw new RuntimeException(scramble(""));
    }

    public void j() {
        throw new RuntimeException(scramble(""));
    }

    public boolean d(String a) {
        throw new RuntimeException(scramble(""));
    }

    // Reverses the five-character XOR applied to hidden strings.
    private static String scramble(String sin) {
        // Without this guard the do-while would touch index 0 of an empty array and throw.
        if (sin.length() == 0) return sin;
        char[] string = sin.toCharArray();
        int len = string.length;
        int i = 0;
        do {
            // The key cycles with i % 5, so positions 0 and 5 share one; XOR is its own inverse,
            // so applying the same pass twice restores the input.
            string[i] = (char) ((string[i]) ^ (i % 5 == 0 ? 94 : i % 5 == 1 ? 48 : i % 5 == 2 ? 20 : i % 5 == 3 ? 47 : 126));
            i++;
        } while (i < len);
        return new String(string);
    }
}
