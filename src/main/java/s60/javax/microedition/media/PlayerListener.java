package s60.javax.microedition.media;

/**
 * Receives the events of a player.
 */
public interface PlayerListener {

    void playerUpdate(Player player, String event, Object eventData);
}
