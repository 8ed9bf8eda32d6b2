package s60.com.nokia.phone.sdk.concept.util.mmedia.video.v3gpp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.media.BadHeaderException;
import javax.media.Buffer;
import javax.media.Time;
import javax.media.Track;
import javax.media.format.AudioFormat;
import javax.media.format.VideoFormat;
import javax.media.protocol.PullDataSource;
import javax.media.protocol.PullSourceStream;

import org.junit.Test;

import s60.com.nokia.phone.sdk.concept.util.mmedia.MediaInputStream;

/**
 * Runs the demultiplexer the way JMF does over tiny.3gp: 0.32 s, an H.263 128x96 video track of
 * 8 frames at 25 fps (up to 3 samples a chunk) and an AAC 8 kHz track of 4 frames.
 */
public class ThreeGPDeMuxTest {

    private static PullDataSource source(final byte[] file) {
        final MediaInputStream stream = new MediaInputStream(file);
        return new PullDataSource() {
            public PullSourceStream[] getStreams() { return new PullSourceStream[]{stream}; }
            public String getContentType() { return "video.3gpp"; }
            public void connect() { }
            public void disconnect() { }
            public void start() { }
            public void stop() { }
            public Object getControl(String type) { return null; }
            public Object[] getControls() { return new Object[0]; }
            public Time getDuration() { return DURATION_UNKNOWN; }
        };
    }

    private ThreeGPDeMux openTiny3gp() throws Exception {
        return openTiny3gp(false);
    }

    /** @param noSyncTable whether to rename the video's sync sample table ('stss') to 'free', so every sample is one */
    private ThreeGPDeMux openTiny3gp(boolean noSyncTable) throws Exception {
        InputStream in = getClass().getResourceAsStream("tiny.3gp");
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != -1; ) file.write(b);
        byte[] bytes = file.toByteArray();
        if (noSyncTable) {
            System.arraycopy("free".getBytes("ISO-8859-1"), 0, bytes, new String(bytes, "ISO-8859-1").indexOf("stss"), 4);
        }
        ThreeGPDeMux demux = new ThreeGPDeMux();
        demux.setSource(source(bytes));
        demux.open();
        return demux;
    }

    private static long[] readAll(Track track, int[] sizes, boolean video) {
        long[] stamps = new long[sizes.length];
        Buffer buffer = new Buffer();
        for (int i = 0; ; i++) {
            track.readFrame(buffer);
            if (buffer.isEOM()) {
                assertEquals(sizes.length, i);
                return stamps;
            }
            assertEquals(sizes[i], buffer.getLength());
            stamps[i] = buffer.getTimeStamp() / 1000000L;
            byte[] data = (byte[]) buffer.getData();
            if (video) { // each H.263 picture starts with its start code 0000 0000 0000 0000 1000 00
                assertTrue(data[0] == 0 && data[1] == 0 && (data[2] & 0xfc) == 0x80);
            }
        }
    }

    @Test(timeout = 10000)
    public void demultiplexesTheTracksOfA3gpFile() throws Exception {
        ThreeGPDeMux demux = openTiny3gp();
        demux.start();
        Track[] tracks = demux.getTracks();
        assertEquals(0.32, demux.getDuration().getSeconds(), 1e-9);
        assertEquals(2, tracks.length);

        VideoFormat video = (VideoFormat) tracks[0].getFormat();
        assertEquals(128, video.getSize().width);
        assertEquals(96, video.getSize().height);
        assertEquals(749, video.getMaxDataLength());
        assertEquals(25f, video.getFrameRate(), 0.01f);
        assertEquals(8000.0, ((AudioFormat) tracks[1].getFormat()).getSampleRate(), 0);

        int[] videoSizes = {746, 13, 16, 22, 749, 13, 18, 21};
        assertArrayEquals(new long[]{0, 40, 80, 120, 160, 200, 240, 280}, readAll(tracks[0], videoSizes, true));
        assertArrayEquals(new long[]{0, 128, 256, 384}, readAll(tracks[1], new int[]{239, 225, 226, 5}, false));

        // back at the start, both tracks read their first frame again
        demux.setPosition(new Time(0), 0);
        Buffer buffer = new Buffer();
        tracks[0].readFrame(buffer);
        assertEquals(746, buffer.getLength());
        tracks[1].readFrame(buffer);
        assertEquals(239, buffer.getLength());
        assertEquals(0, buffer.getTimeStamp());
    }

    @Test(timeout = 10000)
    public void seekingMovesBothTracksToTheTimeOfTheVideoFrame() throws Exception {
        // to 0.1 s: with the sync table (frames 0 and 4), to the next sync frame, 4 at 160 ms; without, to frame 2 at 80 ms
        long[][] expected = {{160, 749, 128, 225}, {80, 16, 0, 239}};
        for (int f = 0; f < 2; f++) {
            ThreeGPDeMux demux = openTiny3gp(f == 1);
            Track[] tracks = demux.getTracks();
            assertEquals(expected[f][0] / 1000.0, demux.setPosition(new Time(0.1), 0).getSeconds(), 1e-9);
            Buffer buffer = new Buffer();
            tracks[0].readFrame(buffer);
            assertEquals(expected[f][0], buffer.getTimeStamp() / 1000000L);
            assertEquals(expected[f][1], buffer.getLength());
            buffer = new Buffer();
            tracks[1].readFrame(buffer); // the audio frame playing at that time
            assertEquals(expected[f][2], buffer.getTimeStamp() / 1000000L);
            assertEquals(expected[f][3], buffer.getLength());
        }
    }

    private static byte[][] frames(Track track) {
        java.util.Vector frames = new java.util.Vector();
        for (Buffer buffer = new Buffer(); ; buffer = new Buffer()) {
            track.readFrame(buffer);
            if (buffer.isEOM()) {
                return (byte[][]) frames.toArray(new byte[0][]);
            }
            byte[] frame = new byte[buffer.getLength()];
            System.arraycopy((byte[]) buffer.getData(), 0, frame, 0, frame.length);
            frames.add(frame);
        }
    }

    @Test(timeout = 60000)
    public void tracksReadAtOnceGetTheirOwnBytes() throws Exception {
        final Track[] tracks = openTiny3gp().getTracks();
        final byte[][][] alone = {frames(tracks[0]), frames(tracks[1])};
        // as JMF does, a thread a track; every frame must be the one read alone
        final int[] wrong = new int[2];
        Thread[] threads = new Thread[2];
        for (int t = 0; t < 2; t++) {
            final int track = t;
            threads[t] = new Thread() {
                public void run() {
                    for (int r = 0; r < 5000; r++) {
                        if (track == 0) ((VideoTrack) tracks[0]).reset(0); else ((SoundTrack) tracks[1]).reset(0);
                        byte[][] read = frames(tracks[track]);
                        for (int i = 0; i < read.length; i++) {
                            if (!java.util.Arrays.equals(alone[track][i], read[i])) wrong[track]++;
                        }
                    }
                }
            };
            threads[t].start();
        }
        threads[0].join();
        threads[1].join();
        assertEquals(0, wrong[0] + wrong[1]);
    }

    @Test(expected = BadHeaderException.class)
    public void fileWithoutMovieBoxIsRejected() throws Exception {
        new ISOMedia(new MediaInputStream(new byte[]{0, 0, 0, 16, 'f', 't', 'y', 'p', '3', 'g', 'p', '4', 0, 0, 0, 0}));
    }
}
