package com.google.android.gms.internal.auth;

import android.os.Bundle;

import com.google.android.gms.common.api.Status;

import tasks.CompletionSource;

/*
 * Stand-in for the account removal callback of Google Play services' auth plumbing: like zzy, it
 * passes the Status and Bundle on to the CompletionSource.
 */
final class zzaa extends zzj {
    final CompletionSource zza;

    public zzaa(zzab zzab, CompletionSource completionSource) {
        this.zza = completionSource;
    }

    @Override
    public final void zzb(Status status, Bundle bundle) {
        zzab.zzf(status, bundle, zza);
    }
}
