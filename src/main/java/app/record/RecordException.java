/*
 * A checked exception with no message or cause, so only its type describes the failure.
 */
package app.record;

/**
 * A record store could not be read or written: it is missing, or it was used while closed.
 */
public class RecordException extends Exception {
    public RecordException() {
        super();
    }
}
