package com.google.android.gms.internal.auth;

import com.google.android.gms.auth.AccountChangeEventsResponse;
import com.google.android.gms.common.api.Status;

/*
 * Stand-in for the account change events callback of the Google auth service of Google Play
 * services (the sign-in plumbing): the service answers with a Status and the events.
 */
public abstract class zzl {
    public abstract void zzb(Status status, AccountChangeEventsResponse response);
}
