package s60.com.nokia.mmedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.BeforeClass;
import org.junit.Test;

import s60.com.nokia.mmedia.control.MetaDataControl;
import s60.com.nokia.mmedia.control.MirrorVolumeControl;
import s60.com.nokia.phone.sdk.concept.gateway.DeviceGateway;

/**
 * The rules a player keeps on its own side, before any request to the other side.
 */
public class SimulatorPlayerTest {

    @BeforeClass
    public static void registerOtherSide() {
        // the gateway creates the other side's ends of the mirror channels
        DeviceGateway.getInstance().init(3400, 3401);
    }

    @Test(timeout = 10000)
    public void controlsAreMadeOncePerType() {
        SimulatorPlayer player = new SimulatorPlayer(9);
        assertTrue(player.getControl(1) instanceof MirrorVolumeControl);
        assertSame(player.getControl(1), player.getControl(1));
        assertTrue(player.getControl(128) instanceof MetaDataControl);
        assertNull(player.getControl(256));
    }

    @Test(timeout = 10000)
    public void badArgumentsAreRefusedFirst() {
        SimulatorPlayer player = new SimulatorPlayer(9);
        int[] counts = {0, -2};
        for (int i = 0; i < counts.length; i++) {
            try {
                player.setLoopCount(counts[i]);
                fail();
            } catch (IllegalArgumentException e) {
            }
        }
        try {
            player.getControl(null);
            fail();
        } catch (IllegalArgumentException e) {
        }
    }

    @Test(timeout = 10000)
    public void playerTableFindsRegisteredPlayers() {
        SimulatorPlayer player = new SimulatorPlayer(10);
        PlayerTable.getInstance().registerPlayer(player);
        assertSame(player, PlayerTable.getInstance().getPlayer(10));
        assertEquals(0, PlayerTable.getInstance().getPlayerListeners(10).length);
        assertNull(PlayerTable.getInstance().getPlayerListeners(11));
    }
}
