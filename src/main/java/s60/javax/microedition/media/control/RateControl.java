package s60.javax.microedition.media.control;

import s60.javax.microedition.media.Control;

/**
 * Controls the playback rate.
 */
public interface RateControl extends Control {

    int setRate(int millirate);

    int getRate();

    int getMaxRate();

    int getMinRate();
}
