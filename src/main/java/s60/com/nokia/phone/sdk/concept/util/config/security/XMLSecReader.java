/*
 * Answers security queries by walking the parsed XML tree held in xmlRoot. Every method reads that
 * tree afresh on each call, so a root passed to setXMLroot takes effect on the next query. User
 * settings come from the user_configuration child and fall back to fixed defaults when missing.
 * Policy data comes from security_info, where domain_description lists the domain names and each
 * function child carries permission and per-domain children. getFunctionGroupModes orders its
 * result by getDomainNames, and the function lookups print any exception and return null.
 */
package s60.com.nokia.phone.sdk.concept.util.config.security;

import java.util.Vector;

import s60.com.nokia.phone.sdk.concept.util.Protection;
import s60.com.nokia.phone.sdk.concept.util.xml.XMLElement;

/**
 * Concrete implementation of interface Protection
 * reading from XML
 *
 */
public class XMLSecReader implements Protection {

    /**
     * Root of the parsed document; it must be non-null before any query, since each method calls
     * getChild on it without a check.
     */
    private XMLElement xmlRoot;

    /**
     * Keeps the given element as is; nothing is read until a query runs.
     */
    public XMLSecReader(XMLElement xml) {
        xmlRoot = xml;
    }
    
    public void setXMLroot(XMLElement xml) {
        xmlRoot = xml;
    }
    
    /**
     * Reads the name attribute of user_configuration/domain, falling back to real_life when the
     * section, the element or the attribute is missing.
     */
    public String getSecurityDomain() {        
        XMLElement config = xmlRoot.getChild("user_configuration");
        if (config != null) {
            XMLElement ce = config.getChild("domain");
            if (ce != null && ce.containsAttribute("name")) {                
                return ce.getAttributeValue("name");
            }
        }
        return "real_life";
    }

    /**
     * Returns the element names, not attribute values, of the children of
     * security_info/domain_description in document order; for example, children a and b give
     * {"a","b"}. The result is null when either level is missing or getChildren yields null.
     */
    public String[] getDomainNames() {
        XMLElement security_info = xmlRoot.getChild("security_info");
        if (security_info != null) {
            XMLElement desc = security_info.getChild("domain_description");
            if (desc != null) {
                XMLElement[] de = desc.getChildren();
                if (de != null) {
                    String[] names = new String[de.length];
                    for (int i = 0; i < de.length; i++) {
                        names[i] = de[i].getName();
                    }
                    return names;
                }
            }
        }
        return null;
    }

    /**
     * Collects the name attribute of each function child of security_info, skipping other elements
     * and unnamed functions. It returns an empty array when none match, but null when
     * security_info is missing or anything throws.
     */
    public String[] getFunctionGroups() {
        try {
            XMLElement security_info = xmlRoot.getChild("security_info");
            if (security_info == null) return null;
            XMLElement[] children = security_info.getChildren();
            Vector groups = new Vector();
            for (int i = 0; i < children.length; i++) {
                if (children[i].getName().equals("function") && children[i].containsAttribute("name")) {
                    groups.addElement(children[i].getAttributeValue("name"));
                }
            }
            // Vector.toArray yields Object[], so each entry is cast back to String into a typed
            // array.
            Object res[] = groups.toArray();
            String[] names = new String[res.length];
            for (int i = 0; i < res.length; i++) {
                names[i] = (String)res[i];
            }
            return names;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Finds the first function child whose name equals function_name and returns the name
     * attributes of its permission children in document order; later functions with the same name
     * are never reached.
     */
    public String[] getApiNames(String function_name) {
        try {
            XMLElement security_info = xmlRoot.getChild("security_info");
            if (security_info != null) {
                XMLElement[] children = security_info.getChildren();
                for (int i = 0; i < children.length; i++) {
                    if (children[i].getName().equals("function")) {
                        if (children[i].containsAttribute("name")) {
                            // The comparison is case-sensitive, and a null function_name matches
                            // no function.
                            if (children[i].getAttributeValue("name").equals(function_name)) {
                                XMLElement[] apis = children[i].getChildren();
                                Vector apivec = new Vector();
                                for (int k = 0; k < apis.length; k++) {
                                    if (apis[k].getName().equals("permission") && apis[k].containsAttribute("name")) {
                                        apivec.addElement(apis[k].getAttributeValue("name"));
                                    }
                                }
                                Object res[] = apivec.toArray();
                                String[] names = new String[res.length];
                                for (int k = 0; k < res.length; k++) {
                                    names[k] = (String)res[k];
                                }
                                return names;
                            }
                        }
                    }
                }
            }
            // Reached when security_info is missing or no function has the requested name.
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the mode attributes of the first function named function_name, ordered by the domain
     * list rather than by document order. For example, domains {a,b} with children b mode=2 then a
     * mode=1 give {1,2}.
     */
    public int[] getFunctionGroupModes(String function_name) {
        try {
            // Read first because it fixes the output order; if it is null, the length access below
            // throws and the catch returns null.
            String domains[] = getDomainNames();
            XMLElement security_info = xmlRoot.getChild("security_info");
            if (security_info != null) {
                XMLElement[] children = security_info.getChildren();
                for (int i = 0; i < children.length; i++) {
                    if (children[i].getName().equals("function")) {
                        if (children[i].containsAttribute("name")) {
                            if (children[i].getAttributeValue("name").equals(function_name)) {
                                XMLElement[] domainElems = children[i].getChildren();
                                Vector modevec = new Vector();
                                // Domains form the outer loop and children the inner one. A domain
                                // with several matching children adds several modes, and a domain
                                // with none adds nothing, which shifts every later entry.
                                for (int pos = 0; pos < domains.length; pos++) {
                                    for (int k = 0; k < domainElems.length; k++) {
                                        if (domainElems[k].getName().equals(domains[pos])) {
                                            if (domainElems[k].containsAttribute("mode")) {
                                                int mode = domainElems[k].getIntAttribute("mode");
                                                modevec.addElement(new Integer(mode));
                                            }
                                        }
                                    }
                                }
                                Object res[] = modevec.toArray();
                                int[] modes = new int[res.length];
                                for (int k = 0; k < res.length; k++) {
                                    modes[k] = ((Integer)res[k]).intValue();
                                }
                                return modes;
                            }
                        }
                    }
                }
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads the enabled attribute of user_configuration/ssl_certificate as a boolean and defaults
     * to true when the section, element or attribute is missing.
     */
    public boolean isSLLcertificationEnabled() {
        XMLElement config = xmlRoot.getChild("user_configuration");
        if (config != null) {
            XMLElement ce = config.getChild("ssl_certificate");
            if (ce != null && ce.containsAttribute("enabled")) {
                return ce.getBooleanAttribute("enabled");
            }
        }
        return true;
    }

}
