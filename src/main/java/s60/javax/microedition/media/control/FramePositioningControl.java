package s60.javax.microedition.media.control;

import s60.javax.microedition.media.Control;

/**
 * Positions a video player at exact frames.
 */
public interface FramePositioningControl extends Control {

    int seek(int frameNumber);

    int skip(int framesToSkip);

    long mapFrameToTime(int frameNumber);

    int mapTimeToFrame(long mediaTime);
}
