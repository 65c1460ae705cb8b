package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.game.GameState;
import app.game.GameView;
import app.game.ItemTemplate;
import app.game.ScheduledQuestData;
import app.ui.InfoView;
import app.ui.MainMenuView;
import app.ui.OptionDialog;
import app.ui.ScoreTableView;
import app.ui.TabPanel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The social screen (main result 17, TabPanel kind 142) and its pages, from MainActivity with the stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SocialTest
{
  @After
  public void stop()
  {
    GameRun.stop();
  }

  private static TabPanel openSocial() throws Exception
  {
    GameRun.start();
    GameRun.enterGameAs("Ann");
    GameRun.tapView(20);
    TabPanel panel = GameRun.waitFor(TabPanel.class);
    GameRun.waitUntil("the countries", () -> panel.firstPage.items.size() == 3);
    return panel;
  }

  /** Picks the tab of type on the panel's tab bar and waits until its page shows what came. */
  private static void pickTab(TabPanel panel, int type, String what, java.util.function.BooleanSupplier shown)
  {
    panel.tabBar.setCurrentTab(panel.buildTabNames().indexOf(type));
    GameRun.waitUntil(what, shown);
    assertEquals(type, panel.currentTab);
  }

  /** A finger down and up on the middle of view (a list row takes touches, not clicks). */
  private static void touch(View view)
  {
    float x = view.getWidth() / 2f;
    float y = view.getHeight() / 2f;
    view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    GameRun.idle();
  }

  /** The screen's back button: the image at its top left that takes a click. */
  static View backButton(ViewGroup screen)
  {
    for(int i = 0; i < screen.getChildCount(); i++) {
      View child = screen.getChildAt(i);
      if(child instanceof ImageView && child.hasOnClickListeners() && child.getLeft() == 0) {
        return child;
      }
    }
    throw new AssertionError("no back button on " + screen);
  }

  @Test
  public void socialScreenOpensGoesThroughItsTabsAndClosesBack() throws Exception
  {
    TabPanel panel = openSocial();
    assertEquals("country 1", ((ItemTemplate) panel.firstPage.items.get(0)).label);
    pickTab(panel, 3, "the ranking", () -> panel.rankPage.items.size() == 3);
    assertTrue(((ScheduledQuestData) panel.rankPage.items.get(0)).nameA.endsWith(" player 1"));
    assertEquals(4, GameView.needsRefresh);
    pickTab(panel, 2, "the friends", () -> panel.fourthPage.items.size() == 3);
    assertTrue(((ItemTemplate) panel.fourthPage.items.get(0)).name.startsWith("friend 1 of"));
    pickTab(panel, 9, "the cards", () -> panel.petPage.records != null);
    assertEquals(4, panel.petPage.records.length);
    assertEquals(2, panel.petPage.primaryRecords.length);
    pickTab(panel, 5, "the black list", () -> panel.sixthPage.items.size() == 3);
    assertTrue(((ItemTemplate) panel.sixthPage.items.get(0)).name.startsWith("blocked 1 of"));
    pickTab(panel, 6, "the farm", () -> panel.seventhPage.isShown());
    assertNotNull(GameRun.find("farm of Ann"));
    GameRun.save("social-farm");

    // a friend's row: what to do with that friend
    pickTab(panel, 2, "the friends again", () -> GameRun.find("Private chat") == null);
    touch(panel.fourthPage.listView.getChildAt(0));
    GameRun.waitUntil("the friend's menu", () -> GameRun.dialog() instanceof OptionDialog);
    assertEquals(178, GameRun.dialog().kind);
    assertNotNull(GameRun.find("Private chat"));

    // back: the main screen
    GameRun.tap(backButton(panel));
    GameRun.waitFor(MainMenuView.class);
  }

  @Test
  public void worldWarRecordsShowARecordsDetailAndCloseBack() throws Exception
  {
    TabPanel panel = openSocial();
    GameRun.tapText("World war");
    InfoView wars = GameRun.waitFor(InfoView.class);
    GameRun.waitUntil("the records", () -> wars.entries.size() == 3);
    GameRun.tap(wars.listView.getChildAt(0));
    GameRun.waitUntil("the record's detail", () -> wars.infoText.getText().toString().contains("record 1 of"));
    GameRun.save("social-wars");
    GameRun.tap(backButton(wars));
    assertEquals(panel, GameRun.waitFor(TabPanel.class));
  }

  /** The ranking by kind: its hint asks for the kinds, a table of them stands in for the page, a kind's row brings its ranking back on the page. */
  @Test
  public void aKindPickedFromTheTableBringsItsRanking() throws Exception
  {
    TabPanel panel = openSocial();
    pickTab(panel, 3, "the ranking", () -> panel.rankPage.items.size() == 3);
    GameRun.tapText("By kind");
    GameRun.waitUntil("the ranking by kind", () -> panel.rankPage.mode == 2);
    GameRun.tap(panel.rankPage.hintView);
    GameRun.waitUntil("the kinds", () -> panel.contentLayout.getChildAt(0) instanceof ScoreTableView);
    assertNotNull(GameRun.find("kind 12"));
    GameRun.tap(panel.contentLayout.getChildAt(0).findViewById(1));
    GameRun.waitUntil("the ranking of kind 12", () -> ((ScheduledQuestData) panel.rankPage.items.get(0)).nameA.startsWith("rank 12 "));
    assertEquals(panel.rankPage, panel.contentLayout.getChildAt(0));
  }
}
