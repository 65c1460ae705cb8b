package com.google.android.gms.common.api.internal;

/*
 * Stand-in for Google Play services' remote call (the sign-in plumbing): a call run against a
 * connected client (first argument) that completes a CompletionSource (second argument).
 */
public interface t_2 {
    /**
     * Declares no RemoteException, unlike RemoteCall.
     */
    void accept(Object client, Object completionSource);
}
