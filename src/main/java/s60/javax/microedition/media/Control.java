package s60.javax.microedition.media;

/**
 * An object that controls some function of a media player or data source.
 */
public interface Control {
}
