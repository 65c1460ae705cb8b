package caltetec.android.view;

/**
 * Receives the results of the screens: the screen and its action (1 confirms, 2 closes, other
 * values name the screen's own buttons).
 */
public interface ItemSlotListener {
    void onLayoutResult(MMO2LayOut layout, int action);
}
