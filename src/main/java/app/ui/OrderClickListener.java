/*
 * Turns a tap on entry index of UnitStats.cachedList into a command built from that entry's count
 * and size and the player's typeCode. The command is queued, the game view is updated, and the
 * view's state is set to 11.
 */
package app.ui;

import android.view.View;

import com.perception.soc.hk.MainActivity;

import java.util.ArrayList;

import app.game.Command;
import app.game.GameState;
import app.game.ResourceFetcher;
import app.game.Header;
import app.game.UnitStats;

public final class OrderClickListener implements View.OnClickListener {
  public final int index;
  
  public OrderClickListener(int index) {
    this.index = index;
  }
  
  @Override
  public final void onClick(View view) {
    ResourceFetcher resourceFetcher = GameState.resourceFetcher;
    ArrayList cachedList = UnitStats.cachedList;
    // count is narrowed to a byte, so values outside -128..127 wrap around.
    byte b = (byte) ((Header) cachedList.get(this.index)).count;
    byte b2 = -1;
    Command p = Command.newCmd4(b, b2, GameState.player.typeCode, ((Header) UnitStats.cachedList.get(this.index)).size);
    Command.queue.addElement(p);
    MainActivity.gameView.update();
    MainActivity.gameView.state = 11;
  }
}
