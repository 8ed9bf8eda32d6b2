package s60.com.nokia.phone.sdk.concept;

/**
 * Device event of type 16 carrying a command id.
 */
public class CommandEvent extends DeviceEvent {

    public CommandEvent(Object source, int id) {
        super(source, 16, id);
    }

}
