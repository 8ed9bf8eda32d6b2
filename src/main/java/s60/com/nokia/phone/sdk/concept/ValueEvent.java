package s60.com.nokia.phone.sdk.concept;

public class ValueEvent extends DeviceEvent {

    private int code;

    private long time;

    private int modifiers;

    public ValueEvent(Object source, int keyCode, int keyChar,
            int modifiers) {
        super(source, 2, keyCode);
        this.code = keyChar;
        this.modifiers = modifiers;
    }

    public ValueEvent(Object source, int pressedKeys, long when) {
        super(source, 2, pressedKeys);
        this.time = when;
    }

    public int getCode() {
        return (code);
    }

    public void setCode(int keyInt) {
        code = keyInt;
    }

    public long getTime() {
        return (time);
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getModifiers() {
        return (modifiers);
    }

    public void setModifiers(int specialKeys) {
        modifiers = specialKeys;
    }

}
