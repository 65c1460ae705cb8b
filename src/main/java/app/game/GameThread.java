/*
 * Runs one of four background jobs, chosen by mode. Mode 0 draws frames at about 30 ms intervals,
 * then blocks in a looper and stops the shared workers when that looper quits. Modes 1 and 2 send
 * requests to GameStateHelper.serverUrls, reading the binary reply, and switch to the next URL
 * after repeated failures. On the end result they set GameView flags, the view's nextState and
 * dialogs. Any other mode starts a once-a-second TickTask countdown on a looper thread.
 */
package app.game;

import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;

import com.perception.soc.hk.MainActivity;

import app.ui.RegionLayout;
import app.util.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Timer;

public final class GameThread extends Thread
{
  // 0: render loop, 1: server list request, 2: account request, other: countdown timer
  public final int mode;

  public final GameView gameView;

  public GameThread(GameView gameView, int mode)
  {
    this.mode = mode;
    this.gameView = gameView;
  }

  @Override
  public final void run() {
    switch(this.mode) {
    case 0: {
      Looper.prepare();
      RegionLayout region = this.gameView.topWindow();
      // The current screen state is dispatched first. On screen 10, a top region whose kind is not
      // -1 is pointed back at MainActivity.gameView and shown again.
      this.gameView.dispatchCommand(GameView.screenState, 1, 0);
      if(GameView.screenState == 10 && region != null && region.kind != -1) {
        region.listener = MainActivity.gameView;
        this.gameView.clearAndShow(region);
      }

      System.currentTimeMillis();

      synchronized(this) {
        if(this.gameView.dragging2) {
          // draw frames about every 30 ms until the screen state becomes 99 or the view stops
          // (a new view may set the shared state back before this loop sees 99)
          while(GameView.screenState != 99 && this.gameView.dragging2) {
            try {
              this.gameView.syncState();
              GameView view = this.gameView;
              view.canvas = view.lockCanvas();
              long frameStart = System.currentTimeMillis();
              this.gameView.drawFrame();
              // Frame pacing example: a 12 ms frame gives an 18 ms sleep. A 40 ms frame gives -10,
              // clamped to 0 because Thread.sleep rejects negative values.
              long delay = 30 - (int)(System.currentTimeMillis() - frameStart);
              if(delay < 0L) {
                delay = 0L;
              }

              Thread.sleep(delay);
            } catch (Exception e) {
              e.printStackTrace();
            } finally {
              // The canvas is posted in finally so it is released even when drawing or sleeping
              // throws; an exception is only logged and the loop goes on.
              GameView view = this.gameView;
              Canvas canvas = view.canvas;
              if(canvas != null) {
                try {
                  view.unlockCanvasAndPost(canvas);
                } catch (Exception e) {
                  e.printStackTrace();
                }
              }
            }
          }
        }
      }

      // Blocks until this looper quits. Only then are the config worker and the background loader
      // set to not running and woken so they can see it.
      Looper.loop();
      if(GameState.config != null) {
        GameState.config.running = false;
        GameState.config.wakeWorker();
      }

      if(BackgroundLoader.instance != null) {
        BackgroundLoader.instance.running = false;
        BackgroundLoader.instance.wakeUp();
      }

      try {
        Thread.sleep(1000L);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
      return;
    }

    case 1: {
      GameView view = this.gameView;
      GameState.sessionToken();
      int length = GameStateHelper.serverUrls.length;
      int last = length - 1;
      int urlIndex = 0;
      int failures = 0;

      // Each round asks one server URL, with the session token appended, for at most 100 rounds.
      for(int round = 0; round < 100; ++round) {
        urlIndex %= length;
        byte[] data = ResourceFetcher.download(StringUtil.builderOf(GameStateHelper.serverUrls[urlIndex]).append(GameState.sessionToken()).toString(), false);
        byte result;
        if(data != null) {
          DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
          try {
            // Reply layout: a first byte of 59, then a signed count byte. Zero or below is an
            // error code followed by a UTF message, plus a second one for -45. A positive count is
            // the number of key, value and extra string triples.
            if(in.readByte() != 59) {
              result = -11;
            } else {
              result = in.readByte();
              if(result <= 0) {
                in.readUTF();
                int state = GameView.screenState;
                if(result == -45) {
                  in.readUTF();
                }

                // A count of 0 is handled as no usable reply, so it is retried.
                if(result == 0) {
                  result = -11;
                }
              } else {
                String[] keys = new String[result];
                String[] values = new String[result];
                String[] extras = new String[result];

                for(int k = 0; k < result; ++k) {
                  keys[k] = in.readUTF();
                  values[k] = in.readUTF();
                  extras[k] = in.readUTF();
                }

                GameStateHelper.entryKeys = keys;
                GameStateHelper.entryValues = values;
                // the keys are the regions the character ring lists
                GameStateHelper.initServerData();
                // Next comes a host count byte and that many host strings. Each host name keeps
                // only the part before the first colon, so "a:80" gives "a".
                byte count = in.readByte();
                GameStateHelper.hostCount = count;
                if(count >= 0) {
                  String[] spare = new String[count];
                  String[] hosts = new String[count];

                  for(int k = 0; k < count; ++k) {
                    hosts[k] = in.readUTF();
                    int flag = GameStateHelper.clientFlag;
                  }

                  String[] names = new String[count];

                  for(int k = 0; k < count; ++k) {
                    names[k] = hosts[k].split(":")[0];
                    GameStateHelper.hostsReady = 1;
                    GameStateHelper.hostNames = names;
                  }
                }

                result = 1;
              }
            }
          } catch (Exception e) {
            // A truncated or malformed reply becomes -5, which is reported rather than retried.
            result = -5;
          }
        } else {
          result = -11;
        }

        // Success ends the thread in one of three ways, checked in order. A pending resume
        // unpauses the game, a set isBusy flag is only cleared, and otherwise the view moves to
        // state 15 with retryLimit reset.
        if(result > 0) {
          GameStateHelper.bufferCode = 1;
          if(!GameState.loaded) {
            GameStateHelper.saveAll();
          }

          GameView.cancelRefresh();
          GameView.busy = false;
          if(GameStateHelper.resumePending) {
            GameView.paused = false;
            GameStateHelper.resumePending = false;
            return;
          }

          if(GameView.isBusy) {
            GameView.isBusy = false;
            return;
          }

          view.nextState = 15;
          GameView.retryLimit = 0;
          return;
        }

        // Any other error stops retrying and returns to state 1, showing the error dialog except
        // for -45.
        if(result != -11) {
          GameView.cancelRefresh();
          GameView.busy = false;
          view.nextState = 1;
          String message = GameStateHelper.getErrorMessage(result);
          if(result == -45) {
            return;
          }

          GameView.showMessage(GameStateHelper.getResString(2131624846), message);
          return;
        }

        // no usable reply: after the second failure move on to the next server
        GameStateHelper.alternateRoute ^= true;
        // failures is never reset. With three URLs, the first failure stays on URL 0, the second
        // moves to 1, the third to 2, and the fourth ends the loop at the last URL.
        if(++failures >= 2) {
          if(urlIndex == last) {
            break;
          }

          urlIndex++;
        }
      }

      // Reached when the URLs or the 100 rounds run out: the view goes to state 1, a failure
      // dialog is shown and the game is paused.
      GameView.cancelRefresh();
      GameView.busy = false;
      view.nextState = 1;
      GameView.showMessage(GameStateHelper.getResString(2131624846), GameStateHelper.getResString(2131626365));
      GameView.paused = true;
      return;
    }

    case 2: {
      GameView view = this.gameView;
      int length = GameStateHelper.serverUrls.length;
      int last = length - 1;
      int urlIndex = 0;
      int failures = 0;

      for(int round = 0; round < 100; ++round) {
        urlIndex %= length;
        StringBuilder builder = StringUtil.builderOf(GameStateHelper.serverUrls[urlIndex]);
        String statusText = view.statusText;
        String title = view.title;
        ResourceFetcher config = GameState.config;
        // The request carries the view's statusText and title as the URL-encoded un and email
        // parameters.
        byte[] data = ResourceFetcher.download(builder.append("r=112&un=" + Uri.encode(statusText) + "&email=" + Uri.encode(title)).toString(), false);

        String reply;
        if(data == null) {
          // no response: retry like an empty reply
          reply = "";
        } else {
          DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
          try {
            // One byte and one short are skipped before the UTF message. If parsing throws, the
            // exception text becomes the message, so it is shown instead of retried.
            in.readByte();
            in.readShort();
            reply = in.readUTF();
          } catch (Exception e) {
            reply = e.toString();
          }
        }

        // Any non-empty reply ends the request with a dialog and state 1. An empty reply goes
        // through the same URL rotation as mode 1.
        if(reply.length() > 0) {
          GameView.busy = false;
          GameView.showMessage(GameStateHelper.getResString(2131625225), reply);
          view.nextState = 1;
          return;
        }

        GameStateHelper.alternateRoute ^= true;
        if(++failures >= 2) {
          if(urlIndex == last) {
            break;
          }

          urlIndex++;
        }
      }

      GameView.busy = false;
      GameView.showMessage(GameStateHelper.getResString(2131624846), GameStateHelper.getResString(2131626365));
      view.nextState = 1;
      return;
    }

    default:
      // Countdown mode: a Timer runs TickTask mode 0 every second, first after one second, while
      // Looper.loop keeps this thread alive.
      Looper.prepare();
      Timer timer = new Timer();
      timer.schedule(new TickTask(this, 0), 1000L, 1000L);
      Looper.loop();
      break;
    }
  }
}
