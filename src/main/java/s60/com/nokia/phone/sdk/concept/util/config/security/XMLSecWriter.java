package s60.com.nokia.phone.sdk.concept.util.config.security;

import s60.com.nokia.phone.sdk.concept.util.Protection;
import s60.com.nokia.phone.sdk.concept.util.xml.XMLElement;

/**
 * Concrete implementation of interface Protection
 * writing to XML
 *
 */
public class XMLSecWriter implements Protection {
    /**
     * TODO: not implemented yet
     */
    public XMLSecWriter(XMLElement xml) {
    }
}
