/*
 * Callback that receives only a Status, so onResult passes that status, a null result and the
 * stored completion source to the static zzab.zzf.
 */
package com.google.android.gms.internal.auth;

import tasks.CompletionSource;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.i_2;

final class zzx extends i_2 {
    final CompletionSource zza;

    public zzx(zzab zzab, CompletionSource completionSource) {
        this.zza = completionSource;
    }

    @Override
    public final void onResult(Status status) {
        zzab.zzf(status, null, zza);
    }
}
