package app.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;

import app.game.GameStateHelper;
import app.game.PlayerData;
import com.perception.soc.hk.MainActivity;
import server.GameServerStandIn;

import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MailListTest
{
  private GameServerStandIn server;
  private ActivityController<MainActivity> controller;

  @Before
  public void startGame() throws Exception
  {
    server = new GameServerStandIn(0);
    server.start();
    controller = Robolectric.buildActivity(MainActivity.class).setup();
    GameStateHelper.serverUrls[0] = server.url();
  }

  @After
  public void stopGame()
  {
    controller.pause().stop().destroy();
    server.stop();
  }

  private static PlayerData mail(String title, int state, int amount, int attack)
  {
    PlayerData mail = new PlayerData();
    mail.title = title;
    mail.typeId = (byte) state;
    mail.fireBonus = amount;
    mail.attack = attack;
    return mail;
  }

  /** The mail list shows a row per mail: its title, and the mark and amount markers only where the mail has them. */
  @Test
  public void mailListShowsEachMailsTitleAndMarkers()
  {
    MarketListPanel panel = new MarketListPanel(controller.get(), (short) 124);
    Vector mails = new Vector();
    mails.add(mail("Hello", 1, 0, 0));
    mails.add(mail("Gift", 0, 500, 3));
    panel.setItems(mails, true);

    View first = panel.adapter.getView(0, null, panel.listView);
    ItemDetailHolder plain = (ItemDetailHolder) first.getTag();
    assertEquals("Hello", plain.titleView.getText().toString());
    assertEquals(View.INVISIBLE, plain.amountIcon.getVisibility());
    assertEquals(View.INVISIBLE, plain.markIcon.getVisibility());
    assertEquals(100, first.getId());

    View second = panel.adapter.getView(1, null, panel.listView);
    ItemDetailHolder gift = (ItemDetailHolder) second.getTag();
    assertEquals("Gift", gift.titleView.getText().toString());
    assertEquals(View.VISIBLE, gift.amountIcon.getVisibility());
    assertEquals(View.VISIBLE, gift.markIcon.getVisibility());
    assertEquals(101, second.getId());
  }
}
