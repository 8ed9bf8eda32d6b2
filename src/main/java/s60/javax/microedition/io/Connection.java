package s60.javax.microedition.io;

/**
 * A connection, as the Connector returns it.
 */
public interface Connection {
}
