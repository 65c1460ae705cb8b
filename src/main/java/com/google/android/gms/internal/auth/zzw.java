/*
 * Callback for a Status plus Bundle result; it keeps the completion source and, in zzb, hands both
 * values with it to the static zzab.zzf.
 */
package com.google.android.gms.internal.auth;

import android.os.Bundle;

import tasks.CompletionSource;

import com.google.android.gms.common.api.Status;

final class zzw extends zzn {
    final CompletionSource zza;

    public zzw(zzab zzab, CompletionSource completionSource) {
        this.zza = completionSource;
    }

    @Override
    public final void zzb(Status status, Bundle bundle) {
        zzab.zzf(status, bundle, zza);
    }
}
