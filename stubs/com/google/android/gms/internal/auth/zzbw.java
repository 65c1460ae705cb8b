package com.google.android.gms.internal.auth;

/*
 * Stand-in for the clear-token request of the Google auth service of Google Play services (the
 * sign-in plumbing). Play services are not available on this host; the callers only pass it on.
 */
public class zzbw {
}
