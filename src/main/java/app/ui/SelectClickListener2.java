/*
 * Handles taps on an ItemListView's rows by copying the tapped view's id into the owner's
 * selectedIndex and notifying the owner. Kind 0 reports result 1, and only when
 * GameState.canInteract allows the tap; any other kind reports 19 without that check.
 */
package app.ui;

import android.view.View;

import app.game.GameState;
import app.game.UnitStats;

public final class SelectClickListener2 implements View.OnClickListener
{
    public final int kind;
    public final ItemListView owner;

    public SelectClickListener2(ItemListView owner, int kind)
    {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view)
    {
        switch (this.kind)
        {
            case 0:
                if (GameState.canInteract(view, null))
                {
                    int id = view.getId();
                    this.owner.selectedIndex = id;
                    UnitStats item = this.owner.listener2;
                    if (item != null)
                    {
                        UnitStats template = this.owner.listener2;
                        // For list kind 35, when listener2 reports isLocalChild, indexes from 2
                        // upward shift down by one, so id 3 becomes 2.
                        if (template.isLocalChild() && this.owner.kind == 35 && this.owner.selectedIndex >= 2)
                        {
                            ItemListView list = this.owner;
                            list.selectedIndex = list.selectedIndex - 1;
                        }
                    }

                    this.owner.notifyResult(1);
                }

                return;

            default:
                int id = view.getId();
                this.owner.selectedIndex = id;
                this.owner.notifyResult(19);
        }
    }
}
