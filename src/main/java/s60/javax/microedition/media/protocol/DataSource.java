package s60.javax.microedition.media.protocol;

import java.io.IOException;

import s60.javax.microedition.media.Control;

/**
 * The source of media data for a player.
 */
public abstract class DataSource {

    private String sourceLocator;

    public DataSource(String locator) {
        sourceLocator = locator;
    }

    public String getLocator() {
        return sourceLocator;
    }

    public abstract String getContentType();

    public abstract void connect() throws IOException;

    public abstract void disconnect();

    public abstract SourceStream[] getStreams();

    public abstract Control[] getControls();

    public abstract Control getControl(String controlType);
}
