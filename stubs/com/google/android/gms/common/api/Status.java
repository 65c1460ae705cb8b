package com.google.android.gms.common.api;

/*
 * Stand-in for Google Play services' Status (the sign-in plumbing): the outcome code of a call to
 * a Play service, 0 meaning success. Play services are not available on this host.
 */
public final class Status {
    public static final int SUCCESS = 0;

    private final int statusCode;
    private final String statusMessage;

    public Status(int statusCode) {
        this(statusCode, null);
    }

    public Status(int statusCode, String statusMessage) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public boolean isSuccess() {
        return statusCode <= SUCCESS;
    }

    @Override
    public String toString() {
        // Play services prints the message as statusCode and a PendingIntent as resolution.
        return "Status{statusCode=" + statusCode + ", resolution=" + statusMessage + "}";
    }
}
