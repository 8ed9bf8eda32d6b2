/*
 * Loads an MMAConfig once from a mirror connection and caches it in static fields. loadConfig
 * reserves pooled connection 1, writes a request header, reads the response header and a byte
 * array, and passes the bytes to config.readObj. The configLoaded flag then makes later calls
 * return at once. reload clears that flag and loads again, and getCurrentConfig loads on demand
 * before returning the cached object. All three methods are synchronized on the class, so loads
 * cannot interleave.
 */
package s60.com.nokia.mmedia;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import s60.com.nokia.mmedia.config.MMAConfig;
import s60.com.nokia.phone.sdk.concept.gateway.MEMirrorConnectionPool;
import s60.com.nokia.phone.sdk.concept.gateway.mirror.MirrorConnection;
import s60.com.nokia.phone.sdk.concept.gateway.mirror.MirrorInputStream;
import s60.com.nokia.phone.sdk.concept.gateway.mirror.MirrorOutputStream;

/**
  * 
  *  \brief  MMAConfigAccess class is responsible for 
  *          loading configuration in MMA context
  */
public class MMAConfigAccess 
{
    /**
     * Shared switch read here and by PlayerTable; only the value 0 takes the branches that create
     * the config, check response errors, create the player table and register players.
     */
    public static int mode;
    
    private static MMAConfig config;
    /**
     * Set only after readObj succeeds, so a failed load leaves it false and the next call repeats
     * the request.
     */
    private static boolean configLoaded = false;
    
    /**
     *  Loads configuration into memory
     */
    public static synchronized void loadConfig()
	{
        int localMode = mode;
		
		// Returning early keeps repeated calls to a flag check; reload clears the flag to get past
		// it.
		if (configLoaded) {
			return;
		}
		
		MMAConfig cfg = config;
		
        // With mode 0 the config object is created on first use and then kept, so a reload refills
        // the same instance through readObj instead of replacing it.
        if (localMode == 0) {
			if (cfg == null) {
				cfg = new MMAConfig();
				config = cfg;
			}	
		}
        else {
			config = cfg;
		}
		
		// The connection is reserved before use, and the finally block releases it on every path,
		// including the return after an exception.
		MirrorConnection mirr = MEMirrorConnectionPool.getInstance().getConnection(1);
		
		try {
			// request connection
			mirr.reserve();
			
			MirrorInputStream input = mirr.getMirrorInput();
			MirrorOutputStream output = mirr.getMirrorOutput();
			
			// send request header
			output.writeRequestHeader(
				decodeString(""),
                decodeString(""),
				false
			);
			output.flush();
			input.readResponseHeader();
			// An error response becomes an exception, which the catch below prints, so the load
			// ends without setting configLoaded.
			if (localMode == 0) {
				if (input.isError()) {
					throw new RuntimeException(input.getErrorClassName() + "" + input.getErrorMsg());
				}
			}
			byte[] arr = input.readByteArray();
		
			// read config
			config.readObj(new DataInputStream(new ByteArrayInputStream(arr)));
            configLoaded = true;
		} catch (Exception exc) {
			exc.printStackTrace();
			return;
		} finally {
			
			mirr.release();
		}
		        
	}
    
    /**
     *  Reloads configuration to memory
     */
    public static synchronized void reload()
	{
		configLoaded = false;
		loadConfig();
	}
	
    /**
     *  MMA properties are static
     *  @return current configuration of mma
     */
	public static synchronized MMAConfig getCurrentConfig()
	{
		loadConfig();
		return config;
	}
    
    private final static String CONFIG_REQUEST_ID = "";
    private final static String CONFIG_REQUEST_NAME = "";
    /**
     * XORs each character with one of five keys picked by its index modulo 5, so index 7 uses the
     * case 2 key; running it twice gives back the input. The length check is needed because the
     * do-while would otherwise touch c[0] of an empty array.
     */
    private static String decodeString(String str)
    {
        if (str.length() == 0) return str;
        char[] c = str.toCharArray();
        char key = ' ';
        int len = c.length;
        int i = 0;
        // XOR each character with a key repeating every five characters
        do {
            key = ' ';
            switch(i%5) {
                case 0: key = 0x3b; break;
                case 1: key = 0x007; break;
                case 2: key = 0x053; break;
                case 3: key = 0x055; break;
                case 4: key = 0x034; break;
            };
            c[i] = (char)(c[i] ^ key);
            i++;
        } while (i < len);
        return new String(c);
    }
}
