package s60.com.nokia.phone.sdk.concept.util.mmedia.video.v3gpp;

/**
 * The sample tables of one track of a 3GPP file.
 */
public class ISOTrackInfo {

    private static final int TKHD = 0x746b6864; // 'tkhd'
    private static final int MDHD = 0x6d646864; // 'mdhd'
    private static final int HDLR = 0x68646c72; // 'hdlr'
    private static final int STTS = 0x73747473; // 'stts'
    private static final int STSS = 0x73747373; // 'stss'
    private static final int STSC = 0x73747363; // 'stsc'
    private static final int STSZ = 0x7374737a; // 'stsz'
    private static final int STCO = 0x7374636f; // 'stco'

    private int type;
    private int timeScale;
    private long duration;
    private int width;
    private int height;
    private int sampleCount;
    private int maxSampleSize;
    private int[] sampleSizes;
    private int[] sampleOffsets;
    private long[] sampleTimes;
    private long[] sampleDurations;
    private int[] syncSamples;
    private int[] chunkTable;
    private int[] sampleToChunk;
    private int[] timeToSample;

    /**
     * Reads one box of the track.
     *
     * @param boxType the type of the box
     * @param box the bytes holding the box
     * @param body the offset of the box contents
     */
    void readBox(final int boxType, final byte[] box, final int body) {
        if (boxType == TKHD) {
            int at = body + (box[body] == 1 ? 88 : 76);
            width = ISOMedia.readInt(box, at) >>> 16;
            height = ISOMedia.readInt(box, at + 4) >>> 16;
        } else if (boxType == MDHD) {
            if (box[body] == 1) {
                timeScale = ISOMedia.readInt(box, body + 20);
                duration = ISOMedia.readLong(box, body + 24);
            } else {
                timeScale = ISOMedia.readInt(box, body + 12);
                duration = ISOMedia.readInt(box, body + 16) & 0xffffffffL;
            }
        } else if (boxType == HDLR) {
            type = ISOMedia.readInt(box, body + 8);
        } else if (boxType == STTS) {
            timeToSample = readEntries(box, body, 2);
        } else if (boxType == STSS) {
            syncSamples = readEntries(box, body, 1);
            for (int i = 0; i < syncSamples.length; i++) {
                syncSamples[i]--;
            }
        } else if (boxType == STSC) {
            sampleToChunk = readEntries(box, body, 3);
        } else if (boxType == STSZ) {
            int size = ISOMedia.readInt(box, body + 4);
            sampleCount = ISOMedia.readInt(box, body + 8);
            sampleSizes = new int[sampleCount];
            for (int i = 0; i < sampleCount; i++) {
                sampleSizes[i] = size != 0 ? size : ISOMedia.readInt(box, body + 12 + 4 * i);
            }
        } else if (boxType == STCO) {
            chunkTable = readEntries(box, body, 1);
        }
    }

    private static int[] readEntries(final byte[] box, final int body, final int width) {
        int[] entries = new int[ISOMedia.readInt(box, body + 4) * width];
        for (int i = 0; i < entries.length; i++) {
            entries[i] = ISOMedia.readInt(box, body + 8 + 4 * i);
        }
        return entries;
    }

    /**
     * Builds the file offset, time and duration of each sample from the tables read.
     */
    void complete() {
        sampleOffsets = new int[sampleCount];
        int sample = 0;
        for (int i = 0; sampleToChunk != null && i < sampleToChunk.length; i += 3) {
            int lastChunk = i + 3 < sampleToChunk.length ? sampleToChunk[i + 3] - 1 : chunkTable.length;
            for (int chunk = sampleToChunk[i] - 1; chunk < lastChunk; chunk++) {
                int offset = chunkTable[chunk];
                for (int k = 0; k < sampleToChunk[i + 1] && sample < sampleCount; k++) {
                    sampleOffsets[sample] = offset;
                    offset += sampleSizes[sample];
                    sample++;
                }
            }
        }
        sampleTimes = new long[sampleCount];
        sampleDurations = new long[sampleCount];
        long time = 0;
        sample = 0;
        for (int i = 0; timeToSample != null && i < timeToSample.length; i += 2) {
            for (int k = 0; k < timeToSample[i] && sample < sampleCount; k++) {
                sampleTimes[sample] = time;
                sampleDurations[sample] = timeToSample[i + 1];
                time += timeToSample[i + 1];
                sample++;
            }
        }
        for (int i = 0; i < sampleCount; i++) {
            maxSampleSize = Math.max(maxSampleSize, sampleSizes[i]);
        }
    }

    /**
     * @return the handler type, for example 'vide' or 'soun'
     */
    public int getType() {
        return type;
    }

    /**
     * @return the track duration, in track time scale units
     */
    public long getDuration() {
        return duration;
    }

    /**
     * @return the number of track time units in a second
     */
    public int getTimeScale() {
        return timeScale;
    }

    public int getSampleCount() {
        return sampleCount;
    }

    public int[] getSampleSizes() {
        return sampleSizes;
    }

    /**
     * @return the file offset of each sample
     */
    public int[] getSampleOffsets() {
        return sampleOffsets;
    }

    public int getMaxSampleSize() {
        return maxSampleSize;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * @return the zero based indices of the sync samples, or null when every sample is one
     */
    int[] getSyncSamples() {
        return syncSamples;
    }

    /**
     * @param sampleIndex index of the sample
     * @return the time and the duration of the sample, in track time scale units
     */
    public double[] index2TimeAndDurations(final int sampleIndex) {
        return new double[]{sampleTimes[sampleIndex], sampleDurations[sampleIndex]};
    }

    /**
     * @param time time in nanoseconds
     * @param syncSample whether to go back to the sync sample at or before that time
     * @return index of the sample playing at that time
     */
    public int getSampleIndexForTime(final long time, final boolean syncSample) {
        long ticks = (long) (time / 1000000000.0D * timeScale);
        int index = 0;
        while (index + 1 < sampleCount && sampleTimes[index + 1] <= ticks) {
            index++;
        }
        if (syncSample && syncSamples != null) {
            int sync = 0;
            for (int i = 0; i < syncSamples.length && syncSamples[i] <= index; i++) {
                sync = syncSamples[i];
            }
            index = sync;
        }
        return index;
    }
}
