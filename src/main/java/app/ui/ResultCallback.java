/*
 * Callback interface taking a RegionLayout dialog and an integer result code.
 */
package app.ui;

public interface ResultCallback {
    void onResult(RegionLayout dialog, int resultCode);
}
