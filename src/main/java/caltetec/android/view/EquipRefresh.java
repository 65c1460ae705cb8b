/*
 * Runnable posted by EquipView.refresh, so that showItems redraws the slot icons and the gem list
 * on the UI thread.
 */
package caltetec.android.view;

/**
 * Shows the items of the equipment page again on the UI thread.
 */
final class EquipRefresh implements Runnable {
    private final EquipView owner;

    EquipRefresh(EquipView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.showItems();
    }
}
