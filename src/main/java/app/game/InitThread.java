/*
 * On its own looper thread, shows a bottom toast made of a resource string followed by the user
 * name, then clears GameView.isRefreshing.
 */
package app.game;

import android.os.Looper;

public final class InitThread extends Thread
{
  @Override
  public final void run()
  {
    Looper.prepare();
    GameView.showToastBottom(new StringBuilder()
      .append(GameStateHelper.getResString(2131627001))
      .append(GameState.userName).toString());
    GameView.isRefreshing = false;
    // Blocks here, running this thread's message queue after the toast is requested.
    Looper.loop();
  }
}
