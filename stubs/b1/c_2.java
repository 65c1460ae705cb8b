package b1;

/*
 * Stands in for a library type (package b1, not part of this project: the synchronization guard of
 * Google's transport runtime). app.ui.ActionCallbackWrapper.get() only passes it on, so it has no
 * members.
 */
public interface c_2 {
}
