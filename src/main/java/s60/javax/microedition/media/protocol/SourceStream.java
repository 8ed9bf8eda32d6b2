package s60.javax.microedition.media.protocol;

import java.io.IOException;

/**
 * A stream of media data read from a data source.
 */
public interface SourceStream {

    ContentDescriptor getContentDescriptor();

    long getContentLength();

    int read(byte[] b, int off, int len) throws IOException;

    int getTransferSize();

    long seek(long where) throws IOException;

    long tell();

    int getSeekType();
}
