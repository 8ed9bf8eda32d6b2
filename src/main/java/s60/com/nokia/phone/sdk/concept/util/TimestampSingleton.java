package s60.com.nokia.phone.sdk.concept.util;

public class TimestampSingleton {
    private static TimestampSingleton instance = null;
    
    private String timestamp = null;
    
    /**
     * A private Constructor prevents any other class from
     * instantiating.
     */
    private TimestampSingleton()   {
      timestamp = System.currentTimeMillis() + "";
    }

    /* Static 'instance' method */
    public static TimestampSingleton getInstance( )   {
      if(instance == null) {
         instance = new TimestampSingleton();
      } 
      return instance;
    }

    public String getTimestamp() {
    	return timestamp;
    }

    
}
