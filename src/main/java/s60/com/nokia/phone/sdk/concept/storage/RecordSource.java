package s60.com.nokia.phone.sdk.concept.storage;

import java.io.IOException;

/**
 * A source of record entries.
 */
public interface RecordSource {

    /**
     * Open the source for input
     * @throws IOException
     */
    void open() throws IOException;

    /**
     * Returns associated record's length
     */
    int available();
    
    /**
     * Returns the size of this source
     */
    int size();
    
    /**
     * Skip to given record position
     * @param position
     */
    void seek(int position);

    /**
     * Close the source, free resources
     * @throws IOException
     */
    void close() throws IOException;

    /**
     * Get information about current entry
     * @param recordId
     * @return record information
     */
    s60.javax.microedition.io.Connection getEntry(int recordId);

    /**
     * Read a record's name.
     * @param record
     */
    String readName(s60.javax.microedition.io.Connection record);

}
