/*
 * Reports a fixed result to a ListPanel3 on click: result 2 for kind 0, and 6 for any other kind.
 */
package app.ui;

import android.view.View;

public final class MenuClickListener3 implements View.OnClickListener {

    public final int kind;
    public final ListPanel3 menu;

    public MenuClickListener3(ListPanel3 panel, int i) {
        this.kind = i;
        this.menu = panel;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                this.menu.notifyResult(2);
                return;
            default:
                this.menu.notifyResult(6);
                return;
        }
    }
}
