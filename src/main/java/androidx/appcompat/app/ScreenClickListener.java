/*
 * Routes clicks from many screens through one listener class. The action fixed at construction
 * picks a branch, the owner is cast to that branch's panel type, and most branches end by
 * reporting a result code to the owner through notifyResult. Three branches do more: the info
 * dialog runs a menu entry and then dismisses itself; the pet panel stores the slot and posts a
 * confirmation dialog to uiHandler2 as message 27; the quest list opens a dialog, jumps to a
 * quest, or closes the enclosing HomeScreen.
 */
package androidx.appcompat.app;

import android.view.View;

import app.game.GameView;
import app.game.ResUtil;
import app.game.CityState;
import app.ui.DialogView;
import app.ui.EntryListPanel;
import app.ui.HomeScreen;
import app.ui.ItemInfoDialog;
import app.ui.ListItemAdapter;
import app.ui.MessagePanel2;
import app.ui.PersonalChatPanel;
import app.ui.PetPanel;
import app.ui.RegionLayout;

import com.perception.soc.hk.MainActivity;
import com.perception.soc.hk.R;

/**
 * Click listener of the program's screens, created with its owner and an action number.
 * The back buttons (5 MainScreen, 10 LevelPanel, 14 TitleBarView, 24 InfoPanel, 28 TabPanel,
 * 29 StatusPanel) report result 2 to the screen's listener, as the other back buttons do.
 * 7 and 22 are the input menus built by NavClickListener (MessagePanel2) and MenuClickListener
 * (PersonalChatPanel): like the main screen's and the battle screen's menus, the menu is taken
 * off the root layout and the entry (the button id) runs handleMenuAction for that panel's input
 * (its faces are KeypadPanel 30 and 92). 12 is ItemInfoDialog's buttons (pickInfoEntry). 15 is
 * the mail home (OptionsPanel): back (id 20000) reports 2, a row its id + 10 (the older
 * version's mail home codes: 11 write, 12 to the game masters, 14-17, 19, 20 the boxes). 16 is a
 * mail box (MarketListPanel): back (10) 2, the "more" footer (11) 12, the take-all button and
 * label (13, 14) 14, the delete-all pair (15, 16) 15. 23 is PetPanel's clear buttons (the
 * id is the slot): the slot is kept and dialog 53, answered by the panel, asks to clear it. 4 is
 * the "more" footer of TownPanel's achievement list (ListPanel 85), reported as result 11, the
 * older version's next achievement page. 26 is the delete button of a social list row
 * (confirmRemove). 8 is SettingsPanel2's, 19 the quest list's (pickQuestEntry).
 */
public final class ScreenClickListener implements View.OnClickListener {
    public final Object owner;
    public final int action;

    public ScreenClickListener(Object owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // An action with no case does nothing, and an owner of the wrong type for its action
        // throws ClassCastException on the click.
        switch (this.action) {
            case 5:
            case 10:
            case 14:
            case 24:
            case 28:
            case 29:
                ((RegionLayout) this.owner).notifyResult(2);
                return;
            case 7:
                // The menu comes off the root layout first, whatever the entry is;
                // handleMenuAction then gets the button id, the face number and the panel's static
                // input field.
                MainActivity.rootLayout.removeView(GameView.rightPanel);
                ResUtil.handleMenuAction(view.getId(), (short) 30, MessagePanel2.inputField, view.getContext());
                return;
            case 22:
                MainActivity.rootLayout.removeView(GameView.mainLayout);
                ResUtil.handleMenuAction(view.getId(), (short) 92, PersonalChatPanel.inputField, view.getContext());
                return;
            case 15:
                ((RegionLayout) this.owner).notifyResult(view.getId() == 20000 ? 2 : view.getId() + 10);
                return;
            case 16: {
                int id = view.getId();
                ((RegionLayout) this.owner).notifyResult(id == 10 ? 2 : id == 11 ? 12 : id <= 14 ? 14 : 15);
                return;
            }
            case 12:
                pickInfoEntry((ItemInfoDialog) this.owner, view);
                return;
            case 8:
                // SettingsPanel2's two buttons, each with its label: the left one reports 15, the
                // right one 16
                ((RegionLayout) this.owner).notifyResult(view.getId() == 1000 ? 15 : 16);
                return;
            case 19:
                pickQuestEntry((EntryListPanel) this.owner, view);
                return;
            case 23: {
                PetPanel panel = (PetPanel) this.owner;
                // The slot is stored before the dialog is posted, so when the panel, set below as
                // the dialog's listener, gets the answer, it knows which slot was meant.
                panel.slot = view.getId();
                DialogView dialog = DialogView.createItemDialog(GameView.activity, (short) 53, ResUtil.getResString(2131626055),
                        ResUtil.getResString(2131623936) + "?", null, 0);
                dialog.listener = panel;
                // The dialog is not shown here; it is handed to uiHandler2 as message 27.
                GameView.uiHandler2.sendMessage(GameView.uiHandler2.obtainMessage(27, dialog));
                return;
            }
            case 4:
                ((RegionLayout) this.owner).notifyResult(11);
                return;
            case 26:
                confirmRemove((ListItemAdapter) this.owner);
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
        // This line is reached only after one of the listed ids; any other id returns early, and
        // the dialog stays open.
        dialog.dismiss();
    }

    /**
     * The delete button of a social list row (ListPanel2, shown by a left swipe, which picks the
     * row; the friend menu's delete, GameView 178, picked it by a tap): a confirm whose answer the
     * row's adapter takes (1 removes the player from the list).
     */
    public static void confirmRemove(ListItemAdapter adapter) {
        // selectedItem may be null; the confirm then shows an empty name, and the adapter still
        // receives the answer.
        CityState player = adapter.host.selectedItem;
        DialogView dialog = DialogView.createItemDialog(GameView.activity, (short) 179,
                ResUtil.getResString(adapter.host.kind == 173 ? R.string.DELETE_BLACK_LIST : R.string.DELETE_FRIEND), player == null ? "" : player.name, null, 0);
        dialog.listener = adapter;
        GameView.uiHandler2.sendMessage(GameView.uiHandler2.obtainMessage(27, dialog));
    }

    /**
     * EntryListPanel 71 (the quest list): a row (1000 + index) opens the quest's dialog; the row's
     * own button (2000 + index) goes to the quest at once; the dialog's buttons go to where the
     * quest is done (100), where it is handed in (102) and invite others to it (103), reported as 4,
     * 5 and 7 (the older AllMissionView's results), and take the dialog away.
     */
    private static void pickQuestEntry(EntryListPanel panel, View view) {
        int id = view.getId();
        // Ids come in bands: 1000 to 1999 are rows, 2000 and above are row buttons, and anything
        // lower is one of the dialog's buttons.
        if (id >= 1000 && id < 2000) {
            EntryListPanel.showItemDialog(panel, view);
            return;
        }
        if (id >= 2000) {
            // The row button's index, id - 2000, picks the quest's id string from the static ids
            // vector. For example, id 2003 reads element 3. An entry that is not a number throws
            // NumberFormatException before any result is reported.
            GameView.animFrame = Integer.parseInt((String) EntryListPanel.ids.elementAt(id - 2000));
            panel.notifyResult(4);
            return;
        }
        View dialog = view;
        // Climbs the parent chain from the button until it reaches a HomeScreen, taken as the
        // quest dialog, or runs out of parents.
        while (dialog != null && !(dialog instanceof HomeScreen)) {
            dialog = dialog.getParent() instanceof View ? (View) dialog.getParent() : null;
        }
        if (dialog != null) {
            MainActivity.rootLayout.removeView(dialog);
        }
        // The result is reported even when no HomeScreen was found. Any id below 1000 other than
        // 100 and 102 reports 7.
        panel.notifyResult(id == 100 ? 4 : id == 102 ? 5 : 7);
    }
}
