/*
 * Returns a new ICU formatter on every call, so callers never share one instance; the pattern
 * gives year, month and day, then a twelve-hour time to the second.
 */
package androidx.appcompat.app;

import android.icu.text.SimpleDateFormat;

/**
 * The date formatter of the saved and recorded times (UnitStats, OddsPanel, RewardPanel). Its
 * class needs API level 24, so the callers ask for it only there and show the bare pattern below
 * that level.
 */
public final class DateFormats {

    public static SimpleDateFormat dateTime() {
        return new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
    }
}
