package com.google.android.gms.auth;

/*
 * Stand-in for Google Play services' answer to an AccountChangeEventsRequest (the sign-in
 * plumbing). Play services are not available on this host; the callers only pass it on.
 */
public class AccountChangeEventsResponse {
}
