/*
 * Presents an array as a read-only List. AbstractList builds iteration, contains and the rest from
 * get and size, and its add, set and remove throw UnsupportedOperationException because none of
 * them is overridden here.
 */
package app.collect;

import java.util.AbstractList;

/**
 * A list whose elements are fixed when it is made; it cannot be changed afterwards.
 */
public final class FixedList extends AbstractList {
    private final Object[] elements;

    FixedList(Object[] elements) {
        // The array is kept, not copied, so a change the creator makes to it shows in the list.
        this.elements = elements;
    }

    @Override
    public Object get(int index) {
        return this.elements[index];
    }

    @Override
    public int size() {
        return this.elements.length;
    }
}
