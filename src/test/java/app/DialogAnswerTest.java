package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import app.game.GameState;
import app.game.GameStateHelper;
import app.game.GameView;
import app.game.UnitStats;
import app.ui.DialogView;
import app.ui.HomeScreen;
import app.ui.ListScreen;
import app.ui.OptionDialog;
import app.ui.RegionLayout;
import com.perception.soc.hk.MainActivity;
import server.GameServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The dialogs shown over the screens: what 38 shows and removes them, and GameView acts on their answers. */
@RunWith(RobolectricTestRunner.class)
public class DialogAnswerTest
{
  private GameServerStandIn server;
  private ActivityController<MainActivity> controller;
  private GameView view;

  @Before
  public void start() throws Exception
  {
    server = new GameServerStandIn(0);
    server.start();
    controller = Robolectric.buildActivity(MainActivity.class).setup();
    GameStateHelper.serverUrls[0] = server.url();
    StartScreenshot.waitForFirstScreen();
    view = MainActivity.gameView;
    GameState.playerId = 7;
  }

  @After
  public void stop()
  {
    controller.pause().stop().destroy();
    server.stop();
  }

  /** Shows dialog as its sender does (uiHandler2, what) with its answers going to onDialogAnswer. */
  private void show(RegionLayout dialog, int what)
  {
    dialog.listener = (d, answer) -> view.onDialogAnswer(d, answer);
    GameView.uiHandler2.sendMessage(GameView.uiHandler2.obtainMessage(what, dialog));
    shadowOf(Looper.getMainLooper()).idle();
    assertSame(MainActivity.rootLayout, dialog.getParent());
  }

  private void waitForQuery(String part) throws InterruptedException
  {
    long end = System.currentTimeMillis() + 5000;
    while(System.currentTimeMillis() < end && server.queries.stream().noneMatch(q -> q.contains(part))) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
    assertTrue(part + " in " + server.queries, server.queries.stream().anyMatch(q -> q.contains(part)));
  }

  /** A HomeScreen posted with what 38 (the main screen's exchange dialog) shows; its second row opens the exchange. */
  @Test
  public void exchangeDialogShowsWith38AndOpensTheExchange()
  {
    GameState.playerStats = new UnitStats();
    String[] rows = { GameStateHelper.getResString(2131624347), GameStateHelper.getResString(2131624827) };
    HomeScreen dialog = new HomeScreen(MainActivity.instance, (short) 287, "", "", 0, rows);
    show(dialog, 38);
    dialog.contentLayout.getChildAt(1).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertNull(dialog.getParent());
    assertTrue(view.topWindow() instanceof ListScreen);
  }

  /** A skill picked for a shortcut slot is kept under every name of the slots; the last row empties it. */
  @Test
  public void shortcutPickFillsTheSlotAndTheLastRowEmptiesIt()
  {
    for(int row : new int[] { 1, 2 }) {
      OptionDialog dialog = new OptionDialog(MainActivity.instance, (short) 555, new String[] { "a", "b", "none" }, new int[3], true, "", null, null);
      dialog.itemValues = new int[] { 4, 9 };
      dialog.tag = 10001;
      show(dialog, 50);
      dialog.findItemView(row).performClick();
      shadowOf(Looper.getMainLooper()).idle();
      assertNull(dialog.getParent());
      assertEquals(row == 1 ? 9 : 0, GameState.slotIds[1]);
      assertSame(GameState.slotIds, GameState.shortcutKeys);
      assertEquals(row == 1 ? 9 : 0, MainActivity.instance.getSharedPreferences("SP", 0).getInt("shortcutKey1", -1));
    }
  }

  /** A battle slot's skill goes to the server only when it changes. */
  @Test
  public void skillSlotChangeIsSent() throws Exception
  {
    UnitStats unit = new UnitStats();
    unit.typeCode = 31;
    GameState.unitSkillMap.put(31, new int[] { 3, 5 });
    GameView.battleState = unit;
    int sent = 0;
    for(int pick = 0; pick < 2; pick++) {
      OptionDialog dialog = new OptionDialog(MainActivity.instance, (short) 563, new String[] { "a", "b", "none" }, new int[3], true, "", null, null);
      dialog.tag = 4;
      show(dialog, 50);
      dialog.findItemView(1).performClick();
      waitForQuery("t=5&a=0&b=5&c=4");
      if(pick == 0) {
        sent = server.queries.size();
      }
    }
    assertEquals(5, GameView.equipSlots[4]);
    assertEquals(sent, server.queries.size());
  }

  /** The level prompt's steps tab swaps its message page for the steps page. */
  @Test
  public void promptTabShowsTheOtherPage()
  {
    DialogView prompt = new DialogView(MainActivity.instance, "level 10", 5001, true, false, false);
    show(prompt, 12);
    View stepsTab = null;
    for(View v : prompt.getTouchables()) {
      stepsTab = v.getId() == 5002 ? v : stepsTab;
    }
    stepsTab.performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertNull(prompt.getParent());
    View page = MainActivity.rootLayout.getChildAt(MainActivity.rootLayout.getChildCount() - 1);
    assertTrue(page instanceof DialogView && page.getId() == 5002);
  }
}
