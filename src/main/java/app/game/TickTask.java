/*
 * TimerTask with three modes. Mode 0, scheduled once a second by GameThread, counts
 * GameView.chatLimit down and pushes each tick to the view's handler. Mode 1 posts a task to a
 * PreviewView. Any other mode starts an AnimationDrawable.
 */
package app.game;

import android.graphics.drawable.AnimationDrawable;
import android.os.Message;

import app.ui.PreviewView;
import app.ui.ViewFactory;

import java.util.TimerTask;

public final class TickTask extends TimerTask
{
  public final int mode;

  public final Object target;

  public TickTask(Object target, int mode)
  {
    this.mode = mode;
    this.target = target;
  }

  @Override
  public final void run() {

    switch (this.mode) {
      case 0:
        GameView view = ((GameThread) this.target).gameView;
        if (GameView.chatLimit == -99) {
          GameView.chatLimit = -99;
          GameView.hasPendingOffer = false;
          GameView.isMuted = false;
          this.cancel();
        }

        GameView.isMuted = true;
        int timeRemaining = GameView.chatLimit;
        int minutes = 0;
        int seconds = timeRemaining;

        // Example: 125 seconds left gives 2 minutes and 5 seconds. Below 60, the seconds are used
        // as they are.
        if (timeRemaining >= 60) {
          minutes = timeRemaining / 60;
          seconds = timeRemaining % 60;
        }

        if (timeRemaining < 60) {
          GameView.lastError = ViewFactory.concatIntAndString(seconds, "");
        } else if (seconds < 10) {
          GameView.lastError = minutes + ":0" + seconds;
        } else {
          GameView.lastError = minutes + ":" + seconds;
        }

        GameView.lastError = minutes + ":" + seconds;
        // Each tick lowers chatLimit by one. While it is -1 or more, message 3456 is sent to
        // currentCursor.
        GameView.chatLimit--;

        if (GameView.chatLimit >= -1) {
          Message msg = view.currentCursor.obtainMessage(3456, GameView.messageQueue2);
          view.currentCursor.sendMessage(msg);
        }

        // Example: from 2, the ticks give 1, 0, then -1. At -1 a request is sent if a player
        // exists, the limit returns to -99 and the task cancels.
        if (GameView.chatLimit == -1) {
          if (GameState.player != null) {
            String timeData = GameState.buildRequest((byte) 99, 0, -1, -1);
            GameState.sendCommand(timeData);
          }

          GameView.chatLimit = -99;
          GameView.hasPendingOffer = false;
          GameView.isMuted = false;

          this.cancel();
        }

        return;
      case 1:
        ((PreviewView) this.target).post(new androidx.activity.PostedTask(this, 19));
        return;
    }
    ((AnimationDrawable) this.target).start();
  }
}
