package app.ui;

import android.view.View;

import app.game.GameStateHelper;
import app.game.GameView;

public final class ItemClickListener implements View.OnClickListener {
    public final AdapterHolder owner;
    public final int index;
    public final int action;

    public ItemClickListener(AdapterHolder adapter, int index, int action) {
        this.action = action;
        this.owner = adapter;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                LevelPanel panel = (LevelPanel) this.owner.owner;
                panel.selectedSlot = panel.slots[this.index];
                panel.notifyResult(15);
                break;
            }
            case 1: {
                LevelPanel panel = (LevelPanel) this.owner.owner;
                panel.selectedSlot = panel.slots[this.index];
                panel.notifyResult(13);
                break;
            }
            case 2: {
                LevelPanel panel = (LevelPanel) this.owner.owner;
                panel.selectedSlot = panel.slots[this.index];
                panel.notifyResult(12);
                break;
            }
            case 3: {
                LevelPanel panel = (LevelPanel) this.owner.owner;
                panel.selectedSlot = panel.slots[this.index];
                panel.notifyResult(16);
                break;
            }
            case 4: {
                LevelPanel panel = (LevelPanel) this.owner.owner;
                panel.selectedSlot = panel.slots[this.index];
                panel.notifyResult(11);
                break;
            }
            default: {
                // Under the fallback action, row 0 never selects a slot; it only shows a message,
                // so selectedSlot is left unchanged and no result is sent.
                if (this.index == 0) GameView.showMessage(GameStateHelper.getResString(2131626702), GameStateHelper.getResString(2131624383));
                else {
                    LevelPanel panel = (LevelPanel) this.owner.owner;
                    panel.selectedSlot = panel.slots[this.index];
                    panel.notifyResult(14);
                }
            }
        }
    }
}
