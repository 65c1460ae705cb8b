/*
 * Builds two units by hand in a shared slot array, hands them to a BattleEngine and checks what
 * one resolved round emits and when winner() decides. A round runs after saveActions stores the
 * player's order. resolveRound then returns a Vector of Commands. winner() reads the units' HP and
 * the engine's round count.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.perception.soc.hk.MainActivity;

import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** How the engine works a round out and decides the battle. */
@RunWith(RobolectricTestRunner.class)
public class BattleEngineTest {
    /**
     * Indexed by slot, so every slot given to unit() must be below 20.
     */
    private final UnitStats[] units = new UnitStats[20];

    /**
     * Sets the unit up through applyOpcode calls, then stores it at units[slot], where the engine
     * finds it.
     */
    private UnitStats unit(int playerId, int slot, int hp) {
        UnitStats unit = new UnitStats();
        unit.playerId = playerId;
        unit.slot = (byte) slot;
        unit.applyOpcode((byte) 2, hp);
        unit.applyOpcode((byte) 0, hp);
        unit.applyOpcode((byte) 49, 30);
        unit.applyOpcode((byte) 56, 200);
        return units[slot] = unit;
    }

    @Before
    public void setUp() {
        // buildActivity().get() gives an instance without running onCreate; the engine only needs
        // MainActivity.instance to be set.
        MainActivity.instance = Robolectric.buildActivity(MainActivity.class).get();
        GameState.player = new UnitStats();
        // the beasts know no skills: they fall back to plain attacks
        CityState.activeItems = new ItemStat[][]{new ItemStat[0]};
    }

    @After
    public void tearDown() {
        // These fields are static, so they are cleared to keep one test's units and items out of
        // the next.
        GameState.player = null;
        CityState.activeItems = null;
    }

    @Test
    public void aRoundPlaysTheSavedOrderAndTheOthersOwnChoicesUntilASideFalls() {
        UnitStats player = unit(7, 2, 500);
        UnitStats beast = unit(0, 12, 40);
        BattleEngine engine = new BattleEngine(11, units, (byte) 0);
        engine.saveActions(new Command[]{Command.newCmd51((byte) 2, (byte) 12)});
        Vector round = engine.resolveRound();

        // each acting unit: a header (70) from its slot, then the HP it took off (71, stat 0)
        Command header = findHeader(round, 2);
        // The HP change is the command right after its unit's header in the round's list.
        Command hit = (Command) round.elementAt(round.indexOf(header) + 1);
        assertEquals(12, header.arg2);
        assertEquals(71, hit.opcode);
        assertEquals(12, hit.arg2);
        // shortArg1 is the signed change, so a hit of -15 would leave the beast at 40 - 15 = 25.
        assertEquals(40 + hit.shortArg1, beast.hpCurrent);
        assertTrue(findHeader(round, 12) != null);
        assertEquals(1, engine.round);

        // The order must be saved again before every round. The loop ends once winner() reports a
        // side.
        while (engine.winner() == 0) {
            engine.saveActions(new Command[]{Command.newCmd51((byte) 2, (byte) 12)});
            engine.resolveRound();
        }
        // 1 is the result here, where the player's side is the one still standing.
        assertEquals(1, engine.winner());
        assertTrue(player.hpCurrent > 0);
        assertEquals(0, beast.hpCurrent);
    }

    @Test
    public void theRoundsRunningOutLeaveTheBattleUndecided() {
        unit(7, 2, 500);
        unit(0, 12, 500);
        BattleEngine engine = new BattleEngine(11, units, (byte) 0);
        // Both units still have 500 HP. Only the round count moves the result from 0 at round 29
        // to 3 at round 30.
        engine.round = 29;
        assertEquals(0, engine.winner());
        engine.round = 30;
        assertEquals(3, engine.winner());
    }

    /**
     * Returns the first opcode-70 command whose arg1 is the slot, or null if that slot did not
     * act.
     */
    private static Command findHeader(Vector round, int slot) {
        for (Object entry : round) {
            Command command = (Command) entry;
            if (command.opcode == 70 && command.arg1 == slot) {
                return command;
            }
        }
        return null;
    }
}
