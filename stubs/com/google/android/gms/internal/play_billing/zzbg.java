package com.google.android.gms.internal.play_billing;

/*
 * Stand-in for Google Play Billing's argument checks: zzc refuses a null reference with the given
 * message. Google Play Billing is not available on this host.
 */
public final class zzbg {
    private zzbg() {
    }

    public static Object zzc(Object reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }
}
