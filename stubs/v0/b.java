package v0;

/*
 * Stands in for a library's provider interface (package v0, not part of this project: the
 * dependency-injection Provider of Google's transport runtime, merged by the shrinker into
 * app.ui.ActionCallbackWrapper). Its one member hands out the provided value.
 */
public interface b {
    Object get();
}
