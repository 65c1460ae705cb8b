package app.game;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CommandTest {
    @Test
    public void queuedCommandsTravelTogetherOnce() {
        Command.queue.removeAllElements();
        Command.queue.addElement(Command.newCmd14((byte) 4, (byte) 21, (byte) 22, 7, 900));
        Command.queue.addElement(Command.createValue((byte) 5, (short) 0, 3, -2));
        assertEquals("14,4,21,22,0,0,0,0,0,7,900;12,5,0,0,0,0,0,0,0,3,-2", Command.encodeQueue(false));
        assertEquals("", Command.encodeQueue(false));
    }

    @Test
    public void anEffectCarriesItsDisplayTypeAndStanceInShortArg3() {
        Command effect = Command.newStatCommand((byte) 2, (byte) 61, (byte) 3, (short) 40, (short) 8, (byte) 14, (byte) -1);
        assertEquals(61, effect.opcode);
        assertEquals(0, effect.arg2);
        assertEquals(0x0EFF, effect.shortArg3);
        assertEquals(true, effect.hasFlag(8));
    }
}
