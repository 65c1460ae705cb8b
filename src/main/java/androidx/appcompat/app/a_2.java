package androidx.appcompat.app;

import android.view.View;

import app.game.GameView;
import app.game.ResUtil;
import app.ui.EntryListPanel;
import app.ui.HomeScreen;
import app.ui.HtmlImageEditText;
import app.ui.ItemInfoDialog;
import app.ui.MarketListPanel;
import app.ui.MessagePanel2;
import app.ui.PersonalChatPanel;
import app.ui.RegionLayout;

import com.perception.soc.hk.MainActivity;

/**
 * Click listener of the program's screens, created with its owner and an action number.
 * The back buttons (5 MainScreen, 10 LevelPanel, 14 TitleBarView, 24 InfoPanel, 28 TabPanel,
 * 29 StatusPanel) report result 2 to the screen's listener, as the other back buttons do.
 * 7 and 22 are the quick-phrase menus built by NavClickListener (MessagePanel2) and
 * MenuClickListener (PersonalChatPanel): the button id is the index of its phrase in
 * ResUtil.menuLabels; the phrase goes into that panel's input field and the menu is taken off
 * the root layout. 12 is ItemInfoDialog's buttons (pickInfoEntry), 8 SettingsPanel2's, 16
 * MarketListPanel's (pickMailButton), 19 the quest list's (pickQuestEntry).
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
            case 8:
                // SettingsPanel2's two buttons, each with its label: the left one reports 15, the
                // right one 16
                ((RegionLayout) this.b_2).notifyResult(view.getId() == 1000 ? 15 : 16);
                return;
            case 16:
                pickMailButton((MarketListPanel) this.b_2, view);
                return;
            case 19:
                pickQuestEntry((EntryListPanel) this.b_2, view);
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
     * MarketListPanel (the older MailListView): back (10) reports 2, the footer (11) the next page
     * (12), the first button and its label (13, 14) taking the items of every mail (14), the second
     * pair (15, 16) deleting them (15), as the older onMailListAction reads its results.
     */
    private static void pickMailButton(MarketListPanel panel, View view) {
        switch (view.getId()) {
            case 10:
                panel.notifyResult(2);
                return;
            case 11:
                panel.notifyResult(12);
                return;
            case 13:
            case 14:
                panel.notifyResult(14);
                return;
            case 15:
            case 16:
                panel.notifyResult(15);
                return;
            default:
                return;
        }
    }

    /**
     * EntryListPanel 71 (the quest list): a row (1000 + index) opens the quest's dialog; the row's
     * own button (2000 + index) goes to the quest at once; the dialog's buttons go to where the
     * quest is done (100), where it is handed in (102) and invite others to it (103), reported as 4,
     * 5 and 7 (the older AllMissionView's results), and take the dialog away.
     */
    private static void pickQuestEntry(EntryListPanel panel, View view) {
        int id = view.getId();
        if (id >= 1000 && id < 2000) {
            EntryListPanel.showItemDialog(panel, view);
            return;
        }
        if (id >= 2000) {
            GameView.animFrame = Integer.parseInt((String) EntryListPanel.ids.elementAt(id - 2000));
            panel.notifyResult(4);
            return;
        }
        View dialog = view;
        while (dialog != null && !(dialog instanceof HomeScreen)) {
            dialog = dialog.getParent() instanceof View ? (View) dialog.getParent() : null;
        }
        if (dialog != null) {
            MainActivity.rootLayout.removeView(dialog);
        }
        panel.notifyResult(id == 100 ? 4 : id == 102 ? 5 : 7);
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
