/*
 * Supplies one video sample per readFrame call as a JMF Track. The constructor takes the sample
 * size and sample offset tables from the ISOTrackInfo and builds a VideoFormat once. readFrame
 * uses sampleIndex to pick a sample, seeks the track's stream to that sample's offset, reads its
 * bytes into the buffer, stamps timestamp and duration in nanoseconds and advances the index. The
 * demux repositions the track only through reset, which sets the next sample to read.
 */
package s60.com.nokia.phone.sdk.concept.util.mmedia.video.v3gpp;

import java.awt.Dimension;
import java.io.IOException;

import javax.media.Buffer;
import javax.media.Duration;
import javax.media.Format;
import javax.media.Time;
import javax.media.Track;
import javax.media.TrackListener;
import javax.media.format.VideoFormat;

import s60.com.nokia.phone.sdk.concept.util.mmedia.MediaInputStream;

/**
 * Video track part of the 3GPP demux.
 */
public class VideoTrack implements Track {

    private ISOTrackInfo trackInfo = null;
    private Format format;
    private long sequenceNumber = 0;
    private int chunkNumber = 0;
    /**
     * Index of the next sample readFrame delivers; set by reset and incremented after every read
     * attempt that is not discarded.
     */
    private int sampleIndex = 0;
    private boolean enabled;
    private int[] sampleSizeArray;
    private int[] sampleOffsetTable;
    private ThreeGPDeMux demux;
    private MediaInputStream stream;
    protected TrackListener listener;
    /**
     * Lock held across each seek and read pair in readFrame.
     */
    private Object seekSync = new Object();

    /**
     * Track constructor.
     * 
     * @param demux
     *            the demux
     * @param stream
     *            the stream
     * @param trackInfo
     *            information about the track
     */
    public VideoTrack(final ThreeGPDeMux demux,
            final MediaInputStream stream, final ISOTrackInfo trackInfo) {
        this.demux = demux;
        this.stream = stream;
        this.trackInfo = trackInfo;
        this.sampleSizeArray = this.trackInfo.getSampleSizes();
        this.sampleOffsetTable = this.trackInfo.getSampleOffsets();
        createFormat();
        this.enabled = true;
    }

    /**
     * Reset the track.
     * 
     * @param requestedIndex
     *            sample index to reset to.
     */
    public void reset(final int requestedIndex) {
        this.sampleIndex = requestedIndex;
    }

    /**
     * Return the information about the track.
     * 
     * @return ISOTrackInfo information about the track
     */
    public ISOTrackInfo getTrackInfo() {
        return this.trackInfo;
    }

    private void createFormat() {
        float duration = (float) this.trackInfo.getDuration()
                / this.trackInfo.getTimeScale();
        // Frame rate is samples per second of track time, e.g. 300 samples over a duration of 6000
        // at timescale 600 (10 s) gives 30 fps.
        float frameRate = this.trackInfo.getSampleCount() / duration;
        // The encoding string is empty, and the largest sample size is passed as the format's
        // maximum data length.
        this.format = new VideoFormat("", new Dimension(this.trackInfo.getWidth(),
                this.trackInfo.getHeight()), trackInfo.getMaxSampleSize(),
                Format.byteArray, frameRate);
    }

    public Format getFormat() {
        return this.format;
    }

    public Time getStartTime() {
        return new Time(0);
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public Time mapFrameToTime(final int value) {
        System.out.println("VideoTrack: mapFrameToTime");
        return Track.TIME_UNKNOWN;
    }

    public int mapTimeToFrame(final Time time) {
        System.out.println("VideoTrack: mapTimeToFrame");
        return Integer.MAX_VALUE;
    }

    /**
     * 
     * @param buffer
     *            where the frame is to be read.
     */
    public void readFrame(final Buffer buffer) {
        // An index beyond the sample count or either table, or a missing table, ends the stream:
        // the buffer is emptied and flagged end of media without any read.
        if (this.sampleIndex < 0
                || this.sampleIndex >= this.trackInfo.getSampleCount()
                || this.sampleSizeArray == null
                || this.sampleOffsetTable == null
                || this.sampleIndex >= this.sampleSizeArray.length
                || this.sampleIndex >= this.sampleOffsetTable.length) {
            buffer.setDuration(0);
            buffer.setLength(0);
            buffer.setEOM(true);
            return;
        }
        int sampleSize = this.sampleSizeArray[this.sampleIndex];
        int sampleOffset = this.sampleOffsetTable[this.sampleIndex];
        if (sampleSize < 0 || sampleOffset < 0) {
            buffer.setDuration(0);
            buffer.setLength(0);
            buffer.setEOM(true);
            return;
        }
        Object tmp = buffer.getData();
        byte[] data;
        // The buffer's existing byte array is reused when it can hold the sample; otherwise a new
        // array of exactly the sample size is attached.
        if (!(tmp != null && tmp instanceof byte[] && ((byte[]) tmp).length >= sampleSize)) {
            data = new byte[sampleSize];
            buffer.setData(data);
        } else {
            data = (byte[]) tmp;
        }
        try {
            int size;
            // Holding the lock across seek and read keeps another readFrame on this track from
            // moving the stream between the two steps.
            synchronized (this.seekSync) {
                // A -2 from seek or read marks the buffer discarded and returns before the index
                // advances, so the next call tries the same sample again.
                if (this.stream.seek(sampleOffset) == -2) {
                    buffer.setDiscard(true);
                    return;
                }
                size = readBytesFromStream(data, 0, sampleSize);
                if (size == -2) {
                    buffer.setDiscard(true);
                    return;
                }
            }

            buffer.setFormat(this.format);
            // Length is the count the read returned, which can be smaller than the sample size.
            buffer.setLength(size);
            // Every delivered sample is flagged as a key frame.
            buffer.setFlags(buffer.getFlags() | Buffer.FLAG_KEY_FRAME);
            // Sequence numbers start at 1 and rise by one per delivered frame.
            buffer.setSequenceNumber(++this.sequenceNumber);

            double[] timeAndDur = this.trackInfo.index2TimeAndDurations(this.sampleIndex);

            // Track ticks become nanoseconds: a start time of 1200 at timescale 600 is 2 s,
            // stamped as 2,000,000,000.
            buffer.setTimeStamp((long) (timeAndDur[0] / this.trackInfo.getTimeScale() * 1000000000.0D));
            buffer.setDuration((long) (timeAndDur[1] / this.trackInfo.getTimeScale() * 1000000000.0D));
        } catch (IOException e) {
            e.printStackTrace();
            // An I/O error also ends the stream, and the index is still advanced below.
            buffer.setLength(0);
            buffer.setEOM(true);
        }
        synchronized (this) {
            this.sampleIndex++;
        }
    }

    private int readBytesFromStream(final byte[] data, final int offset, final int length) throws IOException {
        return stream.read(data, offset, length);
    }

    public void setEnabled(final boolean value) {
        this.enabled = value;
    }

    public void setTrackListener(final TrackListener someListener) {
        listener = someListener;
    }

    public Time getDuration() {
        System.out.println("VideoTrack: getDuration");
        return Duration.DURATION_UNKNOWN;
    }
}
