package s60.javax.microedition.media.control;

import s60.javax.microedition.media.Control;

/**
 * Sets a preset stop time for a player.
 */
public interface StopTimeControl extends Control {

    void setStopTime(long stopTime);

    long getStopTime();
}
