/*
 * Static one-call wrappers around Android platform, java.time and java.nio APIs. No method keeps
 * state, so they can be called in any order, and each one forwards its arguments to a single
 * library call.
 */
package app.layout;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.ColorSpace;
import android.hardware.HardwareBuffer;
import android.widget.TextView;

import com.android.billingclient.api.c0_2;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.ZoneId;
import java.time.ZoneOffset;

public abstract class ApiCompat {

    /**
     * Returns null when the manager has no channel registered under this ID.
     */
    public static NotificationChannel getAvailabilityChannel(NotificationManager manager) {
        return manager.getNotificationChannel("com.google.android.gms.availability");
    }

    public static ColorSpace srgbColorSpace() {
        return ColorSpace.get(ColorSpace.Named.SRGB);
    }

    public static HardwareBuffer createHardwareBuffer(int width, int height) {
        // Allocates one RGBA_8888 layer. Width and height must be positive or
        // HardwareBuffer.create throws IllegalArgumentException.
        return HardwareBuffer.create(width, height, HardwareBuffer.RGBA_8888, 1, 819L);
    }

    /**
     * With the offset from utcPlus8Offset the ID becomes UTC+08:00; a zero offset yields plain
     * UTC.
     */
    public static ZoneId utcZone(ZoneOffset offset) {
        return ZoneId.ofOffset("UTC", offset);
    }

    public static ZoneOffset utcPlus8Offset() {
        return ZoneOffset.ofHours(8);
    }

    /**
     * Copies every byte of source into destination and leaves the stream open, so the caller still
     * owns and closes it.
     */
    public static void copyFile(Path source, OutputStream destination) throws IOException {
        Files.copy(source, destination);
    }

    /**
     * Overwrites the whole colorMode field, so any HDR bits it held are replaced along with the
     * wide-gamut bits.
     */
    public static void setColorMode(Configuration config, int wideColorGamutMode) {
        config.colorMode = wideColorGamutMode;
    }

    public static void setFontVariation(TextView input, String settings) {
        input.setFontVariationSettings(settings);
    }

    /**
     * The trailing 0 is the unit argument, so the preset sizes are read as raw pixels, as are the
     * sizes in setAutoSizeUniform.
     */
    public static void setPresetAutoSizes(TextView input, int[] item) {
        input.setAutoSizeTextTypeUniformWithPresetSizes(item,0);
    }

    public static void setAutoSizeUniform(TextView textView, int minSize, int maxSize, int autoSizeStepGranularity) {
        textView.setAutoSizeTextTypeUniformWithConfiguration(minSize, maxSize, autoSizeStepGranularity,0);
    }

    public static void registerPlainReceiver(Context context, c0_2 receiver, IntentFilter filter, int exported) {
        context.registerReceiver(receiver, filter, exported);
    }

    /**
     * Only broadcasters holding the named permission reach this receiver. The null handler makes
     * onReceive run on the main thread.
     */
    public static void registerBillingReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter, int exported) {
        context.registerReceiver(receiver, filter, "com.google.android.finsky.permission.PLAY_BILLING_LIBRARY_BROADCAST", null, exported);
    }
}
