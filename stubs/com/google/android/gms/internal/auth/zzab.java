package com.google.android.gms.internal.auth;

import com.google.android.gms.common.api.Status;

import tasks.CompletionSource;

/*
 * Stand-in for the Google account client of Google Play services (the sign-in plumbing). Play
 * services are not available on this host. zzf hands a service's answer to the waiting
 * CompletionSource: the payload on success, else a failure carrying the status.
 */
public class zzab {
    public static void zzf(Status status, Object result, CompletionSource completionSource) {
        if (status.isSuccess()) {
            completionSource.setResult(result);
        } else {
            // IllegalStateException here; Play services fails with ApiException.
            completionSource.setException(new IllegalStateException(status.toString()));
        }
    }
}
