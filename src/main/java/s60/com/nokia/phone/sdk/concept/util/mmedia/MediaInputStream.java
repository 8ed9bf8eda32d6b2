package s60.com.nokia.phone.sdk.concept.util.mmedia;

import java.io.IOException;

import javax.media.protocol.ContentDescriptor;
import javax.media.protocol.PullSourceStream;
import javax.media.protocol.Seekable;

/**
 * Seekable byte source over the contents of a media file.
 */
public class MediaInputStream implements PullSourceStream, Seekable {

    private byte[] data;
    private int position = 0;

    /**
     * @param data the contents of the media file
     */
    public MediaInputStream(final byte[] data) {
        this.data = data;
    }

    /**
     * A stream over the same data with a position of its own.
     *
     * @param other the stream whose data is shared
     */
    public MediaInputStream(final MediaInputStream other) {
        this.data = other.data;
    }

    public synchronized int read(final byte[] buffer, final int offset, final int length) throws IOException {
        if (position >= data.length) {
            return -1;
        }
        int count = Math.min(length, data.length - position);
        System.arraycopy(data, position, buffer, offset, count);
        position += count;
        return count;
    }

    /**
     * @return the new position, or -2 when it is outside the data
     */
    public synchronized long seek(final long where) {
        if (where < 0 || where > data.length) {
            return -2;
        }
        position = (int) where;
        return position;
    }

    public synchronized long tell() {
        return position;
    }

    public boolean isRandomAccess() {
        return true;
    }

    public boolean willReadBlock() {
        return false;
    }

    public boolean endOfStream() {
        return position >= data.length;
    }

    public long getContentLength() {
        return data.length;
    }

    public ContentDescriptor getContentDescriptor() {
        return new ContentDescriptor(ContentDescriptor.RAW);
    }

    public Object[] getControls() {
        return new Object[0];
    }

    public Object getControl(final String controlType) {
        return null;
    }
}
