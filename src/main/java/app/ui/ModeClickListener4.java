/*
 * Click listener for MatchRowsView whose constructor argument picks the action: mode 0 sends
 * result 2 to the owner, and any other mode stores the clicked view's id as selectedRow and then
 * sends result 1.
 */
package app.ui;

import android.view.View;

/**
 * Internal click listener routed by mode.
 */
public final class ModeClickListener4 implements View.OnClickListener {
    public ModeClickListener4(MatchRowsView matchRowsView, int i) {
        super();
        mode = i;
        owner = matchRowsView;
    }

    @Override
    public void onClick(View view) {
        switch(mode){
            default:
            {
                int id = view.getId();
                this.owner.selectedRow = id;
                this.owner.notifyResult(1);
                break;
            }
            case 0:
            {
                owner.notifyResult(2);
                break;
            }

        }
    }

    public final MatchRowsView owner;
	public final int mode;
}
