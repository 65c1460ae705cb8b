/*
 * Enciphers a whole byte array block by block with 32 rounds per 64-bit block under a 128-bit key
 * packed from the given bytes. Only encryption is present. The output length is the input rounded
 * up to a multiple of 8.
 */
package caltetec.android.main;

/**
 * The Tiny Encryption Algorithm (32 rounds, 64-bit blocks, 128-bit key), with which World seals a
 * battle record before it goes to the server. The key is the first 16 bytes of what it is given
 * (zero-padded); the data is zero-padded to whole blocks, each block enciphered on its own.
 */
public class TEA {
    private static final int DELTA = 0x9E3779B9;
    private final int[] key = new int[4];

    public TEA(byte[] keyBytes) {
        for (int i = 0; i < 16; i++) {
            // Bytes past the end of a short key count as 0, and bytes past 16 are ignored.
            int b = i < keyBytes.length ? keyBytes[i] & 0xFF : 0;
            // Big-endian packing: key byte 0 is the top byte of key[0] and byte 3 its lowest.
            key[i / 4] |= b << (24 - (i % 4) * 8);
        }
    }

    public byte[] encrypt(byte[] data) {
        // Rounds up to whole 8-byte blocks, e.g. 13 bytes give 16 with 3 zero bytes added, and an
        // empty array gives an empty result.
        byte[] out = new byte[(data.length + 7) / 8 * 8];
        System.arraycopy(data, 0, out, 0, data.length);
        for (int off = 0; off < out.length; off += 8) {
            // Each block starts from sum 0 and uses no other block, so blocks are enciphered
            // independently.
            int v0 = readInt(out, off), v1 = readInt(out, off + 4), sum = 0;
            for (int i = 0; i < 32; i++) {
                sum += DELTA;
                // Java int addition wraps, which gives the mod 2^32 arithmetic the rounds rely on;
                // >>> is the unsigned shift, so the sign bit does not spread.
                v0 += ((v1 << 4) + key[0]) ^ (v1 + sum) ^ ((v1 >>> 5) + key[1]);
                v1 += ((v0 << 4) + key[2]) ^ (v0 + sum) ^ ((v0 >>> 5) + key[3]);
            }
            writeInt(out, off, v0);
            writeInt(out, off + 4, v1);
        }
        return out;
    }

    private static int readInt(byte[] b, int off) {
        // Big-endian read, matching writeInt; & 0xFF stops sign extension of negative bytes.
        return (b[off] & 0xFF) << 24 | (b[off + 1] & 0xFF) << 16 | (b[off + 2] & 0xFF) << 8 | (b[off + 3] & 0xFF);
    }

    private static void writeInt(byte[] b, int off, int v) {
        b[off] = (byte) (v >>> 24);
        b[off + 1] = (byte) (v >>> 16);
        b[off + 2] = (byte) (v >>> 8);
        b[off + 3] = (byte) v;
    }
}
