package com.google.android.gms.auth;

/*
 * Stand-in for Google Play services' request for the change events of an account (the sign-in
 * plumbing). Play services are not available on this host; the callers only pass it on.
 */
public class AccountChangeEventsRequest {
}
