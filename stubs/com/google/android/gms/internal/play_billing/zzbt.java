package com.google.android.gms.internal.play_billing;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;

/*
 * Stand-in for Google Play Billing's immutable list: zzj copies a collection into one that can't
 * be changed.
 */
public final class zzbt extends AbstractList {
    private final Object[] items;

    private zzbt(Object[] items) {
        this.items = items;
    }

    public static zzbt zzj(Collection collection) {
        return new zzbt(new ArrayList(collection).toArray());
    }

    @Override
    public Object get(int index) {
        return items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}
