package app.core;

/**
 * Holder of two values under a kind number. ShopView fills one of kind 2 with a product's details
 * (first) and its offer token (second) and hands it to the billing params (d_2).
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
