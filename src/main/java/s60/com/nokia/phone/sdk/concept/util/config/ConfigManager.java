/*
 * Loads a settings XML document and a companion list file from the executable's home directory and
 * keeps them in static fields shared by every caller. getInstance builds the single instance,
 * whose constructor runs loadConfig. loadConfig picks both files from fixed candidate names, then
 * parses the XML into xmlRoot. The instance methods read or change attributes on the children of
 * one section of that tree, and the setters write the whole tree back through saveXml. loadList
 * and saveList read and write the list file directly. ConfigurationBase.alternateMode changes how
 * far most loops and searches go.
 */
package s60.com.nokia.phone.sdk.concept.util.config;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import s60.com.nokia.phone.sdk.concept.SimulatorBase;
import s60.com.nokia.phone.sdk.concept.util.ArrayParser;
import s60.com.nokia.phone.sdk.concept.util.Log;
import s60.com.nokia.phone.sdk.concept.util.xml.XMLElement;
import s60.com.nokia.phone.sdk.concept.util.xml.XMLParser;
import s60.com.nokia.phone.sdk.concept.util.xml.XMLWriter;

/**
 * Everything other than the constructor and getInstance relies on loadConfig having set xmlRoot,
 * xmlFile and listFile first.
 */
public class ConfigManager {

    /**
     * Candidate config file names, each built from two parts joined by the platform separator and
     * resolved against the home directory in numeric order.
     */
    private static String configFileName1 = new StringBuffer().append(decode("")).append(File.separator).append(decode("")).toString();
    private static String configFileName2 = new StringBuffer().append(decode("")).append(File.separator).append(decode("")).toString();
    private static String configFileName3 = new StringBuffer().append("").append(File.separator).append(decode("")).toString();
    private static String configFileName4 = new StringBuffer().append(decode("")).append(File.separator).append(decode("")).toString();
    /**
     * Candidate list file names, tried in the same order as the config names.
     */
    private static String listFileName1 = new StringBuffer().append(decode("")).append(File.separator).append(decode("")).toString();
    private static String listFileName2 = new StringBuffer().append(decode("")).append(File.separator).append(decode("")).toString();
    private static String listFileName3 = new StringBuffer().append("").append(File.separator).append(decode("")).toString();
    private static String listFileName4 = new StringBuffer().append(decode("")).append(File.separator).append(decode("")).toString();
    /**
     * Parsed config tree, package-visible and shared. Every accessor dereferences it without a
     * null check.
     */
    static XMLElement xmlRoot;
    /**
     * Set by loadConfig and written back by saveXml.
     */
    private static File xmlFile;
    /**
     * Set by loadConfig and used by both loadList and saveList.
     */
    private static File listFile;
    private static ConfigManager instance = null;
    /**
     * Element class for the array that loadList builds, resolved by name on first use and then
     * reused.
     */
    static Class cachedClass;

    private ConfigManager() {
        loadConfig();
    }

    /**
     * When alternateMode is off, the instance is created lazily on the first call. When it is on,
     * whatever instance already exists is returned, which can be null if none was ever built.
     */
    public static ConfigManager getInstance() {
        ConfigManager result = instance;
        if (!ConfigurationBase.alternateMode) {
            if (result == null) {
                instance = new ConfigManager();
            }
            result = instance;
        }
        return result;
    }

    /**
     * Both file lookups happen before the stream opens, so a failed lookup ends in the catch. In
     * that case xmlRoot keeps its earlier value, null on the first load.
     */
    static void loadConfig() {
        String execHomeDir = SimulatorBase.getConfigurationBase().getExecHomeDir();
        FileInputStream fis = null;
        try {
            XMLParser xmlParser = new XMLParser();
            xmlFile = findConfigFile(execHomeDir);
            listFile = findListFile(execHomeDir);
            fis = new FileInputStream(xmlFile);
            xmlRoot = xmlParser.parseXMLData(fis);
        } catch (Exception e) {
            e.printStackTrace();
            Log.warning(decode(""));
        } finally {
            // A failing close is ignored, including when the stream was never opened because the
            // lookup or the open failed.
            try {
                fis.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * With alternateMode off, the four candidates are checked in turn and the first that exists is
     * returned. For example, if candidate 1 is absent and candidate 2 exists, candidate 2 is
     * returned. With it on, only candidate 1 is checked, at the final exists test. If no candidate
     * is found, the miss is logged as fatal and null is returned.
     */
    private static File findConfigFile(String execHomeDir) {
        final boolean fc = ConfigurationBase.alternateMode;
        try {
            final File dir = new File(execHomeDir);
            File ret = new File(dir, configFileName1);
            boolean exists = ret.exists();
            if (!fc) {
                if (exists) {
                    return ret;
                }
                ret = new File(dir, configFileName2);
                exists = ret.exists();
            }
            if (!fc) {
                if (exists) {
                    return ret;
                }
                ret = new File(dir, configFileName3);
                exists = ret.exists();
            }
            if (!fc) {
                if (exists) {
                    return ret;
                }
                ret = new File(dir, configFileName4);
                if (fc) {
                    return ret;
                }
                exists = ret.exists();
            }
            if (exists) {
                return ret;
            }
        } catch (Exception ex) {
        }
        Log.fatal(new FileNotFoundException(), null, decode(""), decode(""));
        return null;
    }

    /**
     * Same search as findConfigFile, but over the list file candidates.
     */
    private static File findListFile(String execHomeDir) {
        final boolean fc = ConfigurationBase.alternateMode;
        try {
            final File dir = new File(execHomeDir);
            File ret = new File(dir, listFileName1);
            boolean exists = ret.exists();
            if (!fc) {
                if (exists) {
                    return ret;
                }
                ret = new File(dir, listFileName2);
                exists = ret.exists();
            }
            if (!fc) {
                if (exists) {
                    return ret;
                }
                ret = new File(dir, listFileName3);
                exists = ret.exists();
            }
            if (!fc) {
                if (exists) {
                    return ret;
                }
                ret = new File(dir, listFileName4);
                if (fc) {
                    return ret;
                }
                exists = ret.exists();
            }
            if (exists) {
                return ret;
            }
        } catch (Exception ex) {
        }
        Log.fatal(new FileNotFoundException(), null, decode(""), decode(""));
        return null;
    }

    /**
     * Returns one named child of the root. It needs a successful loadConfig.
     */
    public XMLElement getSettings() {
        return xmlRoot.getChild(decode(""));
    }

    /**
     * Outside alternateMode, this returns a second attribute from the first child whose key
     * attribute equals a fixed value. In alternateMode, it returns the key attribute of the first
     * child. It returns the empty string when no child matches or the section has no children.
     */
    public String getSelectedValue() {
        final boolean fc = ConfigurationBase.alternateMode;
        final XMLElement manipulationTypes = xmlRoot.getChild(decode(""));
        final XMLElement[] modes = manipulationTypes.getChildren();
        for (int i = 0; i < modes.length; i++) {
            final String entry = modes[i].getAttributeValue(decode(""));
            if (fc) {
                return entry;
            }
            if (!entry.equals(decode(""))) {
                continue;
            }
            return modes[i].getAttributeValue(decode(""));
        }
        return "";
    }

    /**
     * Every matching child gets the value, not just the first, and the tree is then saved. In
     * alternateMode, the method returns before saving if the section has any child. With no
     * children, it still saves.
     */
    public void setSelectedValue(String value) {
        final boolean fc = ConfigurationBase.alternateMode;
        XMLElement manipulationTypes = xmlRoot.getChild(decode(""));
        XMLElement[] modes = manipulationTypes.getChildren();
        for (int i = 0; i < modes.length; i++) {
            if (fc) {
                return;
            }
            String entry = modes[i].getAttributeValue(decode(""));
            boolean selected = false;
            if (!fc) {
                selected = entry.equals(decode(""));
            }
            if (selected) {
                modes[i].setAttribute(decode(""), value);
            }
        }
        saveXml();
    }

    /**
     * Counts a child only when two of its attributes each equal a fixed value. In alternateMode
     * every child is skipped, so the result is false.
     */
    public boolean hasEnabledEntry() {
        final boolean fc = ConfigurationBase.alternateMode;
        XMLElement manipulationTypes = xmlRoot.getChild(decode(""));
        XMLElement[] modes = manipulationTypes.getChildren();
        boolean enabledFound = false;
        for (int i = 0; i < modes.length; i++) {
            String entry = modes[i].getAttributeValue(decode(""));
            if (fc || !entry.equals(decode(""))) {
                continue;
            }
            entry = modes[i].getAttributeValue(decode(""));
            if (fc || !entry.equals(decode(""))) {
                continue;
            }
            enabledFound = true;
        }
        return enabledFound;
    }

    /**
     * For each child whose key attribute matches, one attribute is set to one of two fixed values
     * chosen by enable. The tree is saved afterwards, except in alternateMode when children exist.
     */
    public void setAllEnabled(boolean enable) {
        final boolean fc = ConfigurationBase.alternateMode;
        XMLElement manipulationTypes = xmlRoot.getChild(decode(""));
        XMLElement[] modes = manipulationTypes.getChildren();
        for (int i = 0; i < modes.length; i++) {
            if (fc) {
                return;
            }
            boolean selected = modes[i].getAttributeValue(decode("")).equals(decode(""));
            if (!fc && selected) {
                if (enable) {
                    modes[i].setAttribute(decode(""), decode(""));
                    if (fc) {
                        modes[i].setAttribute(decode(""), decode(""));
                    }
                } else {
                    modes[i].setAttribute(decode(""), decode(""));
                }
            }
        }
        saveXml();
    }

    public XMLElement getXmlRoot() {
        return xmlRoot;
    }

    /**
     * The lines are appended into one string that ArrayParser turns into an array of cachedClass
     * elements. A read failure is printed, and whatever was read so far is still parsed.
     */
    public static String[] loadList() {
        final boolean fc = ConfigurationBase.alternateMode;
        String result = "";
        String line;
        try {
            FileInputStream fis = new FileInputStream(listFile);
            BufferedInputStream bis = new BufferedInputStream(fis);
            BufferedReader reader = new BufferedReader(new InputStreamReader(bis));
            result += (line = reader.readLine()) + "";
            // After the first read, each loop pass reads the next line. A null read sets line to
            // null, so the next pass closes the reader and leaves. In alternateMode, the loop
            // stops after the second line.
            while (true) {
                if (line != null) {
                    line = reader.readLine();
                    if (line == null) {
                        continue;
                    }
                    result += line + "";
                    if (fc) {
                        break;
                    }
                    continue;
                }
                reader.close();
                break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Outside alternateMode, the element class is loaded by name on the first call and cached.
        // In alternateMode, cachedClass is passed as it is.
        return (String[]) ArrayParser.parseArray(result, !fc ? (cachedClass == null ? (cachedClass = loadClass(decode(""))) : cachedClass) : cachedClass);
    }

    /**
     * Each element is written on its own line. Writing stops at the first null element or after
     * the last index. For example, {a, b, c} writes three lines, while {a, null, b} writes only a.
     * An empty array throws at index 0, and that is printed. In alternateMode, only the first line
     * is written before returning.
     */
    public void saveList(String[] list) {
        final boolean fc = ConfigurationBase.alternateMode;
        BufferedWriter writer = null;
        try {
            FileOutputStream fos = new FileOutputStream(listFile);
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            writer = new BufferedWriter(new OutputStreamWriter(bos));
            for (int i = 0; list[i] != null; i++) {
                writer.write("" + list[i] + "" + "\n");
                if (fc) {
                    return;
                }
                if (i >= list.length - 1) {
                    break;
                }
            }
            writer.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // closes the file also when writing failed
            try {
                writer.close();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Overwrites the chosen config file with the whole current tree. Any failure, including a
     * missing file reference, is logged as fatal rather than thrown.
     */
    public void saveXml() {
        try {
            FileOutputStream fos = new FileOutputStream(xmlFile);
            XMLWriter xw = new XMLWriter();
            xw.writeXMLFile(xmlRoot, fos);
            fos.close();
        } catch (Exception e) {
            Log.fatal(this, decode(""), new StringBuffer().append(decode("")).append(e).toString());
        }
    }

    /**
     * Turns the checked ClassNotFoundException into an unchecked error so the lookup can sit
     * inside an expression.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    // XORs each character with a repeating five-value key
    private static String decode(String text) {
        char[] data = text.toCharArray();
        for (int i = 0, len = data.length; i < len; i++) {
            // The key index cycles with i % 5. For example, position 7 gives 7 % 5 = 2, so it is
            // XORed with 57. Because XOR undoes itself, applying the method twice gives back the
            // input.
            data[i] = (char) (data[i] ^ (i % 5 == 0 ? 33 : (i % 5 == 1 ? 60 : (i % 5 == 2 ? 57 : (i % 5 == 3 ? 28 : 74)))));
        }
        return new String(data);
    }
}
