package com.google.android.gms.common.internal;

/*
 * Stand-in for Google Play services' argument checks (Preconditions): g refuses a null reference.
 * Play services are not available on this host.
 */
public final class x_2 {
    private x_2() {
    }

    public static Object g(Object reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }
}
