/*
 * Turns Android bitmaps into GIF89a blocks written straight to out, one frame per addFrame call.
 * Each call reads the bitmap into RGB bytes sized to the first frame and maps them to fixed 3-3-2
 * palette indexes. The first frame alone writes the screen header, the global table and the loop
 * block. Every frame then gets a control extension, an image descriptor and its LZW-coded indexes.
 * out and started must be set before the first frame, and all frames share width, height, colorTab
 * and firstFrame.
 */
package app.layout;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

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
    /**
     * -1 leaves the looping extension out; 0 or more is written as its loop count, where 0 is the
     * well-known setting for endless looping.
     */
    public int repeat = -1;
    public int delay = 0;
    public boolean started = false;
    public FileOutputStream out;
    public Bitmap image;
    public byte[] pixels;
    public byte[] indexedPixels;
    public byte[] colorTab;
    public boolean[] usedEntry = new boolean[256];
    public boolean firstFrame = true;
    /**
     * Set by the first frame; later frames of another size are cut or padded to it.
     */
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
            writePixels();
            this.firstFrame = false;
            return true;
        } catch (IOException e) {
            // A failed write returns false but leaves the bytes already written in out.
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
                // Rows are laid out at the first frame's width, and pixels outside the overlap
                // stay 0 (black). Example: a 100x80 first frame and a 120x60 frame give w 100 and
                // h 60, with rows 60 to 79 left black.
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
                // Entry i holds red from bits 7-5, green from bits 4-2 and blue from bits 1-0,
                // each spread over 0..255; entry 240 is 255, 145, 0.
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
            // Rounds each channel to its nearest level: r 255, g 128 and b 0 give 7 << 5 | 4 << 2
            // | 0 = 240.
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
        // Background colour index 0 and pixel aspect ratio 0 (none given).
        this.out.write(0);
        this.out.write(0);
    }

    private void writeTable() throws IOException {
        this.out.write(this.colorTab, 0, 768);
    }

    private void writeLoop() throws IOException {
        // Application extension: introducer 0x21, label 0xff and an 11-byte identifier, then a
        // 3-byte sub-block holding 1 and the loop count, then a 0 terminator.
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
        // Graphic control extension: 4 data bytes (packed flags 0, so no transparency; the delay;
        // transparent index 0), then the terminator.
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
        // Little-endian, as GIF requires: 300 is written as 0x2C and then 0x01.
        this.out.write(value & 0xff);
        this.out.write(value >> 8 & 0xff);
    }

    /**
     * The frame's indexes as GIF LZW data: the minimum code size, the codes packed by LzwEncoder
     * (9 bits wide at first, a clear code whenever the table of 4096 entries is full), and the
     * block terminator.
     */
    private void writePixels() throws IOException {
        LzwEncoder encoder = new LzwEncoder();
        // Minimum code size 8 fixes these values: clear code 1 << 8 = 256, end 257, first free
        // code 258, and 9-bit codes up to 511.
        encoder.initialCodeSize = 9;
        encoder.codeSize = 9;
        encoder.clearCode = 256;
        encoder.endCode = 257;
        encoder.nextCode = 258;
        encoder.maxCode = 511;
        encoder.bitMasks = new int[17];
        for (int i = 0; i < encoder.bitMasks.length; i++) {
            encoder.bitMasks[i] = (1 << i) - 1;
        }
        encoder.blockBuffer = new byte[256];
        encoder.inputBytes = this.indexedPixels;
        encoder.pixelCount = this.indexedPixels.length;
        // The LZW minimum code size byte is 8 because the indexes span all 256 palette entries.
        this.out.write(8);
        HashMap<Integer, Integer> table = new HashMap<>();
        encoder.writeCode(encoder.clearCode, this.out);
        if (encoder.pixelCount > 0) {
            int prefix = encoder.inputBytes[0] & 0xff;
            for (int i = 1; i < encoder.pixelCount; i++) {
                int c = encoder.inputBytes[i] & 0xff;
                // Packs a code of up to 12 bits and an 8-bit index into one key: prefix 300 and
                // index 5 give 300 * 256 + 5 = 76805.
                Integer key = Integer.valueOf(prefix << 8 | c);
                Integer code = table.get(key);
                if (code != null) {
                    prefix = code.intValue();
                    continue;
                }
                // The longest known string ends here, so its code goes out, and the string plus c
                // takes the next free code.
                encoder.writeCode(prefix, this.out);
                prefix = c;
                if (encoder.nextCode < 4096) {
                    table.put(key, Integer.valueOf(encoder.nextCode++));
                } else {
                    // At 4096 codes the 12-bit limit is reached: the table is emptied, codes
                    // restart at 258, and a clear code tells the decoder to do the same.
                    table.clear();
                    encoder.nextCode = encoder.clearCode + 2;
                    encoder.resetPending = true;
                    encoder.writeCode(encoder.clearCode, this.out);
                }
            }
            encoder.writeCode(prefix, this.out);
        }
        // An empty frame reaches here with only the clear code written.
        encoder.writeCode(encoder.endCode, this.out);
        this.out.write(0);
    }
}
