/*
 * Declares read access to a suite's name, title, kilobyte size, parsed suite and properties, plus
 * setters for its vendor, JAR location, JAR name and description.
 */
package s60.com.nokia.phone.sdk.concept.suite;

public interface SuiteInfo {
    public s60.com.sun.midp.midletsuite.InvalidJadException getSuite();

    public String getName();

    public void setVendor(final String value);

    public void setJarUrl(final String value);

    public void setJarName(final String value);

    public void setDescription(final String value);

    public String readProperty(final String key);

    public String getTitle();

    public int getSizeInKb();
}
