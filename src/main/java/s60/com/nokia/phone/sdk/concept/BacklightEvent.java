package s60.com.nokia.phone.sdk.concept;

public class BacklightEvent extends DeviceEvent {

    private int target;

    private long time;

    private int level;

    public BacklightEvent(Object source, int state, int target,
            int level) {
        super(source, DeviceEvent.TYPE_BACKLIGHT, state);
        this.target = target;
        this.level = level;
    }

    public BacklightEvent(Object source, int state, long when) {
        super(source, DeviceEvent.TYPE_BACKLIGHT, state);
        this.time = when;
    }

    public int getTarget() {
        return (target);
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public long getTime() {
        return (time);
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getLevel() {
        return (level);
    }

    public void setLevel(int level) {
        this.level = level;
    }

}
