/*
 * Handles a tap on a row of a ControlPanel2 list. The tapped Item becomes the panel's selected
 * item and its description is shown. In mode 0 it is shown as a flagged dialog whose answer goes
 * back to the panel; in any other mode it is a plain message.
 */
package app.ui;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import app.game.GameView;
import app.game.Item;
import app.game.ResUtil;

// ControlPanel2 のリストで選んだ項目の説明を表示する
public final class ItemClickListener2 implements AdapterView.OnItemClickListener
{
    // 処理の種類（switch のインデックス）
    public final int mode;
    public final ControlPanel2 panel;

    public ItemClickListener2(ControlPanel2 homePanel, int k)
    {
        mode = k;
        panel = homePanel;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        switch(mode)
        {
        case 0:
            // A position not below items.size() is ignored, so a tap there leaves the selection as
            // it was.
            if(i < panel.items.size())
            {
                panel.editItem = panel.selectedItem = (Item)panel.items.get(i);
                RegionLayout dialog = DialogView.createFlaggedDialog(panel.context,
                			(short)0, ResUtil.getResString(2131625327), panel.selectedItem.getDescription(), ResUtil.getResString(2131626283), true, true);
                // editItem is what the panel, as listener, takes off sale when the dialog answers 1.
                dialog.listener = panel;
                Handler handler = GameView.uiHandler2;
                // The dialog is queued on GameView.uiHandler2 as a message with what 12. That
                // handler deals with it after this call, not inside onItemClick.
                handler.sendMessage(handler.obtainMessage(12, dialog));
            }
            break;

        default:
            if(i < panel.items.size())
            {
                panel.selectedItem = (Item)panel.items.get(i);
                // This branch sets only selectedItem and leaves editItem unchanged.
                GameView.showMessage(ResUtil.getResString(2131625327), panel.selectedItem.getDescription());
            }
            break;
        }
    }
}
