package app.ui;

import android.view.View;
import android.widget.ArrayAdapter;

import app.game.GameView;
import app.game.ResUtil;

/**
 * The constructor used sets the mode. Mode 0 pairs an ItemListAdapter with a String and mode 1 an
 * AdapterHolder with a Byte; onClick casts on that pairing.
 */
public final class ActionClickListener10 implements View.OnClickListener {
    public final int mode;
    public final ArrayAdapter adapter;
    public final int position;
    public final Object value;

    public ActionClickListener10(ItemListAdapter adapter, int position, String value) {
        this.mode = 0;
        this.adapter = adapter;
        this.position = position;
        this.value = value;
    }

    public ActionClickListener10(AdapterHolder adapter, int position, byte value) {
        this.mode = 1;
        this.adapter = adapter;
        this.position = position;
        this.value = value;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                OptionDialog panel = (OptionDialog) ((ItemListAdapter) this.adapter).host;
                panel.selectedIndex = this.position;
                panel.title = (String) this.value;
                panel.notifyResult(1);
                return;
            default:
                Byte target = (Byte) this.value;
                BannerPanel banner = (BannerPanel) ((AdapterHolder) this.adapter).owner;
                banner.selected = banner.items[this.position];

                // Blocked items, or a target of 1 or 3, only show a message. colorIndex 0 skips
                // the timing check and notifies 24.
                if (banner.selected.locked || target.byteValue() == 1 || target.byteValue() == 3) {
                    GameView.showMessage(ResUtil.getResString(2131626702), ResUtil.getResString(2131624270));
                } else if (banner.selected.colorIndex == 0) {
                    banner.notifyResult(24);
                } else {
                    // 仍在冷却时间内时与冷却结束后分别处理
                    long now = System.currentTimeMillis();
                    // durationMinutes is a long; for example, 30
                    // minutes gives 1,800,000 ms. Inside that window the result is 23, after it
                    // 22.
                    if (now - banner.selected.startTime < ((long) banner.selected.durationMinutes * 60 * 1000)) {
                        banner.notifyResult(23);
                    } else {
                        banner.notifyResult(22);
                    }
                }
                return;
        }
    }
}
