package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommandExecuteTest {
    @After
    public void clearPlayer() {
        GameState.player = null;
    }

    /** A skill toggle (opcode 12, kind 104) is applied to the hero's row before it is sent. */
    @Test
    public void aSkillToggleIsAppliedLocallyFirst() {
        UnitStats hero = new UnitStats();
        GameState.player = hero;
        assertEquals(0, Command.createValue((byte) 104, (short) 1, hero.typeCode, 31).execute());
        assertTrue(hero.hasSlot(hero.plane, 31));
        assertEquals(0, Command.createValue((byte) 104, (short) 0, hero.typeCode, 31).execute());
        assertFalse(hero.hasSlot(hero.plane, 31));
    }

    /** Turning off an absent skill, a full row and a disabled command are not to be sent. */
    @Test
    public void refusedRequestsAreNegative() {
        UnitStats hero = new UnitStats();
        GameState.player = hero;
        assertEquals(-1, Command.createValue((byte) 92, (short) 0x10, hero.typeCode, 31).execute());
        for (int id = 1; id <= hero.skillSlots[hero.plane].length; id++) {
            Command.createValue((byte) 104, (short) 1, hero.typeCode, id).execute();
        }
        assertEquals(-1, Command.createValue((byte) 104, (short) 1, hero.typeCode, 99).execute());
        Command disabled = Command.newCmd14((byte) 7, (byte) 0, (byte) 1, 5, 6);
        disabled.enabled = false;
        assertEquals(-1, disabled.execute());
        assertEquals(0, Command.newCmd14((byte) 7, (byte) 0, (byte) 1, 5, 6).execute());
    }
}
