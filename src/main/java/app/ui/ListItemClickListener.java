/*
 * Handles taps on rows of an ItemListAdapter whose host is an InfoView, using the row position to
 * pick a RecordInfo from the view's entries. Kind 0 selects the record, clears the info text and,
 * when auxY is positive, sends a request packet. Any other kind plays a sound, selects the record
 * and reports result 11.
 */
package app.ui;

import android.view.View;

import app.game.GameState;
import app.game.GameStateHelper;
import app.game.GameView;
import app.game.RecordInfo;

public final class ListItemClickListener implements View.OnClickListener {

    public final int kind;
    public final int position;
    public final ItemListAdapter owner;

    public ListItemClickListener(ItemListAdapter itemListAdapter, int position, int kind) {
        this.kind = kind;
        this.owner = itemListAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                InfoView infoView = (InfoView) this.owner.host;
                RecordInfo record = (RecordInfo) infoView.entries.get(this.position);
                // Tapping the record that is already selected does nothing, so a repeat tap sends
                // no second packet.
                if (infoView.info == null || infoView.info != record) {
                    infoView.info = record;
                    infoView.setInfoText("");
                    if (infoView.info.auxY > 0) {
                        GameState.send(GameState.buildPacket((byte) 1, infoView.info.recordId, infoView.info.formatDate()));
                        GameView.resetInputState();
                        return;
                    }
                    return;
                }
                return;
            default:
                GameStateHelper.playSoundEffect(1);
                InfoView infoView2 = (InfoView) this.owner.host;
                infoView2.info = (RecordInfo) infoView2.entries.get(this.position);
                infoView2.notifyResult(11);
                return;
        }
    }
}
