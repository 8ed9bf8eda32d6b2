package s60.com.nokia.phone.sdk.concept.util;

/**
* Interface for runnable services
* Service could be started , stopped and querried if already rrunning
*/
public interface Service extends Protection {
    /**
    * Receives a notification that the service should begin running
    */
    public void startService();

    /**
    * Receives a notification that the service should stop running
    */
    public void stopService();

    /**
    * @return boolean true if service is started
    */
    public boolean isRunning();
}
