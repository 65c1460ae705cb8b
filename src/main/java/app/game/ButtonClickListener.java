/*
 * Handles taps on a game button, choosing what to do from the action number fixed at construction.
 * Actions 0 and any value outside 0 to 4 try to buy an upgrade: if the player's coins reach the
 * listener entry's slot value, they queue an upgrade Command built from that entry and the player
 * level; otherwise they show a message built from that value. Actions 1, 2 and 3 send message 38
 * with the view's confirmDialog2 to uiHandler3 and refresh the view, and action 3 also shows a
 * message. Action 4 removes the active popup from the root layout.
 */
package app.game;

import android.view.View;

import com.perception.soc.hk.MainActivity;

public final class ButtonClickListener implements View.OnClickListener
{
  public final int action;

  public final GameView gameView;

  public ButtonClickListener(GameView gameView, int ordinal) {
    action = ordinal;
    this.gameView = gameView;
  }

  @Override
  public final void onClick(View view) {
    switch (this.action) {
      case 0:
        GameStateHelper.playSoundEffect(1);
        // The player's coins are compared with the entry's slot value, so coins equal to it are
        // enough.
        if(GameState.player.coins >= this.gameView.listener.slot) {
          this.gameView.refreshView2();
          Entry upgradeInfo2 = this.gameView.listener;
          Command upgradeAction2 = Command.newCmd4(upgradeInfo2.tier, upgradeInfo2.level, GameState.player.playerLevel, (short)upgradeInfo2.cost);
          Command.queue.addElement(upgradeAction2);
          // Clearing lastActionTime to 0 comes right after the command is queued; action 0 then
          // moves the view to state 11.
          GameView.lastActionTime = (long)0;
          this.gameView.nextState = 11;
        } else {
          String upgradeData2 = GameStateHelper.getFormattedString(new Object[]{this.gameView.listener.slot}, 2131625374);
          GameView.showMessage(GameStateHelper.getResString(2131626702), upgradeData2);
        }
        return;
      case 1:
        GameView.uiHandler3.sendMessage(GameView.uiHandler3.obtainMessage(38, this.gameView.confirmDialog2));

        this.gameView.refreshView2();
        return;
      case 3:
        this.gameView.refreshView2();
        GameView.uiHandler3.sendMessage(GameView.uiHandler3.obtainMessage(38, this.gameView.confirmDialog2));

        GameView.showMessage(GameStateHelper.getResString(2131625225), GameStateHelper.getResString(2131626571));
        return;
      case 2:
        GameView.uiHandler3.sendMessage(GameView.uiHandler3.obtainMessage(38, this.gameView.confirmDialog2));

        this.gameView.refreshView2();
        return;
      case 4:
        GameStateHelper.playSoundEffect(1);
        MainActivity.rootLayout.removeView(this.gameView.activePopup);
        return;
    }

    // Reached only for action values outside 0 to 4. It runs the same purchase as action 0 but
    // ends with resetInputState instead of moving to state 11.
    GameStateHelper.playSoundEffect(1);
    if(GameState.player.coins >= this.gameView.listener.slot) {
      this.gameView.refreshView2();
      Entry upgradeInfo = this.gameView.listener;
      Command upgradeAction = Command.newCmd4(upgradeInfo.tier, upgradeInfo.level, GameState.player.playerLevel, (short)upgradeInfo.cost);
      Command.queue.addElement(upgradeAction);
      GameView.lastActionTime = (long)0;
      GameView.resetInputState();
    } else {
      String upgradeData = GameStateHelper.getFormattedString(new Object[]{"" + this.gameView.listener.slot}, 2131625374);
      GameView.showMessage(GameStateHelper.getResString(2131626702), upgradeData);
    }
  }
}
