package s60.com.nokia.phone.sdk.concept.storage;

/**
 * A range of ints reported by the device: its start, its end and a flag
 * word. Nothing in the simulator reads them, so none is kept.
 */
public class Range {

    public Range(int start, int end, int flags) {
    }
}
