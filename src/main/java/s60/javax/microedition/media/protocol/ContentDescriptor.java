package s60.javax.microedition.media.protocol;

/**
 * Describes the type of a media content.
 */
public class ContentDescriptor {
}
