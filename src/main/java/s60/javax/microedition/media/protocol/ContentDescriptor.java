package s60.javax.microedition.media.protocol;

/**
 * Describes the type of a media content.
 */
public class ContentDescriptor {

    private String encoding;

    public ContentDescriptor(String contentType) {
        encoding = contentType;
    }

    public String getContentType() {
        return encoding;
    }
}
