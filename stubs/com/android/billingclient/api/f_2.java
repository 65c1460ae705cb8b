package com.android.billingclient.api;

/*
 * Stand-in for the record Google Play Billing keeps of a purchase request, held on the program's
 * Purchase. Google Play Billing is not available on this host, so no such record is ever made;
 * the callers only hold the type.
 */
public final class f_2 {
}
