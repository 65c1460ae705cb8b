/*
 * Handles a tap in ListScreen's item list. It stores the tapped Item in the screen's pendingItem,
 * builds a dialog about it and posts the dialog to GameView.uiHandler2 instead of showing it
 * directly. In both modes the dialog's listener is ListScreen.instance. In mode 0 the dialog
 * carries one or two TextView buttons, each with a ClickHandler pointing back at this listener,
 * and the dialog is also kept in the screen's pendingInfo.
 */
package app.ui;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import app.game.GameStateHelper;
import app.game.GameView;
import app.game.Item;

import java.util.Vector;

/**
 * Mode 0 opens a choice dialog for the tapped item; any other mode opens a flagged dialog.
 */
public final class ItemClickListener3 implements AdapterView.OnItemClickListener {
   /**
    * mode is fixed at construction; only 0 is handled on its own, and every other value takes the
    * default branch.
    */
   public final int mode;
   public final ListScreen screen;

   public ItemClickListener3(ListScreen screen, int mode) {
      this.mode = mode;
      this.screen = screen;
   }

   @Override
   public final void onItemClick(AdapterView parent, View itemView, int position, long id) {
      switch(this.mode) {
      case 0:
         ListScreen listScreen = this.screen;
         // Positions at or past the end of items are ignored.
         if(position < listScreen.items.size()) {
            // pendingItem is overwritten on every in-range tap in either mode, so it holds the
            // item tapped last.
            listScreen.pendingItem = (Item)listScreen.items.get(position);
            // Holds one button for ordinary items and two for hero items, with the hero button at
            // index 0.
            Vector buttons = new Vector();
            // Hero items get an extra button, added first so it comes before the common button in
            // the Vector.
            if(listScreen.pendingItem.isHero()) {
               TextView heroButton = new TextView(listScreen.context);
               heroButton.setText(GameStateHelper.getResString(2131626408));
               heroButton.setTextSize(0, GameStateHelper.labelTextSize);
               heroButton.setTextColor(-16777216);
               heroButton.setGravity(17);
               StateListDrawable heroBackground = new StateListDrawable();
               // StateListDrawable uses the first matching state, so the pressed state must be
               // added before the enabled state. Otherwise an enabled, pressed view would show the
               // normal image.
               heroBackground.addState(ListScreen.pressedStateB(), listScreen.getResources().getDrawable(2131165702));
               heroBackground.addState(ListScreen.enabledStateB(), listScreen.getResources().getDrawable(2131165701));
               heroButton.setBackgroundDrawable(heroBackground);
               heroButton.setSoundEffectsEnabled(false);
               // Both buttons get a ClickHandler built with this listener, the hero button with 0
               // and the common button with 1.
               heroButton.setOnClickListener(new ClickHandler(this, 0));
               buttons.add(heroButton);
            }

            TextView button = new TextView(listScreen.context);
            button.setText(GameStateHelper.getResString(2131624338));
            button.setTextSize(0, GameStateHelper.labelTextSize);
            button.setTextColor(-16777216);
            button.setGravity(17);
            StateListDrawable background = new StateListDrawable();
            // Uses the same two drawables in the same pressed-then-enabled order as the hero
            // button, with the C state sets in place of the B ones.
            background.addState(ListScreen.pressedStateC(), listScreen.getResources().getDrawable(2131165702));
            background.addState(ListScreen.enabledStateC(), listScreen.getResources().getDrawable(2131165701));
            button.setBackgroundDrawable(background);
            button.setSoundEffectsEnabled(false);
            button.setOnClickListener(new ClickHandler(this, 1));
            buttons.add(button);
            Item item = listScreen.pendingItem;
            short levelBoost = item.levelBoost;
            // The dialog icon is chosen from the item's tier and its levelBoost.
            int iconId = GameStateHelper.getIconId(item.tier, levelBoost);
            Context ctx = listScreen.context;
            // The title uses the same string resource as the common button's label.
            String title = GameStateHelper.getResString(2131624338);
            String description = listScreen.pendingItem.getDescription();
            HomeScreen dialog = new HomeScreen(ctx, (short)7, title, description, iconId, listScreen.pendingItem, buttons);
            // Only mode 0 stores its dialog here; the default branch leaves pendingInfo as it was.
            listScreen.pendingInfo = dialog;
            // The dialog reports to ListScreen.instance, not to this.screen.
            dialog.listener = ListScreen.instance;
            Handler handler = GameView.uiHandler2;
            // The dialog is posted as message 38 to uiHandler2, so it appears once that handler
            // processes the message, after this click returns.
            handler.sendMessage(handler.obtainMessage(38, dialog));
         }
         break;
      default:
         ListScreen screen = this.screen;
         if(position < screen.items.size()) {
            screen.pendingItem = (Item)screen.items.get(position);
            // No button Vector is built here: the dialog gets a title, the item's description and
            // one further string, with both flags set to true.
            RegionLayout dlg = DialogView.createFlaggedDialog(screen.context, (short)6, GameStateHelper.getResString(2131625327), screen.pendingItem.getDescription(), GameStateHelper.getResString(2131626283), true, true);
            // The flagged dialog is posted as message 12 rather than 38.
            dlg.listener = ListScreen.instance;
            Handler handler = GameView.uiHandler2;
            handler.sendMessage(handler.obtainMessage(12, dlg));
         }
      }

   }
}
