package s60.com.nokia.phone.sdk.concept.util.mmedia.video.v3gpp;

import java.io.IOException;
import java.util.Vector;

import javax.media.BadHeaderException;

import s60.com.nokia.phone.sdk.concept.util.mmedia.MediaInputStream;

/**
 * Reader of the ISO base media box tree of a 3GPP file.
 */
public class ISOMedia {

    private static final int MOOV = 0x6d6f6f76; // 'moov'
    private static final int MVHD = 0x6d766864; // 'mvhd'
    private static final int TRAK = 0x7472616b; // 'trak'
    private static final int MDIA = 0x6d646961; // 'mdia'
    private static final int MINF = 0x6d696e66; // 'minf'
    private static final int STBL = 0x7374626c; // 'stbl'
    static final int VIDE = 0x76696465; // 'vide'

    private Vector trackInfos = new Vector();
    private long timescale;
    private long duration;

    /**
     * Reads the movie box of the stream.
     *
     * @param stream the 3GPP file
     */
    public ISOMedia(final MediaInputStream stream) throws IOException, BadHeaderException {
        long length = stream.getContentLength();
        long position = 0;
        byte[] header = new byte[8];
        while (position + 8 <= length) {
            stream.seek(position);
            readFully(stream, header, 8);
            long size = readInt(header, 0) & 0xffffffffL;
            int type = readInt(header, 4);
            if (size == 1) {
                readFully(stream, header, 8);
                size = readLong(header, 0);
            } else if (size == 0) {
                size = length - position;
            }
            if (size < 8) {
                throw new BadHeaderException();
            }
            if (type == MOOV) {
                byte[] box = new byte[(int) size];
                stream.seek(position);
                readFully(stream, box, box.length);
                parseBoxes(box, 8, box.length, null);
                return;
            }
            position += size;
        }
        throw new BadHeaderException();
    }

    private void parseBoxes(final byte[] box, final int start, final int end, ISOTrackInfo track) throws BadHeaderException {
        int position = start;
        while (position + 8 <= end) {
            int size = readInt(box, position);
            int type = readInt(box, position + 4);
            if (size == 0) {
                size = end - position;
            }
            if (size < 8 || position + size > end) {
                throw new BadHeaderException();
            }
            int body = position + 8;
            if (type == TRAK) {
                track = new ISOTrackInfo();
                parseBoxes(box, body, position + size, track);
                track.complete();
                trackInfos.addElement(track);
            } else if (type == MDIA || type == MINF || type == STBL) {
                parseBoxes(box, body, position + size, track);
            } else if (type == MVHD) {
                if (box[body] == 1) {
                    timescale = readInt(box, body + 20) & 0xffffffffL;
                    duration = readLong(box, body + 24);
                } else {
                    timescale = readInt(box, body + 12) & 0xffffffffL;
                    duration = readInt(box, body + 16) & 0xffffffffL;
                }
            } else if (track != null) {
                track.readBox(type, box, body);
            }
            position += size;
        }
    }

    /**
     * @return the ISOTrackInfo of each track
     */
    public Vector getTrackInfos() {
        return trackInfos;
    }

    /**
     * @return the movie duration, in movie time scale units
     */
    public long getDuration() {
        return duration;
    }

    /**
     * @return the number of movie time units in a second
     */
    public long getTimescale() {
        return timescale;
    }

    /**
     * @return the zero based indices of the sync samples of the video track,
     *         or null when every sample is a sync sample
     */
    public int[] getSyncPoints() {
        for (int i = 0; i < trackInfos.size(); i++) {
            ISOTrackInfo info = (ISOTrackInfo) trackInfos.elementAt(i);
            if (info.getType() == VIDE) {
                return info.getSyncSamples();
            }
        }
        return null;
    }

    private static void readFully(final MediaInputStream stream, final byte[] data, final int length) throws IOException {
        int done = 0;
        while (done < length) {
            int count = stream.read(data, done, length - done);
            if (count < 0) {
                throw new IOException();
            }
            done += count;
        }
    }

    static int readInt(final byte[] data, final int offset) {
        return ((data[offset] & 0xff) << 24) | ((data[offset + 1] & 0xff) << 16)
                | ((data[offset + 2] & 0xff) << 8) | (data[offset + 3] & 0xff);
    }

    static long readLong(final byte[] data, final int offset) {
        return ((long) readInt(data, offset) << 32) | (readInt(data, offset + 4) & 0xffffffffL);
    }
}
