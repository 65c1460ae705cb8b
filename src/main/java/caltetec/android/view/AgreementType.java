/*
 * Single-value enum naming which agreement text a dialog shows.
 */
package caltetec.android.view;

/**
 * The agreement an agreement dialog (MessageTableMix) shows: ONE is the terms of use.
 */
public enum AgreementType {
    ONE
}
