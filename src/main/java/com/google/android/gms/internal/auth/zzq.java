/*
 * Deferred remote call: when accept receives the client zzi and a completion source, it fetches
 * the zzp service and calls zzh with string zzb, wrapping the source in a zzy callback.
 */
package com.google.android.gms.internal.auth;

import tasks.CompletionSource;

import com.google.android.gms.common.api.internal.t_2;

public final class zzq implements t_2 {
    public final zzab zza;
    public final String zzb;

    public zzq(zzab zza, String zzb) {
        this.zza = zza;
        this.zzb = zzb;
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        ((zzp) ((zzi) obj).getService()).zzh(new zzy(zza, (CompletionSource) obj2), zzb);
    }
}
