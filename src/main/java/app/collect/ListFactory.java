/*
 * Creates FixedLists through static methods; the private constructor means no instance of this
 * class is ever made.
 */
package app.collect;

/**
 * Makes fixed lists.
 */
public final class ListFactory {
    private ListFactory() {
    }

    /** A fixed list holding only element. */
    public static FixedList of(Object element) {
        return new FixedList(new Object[]{element});
    }
}
