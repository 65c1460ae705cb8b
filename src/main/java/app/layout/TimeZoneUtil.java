/*
 * Converts between zone offsets in minutes and GMT-style zone ids. currentZone reads the device's
 * offset at the present moment, and zoneId formats any offset.
 */
package app.layout;

import java.util.TimeZone;

/**
 * The time zone the main menu's clock shows the server's time in: a zone is passed around as its
 * offset from GMT in minutes, and zoneId turns it into an id TimeZone.getTimeZone accepts.
 */
public final class TimeZoneUtil {
    /** The device's own zone now (daylight saving included), in minutes east of GMT. */
    public static int currentZone() {
        // getOffset returns milliseconds, and integer division turns that into whole minutes.
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
    }

    /** "GMT+hh:mm" or "GMT-hh:mm" for an offset in minutes; 480 gives "GMT+08:00". */
    public static String zoneId(int offsetMinutes) {
        // The sign is written separately, so -330 becomes "GMT-05:30" instead of negative hour and
        // minute parts.
        int minutes = Math.abs(offsetMinutes);
        return String.format(java.util.Locale.ROOT, "GMT%c%02d:%02d", offsetMinutes < 0 ? '-' : '+', minutes / 60, minutes % 60);
    }
}
