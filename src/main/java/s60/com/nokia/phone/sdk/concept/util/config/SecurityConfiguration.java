/*
 * Loads a security XML document found under the exec home directory, keeps its parsed root in
 * static fields, and exposes it through a lazily created singleton. Construction runs init first,
 * so the reader and writer are built on the freshly parsed root; queries go to the reader, and
 * saveConfiguration writes the shared root back to the file it came from. If no file is found or
 * parsing fails, the error is only logged and root is left unassigned, null on a first load.
 */
package s60.com.nokia.phone.sdk.concept.util.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import s60.com.nokia.phone.sdk.concept.SimulatorBase;
import s60.com.nokia.phone.sdk.concept.util.Log;
import s60.com.nokia.phone.sdk.concept.util.Protection;
import s60.com.nokia.phone.sdk.concept.util.config.security.XMLSecReader;
import s60.com.nokia.phone.sdk.concept.util.config.security.XMLSecWriter;
import s60.com.nokia.phone.sdk.concept.util.xml.XMLElement;
import s60.com.nokia.phone.sdk.concept.util.xml.XMLParser;
import s60.com.nokia.phone.sdk.concept.util.xml.XMLWriter;

/**
 * 
 * Wrapper class for a XML configuration file.
 */
public class SecurityConfiguration implements Protection {

    /**
     * Candidate locations, tried in this order by findSecurityConfig relative to the exec home
     * directory; CURDIR_TARGET resolves to the home directory itself.
     */
    private static String BIN_TARGET = "bin" + File.separator + "security_config.xml";
    private static String CLASSES_TARGET = "classes" + File.separator
            + "security_config.xml";
    private static String CURDIR_TARGET = "." + File.separator + "security_config.xml";
    private static String RESOURCES_TARGET = "resources" + File.separator
            + "security_config.xml";
    
    /**
     * Parsed document shared by every instance and handed to the reader and writer;
     * saveConfiguration serializes whatever state it holds.
     */
    static XMLElement root;
    
    /**
     * File the root was loaded from and the target of saveConfiguration; null when no candidate
     * existed.
     */
    private static File xmlFile;

    private XMLSecReader secReader;

    private XMLSecWriter secWriter;
    
    private static SecurityConfiguration INSTANCE = null;

    /**
     * Creates the instance on the first call, which triggers the file load; later calls return the
     * same object without reloading.
     */
    public static SecurityConfiguration getInstance() {
      if (INSTANCE == null) {
        INSTANCE = new SecurityConfiguration();
      }
      return INSTANCE;
    }
    
    private SecurityConfiguration() {
      init();
      this.secReader = new XMLSecReader(root);
      this.secWriter = new XMLSecWriter(root);
    }

    /**
     * Loads the security configuration file.
     */
    static void init() {
        String userDir = SimulatorBase.getConfigurationBase().getExecHomeDir();

        // Catch possible exceptions happening with missing config file
        FileInputStream fstream = null;
        try {
            XMLParser xmlParser = new XMLParser();

            // A null result makes the FileInputStream constructor throw, which the catch below
            // turns into a warning.
            xmlFile = findSecurityConfig(userDir);
            fstream = new FileInputStream(xmlFile);

            root = xmlParser.parseXMLData(fstream);
        }
        catch (Exception e) {
            e.printStackTrace();
            Log.warning("Error while loading security configuration");
        }
        finally {
            // fstream is still null when the failure happened before it was opened; the exception
            // close then raises is swallowed here.
            try {
                fstream.close();
            }
            catch (Exception e) {
                // pass silently
            }
        }
    }
    
    
    private static File findSecurityConfig(String userDir) {
        File finalFilelocation = null;
        try {
            File start = new File(userDir);

            finalFilelocation = new File(start, BIN_TARGET);
            if (finalFilelocation.exists())
                return finalFilelocation;

            finalFilelocation = new File(start, CLASSES_TARGET);
            if (finalFilelocation.exists())
                return finalFilelocation;

            finalFilelocation = new File(start, CURDIR_TARGET);
            if (finalFilelocation.exists())
                return finalFilelocation;

            finalFilelocation = new File(start, RESOURCES_TARGET);
            if (finalFilelocation.exists())
                return finalFilelocation;
        }
        catch (Exception e) {
            // ignore
        }

        // Reached when no candidate exists or building a path threw; the caller then gets null.
        Log.fatal(new FileNotFoundException(), null, "findSecurityConfig",
                "FW : No security_config.xml found!");
        return null;
    }

    public String getSecurityDomain() {
        return secReader.getSecurityDomain();
    }
    
    public String[] getDomainNames() {
        return this.secReader.getDomainNames();
    }

    public String[] getFunctionGroups() {

        return this.secReader.getFunctionGroups();
    }

    public String[] getApiNames(String functionGroup) {

        return this.secReader.getApiNames(functionGroup);
    }
    
    public int[] getFunctionGroupModes(String functionGroup){
      return this.secReader.getFunctionGroupModes(functionGroup);
    }

    public boolean isSLLcertificationEnabled() {
        return secReader.isSLLcertificationEnabled();
    }

    public XMLElement getSecurityRoot() {
        return root;
    }
    /**
     * Save security configuration to file.
     */
    public void saveConfiguration() {
        // Overwrites the file chosen at load time with the current root, so edits made through the
        // root are persisted; with no file found the stream constructor fails and only a fatal log
        // entry results.
        try {
          FileOutputStream fstream = new FileOutputStream(xmlFile);
          XMLWriter writer = new XMLWriter();
          writer.writeXMLFile(root, fstream);
          fstream.close();
        }        
        catch (Exception e) {
          Log.fatal(this, "saveConfiguration()", "save configuration failed for reason: " + e);
        }
    }
  
}
