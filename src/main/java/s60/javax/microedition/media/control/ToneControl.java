package s60.javax.microedition.media.control;

import s60.javax.microedition.media.Control;

/**
 * Plays a user defined sequence of tones.
 */
public interface ToneControl extends Control {

    void setSequence(byte[] sequence);
}
