package s60.com.nokia.phone.sdk.concept;

/**
 * Device event telling whether an HTTP connection is active (mode 1) or not (mode 0).
 */
public class HttpStateEvent extends DeviceEvent {

    public HttpStateEvent(Object source, int active) {
        super(source, DeviceEvent.TYPE_HTTP, active);
    }

}
