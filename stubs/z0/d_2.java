package z0;

/*
 * Stands in for a library type (package z0, not part of this project: the work scheduler of
 * Google's transport runtime). app.ui.ActionCallbackWrapper.get() only passes it on, so it has no
 * members.
 */
public interface d_2 {
}
