package s60.com.nokia.phone.sdk.concept.util;

import java.util.Enumeration;
import java.util.Hashtable;

/**
* Provides method for starting and stopping registred services.
* Methods are blocking.
*/
public class ServiceManager implements Service {
    private Hashtable registeredServices = new Hashtable(10);
    private boolean running = false;

    /**
     * Creates a service from its class name and registers it;
     * the service is started if the manager is already running
     * @param serviceName String
     * @return boolean true if service has been registered
     */
    public boolean registerService(String serviceName, String serviceClazz) {
    	
       synchronized(ServiceManager.class) {
        
        Service service = null;
        Log.info("ServiceManager: registering service:" + serviceName + " | " + serviceClazz);
        try {
            service = (Service) Class.forName(serviceClazz).newInstance();
            if (running) { //if already running then start service
            	service.startService();
            }
            registeredServices.put(serviceName, service);
            return true;
        } catch (Exception e) {
            Log.warning("ServiceManager.registerService : Registration failed due reason:" + e);
            return false;
        }
       } //sync
    }

    /**
    * Implements strategy for unregistring service
    * @param serviceName
    * @return boolean true if service has been unregistred
    */
    public boolean unregisterService(String serviceName) {
    	
        synchronized(ServiceManager.class) {
        
        Service service = null;
        Log.info("ServiceManager: unregister service:" + serviceName); 
        try {
            service = (Service) registeredServices.get(serviceName);
            if (service == null) { //not registered
            	return false;
            }
            //service has been already registred
            if (service.isRunning())  {//so just stop service
            	service.stopService();
            }
            registeredServices.remove(serviceName);
            return true;
        } catch (Exception e) {
            Log.warning("ServiceManager.registerService : Registration failed due reason:" + e);
            return false;
        }
        } //sync
    }

    /**
    * Starts all registered services
    */
    public void startService() {
    	
        synchronized(ServiceManager.class) {
        	
        Log.info("ServiceManager: Starting registered services");
        running = true;
        Enumeration enumeration = registeredServices.keys();
		if (enumeration == null) return;
		
		while (enumeration.hasMoreElements()) {
	       String name = (String) enumeration.nextElement();
	       Service service = (Service)registeredServices.get(name);
	       try {
	          if (!service.isRunning()) {
	             Log.info("ServiceManager : Starting registered service:" + name);
	             service.startService();
	          }
	       } catch (Exception e) {
	          Log.warning(e, "ServiceManager : Error during service start-up:" + service.getClass().getName());
	       }
		}
        } //sync
    }

    /**
    * Stops all registered services
    */
    public void stopService() {
    	if( !running ) {
    		return;
    	}
        synchronized(ServiceManager.class) {

        Log.info("ServiceManager: Stopping registered services");
        
        boolean serviceOk = true;
        Enumeration enumeration = registeredServices.keys();
		if (enumeration == null) return;

		while (enumeration.hasMoreElements()) {
	       String name = (String) enumeration.nextElement();
	       Service service = (Service)registeredServices.get(name);
	       try {
	          if( service.isRunning() ) {
	             Log.info("ServiceManager : Stopping registered service:" + name);
	             service.stopService();
	          }
	       } catch (Throwable cause) { //catch all
			  serviceOk = false;
			  if( cause instanceof Error ) {
			      Log.fatal(this, "stopService","ServiceManager : Error during service start-up:" + service.getClass().getName());
			  } else {
			      Log.warning("ServiceManager : Error during service start-up:" + service.getClass().getName());
			  }
	       }
		}
        running = !serviceOk;
        if( running ) {
        	Log.fatal(this,"stopService","Service shutdown did not success");
        }
        } //sync
    }

    /**
    * @return boolean true if service is started
    */
    public boolean isRunning() {
    	
        synchronized(ServiceManager.class) {
	        return running;
        } //sync
    }
}
