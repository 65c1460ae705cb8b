/*
 * Tests the crafting popups that an NPC's menu opens, plus the odds panel. Before each test the
 * game starts and the player enters as Odo; after it the game stops and Action.current is cleared.
 * The helper pick walks to the first quest's NPC, opens its menu, chooses a row and waits for the
 * InfoPopup and for slot 22 of the bag to be filled. Rows 4 to 7 give popup kinds 195 to 198. The
 * helper open taps a recipe once both recipes are listed, and textBelowBand checks a dialog's
 * layout by screen positions.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import app.game.Action;
import app.game.GameState;
import app.game.GameView;
import app.ui.DialogView;
import app.ui.HomeScreen;
import app.ui.InfoPopup;
import app.ui.ListScreen;
import app.ui.MainScreen;
import app.ui.OddsPanel;
import app.ui.OptionDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The crafting screens (InfoPopup 195-198) and the odds (OddsPanel), from an NPC's menu: the
 * quest list's first quest walks to its NPC, whose menu offers them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CraftingTest
{
  @Before
  public void enter() throws Exception
  {
    GameRun.start();
    GameRun.enterGameAs("Odo");
  }

  @After
  public void stop()
  {
    GameRun.stop();
    // Action.current is static, so it is cleared here and the next test does not start with this
    // one's action.
    Action.current = null;
  }

  /** Walks to the first quest's NPC and picks its menu's row (after its two quests and two actors). */
  private static InfoPopup pick(int row)
  {
    GameRun.tapView(22);
    // The quest list is ready once a MainScreen is on top and holds the view with id 1000.
    GameRun.waitUntil("the quests", () -> GameRun.view().topWindow() instanceof MainScreen
        && GameRun.view().topWindow().findViewById(1000) != null);
    ItemsShopQuestsTest.npcMenu();
    GameRun.tap(((OptionDialog) GameRun.dialog()).findItemView(row));
    InfoPopup popup = GameRun.waitFor(InfoPopup.class);
    // The popups work on the bag's slots, so the wait continues until slot 22 holds an item.
    GameRun.waitUntil("the bag in it", () -> GameState.player.inventory.getItemAt(22) != null);
    return popup;
  }

  /** The recipe list's row, opened in the popup. */
  private static void open(InfoPopup popup, int row)
  {
    GameRun.waitUntil("the recipes", () -> popup.listView.getChildCount() == 2);
    GameRun.tap(popup.listView.getChildAt(row));
  }

  /** A dialog's text (the last view of its box) starts below its title band. */
  static void textBelowBand(HomeScreen dialog)
  {
    // The band and the text box are found by their offsets from the close icon: the box is the
    // first child of the next view, and the band is the one after that.
    int close = dialog.indexOfChild(dialog.iconView);
    View band = dialog.getChildAt(close + 2);
    ViewGroup box = (ViewGroup) ((ViewGroup) dialog.getChildAt(close + 1)).getChildAt(0);
    int[] bandAt = new int[2];
    int[] textAt = new int[2];
    band.getLocationOnScreen(bandAt);
    box.getChildAt(box.getChildCount() - 1).getLocationOnScreen(textAt);
    // Compares screen y positions: the box's last child must start at or below the band's bottom
    // edge.
    assertTrue(textAt[1] + " under the band at " + bandAt[1], textAt[1] >= bandAt[1] + band.getHeight());
  }

  @Test
  public void anItemPickedToUseOpensItsMenuWhoseUseGoesOut() throws Exception
  {
    InfoPopup popup = pick(4);
    assertEquals(195, popup.kind);
    GameRun.waitUntil("the bag's grid", () -> popup.slotLayout.findViewById(22) != null);
    GameRun.tap(popup.slotLayout.findViewById(22));
    GameRun.frame();
    // The item's button text must fit on one line once a frame has been drawn.
    assertEquals(1, popup.primaryButton.getLineCount());
    // its Use asks for the item's data, whose reply opens the item's menu
    GameRun.tap(popup.primaryButton);
    GameRun.waitUntil("the item's menu", () -> GameRun.dialog() instanceof HomeScreen);
    GameRun.save("crafting-use");
    textBelowBand((HomeScreen) GameRun.dialog());
    GameRun.tapText("Use");
    // The expected toast names the item code, the slot it was taken from and the player's id.
    String tip = "used item 10022 from slot 22 for player " + GameState.player.id;
    GameRun.waitUntil(tip, () -> tip.equals(ShadowToast.getTextOfLatestToast()));
  }

  /**
   * An NPC's exchange (its action 23) opens the exchange (its back and the ticket, 229, are
   * DialogAnswerTest's, from the exchange's tips).
   */
  @Test
  public void theExchangeOpensFromAnNpc() throws Exception
  {
    PlayerScreensTest.npcAction("Exchange");
    GameRun.waitFor(ListScreen.class);
    GameRun.save("exchange");
  }

  @Test
  public void refiningABagItemPaysForItAndBackLeaves() throws Exception
  {
    InfoPopup popup = pick(5);
    assertEquals(196, popup.kind);
    GameRun.waitUntil("the bag's grid", () -> popup.slotLayout.findViewById(21) != null);
    GameRun.save("crafting-refine");
    GameRun.tap(popup.slotLayout.findViewById(21));
    GameRun.waitUntil("the item's options", () -> GameRun.dialog() instanceof HomeScreen);
    GameRun.tapText("Refine");
    GameRun.waitUntil("the price", () -> GameRun.dialog() instanceof DialogView);
    assertEquals("Refine it for 50?", GameRun.message());
    // 4003 confirms the price, so the refine command for slot 21 goes out. View 666 then closes
    // the popup back to the main screen.
    GameRun.tapView(4003);
    // command 14 of kind 14 on the item in slot 21
    GameRun.sent("d=14,14,0,21,");
    GameRun.tapView(666);
    GameRun.waitUntil("the main screen", () -> GameRun.view().topWindow() == GameView.mainMenu);
  }

  @Test
  public void aShopsRecipeIsComposedAfterItsPrice() throws Exception
  {
    InfoPopup popup = pick(6);
    assertEquals(197, popup.kind);
    open(popup, 0);
    GameRun.save("crafting-compose");
    // View 555 asks to compose. Confirming the price dialog (558) shows the tip, and the popup
    // stays the top window.
    GameRun.tapView(555);
    GameRun.waitUntil("the price", () -> GameRun.dialog() instanceof HomeScreen && GameRun.dialog().kind == 558);
    GameRun.tapText("Confirm");
    String tip = "composed recipe 0 of shop " + GameState.sceneId + " for player " + GameState.player.id;
    GameRun.waitUntil(tip, () -> tip.equals(ShadowToast.getTextOfLatestToast()));
    assertTrue(GameRun.view().topWindow() == popup);
  }

  @Test
  public void theSmithsOddsOpenOverItsListAndGoBackToIt() throws Exception
  {
    InfoPopup popup = pick(7);
    assertEquals(198, popup.kind);
    open(popup, 1);
    GameRun.tap(popup.tertiaryButton);
    OddsPanel odds = GameRun.waitFor(OddsPanel.class);
    // Recipe row 1 is named with the scene's id and the number 2.
    assertEquals("smith " + GameState.sceneId + "-2", odds.primaryLabel.getText().toString());
    // the recipe's outcomes, with their odds
    GameRun.tapView(234);
    GameRun.waitUntil("the outcomes", () -> GameRun.dialog() instanceof OptionDialog);
    // Outcome row 1 is the rare result, shown with its chance in parentheses.
    GameRun.tap(((OptionDialog) GameRun.dialog()).findItemView(1));
    assertEquals("rare smith " + GameState.sceneId + "-2 (10%)", odds.secondaryLabel.getText().toString());
    GameRun.save("crafting-odds");
    // The odds panel's back is the child three places before its primary icon. Tapping it brings
    // back the very popup the odds were opened over.
    View back = odds.getChildAt(odds.indexOfChild(odds.primaryIcon) - 3);
    GameRun.tap(back);
    assertTrue(GameRun.waitFor(InfoPopup.class) == popup);
  }
}
