/*
 * Click handler for MainMenuView2 whose fixed kind picks the result code sent to the owner; the
 * two slot kinds first record which slot was clicked before reporting.
 */
package app.ui;

import android.view.View;

public final class ListClickListener implements View.OnClickListener {
    public final int kind;
    public final MainMenuView2 owner;

    public ListClickListener(MainMenuView2 view, int i) {
        this.kind = i;
        this.owner = view;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                this.owner.notifyResult(2);
                return;
            case 1:
                // The clicked view's id is used directly as an index into owner.slots, so slot
                // views need their slot index as their id.
                this.owner.selectedIndex = v.getId();
                this.owner.currentPanel = this.owner.slots[this.owner.selectedIndex];
                this.owner.notifyResult(24);
                return;
            case 2:
                this.owner.selectedIndex = v.getId();
                // Kind 2 only proceeds for a slot whose total is zero or less. Otherwise
                // selectedIndex is still updated, but nothing is reported and focusedIndex and
                // currentPanel keep their old values.
                if (this.owner.slots[this.owner.selectedIndex].total <= 0) {
                    this.owner.focusedIndex = this.owner.selectedIndex;
                    this.owner.currentPanel = this.owner.slots[this.owner.selectedIndex];
                    this.owner.notifyResult(25);
                    return;
                }
                return;
            case 3:
                this.owner.notifyResult(21);
                return;
            case 4:
                this.owner.notifyResult(23);
                return;
            default:
                this.owner.notifyResult(22);
                return;
        }
    }
}
