/*
 * Deferred remote call: accept gets the zzp service from client zzi and invokes zzd with the zzbw
 * value, using a zzx callback bound to the completion source.
 */
package com.google.android.gms.internal.auth;

import tasks.CompletionSource;

import com.google.android.gms.common.api.internal.t_2;

public final class zzt implements t_2 {
    public final zzab zza;
    public final zzbw zzb;

    public zzt(zzab zza, zzbw zzb) {
        this.zza = zza;
        this.zzb = zzb;
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        ((zzp) ((zzi) obj).getService()).zzd(new zzx(zza, (CompletionSource) obj2), zzb);
    }
}
