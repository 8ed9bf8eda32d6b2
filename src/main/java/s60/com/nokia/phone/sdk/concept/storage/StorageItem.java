package s60.com.nokia.phone.sdk.concept.storage;

/**
 * One memory area of the device: the internal memory (sizes shown in KB)
 * or another one (sizes shown in MB).
 */
public class StorageItem {

    private String id;

    private String name;

    private boolean internal;

    private boolean active;

    /** Where the area is kept; only passed back. */
    private String target;

    private long size;

    private long usedSize;

    private long totalSize;

    public StorageItem(String id, String name, boolean internal, String target,
            long size, long usedSize, long totalSize) {
        this.id = id;
        this.name = name;
        this.internal = internal;
        this.target = target;
        this.size = size;
        this.usedSize = usedSize;
        this.totalSize = totalSize;
        active = true;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isInternal() {
        return internal;
    }

    public boolean isActive() {
        return active;
    }

    public String getTarget() {
        return target;
    }

    /**
     * Switches the area on or off, kept at the given place.
     */
    public void setActive(boolean active, String target) {
        this.active = active;
        this.target = target;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getUsedSize() {
        return usedSize;
    }

    public long getTotalSize() {
        return totalSize;
    }
}
