/*
 * List adapter that draws each Creature of the host PlayerInfoView's items as a ranking row. A row
 * holds a place cell, a scrolling title, a category label and a number, plus an action icon in
 * modes 2 and 4 when enabled. Rows are built once with absolute positions scaled from a 320-unit
 * design width, kept in a CardHolder tag and refilled on reuse. Icon clicks go to a
 * RankActionListener and row clicks to a ClickRouter.
 */
package app.ui;

import android.content.Context;

import app.layout.LayoutUtil;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import app.game.Creature;
import app.game.GameStateHelper;
import app.game.ScreenMetrics;
import caltetec.android.view.ScrollForeverTextView;

public final class RankListAdapter extends ArrayAdapter {

    public final boolean enabled;
    public final int mode;
    public final PlayerInfoView host;

    /**
     * players sets the row count through the superclass. Layout resource 0 is never inflated
     * because getView builds its own views.
     */
    public RankListAdapter(PlayerInfoView infoView, Context context, ArrayList players, boolean isEnabled, int rankMode) {
        super(context, 0, players);
        this.host = infoView;
        this.enabled = isEnabled;
        this.mode = rankMode;
    }

    @Override
    public final View getView(int position, View reuse, ViewGroup parent) {
        // Rows are read from host.items by position, not from the superclass list, so both lists
        // need the same entries in the same order.
        Creature item = (Creature) this.host.items.get(position);

        View root;
        CardHolder holder;
        // Every offset and size is a design value times ScreenMetrics.width / 320, e.g. x 143 on a
        // 640-pixel screen gives 286 pixels.
        if (reuse == null) {
            holder = new CardHolder();
            AbsoluteLayout container = new AbsoluteLayout(this.host.context);
            root = holder.container = container;

            TextView lbl = new TextView(this.host.context);
            lbl.setTextColor(Color.rgb(58, 42, 16));
            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so GameStateHelper.textSize is in raw pixels.
            lbl.setTextSize(0, GameStateHelper.textSize);
            container.addView(lbl, new AbsoluteLayout.LayoutParams(-2, -2, (ScreenMetrics.width * 15) / 320, (ScreenMetrics.width * 8) / 320));
            holder.nameText = lbl;

            ScrollForeverTextView scrolling = new ScrollForeverTextView(this.host.context, 0);
            scrolling.setTextColor(Color.rgb(58, 42, 16));
            scrolling.setTextSize(0, GameStateHelper.textSize);
            scrolling.setSingleLine(true);
            scrolling.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            scrolling.setMarqueeRepeatLimit(-1);
            container.addView(scrolling, new AbsoluteLayout.LayoutParams((ScreenMetrics.width * 80) / 320, -2, (ScreenMetrics.width * 50) / 320, (ScreenMetrics.width * 8) / 320));
            holder.scrollingName = scrolling;

            TextView label = new TextView(this.host.context);
            label.setTextColor(Color.rgb(58, 42, 16));
            label.setTextSize(0, GameStateHelper.textSize);
            label.setSingleLine(true);
            label.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            label.setMarqueeRepeatLimit(-1);
            container.addView(label, new AbsoluteLayout.LayoutParams(-2, -2, (ScreenMetrics.width * 143) / 320, (ScreenMetrics.width * 8) / 320));
            holder.rankText = label;

            TextView valueLabel = new TextView(this.host.context);
            valueLabel.setTextColor(Color.rgb(58, 42, 16));
            valueLabel.setTextSize(0, GameStateHelper.textSize);
            container.addView(valueLabel, new AbsoluteLayout.LayoutParams(-2, -2, (ScreenMetrics.width * 203) / 320, (ScreenMetrics.width * 8) / 320));
            holder.valueText = valueLabel;

            // enabled and mode are final, so either every row of one adapter gets the icon or none
            // does.
            if (this.enabled && (this.mode == 2 || this.mode == 4)) {
                ImageView actionBtn = new ImageView(this.host.context);

                // The icon is a 36-unit square at x 270, flush with the row's top.
                container.addView(actionBtn, new AbsoluteLayout.LayoutParams((36 * ScreenMetrics.width) / 320, (36 * ScreenMetrics.width) / 320, (270 * ScreenMetrics.width) / 320, 0));
                holder.iconView = actionBtn;
            }

            int pad = (ScreenMetrics.width * 5) / 320;
            root.setPadding(0, pad, 0, pad);
            // The tag lets reused rows skip construction; the else branch relies on every row from
            // this adapter carrying a CardHolder.
            root.setTag(holder);
        } else {
            holder = (CardHolder) reuse.getTag();
            root = reuse;
        }

        // The background is rebuilt on each bind because a reused row can move between even and
        // odd positions. Even and odd rows use different normal drawables but share one pressed
        // drawable.
        StateListDrawable bgDrawable = new StateListDrawable();
        if (position % 2 == 0) {
            bgDrawable.addState(PlayerInfoView.pressedStates7(), this.host.getResources().getDrawable(2131167808));
            bgDrawable.addState(PlayerInfoView.enabledStates1(), this.host.getResources().getDrawable(2131167807));
        } else {
            bgDrawable.addState(PlayerInfoView.pressedStates1(), this.host.getResources().getDrawable(2131167808));
            bgDrawable.addState(PlayerInfoView.enabledStates2(), this.host.getResources().getDrawable(2131167806));
        }
        holder.container.setBackgroundDrawable(bgDrawable);

        if (holder.iconView != null) {
            StateListDrawable imgDrawable = new StateListDrawable();
            // Mode 4 always gets a pressed and normal pair. In mode 2 the pressed variant is added
            // only when player.timestamp is 0, player.flagB is positive and the item's cooldown is
            // below the player's; otherwise a single enabled state is set.
            if (this.mode == 4) {
                imgDrawable.addState(PlayerInfoView.pressedStates5(), this.host.getResources().getDrawable(2131165599));
                imgDrawable.addState(PlayerInfoView.enabledStates6(), this.host.getResources().getDrawable(2131165598));
            } else if (this.mode == 2) {
                if (this.host.player.timestamp == 0L && this.host.player.flagB > 0 && item.cooldown < this.host.player.cooldown) {
                    imgDrawable.addState(PlayerInfoView.pressedStates6(), this.host.getResources().getDrawable(2131167369));
                    imgDrawable.addState(PlayerInfoView.enabledStates7(), this.host.getResources().getDrawable(2131167368));
                } else {
                    imgDrawable.addState(PlayerInfoView.enabledStates8(), this.host.getResources().getDrawable(2131167369));
                }
            }
            holder.iconView.setBackgroundDrawable(imgDrawable);
            // The icon's id is set to item.cooldown, the same value the place cell shows.
            holder.iconView.setId(item.cooldown);
            // The icon is clickable unless timestamp is nonzero, flagB is 0 and the item's
            // cooldown exceeds the player's. For example, timestamp 5, flagB 0, item 7 and player
            // 3 make it unclickable.
            if (this.host.player.timestamp == 0L || this.host.player.flagB != 0 || item.cooldown <= this.host.player.cooldown) {
                holder.iconView.setClickable(true);
            } else {
                holder.iconView.setClickable(false);
            }
        }

        String rankStr;

        // Places 1 to 3 show a medal emoji, lower places their number
        int r = item.cooldown;
        // A cooldown of 0 or less leaves the place cell empty.
        if (r > 3) {
            StringBuilder buf = new StringBuilder();
            buf.append(item.cooldown);
            buf.append("");
            rankStr = buf.toString();
        } else if (r == 1) {
            char[] ch = Character.toChars(Integer.parseInt("1F947", 16));
            rankStr = new String(ch);
        } else if (r == 2) {
            char[] ch = Character.toChars(Integer.parseInt("1F948", 16));
            rankStr = new String(ch);
        } else if (r == 3) {
            char[] ch = Character.toChars(Integer.parseInt("1F949", 16));
            rankStr = new String(ch);
        } else {
            rankStr = "";
        }

        holder.nameText.setText(rankStr);
        holder.scrollingName.setText(item.title2);

        // A flagA outside 1 to 6 leaves rankText unchanged, so a reused row keeps the previous
        // item's label.
        switch (item.flagA) {
            case 1:
                holder.rankText.setText(GameStateHelper.getResString(2131625364));
                break;
            case 2:
                holder.rankText.setText(GameStateHelper.getResString(2131625362));
                break;
            case 3:
                holder.rankText.setText(GameStateHelper.getResString(2131625365));
                break;
            case 4:
                holder.rankText.setText(GameStateHelper.getResString(2131625360));
                break;
            case 5:
                holder.rankText.setText(GameStateHelper.getResString(2131625363));
                break;
            case 6:
                holder.rankText.setText(GameStateHelper.getResString(2131625359));
                break;
        }

        StringBuilder sb22 = new StringBuilder();
        sb22.append("");
        sb22.append((int) item.speed2);
        holder.valueText.setText(sb22.toString());

        // A new listener is attached on each bind so the click carries this row's current
        // position, not the position the view was first built for.
        if (this.enabled && holder.iconView != null) {
            View actionView = holder.iconView;
            RankActionListener listener = new RankActionListener();
            listener.position = position;
            listener.mode = this.mode;
            actionView.setOnClickListener(listener);
        }

        // Row clicks go to the host with this position and kind 3.
        ClickRouter r2 = new ClickRouter(this.host, position, 3);

        holder.container.setOnClickListener(r2);
        return root;
    }
}
