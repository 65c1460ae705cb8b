package a1;

/*
 * Stands in for a library type (package a1, not part of this project: the event store of Google's
 * transport runtime). app.ui.ActionCallbackWrapper.get() only passes it on, so it has no members.
 */
public interface d_2 {
}
