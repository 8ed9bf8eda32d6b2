package s60.javax.microedition.media;

/**
 * A constantly ticking source of time, in microseconds.
 */
public interface TimeBase {

    long getTime();
}
