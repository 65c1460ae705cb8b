package com.google.android.gms.internal.auth;

import android.accounts.Account;
import android.os.Bundle;

import com.google.android.gms.auth.AccountChangeEventsRequest;
import com.google.android.gms.common.api.internal.i_2;

/*
 * Stand-in for the Google auth service interface of Google Play services (the sign-in plumbing):
 * each call answers through the callback passed first.
 */
public interface zzp {
    /** Clears a token. */
    void zzd(i_2 callback, zzbw request);

    /** Reads the change events of an account. */
    void zze(zzl callback, AccountChangeEventsRequest request);

    /** Gets a token for an account and scope, with options. */
    void zzf(zzn callback, Account account, String scope, Bundle options);

    /** Removes an account. */
    void zzg(zzj callback, Account account);

    /** Asks for access to the Google accounts of a package. */
    void zzh(zzj callback, String packageName);
}
