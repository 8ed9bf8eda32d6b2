package s60.com.sun.midp.midletsuite;

/**
 * The properties of a suite's manifest.
 */
public class ManifestProperties extends PropertyParser {
}
