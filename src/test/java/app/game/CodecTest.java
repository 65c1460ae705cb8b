package app.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class CodecTest {
    @Test
    public void stringListsRoundTripAsLengthPrefixedModifiedUtf8() {
        StringListCodec codec = new StringListCodec(10);
        ArrayList list = new ArrayList(Arrays.asList("ab", "", "\u65e5\u672c\u0000"));
        byte[] bytes = codec.encodeList(list);
        assertArrayEquals(new byte[] {0, 2, 'a', 'b'}, Arrays.copyOf(bytes, 4));
        assertEquals(list, codec.decodeStringList(bytes));
    }

    @Test
    public void stringListRefusesAStringOverTheTwoByteLengthAndATruncatedInput() {
        StringListCodec codec = new StringListCodec(10);
        char[] big = new char[65536];
        Arrays.fill(big, 'x');
        assertNull(codec.encodeList(new ArrayList(Arrays.asList(new String(big)))));
        assertNull(codec.decodeStringList(new byte[] {0, 5, 'a'}));
    }

    @Test
    public void varIntsAreLowGroupFirstAndDropTheSign() {
        VarIntCodec codec = new VarIntCodec(0);
        ArrayList list = new ArrayList(Arrays.asList(300, -5, 0, 127, 128));
        assertArrayEquals(new byte[] {(byte) 0xAC, 0x02, 0x05, 0x00, 0x7F, (byte) 0x80, 0x01},
                codec.encodeList(list));
    }
}
