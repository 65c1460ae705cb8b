/*
 * Packs variable-width codes into a byte stream, lowest bits first. Bytes are grouped into
 * sub-blocks of at most 254 data bytes, each preceded by its length byte, and the code width grows
 * as the caller's code table fills. The caller owns nextCode and resetPending and must update them
 * between calls, because writeCode reads them after each code to choose the width of the next one.
 * Passing endCode flushes every pending bit and the last partial block.
 */
package app.layout;

import java.io.FileOutputStream;
import java.io.IOException;

public final class LzwEncoder {
    public int pixelCount;
    public byte[] inputBytes;
    public int initialCodeSize;
    public int nextCode;
    public int codeSize;
    public int clearCode;
    public int endCode;
    /**
     * Pending output bits, lowest first; bitCount counts the valid ones and is below 8 when
     * writeCode returns from a non-end code.
     */
    public int bitBuffer;
    public int[] prefixTable;
    public int[] bitMasks;
    public int tableSize;
    public int maxCode;
    public int bitCount;
    /**
     * Must hold at least 254 bytes: blockLength reaches 254 at most before the block is written
     * and reset.
     */
    public byte[] blockBuffer;
    public int blockLength;
    public boolean resetPending;

    // Appends a code to the bit stream, writing out each data block once it holds 254 bytes.
    public final void writeCode(int code, FileOutputStream output) throws IOException {
        // bitMasks[bitCount] filters the pending bits before the new code is shifted in just above
        // them, so bitMasks needs entries for indexes 0 through 7.
        this.bitBuffer &= this.bitMasks[this.bitCount];
        if (this.bitCount > 0) {
            this.bitBuffer |= code << this.bitCount;
        } else {
            this.bitBuffer = code;
        }
        this.bitCount += this.codeSize;
        // Example: a 9-bit code 511 with nothing pending writes the byte 255 and leaves one bit,
        // with bitCount 1.
        while (this.bitCount >= 8) {
            byte b = (byte) (this.bitBuffer & 255);
            byte[] barr = this.blockBuffer;
            int i = this.blockLength;
            this.blockLength = i + 1;
            barr[i] = b;
            int i2 = this.blockLength;
            if (i2 >= 254 && i2 > 0) {
                output.write(i2);
                output.write(this.blockBuffer, 0, this.blockLength);
                this.blockLength = 0;
            }
            this.bitBuffer >>= 8;
            this.bitCount -= 8;
        }
        // The width changes only after this code is written, so the code just emitted used the old
        // width. Example: codeSize 9, maxCode 511 and nextCode 512 give codeSize 10 and maxCode
        // 1023. At 12 bits maxCode becomes 4096.
        if (this.nextCode > this.maxCode || this.resetPending) {
            if (this.resetPending) {
                this.codeSize = this.initialCodeSize;
                this.maxCode = (1 << this.codeSize) - 1;
                this.resetPending = false;
            } else {
                this.codeSize++;
                if (this.codeSize == 12) {
                    this.maxCode = 4096;
                } else {
                    this.maxCode = (1 << this.codeSize) - 1;
                }
            }
        }
        // The end code flushes the remaining bits and the last partial block
        if (code == this.endCode) {
            // Writes each remaining group of bits as a byte even when fewer than 8 are left.
            while (this.bitCount > 0) {
                byte b2 = (byte) (this.bitBuffer & 255);
                byte[] barr2 = this.blockBuffer;
                int i3 = this.blockLength;
                this.blockLength = i3 + 1;
                barr2[i3] = b2;
                int i4 = this.blockLength;
                if (i4 >= 254 && i4 > 0) {
                    output.write(i4);
                    output.write(this.blockBuffer, 0, this.blockLength);
                    this.blockLength = 0;
                }
                this.bitBuffer >>= 8;
                this.bitCount -= 8;
            }
            int i5 = this.blockLength;
            if (i5 > 0) {
                output.write(i5);
                output.write(this.blockBuffer, 0, this.blockLength);
                this.blockLength = 0;
            }
        }
    }
}
