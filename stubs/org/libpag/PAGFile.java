package org.libpag;

import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/*
 * Stand-in for libpag's PAGFile (a vector animation file of the PAG format). libpag's native
 * renderer is not available on this host: the file's bytes are loaded but not decoded, and every
 * file plays for DURATION_US.
 */
public class PAGFile {
    /** Play length of a file, in microseconds as in libpag. */
    public static final long DURATION_US = 1000000L;

    private final byte[] bytes;

    private PAGFile(byte[] bytes) {
        this.bytes = bytes;
    }

    /** Loads a file from the assets; null when it can't be read, as in libpag. */
    public static PAGFile Load(AssetManager assets, String path) {
        try (InputStream in = assets.open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // Any readable asset, even an empty or non-PAG one, becomes a file here; libpag
            // returns null when decoding fails.
            return new PAGFile(out.toByteArray());
        } catch (IOException e) {
            return null;
        }
    }

    public long duration() {
        return DURATION_US;
    }
}
