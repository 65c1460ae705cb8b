/*
 * Pairs kind and extracted, fixed at construction, with three public slots that stay null until
 * assigned: the zip file, the zip entry and target.
 */
package app.nativelib;

import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * A native library found inside an APK: the open zip and the entry that holds it
 * (RecordStoreManager.findLibraryInApk fills them). A countdown started for a screen keeps that
 * screen as its target, to tell it when the time is up.
 */
public class NativeLibrary {
    public final int kind;
    public final boolean extracted;
    public ZipFile zipFile;
    public ZipEntry zipEntry;
    public Object target;

    public NativeLibrary(int kind, boolean extracted) {
        this.kind = kind;
        this.extracted = extracted;
    }
}
