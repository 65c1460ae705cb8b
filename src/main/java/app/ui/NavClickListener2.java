/*
 * Forwards a click to RecordListPanel.notifyResult, mapping the index fixed at construction to a
 * result code: 0 sends 2 and 1 sends 23.
 */
package app.ui;

import android.view.View;

public final class NavClickListener2 implements View.OnClickListener {
    public final int _idx;
    public final RecordListPanel _self;

    public NavClickListener2(RecordListPanel selfRef, int idx) {
        this._idx = idx;
        this._self = selfRef;
    }

    @Override
    public final void onClick(View v) {
        switch (this._idx) {
            case 0:
                this._self.notifyResult(2);
                return;
            case 1:
                this._self.notifyResult(23);
                return;
            // Every other index, negatives included, sends 22.
            default:
                this._self.notifyResult(22);
                return;
        }
    }
}
