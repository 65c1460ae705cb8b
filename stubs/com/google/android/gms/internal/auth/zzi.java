package com.google.android.gms.internal.auth;

/*
 * Stand-in for the connected client of the Google auth service of Google Play services (the
 * sign-in plumbing). Play services are not available on this host: the client is bound to
 * whatever zzp service it is given.
 */
public class zzi {
    private final zzp service;

    public zzi(zzp service) {
        this.service = service;
    }

    public Object getService() {
        return service;
    }
}
