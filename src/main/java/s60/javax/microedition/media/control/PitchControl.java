package s60.javax.microedition.media.control;

import s60.javax.microedition.media.Control;

/**
 * Raises or lowers the playback pitch without changing the speed.
 */
public interface PitchControl extends Control {

    int setPitch(int millisemitones);

    int getPitch();

    int getMaxPitch();

    int getMinPitch();
}
