package s60.javax.microedition.media.control;

import s60.javax.microedition.media.Control;

/**
 * Controls the output volume.
 */
public interface VolumeControl extends Control {

    void setMute(boolean mute);

    boolean isMuted();

    int setLevel(int level);

    int getLevel();
}
