/*
 * Carries one int replacement mode, set in the constructor and final afterwards.
 */
package app.purchase;

/**
 * How a purchase replaces an earlier subscription; the shop always asks for mode 3.
 */
public final class UpdateParams {
    public final int replacementMode;

    public UpdateParams(int replacementMode) {
        this.replacementMode = replacementMode;
    }
}
