/*
 * Reacts to a tab change by casting host to the screen type that its tabKind names, then updating
 * that screen: it switches pages, rebuilds content, sends a request, or puts the tab back when
 * GameState.isViewAllowed refuses the shown view. Most branches turn the tag into a tab position,
 * and some map that position to a mode or an id through a list the host supplies. Shared state is
 * read and written through static fields of GameState, GameView, BoardScreen and UnitStats.
 * Branches that call TabHost.setCurrentTab can run this listener again with another tag before
 * they return.
 */
package app.ui;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TextView;

import app.game.CityState;
import app.game.GameState;
import app.game.GameStateHelper;
import app.game.GameView;
import app.game.Item;
import app.game.ScreenMetrics;
import app.game.UnitStats;
import app.layout.LayoutUtil;

import com.perception.soc.hk.MainActivity;

import java.util.ArrayList;

/**
 * Handles a tab change according to tabKind; host must be the matching type for the kind (0
 * MainScreen, 2 BoardScreen, 3 ListScreen, 4 TownPanel, 5 SelectionScreen, 6 ShopView, any other
 * TabPanel) or the cast throws ClassCastException. Most kinds parse tabTag with Integer.parseInt,
 * so tags must be decimal integers.
 */
public final class TabChangeListener2 implements TabHost.OnTabChangeListener {
   /**
    * Chosen at construction and never changed; it picks both the branch of onTabChanged and the
    * type that host is cast to.
    */
   public final int tabKind;
   public final RegionLayout host;

   public TabChangeListener2(RegionLayout host, int tabKind) {
      this.tabKind = tabKind;
      this.host = host;
   }

   @Override
   public final void onTabChanged(String tabTag) {
      // Reused for different things in each branch: a tab position, a mode, a mapped id and, in
      // kind 6, a slot counter.
      int tabId;
      switch(this.tabKind) {
      case 0:
         MainScreen screen = (MainScreen)this.host;
         CityState p;
         // While a session is active, tabTag is ignored; the change is handled only when the
         // active dialog's anchor id equals the current tab. With no active dialog nothing
         // happens.
         if(GameState.isSessionActive()) {
            if(GameState.activeDialog != null) {
               tabId = GameState.activeDialog.anchorView.getId();
               if(screen.tabHost.getCurrentTab() == tabId) {
                  // Pending state is cleared and the keyboard hidden before the screen switches
                  // tab, and on this path only when the anchor matches.
                  GameState.clearPending();
                  GameStateHelper.hideKeyboard();
                  // Read again from the host; it equals the anchor id checked above.
                  tabId = screen.tabHost.getCurrentTab();
                  screen.selectTab(tabId);
                  if(tabId == 1) {
                     // levelLimitText must hold a decimal integer, or Integer.valueOf throws
                     // NumberFormatException.
                     int target = Integer.valueOf(GameState.levelLimitText).intValue();
                     p = GameState.player;
                     // Screen 14 opens only on tab 1, and only when a player exists whose tier has
                     // reached the limit.
                     if(p != null && p.tier >= target) {
                        // Example: with a limit text of "10", a player at tier 10 or above opens
                        // screen 14, and a player at tier 9 does not.
                        screen.notifyResult(14);
                     }
                  }
               }
            }
         } else {
            GameStateHelper.hideKeyboard();
            // Outside a session the tag itself picks the tab, while the session path above takes
            // it from the host's current tab.
            tabId = Integer.parseInt(tabTag);
            screen.selectTab(tabId);
            if(tabId == 1) {
               // Same level-limit check as the session path, so the two must be changed together.
               int target = Integer.valueOf(GameState.levelLimitText).intValue();
               p = GameState.player;
               if(p != null && p.tier >= target) {
                  screen.notifyResult(14);
               }
            }
         }
         break;
      case 1:
         tabId = Integer.parseInt(tabTag);
         // The tab position indexes MessagePanel2.tabKeys directly, so every tag must be a valid index
         // into that array.
         GameView.lastAction = MessagePanel2.tabKeys[tabId];
         // Runs straight after lastAction is set, with no check that the key changed;
         // GameView.aboutScreen must already exist.
         GameView.aboutScreen.populateEntries();
         break;
      case 2:
         BoardScreen board = (BoardScreen)this.host;
         tabId = Integer.parseInt(tabTag);
         // Requires GameState.player and GameState.selectedTemplate to be set, since both are read
         // here without a check.
         CityState sched = GameState.player;
         // Toggles and panels are changed only in phase 3 with a matching template type; in any
         // other case their visibility stays as it was.
         if(sched.phase == 3 && GameState.selectedTemplate.typeCode == sched.typeCode) {
            // The locked check is made in each branch; while BoardScreen is locked no toggle or
            // panel changes, but the listener rebinding and page logic below still run.
            if(tabId != 0 && !BoardScreen.isLocked()) {
               // A selected primary or secondary toggle is cleared, and secondary is enabled again
               // if it had been disabled.
               if(board.primaryToggle.isSelected() || board.secondaryToggle.isSelected()) {
                  board.primaryToggle.setSelected(false);
                  board.secondaryToggle.setSelected(false);
                  if(!board.secondaryToggle.isEnabled()) {
                     board.secondaryToggle.setEnabled(true);
                  }

                  board.primaryToggle.setEnabled(false);
                  board.primaryToggle.setEnabled(true);
               }

               // The cell selection is cleared only when moving to a tab other than lastTab.
               if(BoardScreen.lastTab != tabId && board.tertiaryToggle.isSelected()) {
                  board.tertiaryToggle.setSelected(false);
                  board.selectedCells.clear();
               }

               // 4 is View.INVISIBLE, which keeps the view's layout space, and 0 is View.VISIBLE.
               // The non-zero tabs show only panelC and the tertiary toggle.
               board.primaryToggle.setVisibility(4);
               board.tertiaryToggle.setVisibility(0);
               board.secondaryToggle.setVisibility(4);
               board.infoLabel.setVisibility(4);
               board.panelB.setVisibility(4);
               board.panelA.setVisibility(4);
               board.panelC.setVisibility(0);
               board.panelU.setVisibility(4);
            } else if(tabId == 0 && !BoardScreen.isLocked()) {
               // Returning to tab 0 clears only the tertiary toggle's selection; selectedCells is
               // kept, unlike on the non-zero path.
               if(board.tertiaryToggle.isSelected()) {
                  board.tertiaryToggle.setSelected(false);
               }

               // The exact reverse of the non-zero visibility set: panelC and the tertiary toggle
               // are hidden and every other control is shown.
               board.panelC.setVisibility(4);
               board.primaryToggle.setVisibility(0);
               board.secondaryToggle.setVisibility(0);
               board.tertiaryToggle.setVisibility(4);
               board.infoLabel.setVisibility(0);
               board.panelB.setVisibility(0);
               board.panelA.setVisibility(0);
               board.panelU.setVisibility(0);
            }
         }

         // Long press is turned off on the tab host view itself; the label listeners set below
         // belong to separate views.
         board.tabHost.setLongClickable(false);
         // Listeners are rebound on every change: the tab's own label captures its tabTag, so a tap
         // on it (which the label takes before its tab) shows that tab's page again.
         board.tabHost.labels[tabId].setOnLongClickListener(new LongClickListener(this, tabTag));
         // labels is indexed by tab position, so tabId must be below its length; each change
         // replaces both listeners of that label.
         board.tabHost.labels[tabId].setOnClickListener(new ClickHandler2(this, tabTag, 1));
         // When the view is refused, the host returns to defaultTab and no page is shown.
         if(!GameState.isViewAllowed(board.tabHost, null)) {
            // After the revert the method ends, so neither showTabPage nor the slot reset runs.
            board.tabHost.setCurrentTab(board.defaultTab);
            break;
         }

         // In both paths the tab host goes back to defaultTab; the chosen content is shown through
         // showTabPage instead.
         board.tabHost.setCurrentTab(board.defaultTab);
         if(tabId > 0) {
            // Tab 0 is the clear state, so tab n shows page n - 1.
            board.showTabPage(board.getCurrentIndex(), tabId - 1);
         } else {
            // Tab 0 resets the selection: slot -1 and default type -1.
            board.selectedTab = 0;
            ArrayList pendingList = BoardScreen.pendingList;
            // UnitStats.defaultType is static, so this reset affects every reader, not just this
            // board.
            UnitStats.defaultType = -1;
            board.selectSlot(-1);
         }
         break;
      case 3:
         ListScreen listScreen = (ListScreen)this.host;
         tabId = Integer.parseInt(tabTag);
         // Content is rebuilt only when the mode actually changes.
         if(listScreen.mode != tabId) {
            // Parsed again from the same tag, so it equals tabId.
            listScreen.mode = Integer.parseInt(tabTag);
            // The layer is emptied before the new mode is built, so each builder starts from no
            // children.
            if(listScreen.contentLayer.getChildCount() > 0) {
               listScreen.contentLayer.removeAllViews();
            }

            Context ctx = listScreen.context;
            if(listScreen.contentLayer.getChildCount() > 0) {
               listScreen.contentLayer.removeAllViews();
            }

            // Mode 3, and modes 1 and 2 for a blocked player, build the detail panel; any mode
            // outside 0 to 4 matches no case and leaves the layer empty.
            switch(listScreen.mode) {
            case 0:
               listScreen.buildActionPanel();
               break;
            case 1:
               // Cases 1 and 2 differ only in the message and label resources.
               if(!GameState.isBlocked(GameState.player)) {
                  // For a player who is not blocked, a message is shown and a notice panel is
                  // built in place of the detail panel; lastParams always ends up holding the last
                  // params created.
                  GameView.showMessage(GameStateHelper.getResString(2131626702), GameStateHelper.getResString(2131625533).concat(GameStateHelper.getResString(2131625716)));
                  listScreen.detailLayer = new AbsoluteLayout(ctx);
                  // Sizes come from a 320-unit-wide design scaled by screen width, multiplied
                  // before dividing so only the final result truncates. For example, at width 640
                  // this is 640 by 494.
                  AbsoluteLayout.LayoutParams params = listScreen.lastParams = new AbsoluteLayout.LayoutParams(ScreenMetrics.width, ScreenMetrics.width * 247 / 320, 0, 0);
                  listScreen.contentLayer.addView(listScreen.detailLayer, params);
                  // The notice text sits in a scroll view with both scroll bars hidden, so long
                  // text scrolls without showing a bar.
                  ScrollView scroll = new ScrollView(ctx);
                  scroll.setHorizontalScrollBarEnabled(false);
                  scroll.setVerticalScrollBarEnabled(false);
                  // At width 480 this gives 367 x 90 at (60, 142), each value truncated.
                  params = listScreen.lastParams = new AbsoluteLayout.LayoutParams(ScreenMetrics.width * 245 / 320, ScreenMetrics.width * 60 / 320, ScreenMetrics.width * 40 / 320, ScreenMetrics.width * 95 / 320);
                  listScreen.detailLayer.addView(scroll, params);
                  TextView label = new TextView(ctx);
                  // -7829368 is 0xFF888888, opaque gray. Unit 0 is TypedValue.COMPLEX_UNIT_PX, so
                  // the size is in raw pixels.
                  label.setTextColor(-7829368);
                  label.setTextSize(0, GameStateHelper.bodyTextSize);
                  label.setText(GameStateHelper.getResString(2131624571));
                  scroll.addView(label);
               } else {
                  listScreen.buildDetailPanel();
               }
               break;
            case 2:
               if(!GameState.isBlocked(GameState.player)) {
                  GameView.showMessage(GameStateHelper.getResString(2131626702), GameStateHelper.getResString(2131625532).concat(GameStateHelper.getResString(2131625716)));
                  listScreen.detailLayer = new AbsoluteLayout(ctx);
                  AbsoluteLayout.LayoutParams params = listScreen.lastParams = new AbsoluteLayout.LayoutParams(ScreenMetrics.width, ScreenMetrics.width * 247 / 320, 0, 0);
                  listScreen.contentLayer.addView(listScreen.detailLayer, params);
                  ScrollView scroll = new ScrollView(ctx);
                  scroll.setHorizontalScrollBarEnabled(false);
                  scroll.setVerticalScrollBarEnabled(false);
                  params = listScreen.lastParams = new AbsoluteLayout.LayoutParams(ScreenMetrics.width * 245 / 320, ScreenMetrics.width * 60 / 320, ScreenMetrics.width * 40 / 320, ScreenMetrics.width * 95 / 320);
                  listScreen.detailLayer.addView(scroll, params);
                  TextView label = new TextView(ctx);
                  label.setTextColor(-7829368);
                  label.setTextSize(0, GameStateHelper.bodyTextSize);
                  label.setText(GameStateHelper.getResString(2131623953));
                  scroll.addView(label);
               } else {
                  listScreen.buildDetailPanel();
               }
               break;
            case 3:
               listScreen.buildDetailPanel();
               break;
            case 4:
               // lastCommand is set to 0 before the request is sent, and input state is reset
               // right after it.
               GameView.lastCommand = 0;
               // Mode 4 only sends a request, and the content layer stays empty after being
               // cleared.
               GameState.sendRequest(GameState.buildRequest(3, 0, 0, 100));
               GameView.resetInputState();
            }
         }
         break;
      case 4:
         // townPanel.currentMode holds a mode id while the tag is a tab position; this branch
         // converts between the two in both directions.
         TownPanel townPanel = (TownPanel)this.host;
         // For a disabled player nothing is changed, so the tab host stays on the newly chosen
         // tab.
         if(!GameState.player.isDisabled()) {
            // The check is made on the tab view now shown; on refusal the tab is moved back to the
            // one for the stored mode.
            if(!GameState.isViewAllowed(townPanel.tabBar.getCurrentTabView(), null)) {
               TabHost tab = townPanel.tabBar;
               tabId = townPanel.currentMode;
               int[] modes = townPanel.getTabIds();
               // Maps the stored mode back to its tab position and falls back to position 0 when
               // the mode is not among getTabIds().
               int i = 0;

               // Example: with getTabIds() giving {3, 7, 5} and currentMode 5, the loop stops at
               // index 2 and reverts to tab 2; with currentMode 9 it reverts to tab 0.
               while(true) {
                  if(i >= modes.length) {
                     tabId = 0;
                     break;
                  }

                  if(tabId == modes[i]) {
                     tabId = i;
                     break;
                  }

                  ++i;
               }

               // Reverting with TabHost.setCurrentTab calls this listener again when the index
               // differs.
               tab.setCurrentTab(tabId);
               // Returning here leaves currentMode unchanged, so it still names the mode shown
               // before the refused change.
               return;
            }

            tabId = Integer.parseInt(tabTag);
            // Example with tabIds {3, 7, 5}: tag "1" stores mode 7, and tag "4", past the end,
            // stores mode 0.
            int[] tabIds = townPanel.getTabIds();
            // A position past the end of the id list falls back to mode 0.
            if(tabId < tabIds.length) {
               tabId = tabIds[tabId];
            } else {
               tabId = 0;
            }

            // The mode is stored before switchView runs, and it is what the refusal path maps back
            // to a position.
            townPanel.currentMode = tabId;
            townPanel.switchView(tabId);
         }
         break;
      case 5:
         SelectionScreen homeView = (SelectionScreen)this.host;
         // currentTab is stored before showPage runs and is passed to it; a tag equal to the
         // current page does nothing.
         if(homeView.currentTab != Integer.parseInt(tabTag)) {
            homeView.currentTab = Integer.parseInt(tabTag);
            homeView.showPage(homeView.currentTab);
         }
         break;
      case 6:
         // The keyboard is hidden before the permission check, so it closes even when the change
         // is refused.
         GameStateHelper.hideKeyboard();
         ShopView shop = (ShopView)this.host;
         // The tag is also used as the view id to check; on refusal the bar reverts to currentTab.
         if(!GameState.isViewAllowed(shop.tabBar.findViewById(Integer.parseInt(tabTag)), null)) {
            // The refused tab is not stored, so currentTab still holds the previous one and
            // nothing below runs.
            shop.tabBar.setCurrentTab(shop.currentTab);
            return;
         }

         // Only a change of tab rebuilds anything; the tag is parsed again for each use.
         if(shop.currentTab != Integer.parseInt(tabTag)) {
            tabId = Integer.parseInt(tabTag);
            shop.currentTab = tabId;
            String text;
            // Kind 44 shops handle tab 0, tab 1 and all other tabs through their own methods and
            // never clear contentLayout here.
            if(shop.kind == 44) {
               if(tabId == 0) {
                  text = GameStateHelper.getFormattedString(new Object[]{""}, 2131626436);
                  shop.titleLabel.setText(text);
                  // pendingHeight is set on the game view before the tab buttons are built.
                  MainActivity.gameView.pendingHeight = 380;
                  shop.buildTabButtons();
               } else if(tabId == 1) {
                  // Two resource strings, each followed by <br>, are passed to formatString, and
                  // the result is read as HTML so the breaks show as line breaks.
                  text = LayoutUtil.formatString(2131626766, new StringBuilder().append(GameStateHelper.getResString(2131626762)).append("<br>").append(GameStateHelper.getResString(2131626764)).append("<br>"));
                  shop.titleLabel.setText(Html.fromHtml(text));
                  shop.showSubList();
               } else {
                  text = GameStateHelper.getFormattedString(new Object[]{""}, 2131626436);
                  shop.titleLabel.setText(text);
                  // selectedTab records the raw tab, while applyOption receives the adjusted
                  // index narrowed to short.
                  int option = GameStateHelper.adjustIndex(MainActivity.gameView.selectedTab = shop.currentTab);
                  // The adjusted index is narrowed to short, so only values within the 16-bit
                  // range pass through unchanged.
                  MainActivity.gameView.applyOption((short)option);
               }
            } else if(tabId == 0) {
               text = GameStateHelper.getFormattedString(new Object[]{""}, 2131626436);
               shop.titleLabel.setText(text);
               if(shop.contentLayout.getChildCount() > 0) {
                  shop.contentLayout.removeAllViews();
               }

               shop.buildItemGrid();
            } else {
               // Any other tab rebuilds an inventory page in this order: background image, scroll
               // area, slot icons and an empty detail layout.
               if(shop.contentLayout.getChildCount() > 0) {
                  shop.contentLayout.removeAllViews();
               }

               Context ctx = shop.context;
               View baseView = new ImageView(ctx);
               baseView.setBackgroundResource(2131165411);
               // width * 320 / 320 is the full width. At width 480 the image is 601 high, starting
               // at y 72.
               shop.layoutParams = new AbsoluteLayout.LayoutParams(ScreenMetrics.width * 320 / 320, ScreenMetrics.width * 401 / 320, 0, ScreenMetrics.width * 48 / 320);
               shop.contentLayout.addView(baseView, shop.layoutParams);
               ScrollView scroll = new ScrollView(ctx);
               scroll.setHorizontalScrollBarEnabled(false);
               scroll.setVerticalScrollBarEnabled(false);
               // The scroll area's height comes from LayoutUtil.scaleHeight with both screen
               // sides; its width and position scale by width alone.
               shop.layoutParams = new AbsoluteLayout.LayoutParams(ScreenMetrics.width * 309 / 320, LayoutUtil.scaleHeight(ScreenMetrics.width, 325, 320, ScreenMetrics.height), ScreenMetrics.width * 11 / 320, ScreenMetrics.width * 299 / 320);
               shop.contentLayout.addView(scroll, shop.layoutParams);
               AbsoluteLayout absoluteLayout = new AbsoluteLayout(ctx);
               scroll.addView(absoluteLayout);
               // From here tabId is reused as the slot counter; the chosen tab is already held in
               // shop.currentTab.
               shop.slotButtons = new ImageView[30];

               // 30 item slots (ids 20-49), eight per row
               for(tabId = 0; tabId < 30; ++tabId) {
                  // Slot ids start at 20; a slot with no item in the inventory is skipped, and its
                  // slotButtons entry stays null.
                  short slotId = (short)(tabId + 20);
                  Item item = GameState.player.inventory.findItem(slotId);
                  if(item != null) {
                     if(item.slotIndex != 0) {
                        // The second argument is 0 when slotIndex is non-zero and tierLevel
                        // otherwise; slotIndex is passed last in both cases.
                        shop.slotButtons[tabId] = new NumberBadgeView(shop.context, 0, false, true, item.slotIndex);
                     } else {
                        shop.slotButtons[tabId] = new NumberBadgeView(shop.context, item.tierLevel, false, true, item.slotIndex);
                     }

                     short levelBoost = item.levelBoost;
                     int iconId = GameStateHelper.getIconId(item.tier, levelBoost);
                     shop.slotButtons[tabId].setImageResource(iconId);
                     // Each icon's view id is its slot id, from 20 to 49, and every icon gets a
                     // new listener with action 6.
                     shop.slotButtons[tabId].setId(slotId);
                     shop.slotButtons[tabId].setOnClickListener(new ActionClickListener(shop, 6));
                     // On tall screens the icons go straight onto contentLayout, offset by (11,
                     // 299). That is the scroll view's own origin, so they sit where the scrolling
                     // layout would place them.
                     if(ScreenMetrics.height >= 480) {
                        // Icons are 32 design units square on a 38-unit pitch, so neighbouring
                        // icons are 6 units apart.
                        int size = ScreenMetrics.width * 32 / 320;
                        // In design units: slot 10 gives col 2*38+11 = 87 and row 1*38+299 = 337,
                        // which is x 174, y 674 at width 640. Slots 0-29 fill rows 0-3, with 6
                        // icons in the last row.
                        int col = tabId % 8 * 38 + 11;
                        int row = tabId / 8 * 38 + 299;
                        // x and y scale from design units by width alone; each value is multiplied
                        // before dividing, so only the result truncates.
                        shop.layoutParams = new AbsoluteLayout.LayoutParams(size, size, col * ScreenMetrics.width / 320, ScreenMetrics.width * row / 320);
                        shop.contentLayout.addView(shop.slotButtons[tabId], shop.layoutParams);
                        // The badge appears only when maxDurability is exactly 1, at the icon's
                        // top-left corner and 10/32 of its size.
                        if(item.maxDurability == 1) {
                           ImageView badge = ViewFactory.createImageView(ctx, 2131167429);
                           int badgeSize = ScreenMetrics.width * 10 / 320;
                           shop.contentLayout.addView(badge, new AbsoluteLayout.LayoutParams(badgeSize, badgeSize, col * ScreenMetrics.width / 320, row * ScreenMetrics.width / 320));
                        }
                     } else {
                        int size = ScreenMetrics.width * 32 / 320;
                        // Short screens add icons to the scrolling layout at offsets from 0,
                        // because that layout already starts at (11, 299).
                        int col = tabId % 8 * 38;
                        int row = tabId / 8 * 38;
                        shop.layoutParams = new AbsoluteLayout.LayoutParams(size, size, col * ScreenMetrics.width / 320, ScreenMetrics.width * row / 320);
                        absoluteLayout.addView(shop.slotButtons[tabId], shop.layoutParams);
                        if(item.maxDurability == 1) {
                           ImageView badge = ViewFactory.createImageView(ctx, 2131167429);
                           int badgeSize = ScreenMetrics.width * 10 / 320;
                           absoluteLayout.addView(badge, new AbsoluteLayout.LayoutParams(badgeSize, badgeSize, col * ScreenMetrics.width / 320, row * ScreenMetrics.width / 320));
                        }
                     }
                  }
               }

               // Added last, so it draws above the background and the icons; it spans the full
               // width, starts at y 73 design units, is 217 units high and is left empty here.
               shop.detailLayout = new AbsoluteLayout(ctx);
               shop.layoutParams = new AbsoluteLayout.LayoutParams(ScreenMetrics.width, ScreenMetrics.width * 217 / 320, 0, ScreenMetrics.width * 73 / 320);
               shop.contentLayout.addView(shop.detailLayout, shop.layoutParams);
            }
         }
         break;
      default:
         TabPanel tabPanel = (TabPanel)this.host;
         GameStateHelper.hideKeyboard();
         // While GameState.locked is set only the keyboard is hidden; the tab is neither mapped
         // nor selected.
         if(!GameState.locked) {
            tabId = Integer.parseInt(tabTag);
            // The tab position is mapped through buildTabNames() to a tab id; a position outside
            // that list throws IndexOutOfBoundsException.
            ArrayList tabIds = (ArrayList)tabPanel.buildTabNames();
            // Example: if buildTabNames() gives [0, 2, 5], tag "2" maps to id 5, which selects tab
            // 5 and opens screen 13.
            tabId = ((Integer)tabIds.get(tabId)).intValue();
            // selectTab receives the mapped id, not the position, and runs before any screen is
            // opened.
            tabPanel.selectTab(tabId);
            // Each listed id opens one fixed screen through notifyResult; only id 3 also depends
            // on GameView.actionType.
            switch(tabId) {
            case 0:
               tabPanel.notifyResult(11);
               break;
            case 1:
               tabPanel.notifyResult(48);
               break;
            case 2:
               tabPanel.notifyResult(12);
               break;
            case 3:
               // actionType 4 and any unlisted value both open screen 51.
               switch(GameView.actionType) {
               case 2:
                  tabPanel.notifyResult(43);
                  break;
               case 3:
                  tabPanel.notifyResult(44);
                  break;
               case 4:
                  tabPanel.notifyResult(51);
                  break;
               default:
                  tabPanel.notifyResult(51);
               }
               break;
            case 4:
               tabPanel.notifyResult(40);
               break;
            case 5:
               tabPanel.notifyResult(13);
               break;
            case 6:
               tabPanel.notifyResult(32);
               break;
            // Ids 7, 8 and any unlisted id return without opening a screen, after selectTab has
            // already run.
            case 7:
            case 8:
            default:
               return;
            case 9:
               tabPanel.notifyResult(55);
            }
         }
      }

   }
}
