package s60.javax.microedition.media.control;

/**
 * Controls the tempo of a song.
 */
public interface TempoControl extends RateControl {

    int setTempo(int millitempo);

    int getTempo();
}
