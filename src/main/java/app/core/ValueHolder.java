/*
 * Carries a kind and a flag that are fixed when it is made, plus two open slots. Callers assign
 * first and second at different times and read them together.
 */
package app.core;

/**
 * Two values collected one by one before they are handed on together (the shop fills it with a
 * product's details and its offer token).
 */
public final class ValueHolder {
    public final int kind;
    public final boolean flag;
    public Object first;
    public Object second;

    public ValueHolder(int kind, boolean flag) {
        this.kind = kind;
        this.flag = flag;
    }
}
