/*
 * Loads an XML configuration tree into configRoot from a file, a stream or a byte array, and
 * answers typed queries against it: install paths, network and size limits, memory limit, protocol
 * lists, skins and a window area. Each query starts at configRoot and walks down by element and
 * attribute names produced by decodeString. Outside alternate mode, a missing element or attribute
 * gives a fallback value: empty string, empty array, null, 0, -1 or 16777215. The static
 * alternateMode flag, shared by every instance, makes most queries skip those checks and stop
 * their loops after the first item. saveConfiguration writes only configRoot back, to the path
 * held in configurationFile; ports, connection limit and current skin live only in fields.
 */
package s60.com.nokia.phone.sdk.concept.util.config;

import java.awt.Rectangle;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Vector;

import s60.com.nokia.phone.sdk.concept.util.ArrayParser;
import s60.com.nokia.phone.sdk.concept.util.Log;
import s60.com.nokia.phone.sdk.concept.util.xml.XMLElement;
import s60.com.nokia.phone.sdk.concept.util.xml.XMLParser;
import s60.com.nokia.phone.sdk.concept.util.xml.XMLWriter;

/**
 * This class simply receives the configuration from a given XML file.
 */
public class ConfigurationBase {
    
    /**
     * Target path for saveConfiguration. The file-based constructors set it; the stream and
     * byte-array constructors leave it null until setConfigurationFile is called.
     */
    protected String configurationFile;
    
    /**
     * Root path to the installation directory
     */
    private String execHomeDir;
    
    /** Contains all information from the configuration file */
    protected XMLElement configRoot;
    
    /**
     * Default of 3400 until setCommandPort changes it; this class never reads it from the XML.
     */
    private int commandPort = 3400;
    
    /**
     * Default of 3401 until setMirrorPort changes it; like the command port, it is held only in
     * memory.
     */
    private int mirrorPort = 3401;

    /**
     * Starts at -1; this class only stores and returns it, giving the value no meaning of its own.
     */
    private int connectionLimit = -1;

    /**
     * Stays null until setCurrentSkin finds a skin element whose name matches.
     */
    private Skin currentSkin;

    /** When set, most lookups skip their checks */
    public static boolean alternateMode;

    /**
     * Resolves the file under a home directory read from a system property, then parses it.
     * Failures stop construction: NullPointerException when the file does not exist,
     * IllegalArgumentException when parsing throws or yields no root. The home directory must be
     * set first because the file path is built from it.
     */
    public ConfigurationBase(String configurationFilePath) {
        File configFile = null;
        FileInputStream configInput = null;
        
        //Retrieve root for config file
        this.setExecHomeDir(System.getProperty(ConfigurationBase.decodeString("")));
        
        // The path is the home directory (which setExecHomeDir has given a trailing separator
        // outside alternate mode), a decoded folder segment, a separator and the caller's relative
        // path.
        configFile = new File(this.getExecHomeDir() + ConfigurationBase.decodeString("") + File.separator + configurationFilePath);
        if(!ConfigurationBase.alternateMode && !configFile.exists()) {
            configFile = new File(this.getExecHomeDir() + ConfigurationBase.decodeString("") + File.separator + configurationFilePath);
        }
        
        // The missing-file message carries both the requested relative path and the home
        // directory, so the log shows where the lookup went.
        if (!configFile.exists()) {
            throw new NullPointerException(ConfigurationBase.decodeString("") +
                                            configurationFilePath +
                                           ConfigurationBase.decodeString("") +
                                           this.getExecHomeDir() +
                                           ConfigurationBase.decodeString(""));
        }

        try {
            configInput = new FileInputStream(configFile);
            // Any parser exception is rethrown as IllegalArgumentException built from its toString
            // text alone, so the cause's stack trace is not chained.
            configRoot = new XMLParser().parse(configInput);
        } catch (Exception e) {
            throw new IllegalArgumentException(e.toString());
        } finally {
            // Closing happens in finally whether or not parsing succeeded; any exception from the
            // close is swallowed.
            try {
                configInput.close();
            } catch (Exception e) {
            }
        }
        // a file that holds no element gives no root
        if (configRoot == null) {
            throw new IllegalArgumentException(configFile.getAbsolutePath());
        }
        Log.info(ConfigurationBase.decodeString("") + configFile.getAbsolutePath());
        // The absolute path is stored so a later saveConfiguration overwrites the same file that
        // was read.
        setConfigurationFile(configFile.getAbsolutePath());
    }

    /**
     * Constructor
     * 
     * @param execHomeDirectoryPath
     *            Root path to the installation directory
     * @param relativeConfigurationPath
     *            Defines the path within the install directory, where to
     *            find the configuration file.
     */
    public ConfigurationBase(String execHomeDirectoryPath, 
                             String relativeConfigurationPath) {
        // Unlike the single-argument constructor, this one catches every exception and only prints
        // its stack trace. A missing or malformed file therefore leaves configRoot, execHomeDir
        // and configurationFile unset, and callers must check getConfigRoot() for null before
        // using the object.
        XMLParser parser = new XMLParser();
        try {
           File file = new File(execHomeDirectoryPath +
                                File.separator + 
                                relativeConfigurationPath);
            // Parsing runs before the home directory and file path are recorded, so a parse
            // failure leaves both fields null rather than half-filled.
            configRoot = parser.parseXMLData(new FileInputStream(file));
            
            // Retrieve root for config file
            this.setExecHomeDir(execHomeDirectoryPath);
            
            // The stored path is the plain concatenation of the two arguments, not an absolute
            // path as in the other file constructor.
            setConfigurationFile(execHomeDirectoryPath
                       + File.separator
                       + relativeConfigurationPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Create a ConfigurationBase from another source than the XML configuration file
     * 
     * @param inStream location from where to read the configuration information
     */
    public ConfigurationBase(InputStream inStream) {
        // Retrieve root for config file
        configRoot = new XMLParser().parse(inStream);
        
        // The home directory comes from the same system property as the first constructor.
        // configurationFile stays null, so saveConfiguration needs setConfigurationFile first.
        this.setExecHomeDir(System.getProperty(ConfigurationBase.decodeString("")));
    }

    /**
     * Create a ConfigurationBase from a byte array.
     *
     * @param byteData a byte array containing the configuration information in XML format
     */
    public ConfigurationBase(byte[] byteData) {
        // Neither execHomeDir nor configurationFile is set here. Path lookups that prefix the home
        // directory, and saveConfiguration, depend on setExecHomeDir and setConfigurationFile
        // being called beforehand.
        configRoot = new XMLParser().parseBytes(byteData);
    }

    /**
     * Set the execution directory where we expect to find all files and
     * folders
     * 
     * @param execHomeDir
     *            The execution directory.
     */
    public void setExecHomeDir(String execHomeDir) {
        // Outside alternate mode, a trailing File.separator is added when missing. On Unix
        // "/opt/sdk" becomes "/opt/sdk/", while "/opt/sdk/" is kept as it is. In alternate mode
        // the argument is stored unchanged. A null argument throws at endsWith outside alternate
        // mode.
        String newExecHomeDir = execHomeDir;
        if (!ConfigurationBase.alternateMode) {
            // We want a '/' or '\' at the end of the directory
            if (!newExecHomeDir.endsWith(File.separator)) {
                execHomeDir = execHomeDir + File.separator;
            }
        } else {
            execHomeDir = newExecHomeDir;
        }
        this.execHomeDir = execHomeDir;
    }

    /**
     * Looks in one decoded section of configRoot for the first child whose name matches a decoded
     * element name and whose decoded key attribute equals attributeCondition, both ignoring case.
     * It then returns that child's pathAttribute value. If the section, its children or a match is
     * missing, the result is an empty string.
     */
    private String resolvePath(String attributeCondition,
                               String pathAttribute) {
        XMLElement e = configRoot.getChild(ConfigurationBase.decodeString(""));

        if (!ConfigurationBase.alternateMode) {
            if (e == null) {
                return ""; // not found
            }
        }
        XMLElement[] children = e.getChildren();
        if (children == null) {
            return "";
        }
        // A child that fails any of the nested tests falls through to the next one, so the first
        // child in document order that passes all of them wins.
        for (int j = 0; j < children.length; j++) {

            XMLElement child = children[j];
            if (!ConfigurationBase.alternateMode) {
                String childname = child.getName();
                if ((ConfigurationBase.alternateMode) ? true : childname.equalsIgnoreCase(ConfigurationBase.decodeString(""))) {
                    if ((ConfigurationBase.alternateMode) ? true : child.containsAttribute(ConfigurationBase.decodeString(""))) {
                        if ((ConfigurationBase.alternateMode) ? true : child.getAttributeValue(ConfigurationBase.decodeString("")).equalsIgnoreCase(attributeCondition)) {
                            if ((ConfigurationBase.alternateMode) ? true : child.containsAttribute(pathAttribute)) {

                                // One decoded attribute name marks a path kept relative to the
                                // install. Its value is placed after the home directory and three
                                // decoded folder segments, all joined with File.separator.
                                if ((ConfigurationBase.alternateMode) ? true : pathAttribute.equalsIgnoreCase(ConfigurationBase.decodeString(""))) {
                                    return getExecHomeDir()
                            + File.separator
                            + ConfigurationBase.decodeString("")
                            + File.separator
                            + ConfigurationBase.decodeString("")
                            + File.separator
                            + ConfigurationBase.decodeString("")
                            + File.separator
                            + children[j].getAttributeValue(pathAttribute);
                                } else {
                                    // Any other path attribute is returned exactly as written in
                                    // the XML, whether relative or absolute.
                                    return children[j].getAttributeValue(pathAttribute);
                                }
                                
                                
                            } // if path
                        }// if Value
                    }// if Attribute
                }// if Child
            }
            // In alternate mode no child is tested and the loop ends after its first pass, so the
            // method returns the empty string.
            if (ConfigurationBase.alternateMode) {
                break;
            }
        }
        return "";
    }

    /**
     * Each of the five path getters passes resolvePath its own decoded condition and attribute
     * name. An entry that is not configured therefore comes back as an empty string, not null.
     */
    public String getDefaultPath() {
        return resolvePath(ConfigurationBase.decodeString(""), ConfigurationBase.decodeString(""));
    }

    public String getTempPath() {
        return resolvePath(ConfigurationBase.decodeString(""), ConfigurationBase.decodeString(""));
    }

    public String getDataPath() {
        return resolvePath(ConfigurationBase.decodeString(""), ConfigurationBase.decodeString(""));
    }

    public String getLibPath() {
        return resolvePath(ConfigurationBase.decodeString(""), ConfigurationBase.decodeString(""));
    }

    public String getCachePath() {
        return resolvePath(ConfigurationBase.decodeString(""), ConfigurationBase.decodeString(""));
    }

    public String getExecHomeDir() {
        return execHomeDir;
    }

    /**
     * Returns the field itself, so edits made through it are what saveConfiguration later writes
     * out.
     */
    public XMLElement getConfigRoot() {
        return configRoot;
    }
    
    public void setConfigurationFile(String file) {
        this.configurationFile = file;
    }

    /**
     * Serializes the whole tree over configurationFile. Any failure, including a null path, is
     * logged as fatal and not rethrown, so callers get no signal that the save failed.
     */
    public void saveConfiguration() {
        try {
            FileOutputStream fos = new FileOutputStream(this.configurationFile);
            new XMLWriter().writeXMLFile(configRoot, fos);
            fos.close();
        } catch (Exception e) {
            Log.fatal(this, ConfigurationBase.decodeString(""), ConfigurationBase.decodeString("") + e);
        }
    }

    /**
     * Reads the data transfer restriction from the configuration.
     * 
     * @return empty array if no restriction is in place, else four values:
     *   indices 0,1 computed from the first limit attribute and
     *   indices 2,3 computed from the second one
     */
    public int[] getNetworkRestriction() {
        // Walks two decoded levels to the cellular element. Outside alternate mode it returns an
        // empty array when either level is missing or the element's decoded boolean flag is false.
        XMLElement emulationElement = 
            this.configRoot.getChild(ConfigurationBase.decodeString(""));
        
        if (!ConfigurationBase.alternateMode) {
            if (emulationElement == null) {
                return new int[0];
            }
            emulationElement = emulationElement.getChild(ConfigurationBase.decodeString(""));
        }
        XMLElement cellularElement = emulationElement;
        
        if (!ConfigurationBase.alternateMode) {
            if (cellularElement == null) {
                return new int[0];
            }
            if (!cellularElement.getBooleanAttribute(ConfigurationBase.decodeString(""))) {
                return new int[0];
            }
        }
        
        // All four slots start at zero. Slot 0 still being zero at the end is the test for "no
        // restriction".
        int[] result = new int[] {0, 0, 0, 0};
        if (!ConfigurationBase.alternateMode) {
            // The first limit attribute fills both pairs with the same (rate, size) result from
            // computeSizeRange. The second attribute may then override slots 2 and 3.
            if (cellularElement.containsAttribute(ConfigurationBase.decodeString(""))) {
                int intBandwidth = cellularElement.getIntAttribute(ConfigurationBase.decodeString(""));
                int[] response = computeSizeRange(intBandwidth);
                
                result[0] = response[0];
                result[1] = response[1];
                result[2] = response[0];
                result[3] = response[1];
            }
        }

        if (!ConfigurationBase.alternateMode) {
            // The second attribute always sets slots 2 and 3, and copies into slots 0 and 1 when
            // the first left them at zero. For example, only a second value of 4800 gives {125,
            // 75, 125, 75}.
            if (cellularElement.containsAttribute(ConfigurationBase.decodeString(""))) {
                int intUplink = cellularElement.getIntAttribute(ConfigurationBase.decodeString(""));
                int[] uplink = computeSizeRange(intUplink);
                result[2] = uplink[0];
                result[3] = uplink[1];
                
                // The first pair takes the second one's values if it was not set
                if (result[0] == 0) {
                    result[0] = uplink[0];
                    result[1] = uplink[1];
                }
            }
        }
        
        // A rate of zero also counts as "no restriction". That happens when the value works out to
        // fewer than ten bytes, and always in alternate mode, since nothing fills the array there.
        if (result[0] == 0) {
            return new int[0];
        }
        
        return result;
    }

    /**
     * Turns bits per second into a (rate, size) pair. For example, 64000 gives 8000 bytes, rounded
     * to 8000; the size is 800, which is not below 75, so the result is {100, 800}. A value of
     * 4800 gives 600 bytes and a size of 60, which is raised to 75; the rate is then 1000*75/600 =
     * 125, so the result is {125, 75}.
     */
    private int[] computeSizeRange(int intBandwidth) {
        // bits to bytes, then rounded down to a multiple of ten
        int bytes = (intBandwidth - (intBandwidth % 8)) / 8;
        int rounded = bytes - (bytes % 10);

        // The size is one tenth of the rounded byte rate, so 100 of these per second carry the
        // full rate.
        int sizeRange = rounded / 10;
        int possibleRate = 100;
        int resultLength = sizeRange;
        if (!ConfigurationBase.alternateMode) {
            // Sizes below 75 are raised to 75, and the rate becomes a per-packet interval instead
            // of the fixed 100. A value of 70 gives 8 bytes, rounded to 0, so the result is {0,
            // 75}.
            if (resultLength < 75) {
                sizeRange = 75;
                // the time of one packet; no rate for less than ten bytes a second
                possibleRate = rounded == 0 ? 0 : 1000 * sizeRange / rounded;
            }
            // Outside alternate mode the returned array always has length two. In alternate mode
            // its length is the computed size instead.
            resultLength = 2;
        }
        
        int[] result = new int[resultLength];
        result[0] = possibleRate;
        result[1] = sizeRange;
        return result;
    }

    /**
     * @return 16777215 if no restriction is in place, else the configured
     * value minus offset
     */
    public int getRestrictionOffset(int offset) {
        // Uses the same two-level walk and boolean flag as the other restriction getters. 16777215
        // is the sentinel for "not restricted", returned for any missing element, a false flag or
        // a missing attribute.
        XMLElement emulationElement = 
            configRoot.getChild(ConfigurationBase.decodeString(""));
        
        if (!ConfigurationBase.alternateMode) {
            if (emulationElement == null) {
                return 16777215;
            }
            emulationElement = emulationElement.getChild(ConfigurationBase.decodeString(""));
        }
        XMLElement deviceElement = emulationElement;
        if (!ConfigurationBase.alternateMode) {
            if (deviceElement == null) {
                return 16777215;
            }
            if (!deviceElement.getBooleanAttribute(ConfigurationBase.decodeString(""))) {
                return 16777215;
            }
        }
        
        if (!ConfigurationBase.alternateMode) {
            if (deviceElement.containsAttribute(ConfigurationBase.decodeString(""))) {
                // No clamping is applied. A configured 5000 with an offset of 200 returns 4800,
                // and an offset larger than the value gives a negative result.
                return deviceElement.getIntAttribute(ConfigurationBase.decodeString(""))- offset;
            }
        }
        return 16777215;
    }

    /**
     * Limit file size restriction
     * 
     * @return 0 if no restriction is in place, else numerical value for max size
     */
    public int getJARSizeLimit() {
        // Same walk and flag test as getRestrictionOffset, but the sentinel is 0. A configured
        // limit of 0 therefore cannot be told apart from no limit at all.
        XMLElement emulationElement = 
            configRoot.getChild(ConfigurationBase.decodeString(""));
        
        if (!ConfigurationBase.alternateMode) {
            if (emulationElement == null) {
                return 0;
            }
            emulationElement = emulationElement.getChild(ConfigurationBase.decodeString(""));
        }
        XMLElement deviceElement = emulationElement;
        if (!ConfigurationBase.alternateMode) {
            if (deviceElement == null) {
                return 0;
            }
            if (!deviceElement.getBooleanAttribute(ConfigurationBase.decodeString(""))) {
                return 0;
            }
        }
        
        if (!ConfigurationBase.alternateMode) {
            if (deviceElement.containsAttribute(ConfigurationBase.decodeString(""))) {
                return deviceElement.getIntAttribute(ConfigurationBase.decodeString(""));
            }
        }
        return 0;
    }
    
    /**
     * Returns one attribute of a second-level element, or a decoded default string. Unlike the
     * restriction getters, it checks no boolean flag first.
     */
    public String getAttributeString() {
        XMLElement emulationElement = 
            configRoot.getChild(ConfigurationBase.decodeString(""));
        
        if (!ConfigurationBase.alternateMode) {
            if (emulationElement == null) {
                return ConfigurationBase.decodeString("");
            }
            emulationElement = emulationElement.getChild(ConfigurationBase.decodeString(""));
        }
        XMLElement appCacheElement = emulationElement;
        if (!ConfigurationBase.alternateMode) {
            if (appCacheElement == null) {
                return ConfigurationBase.decodeString("");
            }
            if (appCacheElement.containsAttribute(ConfigurationBase.decodeString(""))) {
                return appCacheElement.getAttributeValue(ConfigurationBase.decodeString(""));
            }
        }
        return ConfigurationBase.decodeString("");
    }
    
    /**
     * Returns the names of every child of a second-level element, in document order with
     * duplicates kept, or null when either level or the children are missing. getIntValues uses
     * this list as the order of its output.
     */
    public String[] getChildNames() {
        XMLElement emulationElement = 
            configRoot.getChild(ConfigurationBase.decodeString(""));
        
        if (!ConfigurationBase.alternateMode) {
            if (emulationElement == null) {
                return null;
            }
            emulationElement = emulationElement.getChild(ConfigurationBase.decodeString(""));
        }
        XMLElement simElement = emulationElement;
        
        if (!ConfigurationBase.alternateMode) {
            if (simElement == null) {
                return null;
            }
        }
        XMLElement[] simParameters = simElement.getChildren();
        if (!ConfigurationBase.alternateMode) {
            if (simParameters == null) {
                return null;
            }
        }
        String[] result = new String[simParameters.length];
        
        for (int i = 0; i < simParameters.length; i++) {
            result[i] = simParameters[i].getName();
            // In alternate mode only slot 0 is filled, and the remaining slots stay null.
            if (ConfigurationBase.alternateMode) {
                break;
            }
        }
        return result;
    }

    /**
     * Collects, in document order, the decoded attribute of each child in a section that has the
     * expected name and carries that attribute. Any exception during the scan is printed and
     * turned into a null result.
     */
    public String[] getAttributeValues() {
        String[] result = null;
        try {
            XMLElement networkElements = configRoot.getChild(ConfigurationBase.decodeString(""));

            if (!ConfigurationBase.alternateMode) {
                if (networkElements == null) {
                    return null;
                }
            }
            
            // If getChildren gives null here, the loop's length access throws, and the catch below
            // returns null.
            XMLElement[] listElements = networkElements.getChildren();
            Vector resultVector = new Vector();
            for (int i = 0; i < listElements.length; i++) {
                if (!ConfigurationBase.alternateMode) {
                    if (!listElements[i].getName().
                            equals(ConfigurationBase.decodeString(""))) {
                        continue;
                    }

                    if (!listElements[i].containsAttribute(ConfigurationBase.decodeString(""))) {
                        continue;
                    }
                }
                // In alternate mode every child is added with no name or attribute filtering.
                resultVector.addElement(listElements[i].getAttributeValue(ConfigurationBase.decodeString("")));
            }
            
            Object[] objectList = resultVector.toArray();

            result = new String[objectList.length];

            for (int i = 0; i < objectList.length; i++) {
                result[i] = (String) objectList[i];
                // In alternate mode only the first value is copied, and the rest of the array
                // stays null.
                if (ConfigurationBase.alternateMode) {
                    break;
                }
            }
            
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * Finds the first list element whose key attribute equals attributeValue, case-sensitively,
     * and returns the values of its matching children. The result stays null when no element
     * matches, because it is assigned only inside the loop.
     */
    public String[] getChildValues(String attributeValue) {
        String[] result = null;
        try {
            XMLElement networkElements = configRoot.getChild(ConfigurationBase.decodeString(""));

            if (!ConfigurationBase.alternateMode) {
                if (networkElements == null) {
                    return null;
                }
            }
            XMLElement[] listElements = networkElements.getChildren();
            for (int i = 0; i < listElements.length; i++) {
                if (!ConfigurationBase.alternateMode) {
                    if (!listElements[i].getName().
                            equals(ConfigurationBase.decodeString(""))) {
                        continue;
                    }

                    if (!listElements[i].containsAttribute(ConfigurationBase.decodeString(""))) {
                        continue;
                    }

                    if (!listElements[i].getAttributeValue(ConfigurationBase.decodeString(""))
                            .equals(attributeValue)) {
                        continue;
                    }   
                }
             
                // Get children of the matching element
                XMLElement[] listElements2 = listElements[i].getChildren();
                Vector resultVector = new Vector();

                for (int j = 0; j < listElements2.length; j++) {
                    // In alternate mode nothing is added, so the first list element yields an
                    // empty array.
                    if (!ConfigurationBase.alternateMode) {
                        if (!listElements2[j].getName().
                                equals(ConfigurationBase.decodeString(""))) {
                            continue;
                        }

                        if (listElements2[j].containsAttribute(ConfigurationBase.decodeString(""))) {
                            resultVector.addElement(listElements2[j]
                                    .getAttributeValue(ConfigurationBase.decodeString("")));
                        }
                    }
                }
                Object[] objectList = resultVector.toArray();

                result = new String[objectList.length];

                for (int j = 0; j < objectList.length; j++) {
                    result[j] = (String) objectList[j];
                    if (ConfigurationBase.alternateMode) {
                        break;
                    }
                }

                // Only the first matching element counts. Later elements with the same key are
                // never looked at.
                break; // Break outer loop, since we have found what we want
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }
     
    /**
     * Builds the result in the order of the names from getChildNames, not in the order of the
     * element's own children. Every child with that name and a value attribute contributes. With
     * names [a, b] and children b=2, a=1, a=3, the result is [1, 3, 2].
     */
    public int[] getIntValues(String attributeValue) {
        int[] result = null;
        try {
            // The names come from a different section than the values. If getChildNames returns
            // null, the loop over it throws, and the catch below returns null.
            String[] attributeNames = this.getChildNames();
            XMLElement networkElements = configRoot.getChild(ConfigurationBase.decodeString(""));

            if (!ConfigurationBase.alternateMode) {
                if (networkElements == null) {
                    return null;
                }
            }

            XMLElement[] listElements = networkElements.getChildren();
            for (int i = 0; i < listElements.length; i++) {
                // This outer filter, unlike those in the neighbouring methods, runs in alternate
                // mode too; only the inner per-child checks are skipped.
                if (listElements[i].getName().equals(ConfigurationBase.decodeString(""))) {
                    if (listElements[i].containsAttribute(ConfigurationBase.decodeString(""))) {
                        if (listElements[i].getAttributeValue(ConfigurationBase.decodeString(""))
                                .equals(attributeValue)) {
                            // Get children of the matching element
                            XMLElement[] listElements2 = listElements[i].getChildren();
                            Vector resultVector = new Vector();

                            // Run through each configured attribute name
                            for (int j = 0; j < attributeNames.length; j++) {
                                // Check if value exists
                                for (int k = 0; k < listElements2.length; k++) {
                                    if (!ConfigurationBase.alternateMode) {
                                        if (!listElements2[k].getName().
                                                equals(attributeNames[j])) {
                                            continue;
                                        }

                                        if (!listElements2[k].containsAttribute(ConfigurationBase.decodeString(""))) {
                                            continue;
                                        }
                                    }
                                    
                                    int intendedValue = listElements2[k]
                                            .getIntAttribute(ConfigurationBase.decodeString(""));
                                    resultVector.addElement(new Integer(intendedValue));
                                }
                            }
                            Object[] objectList = resultVector.toArray();

                            result = new int[objectList.length];

                            for (int j = 0; j < objectList.length; j++) {
                                result[j] = ((Integer) objectList[j])
                                        .intValue();
                                if (ConfigurationBase.alternateMode) {
                                    break;
                                }
                            }
                            // Ends the outer search after the first element whose key matches
                            // attributeValue, so duplicate keys further on are ignored.
                            break; // Break outer loop, since we have found what
                            // we
                            // want
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * Check if vibra is supported in this ConfigurationBase
     * @return true if vibra is supported in this ConfigurationBase
     */
    
    public boolean isVibraSupported() {
        // Walks two decoded levels, then scans children for the first one whose name and a decoded
        // attribute both match, ignoring case. That child's boolean attribute is the answer. No
        // match, a missing level or any exception gives false.
        try {
            XMLElement networkElements = configRoot.getChild(ConfigurationBase.decodeString(""));
            if (!ConfigurationBase.alternateMode) {
                if (networkElements == null) {
                    return false;
                }
                networkElements = networkElements.getChild(ConfigurationBase.decodeString(""));
            }
            
            XMLElement deviceElement = networkElements;
            
            if (!ConfigurationBase.alternateMode) {
                if (deviceElement == null) {
                    return false;
                }
            }
            
            XMLElement[] listElements = deviceElement.getChildren();
            if (listElements != null) {
                for (int i = 0; i < listElements.length; i++) {
                    if (listElements[i].getName().equalsIgnoreCase(ConfigurationBase.decodeString(""))) {
                        // If a child with the right name lacks this attribute and
                        // getAttributeValue gives null, the exception is caught and the method
                        // returns false.
                        if (listElements[i]
                                .getAttributeValue(ConfigurationBase.decodeString(""))
                                .equalsIgnoreCase(ConfigurationBase.decodeString(""))) {
                            // Return the flag's value
                            if (listElements[i]
                                    .getBooleanAttribute(ConfigurationBase.decodeString(""))) {
                                return true;
                            }
                            
                            return false;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
        
    }
    
    /**
     * Return the integer value corresponding to a given parameter
     * @param attributeValue name of the element
     * @param key           name of the child element
     * @return  integer parameter corresponding to the key, or -1 if not found
     */
    private int findIntAttribute(String attributeValue, String key) {
        // Inside the list element whose key equals attributeValue, returns the int value of the
        // first child named key that carries a value attribute. A configured -1 cannot be told
        // apart from "not found".
        try {
            XMLElement networkElements = configRoot.getChild(ConfigurationBase.decodeString(""));
            if (!ConfigurationBase.alternateMode) {
                if (networkElements == null) {
                    return -1;
                }
            }
            
            XMLElement[] listElements = networkElements.getChildren();
            for (int i = 0; i < listElements.length; i++) {
                // Does the current element match the requested one?
                if (listElements[i].getName().
                        equals(ConfigurationBase.decodeString(""))) {
                    if (listElements[i].containsAttribute(ConfigurationBase.decodeString(""))) {
                        if (listElements[i]
                                .getAttributeValue(ConfigurationBase.decodeString(""))
                                .equals(attributeValue)) {
                            // Get children of the matching element
                            XMLElement[] listElements2 = listElements[i]
                                    .getChildren();

                            for (int k = 0; k < listElements2.length; k++) {
                                if (listElements2[k].getName().
                                        equals(key)) {
                                    // Check if value exists
                                    if (listElements2[k]
                                            .containsAttribute(ConfigurationBase.decodeString(""))) {
                                        return listElements2[k]
                                                .getIntAttribute(ConfigurationBase.decodeString(""));
                                    }

                                }
                            }
                        }
                    }
                }
            }
            
            return -1;
        } catch (Exception e) {
            // Before the stack trace, the key and the element key are printed to standard output
            // to help trace which lookup failed.
            System.out.println(ConfigurationBase.decodeString(""));
            System.out.println(ConfigurationBase.decodeString("") + key);
            System.out.println(ConfigurationBase.decodeString("") + attributeValue);
        	e.printStackTrace();
            return -1;
        }
                        
    } // findIntAttribute
    
    /**
     * Two levels down from the root, the element's result is true only when both decoded boolean
     * attributes are true. A missing level gives false outside alternate mode.
     */
    public boolean isEnabled() {
        XMLElement networkElements = configRoot.getChild(ConfigurationBase.decodeString(""));
        if (!ConfigurationBase.alternateMode) {
            if (networkElements == null) {
                return false;
            }
            networkElements = networkElements.getChild(ConfigurationBase.decodeString(""));
        }
        
        XMLElement simulationElement = networkElements;
        if (!ConfigurationBase.alternateMode) {
            if (simulationElement == null) {
                return false;
            }
        }
        
        if (simulationElement.getBooleanAttribute(ConfigurationBase.decodeString(""))) {
            return simulationElement.getBooleanAttribute(ConfigurationBase.decodeString(""));
        }
        return false;
    }
    
    /**
     * Lists the trimmed protocol names in document order. Outside alternate mode, a missing level
     * is logged as fatal and yields an empty array, not null.
     */
    public String[] getSupportedProtocols() {
        XMLElement protocolsElementContainer =
            configRoot.getChild(ConfigurationBase.decodeString(""));
        
        if (!ConfigurationBase.alternateMode) {
            if (protocolsElementContainer == null) {
                Log.fatal(this,
                        ConfigurationBase.decodeString(""),
                        ConfigurationBase.decodeString(""));
                return new String[] {};
            }
            
            protocolsElementContainer =
                protocolsElementContainer.getChild(ConfigurationBase.decodeString(""));
        }
        
        XMLElement protocolsElement = protocolsElementContainer; 
        
        if (!ConfigurationBase.alternateMode) {
            if (protocolsElement == null) {
                Log.fatal(this,
                        ConfigurationBase.decodeString(""),
                        ConfigurationBase.decodeString(""));
                return new String[] {};
            }
        }
        
        // The count and the per-index reads go through two variables that hold the same element,
        // so indices 0 to count-1 address the same children.
        int protocolsCount = protocolsElement
                .countChildrenNamed(ConfigurationBase.decodeString(""));
        String[] result = new String[protocolsCount];
        for (int i = 0; i < protocolsCount; i++) {   
            result[i] = protocolsElementContainer
                    .getNamedChild(ConfigurationBase.decodeString(""), i)
                    .getAttributeValue(ConfigurationBase.decodeString("")).trim();
            // In alternate mode only the first protocol is read, and the other slots stay null.
            if (ConfigurationBase.alternateMode) {
                break;
            }
        }
        return result;
    }
    
    /**
     * Gets the memory limit
     * @return the current memory limit in bytes or 0 if no limit
     */
    public int getMemoryLimit() {
        // Reads the memory attribute behind the same two-level walk and boolean flag as the
        // restriction getters. A missing element, a false flag, a missing attribute or an
        // unparsable number all give 0.
        XMLElement simulationElement =
            configRoot.getChild(ConfigurationBase.decodeString(""));
        
        if (!ConfigurationBase.alternateMode) {
            if (simulationElement == null) {
                return 0;
            }
            
            simulationElement =
                simulationElement.getChild(ConfigurationBase.decodeString(""));
        }
        
        XMLElement memoryElement = simulationElement;
        
        if (!ConfigurationBase.alternateMode) {
            if (memoryElement == null) {
                return 0;
            }
            
            if (!memoryElement.getBooleanAttribute(ConfigurationBase.decodeString(""))) {
                return 0;
            }
        }
        int multiplier = 1;
        
        
        if (!ConfigurationBase.alternateMode) {
            if (memoryElement.containsAttribute(ConfigurationBase.decodeString(""))) {
                String memory = "";
                try {
                    memory = memoryElement.getAttributeValue(ConfigurationBase.decodeString(""));
                    // The first suffix test drops the last character and multiplies by 1024, so a
                    // remaining 64 gives 65536. The second multiplies by 1048576, so 64 gives
                    // 67108864; values of 2048 or more overflow int there.
                    if (memory.toLowerCase().endsWith("")) {
                        multiplier = 1024;
                        memory = memory.substring(0, memory.length() - 1);
                        if (!ConfigurationBase.alternateMode) {
                            return multiplier * Integer.parseInt(memory);
                        }
                    }
                    if (memory.toLowerCase().endsWith("")) {
                        multiplier = 1024 * 1024;
                        memory = memory.substring(0, memory.length() - 1);
                        if (!ConfigurationBase.alternateMode) {
                            return multiplier * Integer.parseInt(memory);
                        }
                    }
                    // Reached only when neither suffix matched, so the whole string must be a
                    // plain decimal number.
                    return multiplier * Integer.parseInt(memory);
                } catch (Exception exception) {
                    // Integer.parseInt throws NumberFormatException for non-digit text. It is
                    // logged together with the raw value, and the method falls through to return
                    // 0.
                    Log.error(exception, this, ConfigurationBase.decodeString(""),
                            ConfigurationBase.decodeString("") + memory);
                }
            }
        }
        return 0;
    }

    /**
     * Returns the input XML value for the passed key
     */
    public XMLElement getXMLElement(String key) {
        // The key is used exactly as given, with no decoding, unlike every other lookup in this
        // class.
        return this.configRoot.getChild(key);  
    }

    /**
     * Gets the command port
     */
    public int getCommandPort() {
        return commandPort;
    }

    /**
     * Sets the command port
     */
    public void setCommandPort(int commandPort) {
        this.commandPort = commandPort;
    } 
    
    /**
     * Gets the mirror port
     */
    public int getMirrorPort() {
        return this.mirrorPort;
    }

    /**
     * Sets the mirror port
     */
    public void setMirrorPort(int mirrorPort) {
        this.mirrorPort = mirrorPort;
    }  
 

    /**
     * Gets the connection limit
     */
    public int getConnectionLimit() {
        return connectionLimit;
    }

    /**
     * Sets the connection limit
     */
    public void setConnectionLimit(int connectionLimit) {
        this.connectionLimit = connectionLimit;
    }

    /**
     * Command lines of the four help menu items, each the "command"
     * attribute of the element of the same name.
     */
    public String getConfigA() {
        // The element is used without a null check, so it must exist in the configuration for any
        // of these four getters to succeed.
        return getXMLElement("configA").getAttributeValue("command");
    }

    public String getConfigB() {
        return getXMLElement("configB").getAttributeValue("command");
    }

    public String getConfigC() {
        return getXMLElement("configC").getAttributeValue("command");
    }

    public String getConfigD() {
        return getXMLElement("configD").getAttributeValue("command");
    }

    /**
     * Get the currently selected Skin
     */
    public Skin getCurrentSkin() {
        return currentSkin;
    }

    /**
     * Set Skin with corresponding name
     */
    public void setCurrentSkin(String skinName) {
        // Searches skins linearly by index for the first exact, case-sensitive name match and
        // builds a new Skin from that element. A null name or no match leaves the current skin
        // unchanged.
        if (skinName != null) {
            // Try to set the skin
            int skinCount = getSkinCount();

            // Search for skin depending on name
            for (int i = 0; i < skinCount; i++) {
                XMLElement skinElement = configRoot.getNamedChild(ConfigurationBase.decodeString(""), i);
                String currentName = skinElement.getAttributeValue(ConfigurationBase.decodeString(""));
                // In alternate mode the test is always false and the loop stops after the first
                // pass, so the current skin never changes.
                if ((ConfigurationBase.alternateMode) ? false : ((currentName != null) && (currentName.equals(skinName)))) {
                    // Each successful call builds a fresh Skin object, even when the same name is
                    // selected again.
                    this.currentSkin = new Skin(skinElement);
                    break;
                }
                if (ConfigurationBase.alternateMode) {
                    break;
                }
            }
        }
    }

    /**
     * Get the number of skins currently stored
     */
    public int getSkinCount() {
        // The count covers only direct children of the root with the decoded skin element name.
        return configRoot.countChildrenNamed(ConfigurationBase.decodeString(""));
    }

    /**
     * Get all Skin names currently stored
     */
    public String[] getSkinNames() {
        // Returns trimmed skin names in document order, matching the indices that setCurrentSkin
        // searches. In alternate mode only slot 0 is filled.
        int skinCount = getSkinCount();
        String[] result = new String[skinCount];
        for (int i = 0; i < skinCount; i++) {
            result[i] = configRoot.getNamedChild(ConfigurationBase.decodeString(""), i)
                    .getAttributeValue(ConfigurationBase.decodeString("")).trim();
            if (ConfigurationBase.alternateMode) {
                break;
            }
        }
        return result;
    }

    /**
     * Window area read from the configuration
     */
    public Rectangle getWindowArea() {
        // Each of the three levels is looked up only while the previous one exists. Any gap, or a
        // missing area attribute, gives null. Alternate mode always returns null.
        XMLElement graphicsElement = configRoot.getChild(ConfigurationBase.decodeString(""));
        if (graphicsElement != null) {
            graphicsElement = graphicsElement.getChild(ConfigurationBase.decodeString(""));
        }
        if (graphicsElement != null) {
            graphicsElement = graphicsElement.getChild(ConfigurationBase.decodeString(""));
        }
        if (!ConfigurationBase.alternateMode) {
            if (graphicsElement == null) {
                return null;
            } 
            String areaString = graphicsElement.getAttributeValue(ConfigurationBase.decodeString(""));
            if (areaString == null) {
                return null;
            }

            // The attribute is parsed into an int array read as x, y, width and height. It must
            // hold at least four numbers, for example "0,0,240,320".
            int[] area = (int[])ArrayParser.parseArray(areaString, int.class);
            return new Rectangle(area[0], area[1], area[2], area[3]);
        }
        return null;
    }
    /**
     * string decode utility method
     * @param encoded the string to be decoded
     * @return the decoded result string.
     */
    private static String decodeString(String encoded) {
        // XORs each character with one of five constants chosen by its index modulo 5, so applying
        // it twice gives back the input. An empty string is returned unchanged.
        if (encoded.length() == 0) return encoded;
        char basevalue[] = encoded.toCharArray();
        int size = basevalue.length;
        int i = 0;
        // A do-while runs its body before the test, so without the empty check above it would
        // index slot 0 of an empty array.
        do {
            int j = i % 5;
            switch(j) {
                case 0 : basevalue[i] ^= 0x1e;
                         break;
                case 1 : basevalue[i] ^= 0x7f;
                         break;
                case 3 : basevalue[i] ^= 0x70;
                         break;
                case 2 : basevalue[i] ^= 0x18;
                         break;
                default: basevalue[i] ^= 0x4b;
            }
            i++;
        } while (i < size);
        return new String(basevalue);
    }

}
