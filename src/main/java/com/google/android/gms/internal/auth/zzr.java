/*
 * Deferred remote call: when accept runs with the client zzi and a completion source, it calls zzg
 * on the zzp service for account zzb, reporting back through a zzaa callback tied to that source.
 */
package com.google.android.gms.internal.auth;

import android.accounts.Account;

import tasks.CompletionSource;

import com.google.android.gms.common.api.internal.t_2;

public final class zzr implements t_2 {
    public final zzab zza;
    public final Account zzb;

    public zzr(zzab zza, Account zzb) {
        this.zza = zza;
        this.zzb = zzb;
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        ((zzp) ((zzi) obj).getService()).zzg(new zzaa(zza, (CompletionSource) obj2), zzb);
    }
}
