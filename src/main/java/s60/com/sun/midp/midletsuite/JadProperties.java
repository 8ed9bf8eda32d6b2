package s60.com.sun.midp.midletsuite;

/**
 * The properties of a suite's descriptor.
 */
public class JadProperties extends ManifestParser {
}
