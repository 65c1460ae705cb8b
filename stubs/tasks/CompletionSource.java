package tasks;

/*
 * Stand-in for the task completion source of Google Play services (the sign-in plumbing): the
 * Play services tasks library is not available on this host. Holds one outcome, set once.
 */
public class CompletionSource {
    private boolean complete;
    private Object result;
    private Exception exception;

    /** Sets the result; false when an outcome was already set. */
    public synchronized boolean setResult(Object value) {
        // Repeat calls return false here; Play services' setResult and setException throw
        // IllegalStateException.
        if (complete) {
            return false;
        }
        complete = true;
        result = value;
        return true;
    }

    /** Sets the failure; false when an outcome was already set. */
    public synchronized boolean setException(Exception e) {
        if (complete) {
            return false;
        }
        complete = true;
        exception = e;
        return true;
    }
}
