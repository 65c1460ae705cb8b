package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.Status;

/*
 * Stand-in for Google Play services' status callback (the sign-in plumbing): a service answers a
 * call that returns no payload with a Status.
 */
public abstract class i_2 {
    public abstract void onResult(Status status);
}
