package s60.com.nokia.phone.sdk.concept.storage;

/**
 * A range of ints reported by the device: its start, its end and a flag
 * word.
 */
public class Range {

    int start;

    int end;

    int flags;

    public Range(int start, int end, int flags) {
        this.start = start;
        this.end = end;
        this.flags = flags;
    }
}
