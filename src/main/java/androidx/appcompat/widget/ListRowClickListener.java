/*
 * Turns a tapped list row into panel state, with the action choosing the panel. Both branches
 * first check the position against the owner's items list, so taps on a footer or on any row past
 * the data are ignored. Other actions do nothing.
 */
package androidx.appcompat.widget;

import android.view.View;
import android.widget.AdapterView;

import app.game.GameView;
import app.game.ItemTemplate;
import app.ui.HudPanel;
import app.ui.RecordListPanel;

/**
 * Row click listener of the program's lists, created with its owner and an action number.
 * 2 is RecordListPanel: the tapped record becomes currentItem and the panel reports result 21,
 * as its adapter's rows do (ClickRouter mode 5). 4 is HudPanel's hero list: the tapped hero's
 * name and description are shown. Rows past the list's entries (the footer) do nothing.
 */
public final class ListRowClickListener implements AdapterView.OnItemClickListener {
    public final Object owner;
    public final int action;

    public ListRowClickListener(Object owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        switch (this.action) {
            case 2: {
                RecordListPanel panel = (RecordListPanel) this.owner;
                if (position < panel.items.size()) {
                    // currentItem is set before result 21 goes out, so whatever handles that
                    // result sees the tapped record.
                    panel.currentItem = (ItemTemplate) panel.items.get(position);
                    panel.notifyResult(21);
                }
                return;
            }
            case 4: {
                HudPanel panel = (HudPanel) this.owner;
                if (position < panel.items.size()) {
                    ItemTemplate hero = (ItemTemplate) panel.items.get(position);
                    // This only shows the hero's text; nothing on the panel changes.
                    GameView.showMessage(hero.name, hero.description);
                }
                return;
            }
            default:
                return;
        }
    }
}
