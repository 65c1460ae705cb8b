/*
 * Deferred remote call for account-change events: accept casts its arguments to the client zzi and
 * a CompletionSource, then sends request zzb to the service's zze with a zzz callback that
 * receives the response.
 */
package com.google.android.gms.internal.auth;

import tasks.CompletionSource;

import com.google.android.gms.auth.AccountChangeEventsRequest;
import com.google.android.gms.common.api.internal.t_2;

public final class zzu implements t_2 {
    public final zzab zza;
    public final AccountChangeEventsRequest zzb;

    public zzu(zzab zza, AccountChangeEventsRequest zzb) {
        this.zza = zza;
        this.zzb = zzb;
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        ((zzp) ((zzi) obj).getService()).zze(new zzz(zza, (CompletionSource) obj2), zzb);
    }
}
