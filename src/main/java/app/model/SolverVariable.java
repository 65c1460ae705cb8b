/*
 * Wraps one mutable int and nothing else; it has no ordering logic of its own.
 */
package app.model;

/**
 * A value that sorted lists order by (SortComparator mode 2, smallest first).
 */
public class SolverVariable {
    public int value;
}
