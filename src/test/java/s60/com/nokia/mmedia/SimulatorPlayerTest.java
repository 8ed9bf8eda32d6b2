package s60.com.nokia.mmedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.BeforeClass;
import org.junit.Test;

import s60.com.nokia.mmedia.control.MMCreator;
import s60.com.nokia.mmedia.control.MetaDataControl;
import s60.com.nokia.mmedia.control.MirrorVolumeControl;
import s60.com.nokia.mmedia.control.SVideoControl;
import s60.com.nokia.phone.sdk.concept.gateway.DeviceGateway;
import s60.com.nokia.phone.sdk.concept.ui.UIInterceptor;
import s60.javax.microedition.lcdui.Image;
import s60.javax.microedition.lcdui.Item;
import s60.javax.microedition.media.MediaException;
import s60.javax.microedition.media.Player;
import s60.javax.microedition.media.control.RateControl;
import s60.javax.microedition.media.control.ToneControl;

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

    /*
     * Requests to the other side fail here: their hidden names make the request header fail. A player
     * that says it is prefetched, so that its own state checks pass.
     */
    private static SimulatorPlayer prefetchedPlayer(int handle) {
        return new SimulatorPlayer(handle) {
            public int getState() {
                return Player.PREFETCHED;
            }
        };
    }

    @Test(timeout = 10000)
    public void failedRequestsAreNotTakenForDone() throws Exception {
        SimulatorPlayer player = prefetchedPlayer(9);
        try {
            player.realize();
            fail();
        } catch (MediaException e) {
        }
        try {
            player.start();
            fail();
        } catch (MediaException e) {
        }
        player.setTimeBase(null); // refused once the player counts as started
        try {
            ((RateControl) player.getControl(512)).setRate(50000);
            fail();
        } catch (RuntimeException e) {
        }
        try {
            ((RateControl) player.getControl(512)).getRate();
            fail();
        } catch (RuntimeException e) {
        }
        try {
            ((ToneControl) player.getControl(32)).setSequence(new byte[] {-2, 1});
            fail();
        } catch (RuntimeException e) {
        }
    }

    @Test(timeout = 10000)
    public void videoControlsKeepTheirPlayersAndReportAFailedSnapshot() throws Exception {
        SVideoControl.setMMCreator(new MMCreator() {
            public UIInterceptor createLCDUIInterceptor(Object frameImage, SVideoControl control, Object token) {
                return null;
            }
            public Image createVideoFrameImage(int playerId, Object token) {
                return null;
            }
            public Item createVideoFrameItem(Image img, Object token) {
                return null;
            }
        });
        class Video extends SVideoControl {
            Video(int playerId) {
                super(playerId);
                displayMode = USE_GUI_PRIMITIVE;
            }
            int playerId() {
                return playerId;
            }
        }
        Video first = new Video(3);
        Video second = new Video(4);
        assertEquals(3, first.playerId());
        assertEquals(4, second.playerId());
        try {
            first.getSnapshot("png");
            fail();
        } catch (MediaException e) {
        }
    }
}
