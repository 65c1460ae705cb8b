package y3;

/*
 * Stands in for a library's provider interface (package y3, not part of this project: a
 * dependency-injection Provider of Google's transport runtime). Its one member hands out the
 * provided value; app.ui.ActionCallbackWrapper.get() reads three of them.
 */
public interface a_2 {
    Object get();
}
