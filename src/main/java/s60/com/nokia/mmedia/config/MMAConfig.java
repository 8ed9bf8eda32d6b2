package s60.com.nokia.mmedia.config;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 *  The config object for the MMAPI.
 */
public class MMAConfig {
    /** implementation-related: polyphony. */
    private int polyphony;
    /** audio-related: default snapshot encoding. */
    private String defaultSnapshotEncoding;
    public static final String SEPARATOR = "";
    public static final String SEPARATOR_ALT = "";
    /** implementation-related: supported protocols. */
    private Vector protocols = new Vector();
    /** implementation-related: supported players (and content-type assignments). */
    private Vector players = new Vector();
    /** implementation-related: supported content types. */
    private Vector contentTypes = new Vector();
    /** implementation-related: supported device locators. */
    private Vector deviceLocators = new Vector();
    /** implementation-related: supported system properties. */
    private Vector systemProperties = new Vector();
    /** implementation-related: supported controls. */
    private Vector controls = new Vector();
    /** A list of all supported controls */
    private Vector supportedControls = new Vector(); //<ControlConfig>

    /**
     *  Get the supported content types for a given protocol.
     *  @param protocol    The protocol to get the supported content types for.
     *  @return The supported content types.
     */
    public ContentTypeConfig[] getContentTypesForProtocol(ProtocolConfig protocol) {
        if (protocol == null) {
            return new ContentTypeConfig[0];
        }
        String[] supportedContentTypes = protocol.supportedContentTypes;
        Vector contentTypes_ = new Vector(contentTypes.size());
        for (int i=0; i<contentTypes.size(); i++) {
            ContentTypeConfig contentType = (ContentTypeConfig)contentTypes.elementAt(i);
            for (int j=0; j<supportedContentTypes.length; j++) {
                if (contentType.primaryType.equals(supportedContentTypes[j])) {
                    contentTypes_.addElement(contentType);
                    break;
                }
            }
        }
        ContentTypeConfig[] returnList = new ContentTypeConfig[contentTypes_.size()];
        contentTypes_.copyInto(returnList);
        return returnList;
    }

    /**
     *  Get the supported protocols for a given content type.
     *  @param contentType   The content type to get the supported protocols for.
     *  @return The supported protocols.
     */
    public ProtocolConfig[] getProtocolsForContentType(ContentTypeConfig contentType) {
        if (contentType == null) {
            return new ProtocolConfig[0];
        }
        Vector protocolList = new Vector(protocols.size());
        for (int i=0; i<protocols.size(); i++) {
            ProtocolConfig currProtocol = (ProtocolConfig)protocols.elementAt(i);
            if (currProtocol.supportsContentType(contentType)) {
                protocolList.addElement(currProtocol);
            }
        }
        ProtocolConfig[] returnList = new ProtocolConfig[protocolList.size()];
        protocolList.copyInto(returnList);
        return returnList;
    }

    /**
     *  Getter for protocol service provider list.
     *  @param protocol The protocol to get the setup for.
     *  @return The setup for the protocol; <code>null</code> if not found.
     */
    public ProtocolConfig getProtocolConfig(String protocol) {
        if (protocol == null) {
            return null;
        }
        for (int i = 0; i < protocols.size(); i++) {
            ProtocolConfig protocolConfig = (ProtocolConfig)protocols.elementAt(i);
            if (protocolConfig.name.equals(protocol)) {
                return protocolConfig;
            }
        }
        return null;
    }

    /**
     *  Get the device setup for a given URL.
     *  @param url  The URL to get the setup for.
     *  @return The setup for URL; <code>null</code> if not found.
     */
    public DeviceLocatorConfig getDeviceLocatorForURL(String url) {
        if (url == null) {
            return null;
        }
        for (int i = 0; i < deviceLocators.size(); i++) {
            DeviceLocatorConfig deviceConfig = (DeviceLocatorConfig)deviceLocators.elementAt(i);
            if (deviceConfig.locator.equals(url)) {
                return deviceConfig;
            }
        }
        return null;
    }

    /**
     *  Get the player setup for a given device.
     *  @param device  The device to get the player for.
     *  @return The setup for the device; <code>null</code> if not found.
     */
    public PlayerConfig getPlayerConfigForDevice(DeviceLocatorConfig device) {
        if (device == null) {
            return null;
        }
        for (int i = 0; i < players.size(); i++) {
            PlayerConfig player = (PlayerConfig)players.elementAt(i);
            if (player.name.equals(device.locatorPath)) {
                return player;
            }
        }
        return null;
    }

    /**
     *  Get the player setup for a given content.
     *  @param contentType  The content type to get the player for.
     *  @return The setup for the given content type; <code>null</code> if not found.
     */
    public PlayerConfig getPlayerConfigForContent(ContentTypeConfig contentType) {
        if (contentType == null) {
            return null;
        }
        for (int i = 0; i < players.size(); i++) {
            PlayerConfig player = (PlayerConfig)players.elementAt(i);
            if (player.isAssignedContent(contentType)) {
                return player;
            }
        }
        return null;
    }

    /**
     *  Get the content type for a given file name.
     *  @param fileName The file name to get the content type for.
     *  @return The content type; <code>null</code> if not found.
     */
    public ContentTypeConfig getContentTypeByName(String fileName) {
        if (fileName == null) {
            return null;
        }
        for (int i = 0; i < contentTypes.size(); i++) {
            ContentTypeConfig content = (ContentTypeConfig)contentTypes.elementAt(i);
            if (content.supportsExtension(fileName)) {
                return content;
            }
        }
        return null;
    }

    /**
     *  Get the content type setup for a given MIME type.
     *  @param mime The MIME type to get the setup for.
     *  @return The setup for the MIME type; <code>null</code> if not found.
     */
    public ContentTypeConfig getContentTypeForMIME(String mime) {
        if (mime == null) {
            return null;
        }
        for (int i = 0; i < contentTypes.size(); i++) {
            ContentTypeConfig content = (ContentTypeConfig)contentTypes.elementAt(i);
            if (content.supportsMIME(mime)) {
                return content;
            }
        }
        return null;
    }

    /**
     *  Check if a protocol is available.
     *  @param protocol The protocol to check.
     *  @return <code>true</code>: if the protocol is available
     *      <code>false</code>: if the protocol is not available.
     */
    public boolean hasProtocol(String protocol) {
        if (protocol == null) {
            return false;
        }
        for (int i = 0; i < protocols.size(); i++) {
            ProtocolConfig prot = (ProtocolConfig)protocols.elementAt(i);
            if (prot.matchesName(protocol)) {
                return true;
            }
        }
        return false;
    }

    /**
     *  Check if a MIME type is supported.
     *  @param mime The MIME type to check.
     *  @return <code>true</code>: if the MIME type is supported;
     *      <code>false</code>: if the MIME ytpe is not supported.
     */
    public boolean isMimeSupported(String mime) {
        return (getContentTypeForMIME(mime) != null);
    }

    /**
     *  Check if a file name is supported.
     *  @param file The file name to check.
     *  @return <code>true</code>: if the file name is supported;
     *      <code>false</code>: if the file name is not supported.
     */
    public boolean hasContentType(String file) {
        return (getContentTypeByName(file) != null);
    }

    /**
     *  Setter for list of content types.
     *  @param contentTypes The content types to set.
     */
    public void setContentTypes(final Vector contentTypes) {
        this.contentTypes = contentTypes;
    }

    /**
     *  Getter for all content types.
     *  @return The content types.
     */
    public Vector getContentTypes() {
        return this.contentTypes;
    }

    /**
     *  Setter for player setup list.
     *  @param players The player setup list to set.
     */
    public void setPlayers(final Vector players) {
        this.players = players;
    }

    /**
     *  Getter for all players.
     *  @return The players configured.
     */
    public Vector getPlayers() {
        return this.players;
    }

    /**
     *  Setter for protocol services.
     *  @param protocols The protocols to set.
     */
    public void setProtocols(final Vector protocols) {
        this.protocols = protocols;
    }

    /**
     *  Getter for protocol services.
     *  @return The protocol services.
     */
    public Vector getProtocols() {
        return this.protocols;
    }

    /**
     *  Setter for device locators.
     *  @param deviceLocators The deviceLocators to set.
     */
    public void setDeviceLocators(final Vector deviceLocators) {
        this.deviceLocators = deviceLocators;
    }

    /**
     *  Getter for device locators.
     *  @return The device locators.
     */
    public Vector getDeviceLocators() {
        return this.deviceLocators;
    }



    /**
     * Getter for list of system properties.
     *
     * @return the system properties config list.
     */
    public Vector getSystemProperties() {
        return systemProperties;
    }

    /**
     * Setter for list system properties.
     *
     * @param systemProperties the system properties config.
     */
    public void setSystemProperties(final Vector systemProperties) {
        this.systemProperties = systemProperties;
    }

    /**
     *  Getter for polyphony.
     *  @return The polyphony
     */
    public int getPolyphony() {
        return this.polyphony;
    }

    /**
     *  Setter for polyphony.
     *  @param polyphony The polyphony level to set.
     */
    public void setPolyphony(final int polyphony) {
        this.polyphony = polyphony;
    }

    /**
     *  Getter for default snapshot encoding.
     *  @return The default snapshot encoding
     */
    public String getDefaultSnapshotEncoding() {
        return this.defaultSnapshotEncoding;
    }

    /**
     *  Setter for default snapshot encoding.
     *  @param defaultSnapshotEncoding The default snapshot encoding to set.
     */
    public void setDefaultSnapshotEncoding(final String defaultSnapshotEncoding) {
        this.defaultSnapshotEncoding = defaultSnapshotEncoding;
    }

    public SystemPropertiesConfig[] getPropertiesForSystem() {
        SystemPropertiesConfig[] systemProperties = new SystemPropertiesConfig[this.systemProperties.size()];
        for (int i=0;i<this.systemProperties.size();i++) {
            systemProperties[i] = (SystemPropertiesConfig)this.systemProperties.elementAt(i);
        }
        return systemProperties;
    }
    public Vector getControls() {
        return controls;
    }
    public void setControls(Vector controls) {
        this.controls = controls;
    }

    public ControlConfig[] getControlArray() {
        ControlConfig[] c = new ControlConfig[controls.size()];
        for (int i=0;i<controls.size();i++) {
            c[i] = (ControlConfig)controls.elementAt(i);
        }
        return c;
    }
    /**
     * Getter for list of supported controls.
     *
     * @return the supported controls list.
     */
    public Vector getSupportedControlList() {
        return supportedControls;
    }

    /**
     * Setter for list of supported controls.
     *
     * @param controls the supported controls.
     */
    public void setSupportedControls(final Vector controls) {
        this.supportedControls = controls;
    }

    public ControlConfig[] getSupportedControls(String location) {
        Vector list = new Vector();
        for (int i=0;i<supportedControls.size();i++) {
            ControlConfig c = (ControlConfig)supportedControls.elementAt(i);
            if (c.getLocation().equals(location))
                list.addElement(c);
        }
        ControlConfig[] c = new ControlConfig[list.size()];
        for (int i=0;i<list.size();i++) {
            c[i] = (ControlConfig)list.elementAt(i);
        }
        return c;
    }
    public void writeObj(DataOutputStream out) throws IOException {
        out.writeInt(protocols.size());
        for (int i=0;i<protocols.size();i++) {
            ((ProtocolConfig)protocols.elementAt(i)).writeObj(out);
        }
        out.writeInt(contentTypes.size());
        for (int i=0;i<contentTypes.size();i++) {
            ((ContentTypeConfig)contentTypes.elementAt(i)).write(out);
        }
        out.writeInt(players.size());
        for (int i=0;i<players.size();i++) {
            ((PlayerConfig)players.elementAt(i)).writeObj(out);
        }
        out.writeInt(deviceLocators.size());
        for (int i=0;i<deviceLocators.size();i++) {
            ((DeviceLocatorConfig)deviceLocators.elementAt(i)).write(out);
        }
        out.writeInt(systemProperties.size());
        for (int i=0;i<systemProperties.size();i++) {
            ((SystemPropertiesConfig)systemProperties.elementAt(i)).writeObj(out);
        }
        out.writeInt(controls.size());
        for (int i=0;i<controls.size();i++) {
            ((ControlConfig)controls.elementAt(i)).write(out);
        }
        out.writeInt(supportedControls.size());
        for (int i=0;i<supportedControls.size();i++) {
            ((ControlConfig)supportedControls.elementAt(i)).write(out);
        }
        out.writeUTF(defaultSnapshotEncoding);
    }
    public void readObj(DataInputStream src) throws IOException {
        protocols.removeAllElements();
        contentTypes.removeAllElements();
        players.removeAllElements();
        deviceLocators.removeAllElements();
        systemProperties.removeAllElements();
        controls.removeAllElements();
        supportedControls.removeAllElements();
        int n = src.readInt();
        for (int i=0;i<n;i++) {
            ProtocolConfig pc = new ProtocolConfig();
            pc.readObj(src);
            protocols.addElement(pc);
        }
        n = src.readInt();
        for (int i=0;i<n;i++) {
            ContentTypeConfig cc = new ContentTypeConfig();
            cc.read(src);
            contentTypes.addElement(cc);
        }
        n = src.readInt();
        for (int i=0;i<n;i++) {
            PlayerConfig pc = new PlayerConfig();
            pc.readObj(src);
            players.addElement(pc);
        }
        n = src.readInt();
        for (int i=0;i<n;i++) {
            DeviceLocatorConfig dlc = new DeviceLocatorConfig();
            dlc.read(src);
            deviceLocators.addElement(dlc);
        }
        n = src.readInt();
        for (int i=0;i<n;i++) {
            SystemPropertiesConfig s = new SystemPropertiesConfig();
            s.readObj(src);
            systemProperties.addElement(s);
        }
        n = src.readInt();
        for (int i=0;i<n;i++) {
            ControlConfig s = new ControlConfig();
            s.read(src);
            controls.addElement(s);
        }
        n = src.readInt();
        for (int i=0;i<n;i++) {
            ControlConfig s = new ControlConfig();
            s.read(src);
            supportedControls.addElement(s);
        }
        defaultSnapshotEncoding = src.readUTF();
    }

    /**
     * {@inheritDoc}
     */
    public String toString() {
        String out;

        out = decodeString("");
        out += decodeString("");
        out += decodeString("");

        // Supported content types.
        for (int i=0; i<contentTypes.size(); i++) {
            ContentTypeConfig currContentType = (ContentTypeConfig)contentTypes.elementAt(i);
            out += decodeString("") + currContentType + decodeString("");
        }

        // Supported protocols.
        out += decodeString("");
        for (int i=0; i<protocols.size(); i++) {
            ProtocolConfig currProtocol = (ProtocolConfig)protocols.elementAt(i);
            out += decodeString("") + currProtocol + decodeString("");
        }

        // Supported device locators.
        out += decodeString("");
        for (int i=0; i<deviceLocators.size(); i++) {
            DeviceLocatorConfig currDeviceLocator =
                (DeviceLocatorConfig)deviceLocators.elementAt(i);
            out += decodeString("") + currDeviceLocator + decodeString("");
        }

        // Supported players.
        out += decodeString("");
        for (int i=0; i<players.size(); i++) {
            PlayerConfig currPlayerConfig = (PlayerConfig)players.elementAt(i);
            out += decodeString("") + currPlayerConfig + decodeString("");
        }

        // Supported system properties.
        out += decodeString("");
        for (int i=0; i<systemProperties.size(); i++) {
            SystemPropertiesConfig currSystemProperties =
                (SystemPropertiesConfig)systemProperties.elementAt(i);
            out += decodeString("") + currSystemProperties + decodeString("");
        }
        // Controls.
        out += decodeString("");
        for (int i=0; i<controls.size(); i++) {
            ControlConfig currControl =
                (ControlConfig)controls.elementAt(i);
            out += decodeString("") + currControl + decodeString("");
        }
        // Supported controls.
        out += decodeString("");
        for (int i=0; i<supportedControls.size(); i++) {
            ControlConfig currControl =
                (ControlConfig)supportedControls.elementAt(i);
            out += decodeString("") + currControl + decodeString("");
        }
        out += decodeString("");

        return out;
    }

    /** Decodes an obfuscated string literal. */
    private static String
    decodeString(String string)
    {
        if (string.length() == 0) return string;
        char[] enc = string.toCharArray();
        int len_1 = enc.length - 1;

        for (int i = 0;; i++) {
            enc[i] ^= (i%5) == 0 ? 4 :
                (i%5) == 1 ? 43 :
                (i%5) == 2 ? 26 :
                (i%5) == 3 ? 121 :
                98 ;
            if (i >= len_1) { break; }
        }

        return new String(enc);
    }
}
