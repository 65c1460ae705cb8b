package com.android.billingclient.api;

/*
 * Stand-in for the record Google Play Billing keeps of a purchase request, held on the program's
 * Purchase. Google Play Billing is not available on this host, so no such record is ever made;
 * the callers hold the type, and MessagePanel2 reads its label.
 */
public final class f_2 {
    /** The text MessagePanel2 shows on the card of a message that carries this record. */
    public Object label;
}
