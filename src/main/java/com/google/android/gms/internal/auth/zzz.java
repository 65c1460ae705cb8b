/*
 * Callback for an account-change events query: when zzb delivers the Status and
 * AccountChangeEventsResponse, both go with the stored completion source to the static zzab.zzf.
 */
package com.google.android.gms.internal.auth;

import tasks.CompletionSource;

import com.google.android.gms.auth.AccountChangeEventsResponse;
import com.google.android.gms.common.api.Status;

final class zzz extends zzl {
    final CompletionSource zza;

    public zzz(zzab zzab, CompletionSource completionSource) {
        this.zza = completionSource;
    }

    @Override
    public final void zzb(Status status, AccountChangeEventsResponse accountChangeEventsResponse) {
        zzab.zzf(status, accountChangeEventsResponse, zza);
    }
}
