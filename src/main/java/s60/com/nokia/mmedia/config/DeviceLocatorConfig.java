/*
 * Records a device locator, its content MIME type, a path and an enabled flag, and serialises them
 * as three UTF strings followed by a boolean. The constructors replace null strings with empty
 * ones, so a newly built object can be written without writeUTF meeting null.
 */
package s60.com.nokia.mmedia.config;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * \brief  Configures device locator properties
 */
public class DeviceLocatorConfig 
{
	public String locator;
	public String contentMIME;
	public String locatorPath;
	public boolean enabled;
	
	public DeviceLocatorConfig() {
		this("", "", "", false);
	}

	public DeviceLocatorConfig(
			String locator, String contentMIME, String locatorPath, boolean enabled)
	{
		// null values are replaced with empty strings
        this.locator = (locator==null) ? "" : locator;
        this.contentMIME = (contentMIME==null) ? "" : contentMIME;
        this.locatorPath = (locatorPath==null) ? "" : locatorPath;
        this.enabled = enabled;
	}
    
    /**
     * Fields are read in the order write emits them: locator, contentMIME, locatorPath, enabled.
     */
    public void read(DataInputStream input) 
		throws IOException 
    {
        locator = input.readUTF();
        contentMIME = input.readUTF();
        locatorPath = input.readUTF();
        enabled = input.readBoolean();
    }

    public void write(DataOutputStream output) 
		throws IOException 
    {
        output.writeUTF(locator);
        output.writeUTF(contentMIME);
        output.writeUTF(locatorPath);
        output.writeBoolean(enabled);
    }

}
