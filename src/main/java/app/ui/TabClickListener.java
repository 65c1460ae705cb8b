/*
 * Click listener for ScoreTableView: mode 0 sends result 2, and any other mode stores the clicked
 * view's id in selectedIndex before sending result 1, so the owner can read the selection.
 */
package app.ui;

import android.view.View;

/**
 * Internal click listener routed by mode.
 */
public final class TabClickListener implements View.OnClickListener {
    public TabClickListener(ScoreTableView scoreTableView, int i) {
        super();
        mode = i;
        owner = scoreTableView;
    }

    @Override
    public void onClick(View view) {
        switch(mode){

            default:
            {
                int id = view.getId();
                this.owner.selectedIndex = id;
                this.owner.notifyResult(1);
                break;
            }

            case 0:
                owner.notifyResult(2);
                break;

        }
    }

    public final ScoreTableView owner;
    public final int            mode;
}
