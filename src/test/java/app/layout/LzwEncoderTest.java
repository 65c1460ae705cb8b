/*
 * Checks how LzwEncoder.writeCode packs variable-width codes into a length-prefixed block and
 * changes the code width. encoder() fills the state by hand, because the tests start writeCode
 * without any compression run first.
 */
package app.layout;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import org.junit.Test;

public class LzwEncoderTest {

    /**
     * Gives the usual GIF-style layout for the width. For 9 bits, clearCode is 256, endCode 257,
     * nextCode 258 and maxCode 511. bitMasks[i] keeps the low i bits.
     */
    private static LzwEncoder encoder(int codeSize) {
        LzwEncoder e = new LzwEncoder();
        e.initialCodeSize = codeSize;
        e.codeSize = codeSize;
        e.clearCode = 1 << (codeSize - 1);
        e.endCode = e.clearCode + 1;
        e.nextCode = e.clearCode + 2;
        e.maxCode = (1 << codeSize) - 1;
        e.bitMasks = new int[17];
        for (int i = 0; i < e.bitMasks.length; i++) {
            e.bitMasks[i] = (1 << i) - 1;
        }
        e.blockBuffer = new byte[256];
        return e;
    }

    @Test
    public void codesArePackedLeastSignificantBitFirstIntoOneBlock() throws Exception {
        LzwEncoder e = encoder(9);
        File f = File.createTempFile("lzw", ".bin");
        try (FileOutputStream out = new FileOutputStream(f)) {
            e.writeCode(256, out);
            e.writeCode(65, out);
            e.writeCode(257, out);
        }
        // 256 | 65 << 9 | 257 << 18 = 0x04048300, written low byte first behind its length.
        assertArrayEquals(new byte[] {4, 0x00, (byte) 0x83, 0x04, 0x04}, Files.readAllBytes(f.toPath()));
    }

    @Test
    public void widthGrowsPastMaxCodeAndResetRestoresIt() throws Exception {
        LzwEncoder e = encoder(9);
        File f = File.createTempFile("lzw", ".bin");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // 512 is past maxCode 511, so the next writeCode widens codes to 10 bits and maxCode
            // to 1023.
            e.nextCode = 512;
            e.writeCode(1, out);
            assertEquals(10, e.codeSize);
            assertEquals(1023, e.maxCode);
            // A pending reset makes the next write go back to the initial 9-bit width.
            e.resetPending = true;
            e.writeCode(2, out);
            assertEquals(9, e.codeSize);
            assertEquals(511, e.maxCode);
        }
    }
}
