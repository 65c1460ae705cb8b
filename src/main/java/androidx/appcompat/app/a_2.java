package androidx.appcompat.app;

import android.view.View;

import app.game.GameView;
import app.game.ResUtil;
import app.game.CityState;
import app.ui.DialogView;
import app.ui.HtmlImageEditText;
import app.ui.ItemInfoDialog;
import app.ui.ListItemAdapter;
import app.ui.MessagePanel2;
import app.ui.PersonalChatPanel;
import app.ui.RegionLayout;

import com.perception.soc.hk.MainActivity;
import com.perception.soc.hk.R;

/**
 * Click listener of the program's screens, created with its owner and an action number.
 * The back buttons (5 MainScreen, 10 LevelPanel, 14 TitleBarView, 24 InfoPanel, 28 TabPanel,
 * 29 StatusPanel) report result 2 to the screen's listener, as the other back buttons do.
 * 7 and 22 are the quick-phrase menus built by NavClickListener (MessagePanel2) and
 * MenuClickListener (PersonalChatPanel): the button id is the index of its phrase in
 * ResUtil.menuLabels; the phrase goes into that panel's input field and the menu is taken off
 * the root layout. 12 is ItemInfoDialog's buttons (pickInfoEntry). 26 is the delete button of a
 * social list row (confirmRemove).
 */
public final class a_2 implements View.OnClickListener {
    public final Object b_2;
    public final int action;

    public a_2(Object owner, int action) {
        this.action = action;
        this.b_2 = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 5:
            case 10:
            case 14:
            case 24:
            case 28:
            case 29:
                ((RegionLayout) this.b_2).notifyResult(2);
                return;
            case 7:
                pickPhrase(MessagePanel2.inputField, view, GameView.rightPanel);
                return;
            case 22:
                pickPhrase(PersonalChatPanel.inputField, view, GameView.mainLayout);
                return;
            case 12:
                pickInfoEntry((ItemInfoDialog) this.b_2, view);
                return;
            case 26:
                confirmRemove((ListItemAdapter) this.b_2);
                return;
            default:
                return;
        }
    }

    /**
     * ItemInfoDialog (Action's unit menu): a button runs the menu entry of its label, as
     * ItemInfoDialog.switchTo does for the Action's option list; the full-screen close view runs
     * the close entry, like the close button. Either way the dialog goes. Taps on the entry rows
     * do nothing here.
     */
    private static void pickInfoEntry(ItemInfoDialog dialog, View view) {
        switch (view.getId()) {
            case 13:
                ItemInfoDialog.switchTo(ItemInfoDialog.infoLabel);
                break;
            case 14:
                ItemInfoDialog.switchTo(ItemInfoDialog.actionLabel);
                break;
            case 15:
                ItemInfoDialog.switchTo(ItemInfoDialog.secondActionLabel);
                break;
            case 16:
            case 18:
                ItemInfoDialog.switchTo(ItemInfoDialog.closeLabel);
                break;
            default:
                return;
        }
        dialog.dismiss();
    }

    /**
     * The delete button of a social list row (ListPanel2, shown by a left swipe, which picks the
     * row; the friend menu's delete, GameView 178, picked it by a tap): a confirm whose answer the
     * row's adapter takes (1 removes the player from the list).
     */
    public static void confirmRemove(ListItemAdapter adapter) {
        CityState player = adapter.host.selectedItem;
        DialogView dialog = DialogView.createItemDialog(GameView.activity, (short) 179,
                ResUtil.getResString(R.string.DELETE_FRIEND), player == null ? "" : player.name, null, 0);
        dialog.listener = adapter;
        GameView.uiHandler2.sendMessage(GameView.uiHandler2.obtainMessage(27, dialog));
    }

    private static void pickPhrase(HtmlImageEditText input, View view, View menu) {
        // As with the icon column (ImageClickListener), a pick counts only while its menu is
        // attached.
        if (menu != null && menu.getParent() != null) {
            input.append(ResUtil.menuLabels[view.getId()]);
            MainActivity.rootLayout.removeView(menu);
        }
    }
}
