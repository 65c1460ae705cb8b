package com.google.android.gms.location;

/*
 * Stand-in for Google Play services' ActivityTransition (location): a kind of activity (a) and
 * whether it is entered or left (b). Play services are not available on this host.
 */
public class ActivityTransition {
    public final int a;
    public final int b;

    public ActivityTransition(int activityType, int transitionType) {
        this.a = activityType;
        this.b = transitionType;
    }
}
