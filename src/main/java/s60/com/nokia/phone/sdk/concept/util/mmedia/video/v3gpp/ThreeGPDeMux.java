/*
 * Implements a JMF Demultiplexer over a 3GPP source. setSource takes the first stream of a
 * PullDataSource. The first getTracks call parses that stream into an ISOMedia and wraps each
 * track description: a track whose type equals ISOMedia.VIDE becomes a VideoTrack, any other a
 * SoundTrack, and each gets its own MediaInputStream built from the shared stream. setPosition and
 * reset then move those tracks' sample indexes, while start, stop and close are passed on to the
 * data source. getTracks must run before setPosition or reset, which read the tracks array, and
 * before getDuration can report anything but unknown.
 */
package s60.com.nokia.phone.sdk.concept.util.mmedia.video.v3gpp;

import java.io.IOException;
import java.util.Vector;

import javax.media.BadHeaderException;
import javax.media.Control;
import javax.media.Demultiplexer;
import javax.media.Duration;
import javax.media.IncompatibleSourceException;
import javax.media.ResourceUnavailableException;
import javax.media.Time;
import javax.media.Track;
import javax.media.protocol.ContentDescriptor;
import javax.media.protocol.DataSource;
import javax.media.protocol.PullDataSource;

import s60.com.nokia.phone.sdk.concept.util.mmedia.MediaInputStream;

/**
 * 3GPP demux.
 */
public class ThreeGPDeMux implements Demultiplexer {

    /**
     * The same static array is handed to every caller of getSupportedInputContentDescriptors.
     */
    private static ContentDescriptor[] supportedFormat = new ContentDescriptor[]{new ContentDescriptor("video.3gpp")};
    protected DataSource source;
    protected MediaInputStream stream;
    private long currentPosition = 0;
    private Object sync = new Object();
    private Track[] tracks = null;
    /**
     * Parsed container, set by the first getTracks call; while it is null, getDuration reports an
     * unknown duration.
     */
    private ISOMedia currentMedia;
    protected Object[] controls = new Control[0];

    /**
     * @param source data source to be used
     */
    public void setSource(DataSource source) throws IOException, IncompatibleSourceException {
        this.source = source;
        // Only the first stream is used; a source that is not a PullDataSource, or whose first
        // stream is not a MediaInputStream, fails here with a ClassCastException.
        stream = (MediaInputStream) ((PullDataSource) source).getStreams()[0];
    }

    public Time getDuration() {
        if (currentMedia == null) {
            return Duration.DURATION_UNKNOWN;
        } else {
            // The container duration is divided by its timescale to give seconds, and the double
            // cast keeps the fraction, e.g. 9300 at timescale 600 gives 15.5 s rather than 15.
            return new Time((double) currentMedia.getDuration() / currentMedia.getTimescale());
        }
    }

    public Time getMediaTime() {
        System.out.println("getting media time");
        return null;
    }

    public ContentDescriptor[] getSupportedInputContentDescriptors() {
        return supportedFormat;
    }

    public Track[] getTracks() throws IOException, BadHeaderException {
        // Tracks are built once and cached, so later calls return the same array without parsing
        // again.
        if (tracks == null) {
            currentMedia = new ISOMedia(stream);
            Vector trackInfos = currentMedia.getTrackInfos();
            tracks = new Track[trackInfos.size()];
            for (int i = 0; i < trackInfos.size(); i++) {
                ISOTrackInfo trackInfo = (ISOTrackInfo) trackInfos.elementAt(i);
                MediaInputStream mis = new MediaInputStream(stream);
                // 'vide' handler type
                if (trackInfo.getType() == ISOMedia.VIDE) {
                    tracks[i] = new VideoTrack(this, mis, trackInfo);
                } else {
                    tracks[i] = new SoundTrack(this, mis, trackInfo);
                }
            }
        }
        return tracks;
    }

    public boolean isPositionable() {
        return false;
    }

    public boolean isRandomAccess() {
        return false;
    }

    /**
     * Moves all tracks to the sample found for the requested time.
     */
    public Time setPosition(Time requested, int rounding) {
        // A request of exactly zero nanoseconds takes the short path that rewinds every track to
        // its first sample.
        if (requested.getNanoseconds() == 0) {
            reset();
            return new Time(0);
        } else {
            int requestedTS = 0;
            int requestedIndex = 0;
            int trackIndex = 0;
            // When the container lists sync points, the first video track drives the seek and the
            // target becomes one of those sync samples.
            if (currentMedia.getSyncPoints() != null) {
                int[] syncPoints = currentMedia.getSyncPoints();
                VideoTrack vt = null;
                for (int i = 0; i < tracks.length; i++) {
                    if (tracks[i] instanceof VideoTrack) {
                        vt = (VideoTrack) tracks[i];
                        trackIndex = i;
                        break;
                    }
                }
                // Converts the request into the video track's timescale ticks, truncating, e.g.
                // 2.5 s at timescale 1000 gives 2500.
                requestedTS = (int) (requested.getSeconds() * vt.getTrackInfo().getTimeScale());
                double[] d;
                // Picks the first sync sample whose start time is strictly after the request, so
                // with sync samples starting at 0, 2000 and 4000 ticks a request of 2500 lands on
                // 4000; if none starts later, the index stays 0.
                for (int i = 0; i < syncPoints.length; i++) {
                    d = vt.getTrackInfo().index2TimeAndDurations(syncPoints[i]);
                    if ((int) d[0] > requestedTS) {
                        requestedIndex = syncPoints[i];
                        break;
                    }
                }
            } else {
                // Without sync points, each video track maps the requested nanoseconds to a sample
                // index, and the last video track in the array sets the index used below.
                for (int i = 0; i < tracks.length; i++) {
                    if (tracks[i] instanceof VideoTrack) {
                        VideoTrack vt = (VideoTrack) tracks[i];
                        requestedIndex = vt.getTrackInfo().getSampleIndexForTime(requested.getNanoseconds(), false);
                        trackIndex = i;
                    } else if (tracks[i] instanceof SoundTrack) {
                        SoundTrack st = (SoundTrack) tracks[i];
                        st.getTrackInfo().getSampleIndexForTime(requested.getNanoseconds(), false);
                    }
                }
            }
            // The chosen video sample's own start time, in seconds, becomes the position every
            // track is aligned to and the value returned.
            double[] timeandDur = ((VideoTrack) tracks[trackIndex]).getTrackInfo().index2TimeAndDurations(requestedIndex);
            double timeInSeconds = timeandDur[0] / ((VideoTrack) tracks[trackIndex]).getTrackInfo().getTimeScale();
            for (int i = 0; i < tracks.length; i++) {
                if (tracks[i] instanceof VideoTrack) {
                    VideoTrack vt = (VideoTrack) tracks[i];
                    vt.reset(requestedIndex);
                } else if (tracks[i] instanceof SoundTrack) {
                    SoundTrack st = (SoundTrack) tracks[i];
                    // Sound tracks are placed at the sample for the chosen video sample's start
                    // time rather than the requested time, so audio starts where the delivered
                    // video frame starts.
                    st.reset(st.getTrackInfo().getSampleIndexForTime((long) (timeInSeconds * 1000000000.0D), false));
                }
            }
            return new Time(timeInSeconds);
        }
    }

    /**
     * Start demuxing.
     */
    public void start() throws IOException {
        if (source != null) {
            source.start();
        }
    }

    /**
     * Stop demuxing.
     */
    public void stop() {
        // Errors while stopping are ignored, so stop never throws.
        if (source != null) {
            try {
                source.stop();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Close the demux.
     */
    public void close() {
        if (source != null) {
            try {
                source.stop();
                source.disconnect();
            } catch (IOException e) {
            }
            // Clearing the source makes later start, stop and close calls do nothing.
            source = null;
        }
    }

    public String getName() {
        return "Parser for 3GPP file format";
    }

    /**
     * Open the demux.
     */
    public void open() throws ResourceUnavailableException {
    }

    /**
     * Moves all tracks back to the first sample.
     */
    public void reset() {
        // Reads the tracks array, so getTracks must have run first.
        for (int i = 0; i < tracks.length; i++) {
            if (tracks[i] instanceof VideoTrack) {
                VideoTrack vt = (VideoTrack) tracks[i];
                vt.reset(0);
            } else if (tracks[i] instanceof SoundTrack) {
                SoundTrack st = (SoundTrack) tracks[i];
                st.reset(0);
            }
        }
    }

    public Object getControl(final String string) {
        return null;
    }

    public Object[] getControls() {
        return controls;
    }

}
