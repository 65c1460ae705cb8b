package app.layout;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes frames as an animated GIF89a to out. The caller writes the signature itself, sets
 * started, and writes the trailer (MessageHandler, message 1 of the loading handler). Each frame
 * is reduced to a 256-colour palette (3 bits red, 3 green, 2 blue); the first frame also writes
 * the logical screen, that palette as the global table and, when repeat is 0 or more, the looping
 * extension. delay is in hundredths of a second.
 */
public final class GifWriter {
    public int width;
    public int height;
    public int repeat = -1;
    public int delay = 0;
    public boolean started = false;
    public OutputStream out;
    public Bitmap image;
    public byte[] pixels;
    public byte[] indexedPixels;
    public byte[] colorTab;
    public boolean[] usedEntry = new boolean[256];
    public boolean firstFrame = true;
    public boolean sizeSet = false;

    /** False when the writer has not started or the frame could not be written. */
    public boolean addFrame(Bitmap frame) {
        if (frame == null || !this.started) {
            return false;
        }
        try {
            if (!this.sizeSet) {
                this.width = frame.getWidth();
                this.height = frame.getHeight();
                this.sizeSet = true;
            }
            this.image = frame;
            readPixels();
            analyzePixels();
            if (this.firstFrame) {
                writeScreen();
                writeTable();
                if (this.repeat >= 0) {
                    writeLoop();
                }
            }
            writeControl();
            writeImageDescriptor();
            new Lzw(this.indexedPixels).encode(this.out);
            this.firstFrame = false;
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The frame's pixels as RGB bytes, cut or padded (black) to the size of the first frame. */
    private void readPixels() {
        int w = Math.min(this.width, this.image.getWidth());
        int h = Math.min(this.height, this.image.getHeight());
        int[] argb = new int[w * h];
        this.image.getPixels(argb, 0, w, 0, 0, w, h);
        this.pixels = new byte[this.width * this.height * 3];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = argb[y * w + x];
                int k = (y * this.width + x) * 3;
                this.pixels[k] = (byte) (c >> 16);
                this.pixels[k + 1] = (byte) (c >> 8);
                this.pixels[k + 2] = (byte) c;
            }
        }
    }

    /** Maps each pixel to its entry of the 3-3-2 palette and marks the entries used. */
    private void analyzePixels() {
        if (this.colorTab == null) {
            this.colorTab = new byte[768];
            for (int i = 0; i < 256; i++) {
                this.colorTab[i * 3] = (byte) ((i >> 5) * 255 / 7);
                this.colorTab[i * 3 + 1] = (byte) ((i >> 2 & 7) * 255 / 7);
                this.colorTab[i * 3 + 2] = (byte) ((i & 3) * 255 / 3);
            }
        }
        int count = this.pixels.length / 3;
        this.indexedPixels = new byte[count];
        for (int i = 0; i < count; i++) {
            int r = this.pixels[i * 3] & 0xff;
            int g = this.pixels[i * 3 + 1] & 0xff;
            int b = this.pixels[i * 3 + 2] & 0xff;
            int index = (r * 7 + 127) / 255 << 5 | (g * 7 + 127) / 255 << 2 | (b * 3 + 127) / 255;
            this.usedEntry[index] = true;
            this.indexedPixels[i] = (byte) index;
        }
        this.pixels = null;
    }

    private void writeScreen() throws IOException {
        writeShort(this.width);
        writeShort(this.height);
        // global table of 2^(7+1) entries, 8 bits of colour resolution
        this.out.write(0x80 | 0x70 | 7);
        this.out.write(0);
        this.out.write(0);
    }

    private void writeTable() throws IOException {
        this.out.write(this.colorTab, 0, 768);
    }

    private void writeLoop() throws IOException {
        this.out.write(0x21);
        this.out.write(0xff);
        this.out.write(11);
        for (int i = 0; i < 11; i++) {
            this.out.write("NETSCAPE2.0".charAt(i));
        }
        this.out.write(3);
        this.out.write(1);
        writeShort(this.repeat);
        this.out.write(0);
    }

    private void writeControl() throws IOException {
        this.out.write(0x21);
        this.out.write(0xf9);
        this.out.write(4);
        this.out.write(0);
        writeShort(this.delay);
        this.out.write(0);
        this.out.write(0);
    }

    private void writeImageDescriptor() throws IOException {
        this.out.write(0x2c);
        writeShort(0);
        writeShort(0);
        writeShort(this.width);
        writeShort(this.height);
        // no local table: every frame uses the global palette
        this.out.write(0);
    }

    private void writeShort(int value) throws IOException {
        this.out.write(value & 0xff);
        this.out.write(value >> 8 & 0xff);
    }

    /** GIF's variable-length LZW over 8-bit indexes, in sub-blocks of up to 255 bytes. */
    private static final class Lzw {
        private final byte[] data;
        private final byte[] block = new byte[255];
        private int blockSize;
        private int bitBuffer;
        private int bitCount;

        Lzw(byte[] data) {
            this.data = data;
        }

        void encode(OutputStream os) throws IOException {
            final int minCodeSize = 8;
            final int clear = 1 << minCodeSize;
            final int end = clear + 1;
            os.write(minCodeSize);
            java.util.HashMap<Integer, Integer> table = new java.util.HashMap<>();
            int codeSize = minCodeSize + 1;
            int next = end + 1;
            write(os, clear, codeSize);
            if (this.data.length > 0) {
                int prefix = this.data[0] & 0xff;
                for (int i = 1; i < this.data.length; i++) {
                    int c = this.data[i] & 0xff;
                    Integer key = Integer.valueOf(prefix << 8 | c);
                    Integer code = table.get(key);
                    if (code != null) {
                        prefix = code.intValue();
                        continue;
                    }
                    write(os, prefix, codeSize);
                    if (next < 4096) {
                        table.put(key, Integer.valueOf(next));
                        if (next == 1 << codeSize && codeSize < 12) {
                            codeSize++;
                        }
                        next++;
                    } else {
                        write(os, clear, codeSize);
                        table.clear();
                        codeSize = minCodeSize + 1;
                        next = end + 1;
                    }
                    prefix = c;
                }
                write(os, prefix, codeSize);
                // the decoder adds an entry on this last code too, and may widen before the end code
                if (next == 1 << codeSize && codeSize < 12) {
                    codeSize++;
                }
            }
            write(os, end, codeSize);
            if (this.bitCount > 0) {
                add(os, this.bitBuffer & 0xff);
            }
            flush(os);
            os.write(0);
        }

        private void write(OutputStream os, int code, int size) throws IOException {
            this.bitBuffer |= code << this.bitCount;
            this.bitCount += size;
            while (this.bitCount >= 8) {
                add(os, this.bitBuffer & 0xff);
                this.bitBuffer >>>= 8;
                this.bitCount -= 8;
            }
        }

        private void add(OutputStream os, int b) throws IOException {
            this.block[this.blockSize++] = (byte) b;
            if (this.blockSize == 255) {
                flush(os);
            }
        }

        private void flush(OutputStream os) throws IOException {
            if (this.blockSize > 0) {
                os.write(this.blockSize);
                os.write(this.block, 0, this.blockSize);
                this.blockSize = 0;
            }
        }
    }
}
