package app.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.AbsoluteLayout;

import com.perception.soc.hk.MainActivity;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.GameServerStandIn;

/** Requests built and sent by the client's own code, answered by the stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class GameServerTest {
    private GameServerStandIn standIn;

    @Before
    public void startStandIn() throws Exception {
        MainActivity.instance = Robolectric.buildActivity(MainActivity.class).get();
        // the screen MainActivity.onCreate (not run here) measures, which the error dialog's layout
        // reads (run alone, no earlier test has measured it)
        MainActivity.screenWidth = 320;
        MainActivity.screenHeight = 480;
        standIn = new GameServerStandIn(0);
        standIn.start();
        GameStateHelper.serverUrls[0] = standIn.url();
        ResourceFetcher.failures = 0;
        // no player yet, as at a start (an earlier test's player would name the requests)
        GameState.player = null;
        while (GameState.readPacket() != null) {
        }
    }

    @After
    public void stopStandIn() {
        standIn.stop();
    }

    private static byte[] awaitReply() throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            byte[] packet = GameState.readPacket();
            if (packet != null) {
                return packet;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no reply");
    }

    @Test
    public void loginSendsTheNameAndItsReplyCarriesItBack() throws Exception {
        GameState.sendRequest(GameState.buildLoginRequest(1, "alice smith", ""));
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(awaitReply()));
        assertEquals(2, in.readByte());
        assertEquals(1, in.readByte());
        assertEquals("alice smith", in.readUTF());
    }

    @Test
    public void errorRepliesComeBackAsTheClientsErrorCodes() throws Exception {
        // a login without a name is refused in the reply itself
        GameState.sendRequest(GameState.buildLoginRequest(1, "", ""));
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(awaitReply()));
        assertEquals(2, in.readByte());
        assertEquals(-3, in.readByte());
        // a request the server does not know gets 404, which download turns into its status bytes
        GameState.sendRequest("x=1");
        assertArrayEquals(new byte[] {(byte) 0x94, 0x01}, awaitReply());
        assertTrue(ResourceFetcher.failures > 0);
    }

    @Test
    public void serverListFillsTheHostsAndAnOldVersionTakesTheUpdatePath() throws Exception {
        GameState.loaded = true;
        GameView view = new GameView(MainActivity.instance);
        new GameThread(view, 1).run();
        assertEquals(15, view.nextState);
        assertArrayEquals(new String[] {"127.0.0.1"}, GameStateHelper.hostNames);
        assertArrayEquals(new String[] {"Region 1", "Region 2"}, GameStateHelper.groupNames);

        GameStateHelper.hostNames = null;
        standIn.minVersion = Integer.MAX_VALUE;
        view.nextState = 0;
        new GameThread(view, 1).run();
        assertEquals(1, view.nextState);
        assertEquals(null, GameStateHelper.hostNames);
    }

    @Test
    public void aListReplyReachesItsHandlerAndARefusedRequestShowsTheErrorMessage() throws Exception {
        GameView view = new GameView(MainActivity.instance);
        GameState.playerId = 7;
        GameState.sendRequest(GameState.buildListRequest(3));
        view.handlePacket(awaitReply());
        assertEquals(3, GameState.infoEntries.size());
        RecordInfo first = (RecordInfo) GameState.infoEntries.get(0);
        assertEquals("record 1", first.name);
        assertEquals("7", first.ownerName);

        // a request without a player is refused (status -3): a message dialog comes up
        MainActivity.rootLayout = new AbsoluteLayout(MainActivity.instance);
        MainActivity.layoutParams = new AbsoluteLayout.LayoutParams(-1, -1, 0, 0);
        GameState.sendRequest("r=21");
        view.handlePacket(awaitReply());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, MainActivity.rootLayout.getChildCount());
        assertEquals(3, GameState.infoEntries.size());
    }
}
