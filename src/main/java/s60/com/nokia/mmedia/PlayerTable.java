/*
 * Maps integer player handles to SimulatorPlayer objects in a Hashtable behind one shared
 * instance. registerPlayer stores each player under its getHandle value, getPlayer looks it up,
 * and getPlayerListeners copies that player's listeners into a new array.
 */
package s60.com.nokia.mmedia;

import java.util.Hashtable;

import s60.javax.microedition.media.PlayerListener;

/**
  * \brief  This class stores player and listener 
  *         information
  */
public class PlayerTable 
{
    private Hashtable playersById;
    private static PlayerTable instance;
    
    /**
     * Creates the instance lazily under the class lock; when mode is not 0 nothing is created and
     * the current value, possibly null, is returned.
     */
    public static synchronized PlayerTable getInstance() {
		if (MMAConfigAccess.mode == 0) {
            if (instance == null) {
                instance = new PlayerTable();
            } 
        }
        
        return instance;
    }
    
    public PlayerTable() {
        playersById = new Hashtable(5);
    }
    
    public SimulatorPlayer getPlayer(int id) {
        SimulatorPlayer p = null;
        // Integer keys compare by value, so this matches the key built in registerPlayer from the
        // same handle.
        Integer key = new Integer(id);
        
        p = (SimulatorPlayer)playersById.get(key);
        
        return p;
    }
    
    /**
     * Returns null for an unknown id with mode 0; otherwise a new array, so later changes to the
     * player's listener list do not alter what the caller holds.
     */
    public PlayerListener[] getPlayerListeners(int id) {
    	int localMode = MMAConfigAccess.mode;
        SimulatorPlayer p = getPlayer(id);
        if (localMode == 0) {
			if (p == null) {
				return null;
			}
        }
        
        PlayerListener[] array = new PlayerListener[p.listeners.size()];
        for (int i=0; i<array.length; i++) {
        	PlayerListener[] tar = array;
			if (localMode != 0) {
				return tar;
			}
			array[i] = (PlayerListener)p.listeners.elementAt(i);
        }

        return array;
    }
    
    public void registerPlayer(SimulatorPlayer p) {
		if (MMAConfigAccess.mode == 0) {
        	if (p == null)
				return;
        
            // A second player with the same handle replaces the first one in the table.
            playersById.put(new Integer(p.getHandle()), p);
        }
    }
}
