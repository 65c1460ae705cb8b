/*
 * Builds list rows for two kinds of owner panel, chosen by viewType: 0 reads ItemRecord entries
 * from an EntryListPanel and shows a toggle icon, a scrolling name and a percentage, while any
 * other value reads ScheduledQuestData from a StatusPanel2 and shows a ranking row. Row data is
 * read by position from the owner's own list, not from the list handed to ArrayAdapter, so that
 * list should match it in size because the adapter's count comes from it. Each row's child views
 * are built once, kept in a holder set as the row's tag, and reused through convertView;
 * backgrounds, texts and click listeners are set again on every call because a reused row may have
 * shown another position. All sizes are scaled from a 320-pixel-wide design by
 * ScreenMetrics.width.
 */
package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.text.method.SingleLineTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import app.game.GameState;
import app.game.GameStateHelper;
import app.game.ItemRecord;
import app.game.ScheduledQuestData;
import app.game.ScreenMetrics;
import caltetec.android.view.MarqueeTextView;
import caltetec.android.view.ScrollForeverTextView;

public final class ListItemAdapter2 extends ArrayAdapter {
   /**
    * Selects the row layout and the owner type getView casts to; the owner must be an
    * EntryListPanel for 0 and a StatusPanel2 otherwise.
    */
   public final int viewType;
   public final RegionLayout owner;
   /**
    * Chooses which ScheduledQuestData fields fill a ranking row; only read when viewType is not 0.
    */
   public final int variant;


   public ListItemAdapter2(RegionLayout owner, Context context, List list, int variant, int viewType) {
      super(context, 0, list);
      this.viewType = viewType;
      this.owner = owner;
      this.variant = variant;
   }

   public final View getView(int position, View convertView, ViewGroup parent) {
      View row;
      int width;
      StateListDrawable background;
      switch(this.viewType) {
      case 0:
         EntryListPanel panel = (EntryListPanel)this.owner;
         // An out-of-range position or a missing entries list yields a null row.
         if(panel.entries != null && position >= 0 && position < panel.entries.size()) {
            ItemRecord item = (ItemRecord)panel.entries.get(position);
            ItemViewHolder4 holder;
            if(convertView == null) {
               holder = new ItemViewHolder4();
               LinearLayout layout = new LinearLayout(panel.context);
               row = layout;
               holder.container = layout;
               ImageView icon = new ImageView(panel.context);
               StateListDrawable iconStates = new StateListDrawable();
               iconStates.addState(EntryListPanel.pressedEnabledStates(), panel.getResources().getDrawable(2131168637));
               iconStates.addState(EntryListPanel.enabledSelectedStates(), panel.getResources().getDrawable(2131168637));
               iconStates.addState(EntryListPanel.enabledStates(), panel.getResources().getDrawable(2131168636));
               icon.setBackgroundDrawable(iconStates);
               // Sizes are multiplied before dividing by 320 to keep integer precision; on a
               // 720-pixel-wide screen the 40 by 48 icon becomes 90 by 108 and the 5-pixel margin
               // becomes 11.
               LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(40 * ScreenMetrics.width / 320, 48 * ScreenMetrics.width / 320);
               int margin = 5 * ScreenMetrics.width / 320;
               iconParams.setMargins(margin, margin, 0, 0);
               layout.addView(icon, iconParams);
               holder.icon = icon;
               // The name is one line that scrolls as a marquee without end (repeat limit -1),
               // sized in pixels from textSizeLarge, and is kept unfocusable so it does not take
               // focus from the row.
               MarqueeTextView nameView = new MarqueeTextView(panel.context, (short)0);
               nameView.setSingleLine(true);
               nameView.setTransformationMethod(SingleLineTransformationMethod.getInstance());
               nameView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
               nameView.setMarqueeRepeatLimit(-1);
               nameView.setTextSize(0, GameStateHelper.textSizeLarge);
               nameView.setTextColor(-16777216);
               nameView.setFocusable(false);
               LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(200 * ScreenMetrics.width / 320, 20 * ScreenMetrics.width / 320);
               width = ScreenMetrics.width;
               nameParams.setMargins(5 * ScreenMetrics.width / 320, width * 15 / 320, 0, 0);
               layout.addView(nameView, nameParams);
               holder.nameText = nameView;
               TextView detailView = new TextView(panel.context);
               detailView.setTextSize(0, GameStateHelper.textSizeSmall);
               detailView.setTextColor(-16777216);
               LinearLayout.LayoutParams detailParams = new LinearLayout.LayoutParams(36 * ScreenMetrics.width / 320, 35 * ScreenMetrics.width / 320);
               width = ScreenMetrics.width;
               detailParams.setMargins(width * 30 / 320, width * 15 / 320, 0, 0);
               layout.addView(detailView, detailParams);
               holder.detailText = detailView;
               row.setPadding(0, 0, 0, 0);
               row.setTag(holder);
            } else {
               row = convertView;
               holder = (ItemViewHolder4)convertView.getTag();
            }

            // A fresh background is built on each call because even and odd positions alternate;
            // StateListDrawable uses the first added state set that matches, so the addState order
            // decides which image wins.
            background = new StateListDrawable();
            if(position % 2 == 0) {
               background.addState(EntryListPanel.enabledStateList(), panel.getResources().getDrawable(2131167808));
               background.addState(EntryListPanel.pressedEnabledStateList(), panel.getResources().getDrawable(2131167806));
            } else {
               background.addState(EntryListPanel.pressedEnabledStateArray(), panel.getResources().getDrawable(2131167808));
               background.addState(EntryListPanel.enabledStateArray(), panel.getResources().getDrawable(2131167807));
            }

            holder.container.setBackgroundDrawable(background);
            byte rank = item.rank;
            holder.nameText.setText(item.name);
            // The selection key is the player's typeCode followed by the item id as text, e.g.
            // typeCode 12 and id 5 give "125"; a missing key counts as 0, and any nonzero stored
            // value selects the icon.
            String key = "" + GameState.player.typeCode + (int)item.id;
            HashMap textMap = GameStateHelper.textMap;
            if((textMap.containsKey(key)?((Integer)textMap.get(key)).intValue():0) == 0) {
               holder.icon.setSelected(false);
            } else {
               holder.icon.setSelected(true);
            }

            holder.container.setId(item.id);
            // The rank is shown as a percentage, e.g. 75 shows "75%".
            holder.detailText.setText(rank + "%");
            // New listeners are bound on every call so they carry the current position; mode 1 is
            // for the icon and mode 0 for the rest of the row.
            holder.icon.setOnClickListener(new ItemClickListener4(this, position, 1));
            holder.container.setOnClickListener(new ItemClickListener4(this, position, 0));
         } else {
            row = null;
         }

         return row;
      default:
         StatusPanel2 statusPanel = (StatusPanel2)this.owner;
         // position must be valid for statusPanel.items; this branch makes no bounds check.
         ScheduledQuestData data = (ScheduledQuestData)statusPanel.items.get(position);
         TextRowHolder rowHolder;
         if(convertView == null) {
            rowHolder = new TextRowHolder();
            AbsoluteLayout rowLayout = new AbsoluteLayout(statusPanel.context);
            row = rowLayout;
            rowHolder.container = rowLayout;
            TextView captionView = new TextView(statusPanel.context);
            captionView.setTextColor(Color.rgb(58, 42, 16));
            captionView.setTextSize(0, GameStateHelper.textSizeMedium);
            // Four children sit at fixed x offsets of 21, 64, 163 and 261 on the 320 design width,
            // the last also 8 down, with -2 meaning wrap content; on a 480-pixel screen 261
            // becomes 391.
            AbsoluteLayout.LayoutParams captionParams = new AbsoluteLayout.LayoutParams(-2, -2, 21 * ScreenMetrics.width / 320, 0);
            rowLayout.addView(captionView, captionParams);
            rowHolder.caption = captionView;
            ScrollForeverTextView nameScroller = new ScrollForeverTextView(statusPanel.context, (short)0);
            nameScroller.setTextColor(Color.rgb(58, 42, 16));
            nameScroller.setTextSize(0, GameStateHelper.textSizeMedium);
            nameScroller.setSingleLine(true);
            nameScroller.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            nameScroller.setMarqueeRepeatLimit(-1);
            AbsoluteLayout.LayoutParams nameParams = new AbsoluteLayout.LayoutParams(80 * ScreenMetrics.width / 320, -2, 64 * ScreenMetrics.width / 320, 0);
            rowLayout.addView(nameScroller, nameParams);
            rowHolder.scrollingName = nameScroller;
            ScrollForeverTextView valueScroller = new ScrollForeverTextView(statusPanel.context, (short)0);
            valueScroller.setTextColor(Color.rgb(58, 42, 16));
            valueScroller.setTextSize(0, GameStateHelper.textSizeMedium);
            valueScroller.setSingleLine(true);
            valueScroller.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            valueScroller.setMarqueeRepeatLimit(-1);
            AbsoluteLayout.LayoutParams valueParams = new AbsoluteLayout.LayoutParams(80 * ScreenMetrics.width / 320, -2, 163 * ScreenMetrics.width / 320, 0);
            rowLayout.addView(valueScroller, valueParams);
            rowHolder.scrollingValue = valueScroller;
            TextView valueView = new TextView(statusPanel.context);
            valueView.setTextColor(Color.rgb(58, 42, 16));
            valueView.setTextSize(0, GameStateHelper.textSizeMedium);
            AbsoluteLayout.LayoutParams valueTextParams = new AbsoluteLayout.LayoutParams(-2, -2, 261 * ScreenMetrics.width / 320, 8 * ScreenMetrics.width / 320);
            rowLayout.addView(valueView, valueTextParams);
            rowHolder.valueText = valueView;
            // Five design pixels of padding above and below give the rows their spacing.
            row.setPadding(0, 5 * ScreenMetrics.width / 320, 0, 5 * ScreenMetrics.width / 320);
            row.setTag(rowHolder);
         } else {
            rowHolder = (TextRowHolder)convertView.getTag();
            row = convertView;
         }

         background = new StateListDrawable();
         if(position % 2 == 0) {
            background.addState(StatusPanel2.getPressedStateSet(), statusPanel.getResources().getDrawable(2131167808));
            background.addState(StatusPanel2.getEnabledStateSet(), statusPanel.getResources().getDrawable(2131167807));
         } else {
            background.addState(StatusPanel2.getPressedFocusStateSet(), statusPanel.getResources().getDrawable(2131167808));
            background.addState(StatusPanel2.getEnabledFocusStateSet(), statusPanel.getResources().getDrawable(2131167806));
         }

         rowHolder.container.setBackgroundDrawable(background);
         String medal = "";
         int level = data.levelA;
         // Ranks above 3 show the number through ViewFactory.appendIntAndString, 1 to 3 show a
         // medal, and 0 or below leaves the caption empty.
         if(level > 3) {
            StringBuilder builder = new StringBuilder();
            medal = ViewFactory.appendIntAndString(data.levelA, "", builder);
         } else {
            // ranks 1 to 3 show the gold, silver and bronze medal emoji
            char[] chars;
            switch(level) {
            case 1:
               // These code points lie above U+FFFF, so toChars returns a surrogate pair and the
               // medal string is two chars long.
               chars = Character.toChars(Integer.parseInt("1F947", 16));
               medal = new String(chars);
               break;
            case 2:
               chars = Character.toChars(Integer.parseInt("1F948", 16));
               medal = new String(chars);
               break;
            case 3:
               chars = Character.toChars(Integer.parseInt("1F949", 16));
               medal = new String(chars);
            }
         }

         rowHolder.caption.setText(medal);
         switch(this.variant) {
         case 1:
         case 2:
         case 4:
            rowHolder.scrollingName.setText(data.nameA);
            // For variants 1, 2 and 4 the second column depends on the panel's selected tab:
            // levelB when it is 0, textB otherwise.
            if(statusPanel.selected == 0) {
               rowHolder.scrollingValue.setText("" + data.levelB);
            } else {
               rowHolder.scrollingValue.setText(data.textB);
            }

            // The numeric value is written first and replaced by a label when kindA is 1 to 6; any
            // other kind keeps the number.
            rowHolder.valueText.setText("" + (int)data.value);
            switch(data.kindA) {
            case 1:
               rowHolder.valueText.setText(GameStateHelper.getResString(2131625364));
               break;
            case 2:
               rowHolder.valueText.setText(GameStateHelper.getResString(2131625362));
               break;
            case 3:
               rowHolder.valueText.setText(GameStateHelper.getResString(2131625365));
               break;
            case 4:
               rowHolder.valueText.setText(GameStateHelper.getResString(2131625360));
               break;
            case 5:
               rowHolder.valueText.setText(GameStateHelper.getResString(2131625363));
               break;
            case 6:
               rowHolder.valueText.setText(GameStateHelper.getResString(2131625359));
            }

            // Variant 4 overwrites both columns again, so it shows levelB and the number whatever
            // selected and kindA are.
            if(this.variant == 4) {
               rowHolder.scrollingValue.setText("" + data.levelB);
               rowHolder.valueText.setText("" + (int)data.value);
            }
            break;
         case 3:
            // Variant 3 uses another field order: textA, nameA, then levelB in the last column.
            rowHolder.scrollingName.setText(data.textA);
            rowHolder.scrollingValue.setText(data.nameA);
            rowHolder.valueText.setText("" + data.levelB);
         }

         // Every ranking row routes its click through ClickRouter with code 14 and its position.
         rowHolder.container.setOnClickListener(new ClickRouter(this, position, 14));
         return row;
      }
   }
}
