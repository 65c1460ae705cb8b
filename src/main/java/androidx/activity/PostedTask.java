/*
 * Runs one deferred UI step, chosen by mode, whenever a handler, a view post or a thread calls
 * run. The owner is cast to the type that mode expects, so a task built with a mismatched owner
 * throws ClassCastException only when it runs. Both fields are final and set once in the
 * constructor, so a task does the same work every time it runs.
 */
package androidx.activity;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import app.game.MessageHandler;
import app.game.TickTask;
import app.ui.ItemUpdateHandler;
import app.ui.MessagePanel2;
import app.ui.PreviewView;
import app.ui.RecordListView;

/**
 * A task posted to a view or handler, or run on its own thread, with an owner; mode picks the
 * work. 14: the blind effect on a battle unit wears off (message 1 to the battle handler, mode
 * 12); 17: a MessagePanel2 scrolls to its newest message at the bottom; 18: a RecordListView shows
 * its rebuilt adapter; 19: the frame animation behind a TickTask's PreviewView starts; 21: a
 * TownPanel row's ItemUpdateHandler relabels it with its order number; any other
 * mode runs the owner, a Runnable, on this thread.
 */
public final class PostedTask implements Runnable {
    public final Object owner;
    public final int mode;

    public PostedTask(Object owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 14: {
                // A fresh handler is built on each run with argument 12, and the owner travels as
                // the message's object, so the receiving side learns which unit to act on.
                MessageHandler battleHandler = new MessageHandler(12);
                battleHandler.sendMessage(battleHandler.obtainMessage(1, this.owner));
                return;
            }
            case 17:
                ((MessagePanel2) this.owner).scrollView.fullScroll(View.FOCUS_DOWN);
                return;
            case 18: {
                RecordListView list = (RecordListView) this.owner;
                list.listView.setAdapter(list.adapter);
                return;
            }
            case 19: {
                PreviewView icon = (PreviewView) ((TickTask) this.owner).target;
                ((AnimationDrawable) icon.getBackground()).start();
                return;
            }
            case 21:
                // TownPanel: a selected row of the kind-48 list gets its order number from its
                // ItemUpdateHandler (message 1).
                ((ItemUpdateHandler) this.owner).sendEmptyMessage(1);
                return;
            default:
                ((Runnable) this.owner).run();
                return;
        }
    }
}
