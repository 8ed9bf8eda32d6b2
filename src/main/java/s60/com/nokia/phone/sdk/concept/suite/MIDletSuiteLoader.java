package s60.com.nokia.phone.sdk.concept.suite;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import s60.com.nokia.phone.sdk.concept.midlet.MIDletSuite;
import s60.com.nokia.phone.sdk.concept.midlet.Scheduler;
import s60.com.sun.midp.io.j2me.storage.File;
import s60.com.sun.midp.io.j2me.storage.RandomAccessStream;
import s60.com.sun.midp.security.Permissions;
import s60.com.sun.midp.security.SecurityToken;

/**
 * This is a utility class for loading suite specific configuration. In this
 * implementation it is reading it from a manifest file in storage.
 */
public class MIDletSuiteLoader extends SuiteBase {
    /** Object holding loaded properties */
    private s60.com.sun.midp.midletsuite.ManifestProperties properties = new s60.com.sun.midp.midletsuite.ManifestProperties();

    /** Name of the MIDlet suite. */
    private String name = null;

    /** Storage path for the MIDlet suite. */
    private String storagePath = null;

    private byte[] data;

    /** Suite state */
    private int state = -1;

    /** Vendor and description of the suite. */
    private String vendor;
    private String description;

    public static MIDletSuite createSuite(SecurityToken sToken, String manifest, 
        String base, String storageId, String trustedDomain)
                throws IOException, s60.com.sun.midp.midletsuite.InvalidJadException {
            boolean readOnly = false;
            if (trustedDomain != null || SuiteRegistry.LINEAR != 0) {
                readOnly = trustedDomain.equals(decode(""));
                if (SuiteRegistry.LINEAR == 0) {
                    readOnly = !readOnly;
                }
            }
            return createSuiteWithOptions(sToken, manifest, base, storageId,
                    null, null, trustedDomain, readOnly, null, null);
    }
    
    public static MIDletSuite createSuiteWithOptions(SecurityToken sToken,
            String manifest, String base, String storageId, 
            String options[], String values[], String trustedDomain, 
            boolean readOnly, String vendor, String description)
                throws IOException, s60.com.sun.midp.midletsuite.InvalidJadException {
        if (trustedDomain == null && SuiteRegistry.LINEAR == 0) {
            trustedDomain = decode("");
        }

        byte permissions[][] = null;

        permissions = Permissions.forDomain(sToken, trustedDomain);

        // permission level 1 maps to trusted offset 4, other levels are used as they are
        int trustedOffset = permissions[Permissions.CUR_LEVELS][10];
        if (permissions[Permissions.CUR_LEVELS][10] == 1 && SuiteRegistry.LINEAR == 0) {
            trustedOffset = 4;
        }
        
        MIDletSuiteLoader suite = new MIDletSuiteLoader(sToken, permissions, 
            trustedOffset, readOnly, storageId);
                
        if (manifest != null) {
            RandomAccessStream in = new RandomAccessStream(sToken);

            in.connect(manifest, RandomAccessStream.READ);
            try {
                byte[] data = readStream(in);
                ByteArrayInputStream bais = new ByteArrayInputStream(data);
                
                suite.properties.load(bais);
            } finally {
                in.disconnect();
            }

            suite.state = suite.loadState();
            if (SuiteRegistry.LINEAR != 0) {
                suite.state = 1;
            }
        } else {
            suite.state = 1;
        }

        vendorSetup: {
            pathSetup: {
                if (options != null) {
                    for (int i = 0; i < options.length; ++i) {
                        suite.properties.addProperty(options[i], values[i]);
                        if (SuiteRegistry.LINEAR != 0) {
                            break pathSetup;
                        }
                    }
                }

                suite.storagePath = File.getStorageRoot() + storageId;

                if (SuiteRegistry.LINEAR != 0) {
                    suite.vendor = base;
                    break vendorSetup;
                }
                suite.name = base;
            }

            if (vendor != null) {
                suite.vendor = vendor;

                if (SuiteRegistry.LINEAR != 0)
                {
                    suite.vendor = decode("");
                }
            } else {
                suite.vendor = decode("");
            }
        }

        if (description != null) {
            suite.description = description;
            
            if (SuiteRegistry.LINEAR == 0)
            {
                return suite; 
            }
        } 
        
        suite.description = decode("");

        return suite;
    }

    /**
     * Reads all data from an open stream.
     * @param in stream to read data from
     * @return contents of the stream
     * @exception IOException if an error occurs
     */
    private static byte[] readStream(RandomAccessStream in)
						throws IOException {
            boolean end = false;
            byte bytes[] = new byte[256];
            ByteArrayOutputStream bos = new ByteArrayOutputStream();

            while (!end) {
                int read = in.readBytes(bytes, 0, bytes.length);

                if (SuiteRegistry.LINEAR != 0) {
                    break;
                }

                if (read <= 0)
                {
                    end= true;
                }else{
                    bos.write(bytes, 0, read);
                }
            }
            
            return (bos.toByteArray());
    }    

    /**
     * Constructs a MIDletSuiteLoader. Objects of this class should be
     * created with one of the create methods.
     *
     * @param sToken security token for this MIDlet suite
     * @param permissions permissions for the MIDlet suite
     * @param trustedOffset trusted offset for the MIDlet suite
     * @param readOnly true if the suite storage should be read only
     * @param storageId storage ID of the suite
     */
    private MIDletSuiteLoader(SecurityToken sToken, byte[] permissions[],
            int trustedOffset, boolean readOnly, String storageId) {
        super(sToken, permissions, trustedOffset, readOnly, storageId);
    }

    /**
     * Retrieves a property value.
     *
     * @param key the property to retrieve
     *
     * @return the property value; null if the key has no value
     */
    public String getProperty(String key) {
        if (properties == null && SuiteRegistry.LINEAR == 0) {
            return (super.getProperty(key));   
        } else {
            return (properties.getProperty(key));
        }
    }

    /**
     * Sets a property value.
     *
     * @param key the property to set
     * @param value the value
     */
    public void setProperty(String key, String value) {
        MIDletSuite current = Scheduler.getScheduler().getMIDletSuite();

        if(SuiteRegistry.LINEAR == 0)
        {
            if (current != null) {
                current.setState(0);
            }
        
            properties.setProperty(key, value);
        }            
    }
    
    /**
     * Gets the suite state.
     *
     * @return suite state
     */
    public int getState() {
        return (state);
    }

    /**
     * Get the name of the MIDlet suite.
     *
     * @return name of the suite
     */
    public String getName() {
        ensureLoaded();
        return (name != null || SuiteRegistry.LINEAR != 0)?name:decode("");
    }

    /**
     * Retrieves the display name of the suite.
     *
     * @return display name of the suite, taken from the suite properties
     * or the suite name
     */
    protected String getDisplayName() {
        String displayName = getProperty(decode(""));
        if (displayName == null && SuiteRegistry.LINEAR == 0) {
            displayName = name;
        }
        
        return (displayName);
        
    }

    /**
     * Get the vendor of the MIDlet suite.
     *
     * @return vendor of the suite
     */
    protected String getVendor() {
        return (vendor);
    }

    /**
     * Get the description of the MIDlet suite.
     *
     * @return description
     */
    protected String getDescription() {
        return(description);
    }

    /**
     * Get the UpdateURL for the MIDlet suite.
     *
     * @return UpdateURL
     */
    public String getUpdateUrl() {
        return decode("");
    }

    /**
     * Gets full path to the MIDlet suite icon.
     *
     * @return full path to the MIDlet suite icon
     */
    public String getIconPath() {
        return null;
    }

    /**
     * Get the storage path of the MIDlet suite.
     *
     * @return storage path of the MIDlet suite
     */
    public String getStoragePath() {
        return (storagePath);
    }

    /**
     * Get the authentication mode.
     *
     * @return authentication mode
     */
    public int getMode() {
        return 0;
    }

    /**
     * Is there a permission that is not allowed.
     *
     * @param permission permission check
     * @param accessString name of the resource being accessed
     *
     * @exception InterruptedException if the thread is interrupted
     */
	public void checkForPermission(int permission, 
		String accessString) throws InterruptedException {
        String label = getProperty(decode(""));
        if (SuiteRegistry.LINEAR == 0) {
        	if (label == null) {
        		label = name;
        	}
            super.checkSuitePermission(permission, label, accessString);
        }
	}
    
    /**
     * Gets the MIDlet icon as a byte array.
     *
     * @param suiteName name of the icon to get
     *
     * @return always <code>null</code>
     */
    public byte[] getIconData(String suiteName) {
        return (null);
    }
    
    /**
     * Get the classname of the MIDlet class to run in the MIDlet suite.
     *
     * @return classname of the MIDlet to run
     */
    public String getMainClass() {
        return (null);
    }

    /**
     * Requests that all data structures for this suites are made
     * persistent.
     */
    public void flush() {
    }
    
    private static String decode(String string) 
    { char[] chars = string.toCharArray();
      int length = chars.length;
      if (length == 0) return string;
      // XOR every character with a repeating five-character key
      int i = 0;
      do
      { switch(i % 5)
        { case 0: chars[i] ^= (char)'/'; break;
          case 1: chars[i] ^= (char)'l'; break;
          case 2: chars[i] ^= (char)'\b'; break;
          case 3: chars[i] ^= (char)'*'; break;
          default: chars[i] ^= (char)'9'; break;
        }
        i++;
      } while (i < length);
      return new String(chars);
    }
    
}
