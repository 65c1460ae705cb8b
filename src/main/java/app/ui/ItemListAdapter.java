/*
 * Turns the list data of many game panels into list rows: the mode fixed at construction decides,
 * in getView, which panel type the RegionLayout host is cast to, which of its lists supplies the
 * row data and how the row is drawn. Rows are AbsoluteLayouts whose children sit at positions from
 * a 320-unit design width, scaled by ScreenConst.screenWidth. Most branches build a row's views
 * once, keep them in a holder stored as the row's tag, then rebind text, backgrounds and listeners
 * on every call. Click listeners get this adapter, a position and an action code; onResult
 * forwards results to a UI handler.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.SingleLineTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import androidx.appcompat.app.OptionRowHolder;
import app.game.GameState;
import app.game.GameView;
import app.game.Item;
import app.game.ItemInfo;
import app.game.ItemSummary;
import app.game.ItemTemplate;
import app.game.Building;
import app.game.CityState;
import app.game.Creature;
import app.game.Mission;
import app.game.PlayerData;
import app.game.RankEntry;
import app.game.RecordInfo;
import app.game.ResUtil;
import app.game.ScreenConst;
import app.game.UnitStats;
import app.layout.LayoutUtil;
import app.util.StringUtil;
import caltetec.android.main.HDImage;
import caltetec.android.view.MarqueeTextView;
import caltetec.android.view.ScrollForeverTextView;

/**
 * The raw ArrayAdapter type leaves the lists untyped; each row builder casts the element to the
 * type its host keeps, so a list holding another type throws ClassCastException when the row is
 * bound.
 */
public final class ItemListAdapter extends ArrayAdapter implements ResultCallback {
    /**
     * Selects the row builder in getView: 0 to 11 each have a branch and any other value uses the
     * InfoView branch. It also decides whether getCount, getItem and getItemId read the
     * OptionDialog's list (11) or the list given to the constructor.
     */
    public final int mode;
    /**
     * The panel the rows belong to. Each mode casts it to one panel type, so mode and host must be
     * paired when the adapter is created, or the cast in getView (and, for mode 11, in getCount)
     * throws ClassCastException.
     */
    public final RegionLayout host;

    /**
     * Resource id 0 is passed because rows are never inflated from a layout: getView is overridden
     * and final, so every row comes from the builders in this class. The items list backs the
     * count and item lookups in every mode except 11.
     */
    public ItemListAdapter(RegionLayout host, Context context, List items, int mode) {
        super(context, 0, items);
        this.mode = mode;
        this.host = host;
    }

    /**
     * Builds a row for an ItemListPanel host (mode 5): the item name with a count, an optional
     * durability line and an icon badge, with click action 9 on the whole row.
     */
    private final View buildBoxView(int position, View existing, ViewGroup parent) {
        ItemListPanel dialog = (ItemListPanel) host;
        Item info;
        // The row count comes from the list given to the constructor while this reads the host's
        // items, so a position at or past the host list's end still gets a row: a new Item with
        // only its name filled from a string resource.
        if (position >= dialog.items.size()) {
            info = new Item();
            info.displayName = ResUtil.getResString(2131625823);
        } else {
            info = (Item) dialog.items.get(position);
        }
        // This row is always built fresh; the recycled view is not reused
        ActionCallbackWrapper holder = new ActionCallbackWrapper();
        AbsoluteLayout layout = new AbsoluteLayout(dialog.context);
        holder.callback = layout;
        TextView nameView = new TextView(dialog.context);
        nameView.setTextSize(13F);
        nameView.setTextColor(-1);
        // A zero tierLevel is replaced by GameView.cursorX and written into the item object
        // itself, so the list element keeps that value for later binds and for any other code
        // reading it.
        if (info.tierLevel == 0) {
            info.tierLevel = GameView.cursorX;
        }
        // Name and count are joined with a literal X: an item named Bow with tierLevel 3 reads
        // BowX3. The bind step below replaces this plain text with the bold, underlined HTML
        // version.
        nameView.setText(info.displayName + "X" + (int) info.tierLevel);
        // Layout values are design units times screenWidth divided by 320, multiplied first so
        // integer division loses less: on a 480-pixel-wide screen this gives width 354, x 84 and y
        // 15, while -2 is WRAP_CONTENT for the height.
        layout.addView(nameView, new AbsoluteLayout.LayoutParams(236 * ScreenConst.screenWidth / 320, -2, 56 * ScreenConst.screenWidth / 320, 10 * ScreenConst.screenWidth / 320));
        holder.menuWrappers = nameView;
        // The durability line exists only when the host kind is 154 and durability is positive;
        // otherwise holder.actionModes stays null.
        if (dialog.kind == 154 && info.durability > 0) {
            TextView levelView = new TextView(dialog.context);
            levelView.setTextSize(10F);
            levelView.setTextColor(-1);
            StringBuilder builder = new StringBuilder();
            StringUtil.appendLabel(2131624943, ":", builder);
            levelView.setText(builder.append(info.durability).toString());
            levelView.setSingleLine();
            layout.addView(levelView, new AbsoluteLayout.LayoutParams(-2, -2, 56 * ScreenConst.screenWidth / 320, 34 * ScreenConst.screenWidth / 320));
            holder.actionModes = levelView;
        }
        // getIconId maps tier and levelBoost to a drawable resource id used as the badge
        // background; the same lookup is repeated in the bind step.
        int i = ResUtil.getIconId(info.tier, info.levelBoost);
        // The badge gets the tier count, a flag that is true only when maxDurability equals 1, a
        // fixed true and the slot index.
        View overlay = new NumberBadgeView(dialog.context, info.tierLevel, info.maxDurability == 1, true, info.slotIndex);
        overlay.setBackgroundResource(i);
        layout.addView(overlay, new AbsoluteLayout.LayoutParams(32 * ScreenConst.screenWidth / 320, 32 * ScreenConst.screenWidth / 320, 12 * ScreenConst.screenWidth / 320, 15 * ScreenConst.screenWidth / 320));
        holder.context = overlay;
        layout.setTag(holder);
        // StateListDrawable picks the first added state set that the view's current state matches,
        // so the order of these two addState calls decides which drawable wins when both sets
        // match.
        StateListDrawable stateListdrawable = new StateListDrawable();
        stateListdrawable.addState(ItemListPanel.getPressedState(), dialog.getResources().getDrawable(2131165470));
        stateListdrawable.addState(ItemListPanel.getEnabledState(), dialog.getResources().getDrawable(2131165469));
        ((AbsoluteLayout) holder.callback).setBackgroundDrawable(stateListdrawable);
        ((TextView) holder.menuWrappers).setText(Html.fromHtml("<b><u>" + info.displayName + "X" + (int) info.tierLevel + "</u></b>"));
        int iconIndex = ResUtil.getIconId(info.tier, info.levelBoost);
        ((NumberBadgeView) holder.context).setBackgroundResource(iconIndex);
        // This repeats the creation-time test with the same item, so on this freshly built row the
        // durability view is present exactly when the test passes; the null check covers the
        // view's absence.
        if (dialog.kind == 154 && info.durability > 0) {
            TextView levelView = (TextView) holder.actionModes;
            if (levelView != null) {
                StringBuilder builder = new StringBuilder("<b><u>");
                StringUtil.appendLabel(2131624943, ":", builder);
                levelView.setText(Html.fromHtml(builder.append(info.durability).append("</u></b>").toString()));
            }
        }
        ((AbsoluteLayout) holder.callback).setOnClickListener(new ClickRouter(this, position, 9));
        return layout;
    }

    /**
     * Builds a row for a MarketListPanel host (mode 6) from a PlayerData entry: type icon, title,
     * three indicator groups, a timestamp and an action button, with separate click handling for
     * the button and the row. Unlike buildBoxView it reuses a recycled row and its
     * ItemDetailHolder.
     */
    private final View buildMailView(int position, View existing, ViewGroup parent) {
        MarketListPanel panel = (MarketListPanel) host;
        // There is no bounds check here: the position must lie inside panel.items, or get throws
        // IndexOutOfBoundsException.
        PlayerData mail = (PlayerData) panel.items.get(position);
        ItemDetailHolder holder;
        View row;
        // Children are added in a fixed order: state icon, title, star, mark icon, mark label,
        // amount icon, amount label, time and finally the action button. The button is not kept in
        // the holder; binding finds it as child 8, so inserting or removing a child before it
        // changes which view that lookup returns.
        if (existing == null) {
            holder = new ItemDetailHolder();
            AbsoluteLayout layout = new AbsoluteLayout(panel.context);
            row = layout;
            holder.layout = layout;
            ImageView stateIcon = new ImageView(panel.context);
            layout.addView(stateIcon, new AbsoluteLayout.LayoutParams(26 * ScreenConst.screenWidth / 320, 22 * ScreenConst.screenWidth / 320, 4 * ScreenConst.screenWidth / 320, 7 * ScreenConst.screenWidth / 320));
            holder.stateIcon = stateIcon;
            TextView titleView = new TextView(panel.context);
            titleView.setTextColor(Color.rgb(47, 85, 118));
            titleView.setTextSize(0, ResUtil.textSizeSmall);
            titleView.setSingleLine(true);
            layout.addView(titleView, new AbsoluteLayout.LayoutParams(120 * ScreenConst.screenWidth / 320, -2, 38 * ScreenConst.screenWidth / 320, 2 * ScreenConst.screenWidth / 320));
            holder.titleView = titleView;
            ImageView starIcon = new ImageView(panel.context);
            starIcon.setImageResource(2131167846);
            layout.addView(starIcon, new AbsoluteLayout.LayoutParams(15 * ScreenConst.screenWidth / 320, 16 * ScreenConst.screenWidth / 320, 158 * ScreenConst.screenWidth / 320, 3 * ScreenConst.screenWidth / 320));
            holder.starIcon = starIcon;
            ImageView markIcon = new ImageView(panel.context);
            markIcon.setImageResource(2131167436);
            layout.addView(markIcon, new AbsoluteLayout.LayoutParams(17 * ScreenConst.screenWidth / 320, 17 * ScreenConst.screenWidth / 320, 176 * ScreenConst.screenWidth / 320, 3 * ScreenConst.screenWidth / 320));
            holder.markIcon = markIcon;
            TextView markLabel = new TextView(panel.context);
            markLabel.setTextColor(Color.rgb(62, 33, 25));
            markLabel.setTextSize(0, ResUtil.textSizeBody);
            // The two bracketed labels get fixed text from string resources once, at creation;
            // binding changes only their visibility.
            markLabel.setText("(" + ResUtil.getResString(2131625485) + ")");
            layout.addView(markLabel, new AbsoluteLayout.LayoutParams(-2, -2, 195 * ScreenConst.screenWidth / 320, 3 * ScreenConst.screenWidth / 320));
            holder.markLabel = markLabel;
            ImageView amountIcon = new ImageView(panel.context);
            amountIcon.setImageResource(2131167437);
            layout.addView(amountIcon, new AbsoluteLayout.LayoutParams(17 * ScreenConst.screenWidth / 320, 17 * ScreenConst.screenWidth / 320, 230 * ScreenConst.screenWidth / 320, 3 * ScreenConst.screenWidth / 320));
            holder.amountIcon = amountIcon;
            TextView amountLabel = new TextView(panel.context);
            amountLabel.setTextColor(Color.rgb(62, 33, 25));
            amountLabel.setTextSize(0, ResUtil.textSizeBody);
            amountLabel.setText("(" + ResUtil.getResString(2131625079) + ")");
            layout.addView(amountLabel, new AbsoluteLayout.LayoutParams(-2, -2, 248 * ScreenConst.screenWidth / 320, 3 * ScreenConst.screenWidth / 320));
            holder.amountLabel = amountLabel;
            TextView timeView = new TextView(panel.context);
            timeView.setTextColor(Color.rgb(111, 14, 12));
            timeView.setTextSize(0, ResUtil.textSizeBody);
            layout.addView(timeView, new AbsoluteLayout.LayoutParams(-2, -2, 38 * ScreenConst.screenWidth / 320, 20 * ScreenConst.screenWidth / 320));
            holder.timeView = timeView;
            ImageView actionButton = new ImageView(panel.context);
            layout.addView(actionButton, new AbsoluteLayout.LayoutParams(36 * ScreenConst.screenWidth / 320, 25 * ScreenConst.screenWidth / 320, 275 * ScreenConst.screenWidth / 320, 4 * ScreenConst.screenWidth / 320));
            row.setTag(holder);
        } else {
            holder = (ItemDetailHolder) existing.getTag();
            row = existing;
        }
        // Even and odd positions share the pressed drawable and differ only in the enabled one,
        // giving alternating row shades. The drawable is rebuilt on every bind because a recycled
        // row may move between an even and an odd position.
        StateListDrawable stateListdrawable = new StateListDrawable();
        if (position % 2 == 0) {
            stateListdrawable.addState(MarketListPanel.getPressedStateSetB(), panel.getResources().getDrawable(2131167808));
            stateListdrawable.addState(MarketListPanel.getEnabledStateSetB(), panel.getResources().getDrawable(2131167806));
        } else {
            stateListdrawable.addState(MarketListPanel.getPressedStateSetC(), panel.getResources().getDrawable(2131167808));
            stateListdrawable.addState(MarketListPanel.getEnabledStateSetC(), panel.getResources().getDrawable(2131167807));
        }
        holder.layout.setBackgroundDrawable(stateListdrawable);
        // The action button's look and listener are chosen on every bind.
        // Starred mail in state other than 2 or 3, on panel kinds 124, 191 or 192, gets the
        // plain background and no listener.
        ImageView actionButton = (ImageView) ((ViewGroup) row).getChildAt(8);
        if (mail.isUsable() && mail.typeId != 2 && mail.typeId != 3
                && (panel.kind == 124 || panel.kind == 191 || panel.kind == 192)) {
            // Disabled look, no click handler
            actionButton.setImageDrawable(null);
            actionButton.setOnClickListener(null);
            // setOnClickListener(null) leaves a view clickable if an earlier bind made it so;
            // setClickable(false) is what stops this recycled button from taking touches and
            // showing a pressed state.
            actionButton.setClickable(false);
            actionButton.setBackgroundResource(2131167381);
        } else {
            StateListDrawable buttonDrawable = new StateListDrawable();
            buttonDrawable.addState(MarketListPanel.getPressedStateSetA(), panel.getResources().getDrawable(2131167383));
            buttonDrawable.addState(MarketListPanel.getEnabledStateSetA(), panel.getResources().getDrawable(2131167382));
            // Resource 0 removes the plain background an earlier bind of this recycled row may
            // have set, since the two branches put their look in different slots: the background
            // there, the image drawable here.
            actionButton.setBackgroundResource(0);
            actionButton.setImageDrawable(buttonDrawable);
            // The button's listener gets action code 0, while the whole row, set at the end of
            // this method, gets code 1 for the same position.
            actionButton.setOnClickListener(new TabItemClickListener(this, position, 0));
        }
        // typeId 0 picks one state icon and every other value, including 2 and 3, picks the other.
        if (mail.typeId == 0) {
            holder.stateIcon.setImageResource(2131167439);
        } else {
            holder.stateIcon.setImageResource(2131167438);
        }
        holder.titleView.setText(mail.title);
        // Visibility 0 is View.VISIBLE and 4 is View.INVISIBLE; each group is set in both
        // branches, so a recycled row does not keep the previous entry's state.
        if (mail.isUsable()) {
            holder.starIcon.setVisibility(0);
        } else {
            holder.starIcon.setVisibility(4);
        }
        if (mail.hasStats()) {
            holder.markIcon.setVisibility(0);
            holder.markLabel.setVisibility(0);
        } else {
            holder.markIcon.setVisibility(4);
            holder.markLabel.setVisibility(4);
        }
        // The amount icon and label show when at least one of the fire, ice or poison bonuses is
        // positive: with 0, 5 and 0 they show, with 0, 0 and -1 they are hidden.
        if (mail.fireBonus <= 0 && mail.iceBonus <= 0 && mail.poisonBonus <= 0) {
            holder.amountIcon.setVisibility(4);
            holder.amountLabel.setVisibility(4);
        } else {
            holder.amountIcon.setVisibility(0);
            holder.amountLabel.setVisibility(0);
        }
        // The pattern shows month/day and 24-hour time in the device's default time zone, with
        // timestamp taken as epoch milliseconds.
        String time = new SimpleDateFormat("MM/dd HH:mm").format(Long.valueOf(mail.timestamp));
        holder.timeView.setText(time);
        // Row ids are the position plus 100, so position 3 gets id 103.
        row.setId(position + 100);
        holder.layout.setOnClickListener(new TabItemClickListener(this, position, 1));
        return row;
    }

    /**
     * Builds a row for a ListState host (mode 7) from a Mission entry: mission id, optional badge,
     * target name, target tier and a category label, with click action 11.
     */
    private final View buildRankView(int position, View existing, ViewGroup parent) {
        ListState panel = (ListState) host;
        ArrayList entries = panel.itemList;
        // A null list or an out-of-range position returns null instead of a row.
        if (entries == null || position < 0 || position >= entries.size()) {
            return null;
        }
        Mission entry = (Mission) panel.itemList.get(position);
        int index = 0;
        PanelViews2 holder;
        View row;
        if (existing == null) {
            holder = new PanelViews2();
            AbsoluteLayout layout = new AbsoluteLayout(panel.context);
            row = layout;
            holder.layout = layout;
            TextView idView = new TextView(panel.context);
            idView.setTextColor(Color.rgb(58, 42, 16));
            idView.setTextSize(0, ResUtil.textSizeMedium);
            layout.addView(idView, new AbsoluteLayout.LayoutParams(-2, -2, 5 * ScreenConst.screenWidth / 320, 6 * ScreenConst.screenWidth / 320));
            holder.idView = idView;
            TextView badgeView = new TextView(panel.context);
            layout.addView(badgeView, new AbsoluteLayout.LayoutParams(32 * ScreenConst.screenWidth / 320, 32 * ScreenConst.screenWidth / 320, 35 * ScreenConst.screenWidth / 320, 2 * ScreenConst.screenWidth / 320));
            holder.badgeView = badgeView;
            // Single line, MARQUEE ellipsize and a repeat limit of -1 make long names scroll
            // without end; the fixed width of 120 design units bounds the scrolling text.
            ScrollForeverTextView nameView = new ScrollForeverTextView(panel.context, 0);
            nameView.setTextColor(Color.rgb(58, 42, 16));
            nameView.setTextSize(0, ResUtil.textSizeMedium);
            nameView.setSingleLine(true);
            nameView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            nameView.setMarqueeRepeatLimit(-1);
            nameView.setWidth(ScreenConst.screenWidth * 120 / 320);
            layout.addView(nameView, new AbsoluteLayout.LayoutParams(-2, -2, 72 * ScreenConst.screenWidth / 320, 6 * ScreenConst.screenWidth / 320));
            holder.nameView = nameView;
            TextView levelView = new TextView(panel.context);
            levelView.setTextColor(Color.rgb(58, 42, 16));
            levelView.setTextSize(0, ResUtil.textSizeMedium);
            // Gravity 17 is Gravity.CENTER.
            levelView.setGravity(17);
            layout.addView(levelView, new AbsoluteLayout.LayoutParams(-2, -2, 205 * ScreenConst.screenWidth / 320, 6 * ScreenConst.screenWidth / 320));
            holder.levelView = levelView;
            TextView categoryView = new TextView(panel.context);
            categoryView.setTextColor(Color.rgb(58, 42, 16));
            categoryView.setTextSize(0, ResUtil.textSizeMedium);
            categoryView.setGravity(17);
            layout.addView(categoryView, new AbsoluteLayout.LayoutParams(-2, -2, 250 * ScreenConst.screenWidth / 320, 6 * ScreenConst.screenWidth / 320));
            holder.categoryView = categoryView;
            row.setTag(holder);
        } else {
            holder = (PanelViews2) existing.getTag();
            row = existing;
        }
        StateListDrawable stateListdrawable = new StateListDrawable();
        if (position % 2 == 0) {
            stateListdrawable.addState(ListState.getPressedStates(), panel.getResources().getDrawable(2131167808));
            stateListdrawable.addState(ListState.getEnabledStates(), panel.getResources().getDrawable(2131167806));
        } else {
            stateListdrawable.addState(ListState.getPressedStatesAlt(), panel.getResources().getDrawable(2131167808));
            stateListdrawable.addState(ListState.getEnabledStatesAlt(), panel.getResources().getDrawable(2131167807));
        }
        holder.layout.setBackgroundDrawable(stateListdrawable);
        // The b and u tags make every text in this row bold and underlined; the numeric fields are
        // cast to int before they are joined into the markup.
        holder.idView.setText(Html.fromHtml("<b><u>" + (int) entry.missionId + "</u></b>"));
        holder.nameView.setText(Html.fromHtml("<b><u>" + entry.target.name + "</u></b>"));
        holder.levelView.setText(Html.fromHtml("<b><u>" + (int) entry.target.tier + "</u></b>"));
        // typeCode ranges by thousands pick one of four strings, with both ends of each range
        // included: 2500 falls in 2000 to 2999 and gets the second string, while 999 or 5000 get
        // an empty label.
        int category = entry.target.typeCode;
        String categoryText = category >= 1000 && category <= 1999 ? ResUtil.getResString(2131626130)
                : category >= 2000 && category <= 2999 ? ResUtil.getResString(2131626133)
                : category >= 3000 && category <= 3999 ? ResUtil.getResString(2131626132)
                : category >= 4000 && category <= 4999 ? ResUtil.getResString(2131626129) : "";
        holder.categoryView.setText(Html.fromHtml("<b><u>" + categoryText + "</u></b>"));
        // With bit 0 of flags set, the badge background is a base resource id plus iconOffset;
        // with the bit clear, resource 0 removes any badge a recycled row still shows.
        int badgeIndex = entry.iconOffset;
        if ((entry.flags & 1) != 0) {
            holder.badgeView.setBackgroundResource(2131166714 + badgeIndex);
        } else {
            holder.badgeView.setBackgroundResource(0);
        }
        // Highlighted ids override the badge
        for (; index < ListState.equipSlots.length; index++) {
            String[] highlighted = ListState.equipSlots;
            if (panel.isSelected) {
                String id = highlighted[index];
                if (id != null && !id.equals("null") && Short.parseShort(highlighted[index]) == entry.missionId) {
                    holder.badgeView.setBackgroundResource(2131167429);
                }
            }
        }
        // Action code 11 is routed with this row's position.
        holder.layout.setOnClickListener(new ClickRouter(this, position, 11));
        return row;
    }

    /**
     * Builds a row for a HudPanel host (mode 9) from a UnitStats entry: a scrolling title with
     * level, race and id, a count and a sprite image. No click listener is set on this row.
     */
    private final View buildHeroView(int position, View existing, ViewGroup parent) {
        HudPanel dialog = (HudPanel) host;
        UnitStats unit;
        // Positions past the end of the host's list get a new UnitStats whose name comes from a
        // string resource.
        if (position >= dialog.items.size()) {
            unit = new UnitStats();
            unit.name = ResUtil.getResString(2131625823);
        } else {
            unit = (UnitStats) dialog.items.get(position);
        }
        IconRowHolder holder;
        View row;
        if (existing == null) {
            holder = new IconRowHolder();
            AbsoluteLayout layout = new AbsoluteLayout(dialog.context);
            row = layout;
            holder.container = layout;
            ScrollForeverTextView titleView = new ScrollForeverTextView(dialog.context, 0);
            titleView.setTextSize(0, ResUtil.textSizeLarge);
            titleView.setTextColor(-1);
            titleView.setText(unit.name);
            titleView.setSingleLine(true);
            titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            titleView.setMarqueeRepeatLimit(-1);
            layout.addView(titleView, new AbsoluteLayout.LayoutParams(210 * ScreenConst.screenWidth / 320, -2, 56 * ScreenConst.screenWidth / 320, 10 * ScreenConst.screenWidth / 320));
            holder.scrollingTitle = titleView;
            TextView levelView = new TextView(dialog.context);
            levelView.setTextSize(0, ResUtil.textSizeCaption);
            levelView.setTextColor(-1);
            layout.addView(levelView, new AbsoluteLayout.LayoutParams(-2, -2, 78 * ScreenConst.screenWidth / 320, 34 * ScreenConst.screenWidth / 320));
            TextView typeView = new TextView(dialog.context);
            typeView.setTextSize(0, ResUtil.textSizeCaption);
            typeView.setTextColor(-1);
            layout.addView(typeView, new AbsoluteLayout.LayoutParams(-2, -2, 158 * ScreenConst.screenWidth / 320, 34 * ScreenConst.screenWidth / 320));
            TextView countView = new TextView(dialog.context);
            countView.setTextSize(0, ResUtil.textSizeCaption);
            countView.setTextColor(-1);
            countView.setText("" + unit.countB);
            layout.addView(countView, new AbsoluteLayout.LayoutParams(-2, -2, 242 * ScreenConst.screenWidth / 320, 34 * ScreenConst.screenWidth / 320));
            holder.label = countView;
            ImageView heroImage = new ImageView(dialog.context);
            layout.addView(heroImage, new AbsoluteLayout.LayoutParams(32 * ScreenConst.screenWidth / 320, 32 * ScreenConst.screenWidth / 320, 12 * ScreenConst.screenWidth / 320, 15 * ScreenConst.screenWidth / 320));
            holder.icon = heroImage;
            // Bottom padding of 10 design units, 15 pixels on a 480-wide screen, spaces the rows
            // apart.
            row.setPadding(0, 0, 0, ScreenConst.screenWidth * 10 / 320);
            row.setTag(holder);
        } else {
            holder = (IconRowHolder) existing.getTag();
            row = existing;
        }
        StateListDrawable stateListdrawable = new StateListDrawable();
        stateListdrawable.addState(HudPanel.getPressedStates(), dialog.getResources().getDrawable(2131165468));
        stateListdrawable.addState(HudPanel.getEnabledStates(), dialog.getResources().getDrawable(2131165467));
        holder.container.setBackgroundDrawable(stateListdrawable);
        // With name Guard, tier 5 and typeCode 1203 the title reads Guard (Lv5 R ID:1203), R being
        // the string found through raceResIds at index colorTag; colorTag must be a valid index
        // into that array.
        String s = String.format("%s (Lv%d %s ID:%d)", unit.name, Byte.valueOf(unit.tier),
                ResUtil.getResString(ResUtil.raceResIds[unit.colorTag]), Integer.valueOf(unit.typeCode));
        holder.scrollingTitle.setText(Html.fromHtml("<b><u>" + s + "</u></b>"));
        // The sprite file number is 6000 + 8 × flagsLow() + 4 × hidden + orientation − 1. For
        // flagsLow 2, hidden 1 and orientation 3 that is 6000 + 16 + 4 + 2 = 6022, so the path is
        // ani/spr/6022.png. The cast requires the unit to be a CityState, or it throws
        // ClassCastException.
        int spriteBase = unit.flagsLow() * 8 + 6000;
        Bitmap bitmap = ScreenConst.loadLocalImage("ani/spr/" + (((CityState) unit).hidden * 4 + spriteBase + unit.orientation - 1) + ".png");
        // When loadLocalImage returns null the icon is left as it is.
        if (bitmap != null) {
            Bitmap scaled = HDImage.scale(bitmap);
            holder.icon.setImageBitmap(scaled);
        }
        holder.label.setText(Html.fromHtml("<b><u>" + unit.countB + "</u></b>"));
        return row;
    }

    /**
     * Builds a row for a ControlPanel2 host (mode 10) from an Item: the name with spawnDelay as
     * its count, up to three numbers from spawnZ, spawnY and spawnX, and an icon badge. No click
     * listener is set.
     */
    private final View buildTroopView(int position, View existing, ViewGroup parent) {
        ControlPanel2 dialog = (ControlPanel2) host;
        Item info;
        if (position >= dialog.items.size()) {
            info = new Item();
            info.displayName = ResUtil.getResString(2131625823);
        } else {
            info = (Item) dialog.items.get(position);
        }
        DialogViews holder;
        View result;
        if (existing == null) {
            holder = new DialogViews();
            AbsoluteLayout layout = new AbsoluteLayout(dialog.context);
            result = layout;
            holder.layout = layout;
            TextView nameView = new TextView(dialog.context);
            nameView.setTextSize(10F);
            nameView.setTextColor(-1);
            nameView.setText(info.displayName + "X" + (int) info.spawnDelay);
            layout.addView(nameView, new AbsoluteLayout.LayoutParams(236 * ScreenConst.screenWidth / 320, -2, 56 * ScreenConst.screenWidth / 320, 10 * ScreenConst.screenWidth / 320));
            holder.hintView = nameView;
            // Each of the three number views is created only when its value is positive for the
            // item this row is first built for; its holder field stays null otherwise.
            if (info.spawnZ > 0) {
                TextView descView = new TextView(dialog.context);
                descView.setTextSize(10F);
                descView.setTextColor(-1);
                descView.setText("" + info.spawnZ);
                layout.addView(descView, new AbsoluteLayout.LayoutParams(-2, -2, 80 * ScreenConst.screenWidth / 320, 29 * ScreenConst.screenWidth / 320));
                holder.valueView = descView;
            }
            if (info.spawnY > 0) {
                TextView levelView = new TextView(dialog.context);
                levelView.setTextSize(10F);
                levelView.setTextColor(-1);
                levelView.setText("" + info.spawnY);
                layout.addView(levelView, new AbsoluteLayout.LayoutParams(-2, -2, 160 * ScreenConst.screenWidth / 320, 29 * ScreenConst.screenWidth / 320));
                holder.subtitleView = levelView;
            }
            if (info.spawnX > 0) {
                TextView typeView = new TextView(dialog.context);
                typeView.setTextSize(10F);
                typeView.setTextColor(-1);
                typeView.setText("" + info.spawnX);
                layout.addView(typeView, new AbsoluteLayout.LayoutParams(-2, -2, 244 * ScreenConst.screenWidth / 320, 29 * ScreenConst.screenWidth / 320));
                holder.titleView = typeView;
            }
            int i = ResUtil.getIconId(info.tier, info.levelBoost);
            NumberBadgeView overlay;
            // A non-zero slotIndex gives a badge with count 0 and both flags false; a zero
            // slotIndex gives one with tierLevel as the count and the second flag true.
            if (info.slotIndex != 0) {
                overlay = new NumberBadgeView(dialog.context, 0, false, false, info.slotIndex);
            } else {
                overlay = new NumberBadgeView(dialog.context, info.tierLevel, false, true, info.slotIndex);
            }
            overlay.setBackgroundResource(i);
            layout.addView(overlay, new AbsoluteLayout.LayoutParams(32 * ScreenConst.screenWidth / 320, 32 * ScreenConst.screenWidth / 320, 12 * ScreenConst.screenWidth / 320, 10 * ScreenConst.screenWidth / 320));
            holder.content = overlay;
            result.setTag(holder);
        } else {
            holder = (DialogViews) existing.getTag();
            result = existing;
        }
        StateListDrawable stateListdrawable = new StateListDrawable();
        stateListdrawable.addState(ControlPanel2.pressedEnabledStateSet(), dialog.getResources().getDrawable(2131165468));
        stateListdrawable.addState(ControlPanel2.enabledStateSet(), dialog.getResources().getDrawable(2131165467));
        holder.layout.setBackgroundDrawable(stateListdrawable);
        holder.hintView.setText(Html.fromHtml("<b><u>" + info.displayName + "X" + (int) info.spawnDelay + "</u></b>"));
        int iconIndex = ResUtil.getIconId(info.tier, info.levelBoost);
        holder.content.setBackgroundResource(iconIndex);
        // Each number is rewritten only when the current value is positive and the row has a view
        // for it; otherwise that view's text is left unchanged.
        if (info.spawnZ > 0) {
            TextView valueView = holder.valueView;
            if (valueView != null) {
                valueView.setText(Html.fromHtml("<b><u>" + info.spawnZ + "</u></b>"));
            }
        }
        if (info.spawnY > 0) {
            TextView subtitleView = holder.subtitleView;
            if (subtitleView != null) {
                subtitleView.setText(Html.fromHtml("<b><u>" + info.spawnY + "</u></b>"));
            }
        }
        if (info.spawnX > 0) {
            TextView titleView = holder.titleView;
            if (titleView != null) {
                titleView.setText(Html.fromHtml("<b><u>" + info.spawnX + "</u></b>"));
            }
        }
        return result;
    }

    /**
     * Builds an OptionDialog row (mode 11) from an HTML string: a centered label and a small
     * button with action code 13 on the right. A new layout and OptionRowHolder are made on every
     * call, and the row also gets touch and click listeners.
     */
    private final View buildButtonRow(int position, View existing, ViewGroup parent) {
        OptionDialog dialog = (OptionDialog) host;
        String item = (String) dialog.items.get(position);
        OptionRowHolder row = new OptionRowHolder(3);
        AbsoluteLayout layout = new AbsoluteLayout(dialog.context);
        row.layout = layout;
        TextView label = new TextView(dialog.context);
        label.setTextSize(0, ResUtil.textSizeTiny);
        label.setSingleLine(true);
        label.setTextColor(-16777216);
        // AbsoluteLayout converts these LinearLayout params into its own type with x and y of 0,
        // which is why relayoutRow can later cast the label's params to
        // AbsoluteLayout.LayoutParams.
        layout.addView(label, new LinearLayout.LayoutParams(-1, -1));
        row.label = label;
        label.setSingleLine();
        ((TextView) row.label).setText(Html.fromHtml(item));
        ((TextView) row.label).setGravity(17);
        StateListDrawable stateListdrawable = new StateListDrawable();
        stateListdrawable.addState(OptionDialog.getPressedStateSet(), dialog.context.getResources().getDrawable(2131165698));
        stateListdrawable.addState(OptionDialog.getEnabledStateSet(), dialog.context.getResources().getDrawable(2131165697));
        Button button = new Button(dialog.context);
        button.setBackgroundDrawable(stateListdrawable);
        button.setTextSize(0, ResUtil.textSizeBody);
        button.setTextColor(-16777216);
        button.setPadding(0, 0, 0, 0);
        button.setGravity(17);
        button.setText(ResUtil.getResString(2131624751));
        // A focusable button inside a list row would take focus from the row; setFocusable(false)
        // leaves focus handling to the row itself.
        button.setFocusable(false);
        button.setOnClickListener(new ClickRouter(this, position, 13));
        // At x 313 the button starts near the right edge of the 320-unit design width; relayoutRow
        // later sets its x through LayoutUtil.scaleOffset.
        layout.addView(button, new AbsoluteLayout.LayoutParams(40 * ScreenConst.screenWidth / 320, 26 * ScreenConst.screenWidth / 320, 313 * ScreenConst.screenWidth / 320, 4 * ScreenConst.screenWidth / 320));
        row.button = button;
        layout.setTag(row);
        // The row gets its own pressed and normal background. Touch goes to ListTouchListener with
        // the holder so the row can be relaid out, and a click goes to ActionClickListener10 with
        // the item string.
        StateListDrawable background = new StateListDrawable();
        background.addState(OptionDialog.getPressedStates(), dialog.getResources().getDrawable(2131165702));
        background.addState(OptionDialog.getEnabledStates(), dialog.getResources().getDrawable(2131165701));
        ((AbsoluteLayout) row.layout).setBackgroundDrawable(background);
        ((AbsoluteLayout) row.layout).setOnTouchListener(new ListTouchListener(this, position, row, 1));
        ((AbsoluteLayout) row.layout).setOnClickListener(new ActionClickListener10(this, position, item));
        return layout;
    }

    /**
     * Ids 1 and 2 both post message 27, with the panel as its object, to GameView.uiHandler3; any
     * other id is ignored. sendMessage only queues the message, so the handler runs it later on
     * its own looper's thread, after this call returns.
     */
    @Override
    public void onResult(RegionLayout panel, int id) {
        if (id == 2) {
            Handler handler = GameView.uiHandler3;
            handler.sendMessage(handler.obtainMessage(27, panel));
            return;
        }
        if (id == 1) {
            Handler handler = GameView.uiHandler3;
            handler.sendMessage(handler.obtainMessage(27, panel));
        }
    }

    /**
     * Mode 11 counts the host OptionDialog's items rather than the list handed to the constructor,
     * so the row count follows that list; every other mode uses ArrayAdapter's count.
     */
    @Override
    public int getCount() {
        switch (mode) {
            case 11:
                return ((OptionDialog) host).items.size();
            default:
                return super.getCount();
        }
    }

    /**
     * In mode 11 the string comes straight from the OptionDialog's list; an out-of-range position
     * throws from that list's get.
     */
    @Override
    public Object getItem(int position) {
        switch (mode) {
            case 11:
                return (String) ((OptionDialog) host).items.get(position);
            default:
                return super.getItem(position);
        }
    }

    /**
     * ArrayAdapter's own getItemId also returns the position, so both branches give the same id.
     */
    @Override
    public long getItemId(int position) {
        switch (mode) {
            case 11:
                return position;
            default:
                return super.getItemId(position);
        }
    }

    /**
     * Dispatches on mode: modes 0 to 4, 8 and the default InfoView case are built inline, the rest
     * call the builder methods above. Each row is an AbsoluteLayout; the InfoView branch and
     * buildRankView return null for a position outside their list.
     */
    @Override
    public final View getView(int position, View existing, ViewGroup parent) {
        // label is read only by mode 1, where it is the prefix of the limit line and stays empty
        // unless the host kind is 197 or 198; index is the column counter for mode 8.
        int mode = this.mode;
        String label = "";
        RegionLayout host = this.host;
        int index = 0;
        // The mode picks which panel this adapter feeds and how its rows look
        switch (mode) {
            case 0:
                {
                    ListPanel listPanel = (ListPanel) host;
                    // There is no bounds check: the position must lie inside listPanel.items.
                    ItemInfo info = (ItemInfo) listPanel.items.get(position);
                    ScrollTextHolder holder;
                    View result;
                    if (existing == null) {
                        holder = new ScrollTextHolder();
                        AbsoluteLayout layout = new AbsoluteLayout(listPanel.context);
                        result = layout;
                        holder.layout = layout;
                        TextView labelView = new TextView(listPanel.context);
                        labelView.setTextSize(0, ResUtil.textSizeSmall);
                        labelView.setTextColor(-16777216);
                        // Gravity 19 is CENTER_VERTICAL combined with LEFT, so the text sits
                        // left-aligned and vertically centered in the 36-unit-tall cell.
                        labelView.setGravity(19);
                        layout.addView(labelView, new AbsoluteLayout.LayoutParams(160 * ScreenConst.screenWidth / 320, 36 * ScreenConst.screenWidth / 320, 3 * ScreenConst.screenWidth / 320, 0));
                        holder.label = labelView;
                        ScrollForeverTextView scrollView = new ScrollForeverTextView(listPanel.context, 0);
                        scrollView.setTextSize(0, ResUtil.textSizeSmall);
                        scrollView.setTextColor(-16777216);
                        scrollView.setGravity(19);
                        scrollView.setSingleLine();
                        scrollView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                        scrollView.setMarqueeRepeatLimit(-1);
                        layout.addView(scrollView, new AbsoluteLayout.LayoutParams(120 * ScreenConst.screenWidth / 320, 36 * ScreenConst.screenWidth / 320, 180 * ScreenConst.screenWidth / 320, 0));
                        holder.scrollText = scrollView;
                        result.setTag(holder);
                    } else {
                        holder = (ScrollTextHolder) existing.getTag();
                        result = existing;
                    }
                    StateListDrawable stateListdrawable = new StateListDrawable();
                    if (position % 2 == 0) {
                        stateListdrawable.addState(ListPanel.getPressedStateSet(), listPanel.getResources().getDrawable(2131167808));
                        stateListdrawable.addState(ListPanel.getEnabledStateSet(), listPanel.getResources().getDrawable(2131167807));
                    } else {
                        stateListdrawable.addState(ListPanel.getPressedStateSetB(), listPanel.getResources().getDrawable(2131167808));
                        stateListdrawable.addState(ListPanel.getEnabledStateSetB(), listPanel.getResources().getDrawable(2131167806));
                    }
                    holder.layout.setBackgroundDrawable(stateListdrawable);
                    // The title is info.title followed in brackets by kind as an int and a suffix
                    // string: title Farm with kind 3 reads Farm(3S), S being that resource's text.
                    // The whole string is parsed as HTML.
                    holder.label.setText(Html.fromHtml(info.title + "(" + (int) info.kind + ResUtil.getResString(2131625423) + ")"));
                    // describe receives the inverse of the static ListPanel.reloadFlag, so the
                    // second column's text depends on that shared flag at the moment of binding.
                    holder.scrollText.setText(Html.fromHtml(info.describe(!ListPanel.reloadFlag)));
                    // Action code 0 is routed with this row's position.
                    holder.layout.setOnClickListener(new ClickRouter(this, position, 0));
                    return result;
                }
            case 1:
                {
                    // Mode 1 shows InfoPopup Building rows. The holder lives in the panel's
                    // rowHolder field instead of a local, so every bind overwrites that field and
                    // after the call it refers to the row bound last.
                    InfoPopup panel = (InfoPopup) host;
                    Building item;
                    if (position >= panel.items.size()) {
                        item = new Building();
                        item.displayName = ResUtil.getResString(2131625823);
                    } else {
                        item = (Building) panel.items.get(position);
                    }
                    View result;
                    if (existing == null) {
                        panel.rowHolder = new PanelViews();
                        AbsoluteLayout layout = new AbsoluteLayout(panel.context);
                        result = layout;
                        panel.rowHolder.layout = layout;
                        ScrollForeverTextView nameView = new ScrollForeverTextView(panel.context, 0);
                        nameView.setTextSize(0, ResUtil.textSizeLarge);
                        nameView.setTextColor(-1);
                        nameView.setText(item.displayName);
                        nameView.setSingleLine(true);
                        nameView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                        nameView.setMarqueeRepeatLimit(-1);
                        layout.addView(nameView, new AbsoluteLayout.LayoutParams(230 * ScreenConst.screenWidth / 320, -2, 56 * ScreenConst.screenWidth / 320, 10 * ScreenConst.screenWidth / 320));
                        panel.rowHolder.nameView = nameView;
                        TextView firstView = new TextView(panel.context);
                        firstView.setTextSize(0, ResUtil.textSizeCaption);
                        firstView.setTextColor(-1);
                        firstView.setText("");
                        layout.addView(firstView, new AbsoluteLayout.LayoutParams(-2, -2, 78 * ScreenConst.screenWidth / 320, 34 * ScreenConst.screenWidth / 320));
                        panel.rowHolder.firstAmountView = firstView;
                        TextView secondView = new TextView(panel.context);
                        secondView.setTextSize(0, ResUtil.textSizeCaption);
                        secondView.setTextColor(-1);
                        secondView.setText("");
                        layout.addView(secondView, new AbsoluteLayout.LayoutParams(-2, -2, 158 * ScreenConst.screenWidth / 320, 34 * ScreenConst.screenWidth / 320));
                        panel.rowHolder.secondAmountView = secondView;
                        TextView thirdView = new TextView(panel.context);
                        thirdView.setTextSize(0, ResUtil.textSizeCaption);
                        thirdView.setTextColor(-1);
                        thirdView.setText("");
                        layout.addView(thirdView, new AbsoluteLayout.LayoutParams(-2, -2, 238 * ScreenConst.screenWidth / 320, 34 * ScreenConst.screenWidth / 320));
                        panel.rowHolder.thirdAmountView = thirdView;
                        int iconIndex = ResUtil.getIconId(item.tier, item.levelBoost);
                        ImageView iconView = new ImageView(panel.context);
                        iconView.setBackgroundResource(iconIndex);
                        layout.addView(iconView, new AbsoluteLayout.LayoutParams(32 * ScreenConst.screenWidth / 320, 32 * ScreenConst.screenWidth / 320, 12 * ScreenConst.screenWidth / 320, 15 * ScreenConst.screenWidth / 320));
                        panel.rowHolder.iconView = iconView;
                        result.setPadding(0, 0, 0, ScreenConst.screenWidth * 10 / 320);
                        // The tag is set before limitView is created; that works because the tag
                        // is the same PanelViews object that receives limitView in the next lines.
                        result.setTag(panel.rowHolder);
                        TextView limitView = new TextView(panel.context);
                        limitView.setTextSize(0, ResUtil.textSizeCaption);
                        limitView.setTextColor(-1);
                        limitView.setText("");
                        layout.addView(limitView, new AbsoluteLayout.LayoutParams(-2, -2, 225 * ScreenConst.screenWidth / 320, 11 * ScreenConst.screenWidth / 320));
                        panel.rowHolder.limitView = limitView;
                    } else {
                        panel.rowHolder = (PanelViews) existing.getTag();
                        result = existing;
                    }
                    StateListDrawable stateListdrawable = new StateListDrawable();
                    stateListdrawable.addState(InfoPopup.getPressedEnabledStateSet(), panel.getResources().getDrawable(2131165468));
                    stateListdrawable.addState(InfoPopup.getEnabledStateSet(), panel.getResources().getDrawable(2131165467));
                    panel.rowHolder.layout.setBackgroundDrawable(stateListdrawable);
                    // The layout's id is set to its position on every bind, so a recycled row's id
                    // follows the data it now shows.
                    panel.rowHolder.layout.setId(position);
                    panel.rowHolder.nameView.setText(Html.fromHtml("<b><u>" + item.displayName + "</u></b>"));
                    int iconIndex = ResUtil.getIconId(item.tier, item.levelBoost);
                    panel.rowHolder.iconView.setBackgroundResource(iconIndex);
                    // Amounts above one million are shown in thousands
                    if (panel.rowHolder.firstAmountView != null) {
                        // A value of 0 or less shows nothing and 1 to 1,000,000 shows the plain
                        // number, so 250 shows 250 and exactly 1,000,000 is still plain; anything
                        // larger goes through StringUtil.formatScaled with 1000 and k.
                        String text = item.requiredAtkSpeed > 0 ? "" + item.requiredAtkSpeed : "";
                        if (item.requiredAtkSpeed > 1000000) {
                            StringBuilder builder = new StringBuilder();
                            text = StringUtil.formatScaled(item.requiredAtkSpeed, 1000, "k", builder);
                        }
                        panel.rowHolder.firstAmountView.setText(Html.fromHtml("<b><u>" + text + "</u></b>"));
                    }
                    if (panel.rowHolder.secondAmountView != null) {
                        String text = item.requiredCritDmg > 0 ? "" + item.requiredCritDmg : "";
                        if (item.requiredCritDmg > 1000000) {
                            StringBuilder builder = new StringBuilder();
                            text = StringUtil.formatScaled(item.requiredCritDmg, 1000, "k", builder);
                        }
                        panel.rowHolder.secondAmountView.setText(Html.fromHtml("<b><u>" + text + "</u></b>"));
                    }
                    if (panel.rowHolder.thirdAmountView != null) {
                        String text = item.requiredCrit > 0 ? "" + item.requiredCrit : "";
                        if (item.requiredCrit > 1000000) {
                            StringBuilder builder = new StringBuilder();
                            text = StringUtil.formatScaled(item.requiredCrit, 1000, "k", builder);
                        }
                        panel.rowHolder.thirdAmountView.setText(Html.fromHtml("<b><u>" + text + "</u></b>"));
                    }
                    // A positive maxAffordable result shows a formatted line built from a prefix
                    // and that number; zero or less clears the line. Kind 197 and kind 198 each
                    // pick their own prefix string, and any other kind uses the empty prefix.
                    int limit = item.maxAffordable();
                    if (limit > 0) {
                        short kind = panel.kind;
                        if (kind != 197) {
                            if (kind == 198) {
                                label = ResUtil.getResString(2131626479);
                            }
                        } else {
                            label = ResUtil.getResString(2131624549);
                        }
                        String text = ResUtil.getFormattedString(new Object[]{label, limit}, 2131623990);
                        panel.rowHolder.limitView.setText(text);
                    } else {
                        panel.rowHolder.limitView.setText("");
                    }
                    // Action code 1 is routed with this row's position.
                    panel.rowHolder.layout.setOnClickListener(new ClickRouter(this, position, 1));
                    return result;
                }
            case 2:
                {
                    // Mode 2 builds PlayerInfoView rows from a Creature entry: one sentence of
                    // elapsed time, sender, receiver and an outcome suffix, plus a button whose
                    // listener gets entry.cooldown.
                    PlayerInfoView panel = (PlayerInfoView) host;
                    Creature entry = (Creature) panel.items.get(position);
                    int recordId = entry.cooldown;
                    // The clock is read once per bind, so the elapsed text stays fixed until the
                    // row is bound again.
                    long currentTimeMillis = System.currentTimeMillis();
                    TitleViews holder;
                    View result;
                    if (existing == null) {
                        holder = new TitleViews();
                        AbsoluteLayout layout = new AbsoluteLayout(panel.context);
                        result = layout;
                        holder.layout = layout;
                        TextView textView = new TextView(panel.context);
                        textView.setTextColor(Color.rgb(58, 42, 16));
                        textView.setTextSize(0, ResUtil.textSizeBody);
                        layout.addView(textView, new AbsoluteLayout.LayoutParams(260 * ScreenConst.screenWidth / 320, -2, 7 * ScreenConst.screenWidth / 320, 8 * ScreenConst.screenWidth / 320));
                        holder.textView = textView;
                        StateListDrawable stateListdrawable = new StateListDrawable();
                        stateListdrawable.addState(PlayerInfoView.pressedStates4(), panel.getResources().getDrawable(2131165599));
                        stateListdrawable.addState(PlayerInfoView.enabledStates4(), panel.getResources().getDrawable(2131165598));
                        View button = new ImageView(panel.context);
                        button.setBackgroundDrawable(stateListdrawable);
                        layout.addView(button, new AbsoluteLayout.LayoutParams(36 * ScreenConst.screenWidth / 320, 36 * ScreenConst.screenWidth / 320, 270 * ScreenConst.screenWidth / 320, 0));
                        int padding = ScreenConst.screenWidth * 5 / 320;
                        // Five design units of padding above and below separate the rows.
                        result.setPadding(0, padding, 0, padding);
                        result.setTag(holder);
                    } else {
                        holder = (TitleViews) existing.getTag();
                        result = existing;
                    }
                    StateListDrawable stateListdrawable = new StateListDrawable();
                    if (position % 2 == 0) {
                        stateListdrawable.addState(PlayerInfoView.pressedStates2(), panel.getResources().getDrawable(2131167808));
                        stateListdrawable.addState(PlayerInfoView.enabledStates2(), panel.getResources().getDrawable(2131167807));
                    } else {
                        stateListdrawable.addState(PlayerInfoView.pressedStates3(), panel.getResources().getDrawable(2131167808));
                        stateListdrawable.addState(PlayerInfoView.enabledStates3(), panel.getResources().getDrawable(2131167806));
                    }
                    // The button found below as child 1 is the ImageView added second at creation;
                    // the holder keeps no reference to it.
                    holder.layout.setBackgroundDrawable(stateListdrawable);
                    // The button's listener gets the entry's record id rather than the row
                    // position. It is bound on every bind.
                    ((ViewGroup) result).getChildAt(1).setOnClickListener(new ClickRouter(this, recordId, 2));
                    // Elapsed time as seconds, minutes, hours or days
                    long elapsed = currentTimeMillis - entry.timestamp;
                    // For 90,000 ms, seconds is 90 and minutes is 1, so the minute branch shows 1;
                    // 60,000 ms still shows 60 in seconds because the first test is seconds <= 60.
                    long minutes = elapsed / 60000L;
                    long seconds = elapsed / 1000L;
                    String timeText;
                    // A negative difference, meaning a timestamp ahead of the device clock, shows
                    // 1 with the seconds unit instead of a negative count.
                    if (seconds <= 60L) {
                        timeText = elapsed < 0L ? "1".concat(ResUtil.getResString(2131624061)) : Long.toString(seconds) + ResUtil.getResString(2131624061);
                    } else if (minutes <= 60L) {
                        timeText = Long.toString(minutes) + ResUtil.getResString(2131624047);
                    } else {
                        long hours = minutes / 60L;
                        // Past 24 hours the count switches to whole days: 100,000,000 ms is 1,666
                        // minutes and 27 hours, so hours / 24 = 1 is passed to finishWithRes with
                        // the day string resource.
                        timeText = hours <= 24L ? Long.toString(hours) + ResUtil.getResString(2131624040)
                                : StringUtil.finishWithRes(2131624037, new StringBuilder().append(Long.toString(hours / 24L)));
                    }
                    String sender = entry.title2;
                    String receiver = entry.label2;
                    // If title2 equals the current player's name the sender is shown as a fixed
                    // string resource, otherwise the receiver is; exactly one side is replaced on
                    // each bind.
                    if (sender.equals(GameState.player.name)) {
                        sender = ResUtil.getResString(2131624075);
                    } else {
                        receiver = ResUtil.getResString(2131624075);
                    }
                    // The parts are joined with spaces around a connecting string and end with a
                    // full-width comma, U+FF0C, before the optional suffix.
                    String text = timeText + " " + sender + " " + ResUtil.getResString(2131624036) + " " + receiver + "\uff0c";
                    // flagA 1 adds one suffix, 2 to 5 share another, and any other value leaves
                    // the sentence ending in the comma.
                    switch (entry.flagA) {
                        case 1:
                            text = StringUtil.finishWithRes(2131624074, StringUtil.builderOf(text));
                            break;
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                            text = StringUtil.finishWithRes(2131624046, StringUtil.builderOf(text));
                            break;
                    }
                    holder.textView.setText(text);
                    return result;
                }
            case 3:
                {
                    RecordListView panel = (RecordListView) host;
                    // Mode 3 shows RecordListView ItemSummary rows in three columns: left text,
                    // centered tier and right-aligned attribute text, with click action 8.
                    ItemSummary item = (ItemSummary) panel.items.get(position);
                    ItemViewHolder holder;
                    View result;
                    if (existing == null) {
                        holder = new ItemViewHolder();
                        AbsoluteLayout layout = new AbsoluteLayout(panel.context);
                        result = layout;
                        holder.container = layout;
                        TextView labelView = new TextView(panel.context);
                        labelView.setTextSize(0, ResUtil.textSizeLarge);
                        labelView.setTextColor(Color.rgb(45, 39, 15));
                        // Gravity 3 is LEFT, 17 is CENTER and 5 is RIGHT for the three columns.
                        labelView.setGravity(3);
                        // Host kind 64 shows the title in the first column and any other kind
                        // shows the note; the same test runs again at bind time.
                        if (panel.parentView.kind == 64) {
                            labelView.setText(item.title);
                        } else {
                            labelView.setText(item.note);
                        }
                        layout.addView(labelView, new AbsoluteLayout.LayoutParams(120 * ScreenConst.screenWidth / 320, -2, 0, 10 * ScreenConst.screenWidth / 320));
                        holder.detailView = labelView;
                        TextView boldLabel = new TextView(panel.context);
                        boldLabel.setTextSize(0, ResUtil.textSizeLarge);
                        boldLabel.setTextColor(Color.rgb(45, 39, 15));
                        boldLabel.setGravity(17);
                        boldLabel.setText("" + (int) item.tier);
                        layout.addView(boldLabel, new AbsoluteLayout.LayoutParams(60 * ScreenConst.screenWidth / 320, -2, 125 * ScreenConst.screenWidth / 320, 10 * ScreenConst.screenWidth / 320));
                        holder.subtitleView = boldLabel;
                        TextView capLabel = new TextView(panel.context);
                        capLabel.setTextSize(0, ResUtil.textSizeLarge);
                        capLabel.setTextColor(Color.rgb(45, 39, 15));
                        capLabel.setGravity(5);
                        capLabel.setText(item.describeAttribute());
                        layout.addView(capLabel, new AbsoluteLayout.LayoutParams(120 * ScreenConst.screenWidth / 320, -2, 190 * ScreenConst.screenWidth / 320, 10 * ScreenConst.screenWidth / 320));
                        holder.titleView = capLabel;
                        result.setTag(holder);
                    } else {
                        holder = (ItemViewHolder) existing.getTag();
                        result = existing;
                    }
                    StateListDrawable stateListdrawable = new StateListDrawable();
                    if (position % 2 == 0) {
                        stateListdrawable.addState(RecordListView.pressedStateSet(), panel.getResources().getDrawable(2131167808));
                        stateListdrawable.addState(RecordListView.enabledStateSet(), panel.getResources().getDrawable(2131167807));
                    } else {
                        stateListdrawable.addState(RecordListView.buttonPressedStateSet(), panel.getResources().getDrawable(2131167808));
                        stateListdrawable.addState(RecordListView.buttonEnabledStateSet(), panel.getResources().getDrawable(2131167806));
                    }
                    holder.container.setBackgroundDrawable(stateListdrawable);
                    if (panel.parentView.kind == 64) {
                        holder.detailView.setText(Html.fromHtml("<b><u>" + item.title + "</u></b>"));
                    } else {
                        holder.detailView.setText(Html.fromHtml("<b><u>" + item.note + "</u></b>"));
                    }
                    holder.subtitleView.setText(Html.fromHtml("<b><u>" + (int) item.tier + "</u></b>"));
                    holder.titleView.setText(Html.fromHtml("<b><u>" + item.describeAttribute() + "</u></b>"));
                    holder.container.setOnClickListener(new ClickRouter(this, position, 8));
                    return result;
                }
            case 4:
                {
                    // Mode 4 shows ListScreen Item rows: the name with baseValue as its count,
                    // three numbers and an icon badge. No click listener is set.
                    ListScreen dialog = (ListScreen) host;
                    Item info;
                    if (position >= dialog.items.size()) {
                        info = new Item();
                        info.displayName = ResUtil.getResString(2131625823);
                    } else {
                        info = (Item) dialog.items.get(position);
                    }
                    RowHolder2 holder;
                    View result;
                    if (existing == null) {
                        holder = new RowHolder2();
                        AbsoluteLayout layout = new AbsoluteLayout(dialog.context);
                        result = layout;
                        holder.layout = layout;
                        ScrollForeverTextView nameView = new ScrollForeverTextView(dialog.context, 0);
                        nameView.setTextSize(0, ResUtil.textSizeLarge);
                        nameView.setTextColor(-1);
                        nameView.setText(info.displayName + "X" + (int) info.baseValue);
                        nameView.setSingleLine(true);
                        nameView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                        nameView.setMarqueeRepeatLimit(-1);
                        layout.addView(nameView, new AbsoluteLayout.LayoutParams(230 * ScreenConst.screenWidth / 320, -2, 56 * ScreenConst.screenWidth / 320, 10 * ScreenConst.screenWidth / 320));
                        holder.marqueeView = nameView;
                        TextView zView = new TextView(dialog.context);
                        zView.setTextSize(0, ResUtil.textSizeCaption);
                        zView.setTextColor(-1);
                        zView.setText("" + info.spawnZ);
                        layout.addView(zView, new AbsoluteLayout.LayoutParams(-2, -2, 78 * ScreenConst.screenWidth / 320, 34 * ScreenConst.screenWidth / 320));
                        holder.detailView = zView;
                        TextView yView = new TextView(dialog.context);
                        yView.setTextSize(0, ResUtil.textSizeCaption);
                        yView.setTextColor(-1);
                        yView.setText("" + info.spawnY);
                        layout.addView(yView, new AbsoluteLayout.LayoutParams(-2, -2, 158 * ScreenConst.screenWidth / 320, 34 * ScreenConst.screenWidth / 320));
                        holder.subtitleView = yView;
                        TextView xView = new TextView(dialog.context);
                        xView.setTextSize(0, ResUtil.textSizeCaption);
                        xView.setTextColor(-1);
                        xView.setText("" + info.spawnX);
                        layout.addView(xView, new AbsoluteLayout.LayoutParams(-2, -2, 242 * ScreenConst.screenWidth / 320, 34 * ScreenConst.screenWidth / 320));
                        holder.titleView = xView;
                        int iconRes = ResUtil.getIconId(info.tier, info.levelBoost);
                        // This badge always gets count 0 and both flags false, whatever the item's
                        // slotIndex.
                        NumberBadgeView overlay = new NumberBadgeView(dialog.context, 0, false, false, info.slotIndex);
                        overlay.setBackgroundResource(iconRes);
                        layout.addView(overlay, new AbsoluteLayout.LayoutParams(32 * ScreenConst.screenWidth / 320, 32 * ScreenConst.screenWidth / 320, 12 * ScreenConst.screenWidth / 320, 15 * ScreenConst.screenWidth / 320));
                        holder.controller = overlay;
                        result.setPadding(0, 0, 0, ScreenConst.screenWidth * 10 / 320);
                        result.setTag(holder);
                    } else {
                        holder = (RowHolder2) existing.getTag();
                        result = existing;
                    }
                    StateListDrawable bgDrawable = new StateListDrawable();
                    bgDrawable.addState(ListScreen.pressedStateA(), dialog.getResources().getDrawable(2131165468));
                    bgDrawable.addState(ListScreen.enabledStateA(), dialog.getResources().getDrawable(2131165467));
                    holder.layout.setBackgroundDrawable(bgDrawable);
                    holder.marqueeView.setText(Html.fromHtml("<b><u>" + info.displayName + "X" + (int) info.baseValue + "</u></b>"));
                    // applyRate gets spawnX, spawnY and spawnZ. Element 1 is added to spawnZ for
                    // the first number and element 0 to spawnY for the second unless the host's
                    // mode is 1, while spawnX is shown raw. With spawnZ 10 and element 1 equal to
                    // 3, the first number reads 13.
                    int[] values = ResUtil.applyRate(info.spawnX, info.spawnY, info.spawnZ);
                    int iconRes = ResUtil.getIconId(info.tier, info.levelBoost);
                    holder.controller.setBackgroundResource(iconRes);
                    holder.detailView.setText(Html.fromHtml("<b><u>" + (info.spawnZ + values[1]) + "</u></b>"));
                    if (dialog.mode == 1) {
                        holder.subtitleView.setText(Html.fromHtml("<b><u>" + info.spawnY + "</u></b>"));
                    } else {
                        holder.subtitleView.setText(Html.fromHtml("<b><u>" + (info.spawnY + values[0]) + "</u></b>"));
                    }
                    holder.titleView.setText(Html.fromHtml("<b><u>" + info.spawnX + "</u></b>"));
                    return result;
                }
            case 5:
                return buildBoxView(position, existing, parent);
            case 6:
                return buildMailView(position, existing, parent);
            case 7:
                return buildRankView(position, existing, parent);
            case 8:
                {
                    ListPanel3 panel = (ListPanel3) host;
                    // Mode 8 lays out a table row for a ListPanel3 host: each element of
                    // visibleItems is a String array with one entry per column, and the row uses
                    // click action 12.
                    String[] cells = (String[]) panel.visibleItems.get(position);
                    LabelHolder holder;
                    View result;
                    if (existing == null) {
                        holder = new LabelHolder();
                        // The holder has room for five cells, so panel.itemCount must be at most 5
                        // when a row is built.
                        holder.cells = new TextView[5];
                        AbsoluteLayout layout = new AbsoluteLayout(panel.context);
                        result = layout;
                        holder.layout = layout;
                        int startOffset = ScoreTableView.CELL_PADDING;
                        // Cells sit side by side: x starts at one design unit (screenWidth / 320)
                        // plus ScoreTableView.CELL_PADDING and grows by each column width. On a
                        // 640-wide screen with widths 100 and 150, the second cell starts at 2 +
                        // CELL_PADDING + 100.
                        int x = ScreenConst.screenWidth / 320 + startOffset;
                        for (int column = 0; column < panel.itemCount; column++) {
                            TextView cellView = new TextView(panel.context);
                            cellView.setTextColor(-16777216);
                            cellView.setWidth(panel.columnWidths[column]);
                            cellView.setTextSize(0, ResUtil.textSizeSmall);
                            cellView.setGravity(19);
                            int width = panel.columnWidths[column];
                            int heightOffset = ScoreTableView.ROW_HEIGHT;
                            // Cell height comes from StringUtil.scaleAdd with the screen width, 4,
                            // 320 and ScoreTableView.ROW_HEIGHT.
                            int height = StringUtil.scaleAdd(ScreenConst.screenWidth, 4, 320, heightOffset);
                            layout.addView(cellView, new AbsoluteLayout.LayoutParams(width, height, x, 0));
                            x += panel.columnWidths[column];
                            holder.cells[column] = cellView;
                        }
                        result.setTag(holder);
                    } else {
                        holder = (LabelHolder) existing.getTag();
                        result = existing;
                    }
                    StateListDrawable stateListdrawable = new StateListDrawable();
                    if (position % 2 == 0) {
                        stateListdrawable.addState(ListPanel3.pressedEnabledState(), panel.getResources().getDrawable(2131167808));
                        stateListdrawable.addState(ListPanel3.enabledState(), panel.getResources().getDrawable(2131167807));
                    } else {
                        stateListdrawable.addState(ListPanel3.pressedStateSet(), panel.getResources().getDrawable(2131167808));
                        stateListdrawable.addState(ListPanel3.enabledStateSet(), panel.getResources().getDrawable(2131167806));
                    }
                    holder.layout.setBackgroundDrawable(stateListdrawable);
                    // The loop uses itemCount as it stands at bind time; it must not exceed the
                    // number of cells made when the row was first built, and the row's array must
                    // hold at least that many strings.
                    for (; index < panel.itemCount; index++) {
                        // convertColorTags runs before Html.fromHtml, so the cell text is parsed
                        // as HTML after that conversion.
                        holder.cells[index].setText(Html.fromHtml(ResUtil.convertColorTags(cells[index])));
                    }
                    holder.layout.setOnClickListener(new ClickRouter(this, position, 12));
                    return result;
                }
            case 9:
                return buildHeroView(position, existing, parent);
            case 10:
                return buildTroopView(position, existing, parent);
            case 11:
                return buildButtonRow(position, existing, parent);
            default:
                {
                    // Every mode not matched above shows InfoView RecordInfo rows: a summary, the
                    // name with a suffix and an icon button, with separate click actions for the
                    // icon and the row.
                    InfoView dialog = (InfoView) host;
                    ArrayList entries = dialog.entries;
                    // An out-of-range position or a null entry returns null instead of a row.
                    if (entries != null && position >= 0 && position < entries.size()) {
                        RecordInfo entry = (RecordInfo) dialog.entries.get(position);
                        if (entry != null) {
                            ItemViewHolder2 holder;
                            View row;
                            if (existing == null) {
                                holder = new ItemViewHolder2();
                                AbsoluteLayout layout = new AbsoluteLayout(dialog.context);
                                row = layout;
                                holder.layout = layout;
                                MarqueeTextView titleView = new MarqueeTextView(dialog.context, 0);
                                titleView.setTextColor(Color.rgb(58, 42, 16));
                                titleView.setWidth(ScreenConst.screenWidth * 125 / 320);
                                titleView.setTextSize(0, ResUtil.textSizeSmall);
                                // Single-line transformation, MARQUEE ellipsize and a repeat limit
                                // of 20 make long text scroll 20 times instead of wrapping; the
                                // fixed width of 125 units bounds it.
                                titleView.setTransformationMethod(SingleLineTransformationMethod.getInstance());
                                titleView.setSingleLine(true);
                                TextUtils.TruncateAt truncateat = TextUtils.TruncateAt.MARQUEE;
                                titleView.setEllipsize(truncateat);
                                titleView.setMarqueeRepeatLimit(20);
                                titleView.setGravity(19);
                                layout.addView(titleView, new AbsoluteLayout.LayoutParams(125 * ScreenConst.screenWidth / 320, -2, 5 * ScreenConst.screenWidth / 320, 10 * ScreenConst.screenWidth / 320));
                                holder.titleView = titleView;
                                MarqueeTextView subtitleView = new MarqueeTextView(dialog.context, 0);
                                subtitleView.setTextColor(Color.rgb(112, 14, 61));
                                subtitleView.setWidth(ScreenConst.screenWidth * 125 / 320);
                                subtitleView.setTextSize(0, ResUtil.textSizeSmall);
                                subtitleView.setTransformationMethod(SingleLineTransformationMethod.getInstance());
                                subtitleView.setSingleLine(true);
                                subtitleView.setEllipsize(truncateat);
                                subtitleView.setMarqueeRepeatLimit(20);
                                subtitleView.setGravity(19);
                                layout.addView(subtitleView, new AbsoluteLayout.LayoutParams(125 * ScreenConst.screenWidth / 320, -2, 130 * ScreenConst.screenWidth / 320, 10 * ScreenConst.screenWidth / 320));
                                holder.subtitleView = subtitleView;
                                ImageView iconView = new ImageView(dialog.context);
                                StateListDrawable stateListdrawable = new StateListDrawable();
                                stateListdrawable.addState(InfoView.getPressedStateSet(), dialog.getResources().getDrawable(2131167980));
                                stateListdrawable.addState(InfoView.getEnabledStateSet(), dialog.getResources().getDrawable(2131167979));
                                iconView.setBackgroundDrawable(stateListdrawable);
                                layout.addView(iconView, new AbsoluteLayout.LayoutParams(36 * ScreenConst.screenWidth / 320, 34 * ScreenConst.screenWidth / 320, 260 * ScreenConst.screenWidth / 320, 5 * ScreenConst.screenWidth / 320));
                                holder.iconView = iconView;
                                row.setTag(holder);
                            } else {
                                holder = (ItemViewHolder2) existing.getTag();
                                row = existing;
                            }
                            StateListDrawable stateListdrawable = new StateListDrawable();
                            if (position % 2 == 0) {
                                stateListdrawable.addState(InfoView.getPressedStateSetCopy(), dialog.getResources().getDrawable(2131167808));
                                stateListdrawable.addState(InfoView.getEnabledStateSetCopy(), dialog.getResources().getDrawable(2131167807));
                            } else {
                                stateListdrawable.addState(InfoView.getPressedStateSetBackup(), dialog.getResources().getDrawable(2131167808));
                                stateListdrawable.addState(InfoView.getEnabledStateSetBackup(), dialog.getResources().getDrawable(2131167806));
                            }
                            holder.layout.setBackgroundDrawable(stateListdrawable);
                            holder.titleView.setText(entry.summary);
                            holder.subtitleView.setText(entry.name + ResUtil.getResString(2131624579));
                            // Colors are reset to the normal pair first, so a recycled row that
                            // was red for an earlier entry shows normal colors unless one of the
                            // tests below turns it red again.
                            holder.titleView.setTextColor(Color.rgb(58, 42, 16));
                            holder.subtitleView.setTextColor(Color.rgb(112, 14, 61));
                            // Red marks the entry whose recordId equals GameState.myRecordId, and
                            // also any entry whose flagA is 0 or 1; either test alone is enough.
                            if (entry.recordId == GameState.myRecordId) {
                                holder.titleView.setTextColor(Color.RED);
                                holder.subtitleView.setTextColor(Color.RED);
                            }
                            byte flag = entry.flagA;
                            if (flag == 0 || flag == 1) {
                                holder.titleView.setTextColor(Color.RED);
                                holder.subtitleView.setTextColor(Color.RED);
                            }
                            // Both listeners are ListItemClickListener with the same position; the
                            // icon uses code 1 and the row code 0, and a tap on the clickable icon
                            // is consumed by the icon's listener rather than the row's.
                            holder.iconView.setOnClickListener(new ListItemClickListener(this, position, 1));
                            holder.layout.setOnClickListener(new ListItemClickListener(this, position, 0));
                            return row;
                        }
                    }
                    return null;
                }
        }
    }

    /**
     * Moves a row built by buildButtonRow sideways by offset. The label's x becomes the
     * OptionDialog's getX() minus offset, 3 design units down, and the button keeps its 40 by 26
     * unit size with x from LayoutUtil.scaleOffset(width, 323, 320, -offset). Setting new
     * LayoutParams requests a new layout of each view.
     */
    public void relayoutRow(OptionRowHolder layoutHolder, int offset) {
        // The holder must be one built by buildButtonRow: label is cast to TextView and button to Button.
        AbsoluteLayout.LayoutParams labelParams = (AbsoluteLayout.LayoutParams) ((TextView) layoutHolder.label).getLayoutParams();
        // The host's getX() is cast to int before the offset is subtracted: with getX() at 12.7
        // and offset 30, the label's x becomes -18.
        AbsoluteLayout.LayoutParams newLabelParams = new AbsoluteLayout.LayoutParams(-1, -1, (int) ((OptionDialog) host).getX() - offset,
                ScreenConst.screenWidth * 3 / 320);
        ((TextView) layoutHolder.label).setLayoutParams(newLabelParams);
        AbsoluteLayout.LayoutParams buttonParams = (AbsoluteLayout.LayoutParams) ((Button) layoutHolder.button).getLayoutParams();
        short width;
        // width holds ScreenConst.screenWidth for the three size terms; on a 480-wide screen the
        // button is 60 by 39 pixels and its y is 6.
        AbsoluteLayout.LayoutParams newButtonParams = new AbsoluteLayout.LayoutParams((width = ScreenConst.screenWidth) * 40 / 320, width * 26 / 320,
                LayoutUtil.scaleOffset(width, 323, 320, -offset), width * 4 / 320);
        ((Button) layoutHolder.button).setLayoutParams(newButtonParams);
    }
}
