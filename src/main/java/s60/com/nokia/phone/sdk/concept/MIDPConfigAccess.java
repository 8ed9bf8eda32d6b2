package s60.com.nokia.phone.sdk.concept;

import java.util.Hashtable;

/**
 * MIDPConfigAccess provides to MIDP access to runtime hash table for storage
 * these key - value - pairs.
 */
public class MIDPConfigAccess {

  private Hashtable properties;
  private static MIDPConfigAccess instance;

  /** Singleton pattern for ensuring there is only one instance of the object */
  private MIDPConfigAccess() {
    // for singleton pattern
  }
  
    public static MIDPConfigAccess getInstance() {
      
	if(instance == null)
	    instance = new MIDPConfigAccess();
	return instance;
    }

    public String getProperty(String name) {
	int flag = DeviceEvent.flag;
	if(properties == null)
	    properties = new Hashtable();

	if (flag == 0)
	    {
		if(!properties.containsKey(name)) return null;
	    }
	String value = (String) properties.get(name);
	
	return value;
    }
    
    
    public void setSystemProperty(String name, String value)    {
	
	int flag = DeviceEvent.flag ;
	String trimmed = name;
	if(flag == 0) {
	    if (name == null)
		return;
	    trimmed = name.trim();
	}
	if (!trimmed.equals(""))
		{
		    if(flag == 0) {
			if(properties == null)
			    properties = new Hashtable();
			properties.put(name, value);
		    }
		}
	
    }
   
}
