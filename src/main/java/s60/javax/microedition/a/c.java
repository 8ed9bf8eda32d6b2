package s60.javax.microedition.a;

/**
 * A connection, as the factory d returns it.
 */
public interface c {
}
