package com.google.android.gms.internal.auth;

import android.os.Bundle;

import com.google.android.gms.common.api.Status;

/*
 * Stand-in for a callback of the Google auth service of Google Play services (the sign-in
 * plumbing): the service answers with a Status and a Bundle.
 */
public abstract class zzn {
    public abstract void zzb(Status status, Bundle bundle);
}
