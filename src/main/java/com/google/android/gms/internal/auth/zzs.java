/*
 * Deferred remote call carrying an account, a string and a Bundle. Accept casts its two arguments
 * to the client zzi and a CompletionSource, then passes all three values to the service's zzf with
 * a zzw callback wrapping the source.
 */
package com.google.android.gms.internal.auth;

import android.accounts.Account;
import android.os.Bundle;

import tasks.CompletionSource;

import com.google.android.gms.common.api.internal.t_2;

public final class zzs implements t_2 {
    public final zzab zza;
    public final Account zzb;
    public final String zzc;
    public final Bundle zzd;

    public zzs(zzab zza, Account zzb, String zzc, Bundle zzd) {
        this.zza = zza;
        this.zzb = zzb;
        this.zzc = zzc;
        this.zzd = zzd;
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        ((zzp) ((zzi) obj).getService()).zzf(new zzw(zza, (CompletionSource) obj2), zzb, zzc, zzd);
    }
}
