/*
 * Builds a full-screen detail panel for one unit from views placed at absolute coordinates, each
 * scaled from a 320-unit-wide design by ScreenMetrics.width. The constructor stores the unit in
 * GameState.viewedUnit and GameView.selectedTileId, adds the header and background strips, then
 * builds the rest only when an HD portrait bitmap exists: the portrait, equipment badges, and a
 * body that depends on the region kind. Kind 205 shows item text, a hidden upgrade button and
 * three currency counters. Other kinds show a stat sheet, and kinds 54 and 590 add a grid of
 * action slots enabled from game state, with a confirm button and a required/owned amount added
 * for 590. handleButton turns a slot or button code into a request, panel or queued tile action,
 * and onResult reacts to results from child dialogs and panels by their kind.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.perception.soc.hk.MainActivity;
import app.game.CityState;
import app.game.Command;
import app.game.GameState;
import app.game.GameStateHelper;
import app.game.GameView;
import app.game.Inventory;
import app.game.Item;
import app.game.ItemStat;
import app.game.PlayerData;
import app.game.ScreenMetrics;
import app.game.UnitStats;
import app.entity.Sprite;
import java.util.ArrayList;
import app.layout.LayoutUtil;
import caltetec.android.main.HDImage;
import app.util.StringUtil;

/**
 * Region layout for one unit's details; it is also the ResultCallback for pickers and panels it
 * opens, so their results come back through onResult.
 */
public final class PlayerDetailView extends RegionLayout implements ResultCallback {
   /**
    * Static counter passed as the second id in the pair request that handleButton case 3 sends
    * when GameView.connected is false; nothing in this class writes it.
    */
   public static int sequence;
   // Grid positions of the action slots: three columns, five rows
   public static final int[][] slotPositions = new int[][]{{0, 0}, {100 * ScreenMetrics.width / 320, 0}, {200 * ScreenMetrics.width / 320, 0},
         {0 * ScreenMetrics.width / 320, 31 * ScreenMetrics.width / 320}, {100 * ScreenMetrics.width / 320, 31 * ScreenMetrics.width / 320}, {200 * ScreenMetrics.width / 320, 31 * ScreenMetrics.width / 320},
         {0 * ScreenMetrics.width / 320, 62 * ScreenMetrics.width / 320}, {100 * ScreenMetrics.width / 320, 62 * ScreenMetrics.width / 320}, {200 * ScreenMetrics.width / 320, 62 * ScreenMetrics.width / 320},
         {0 * ScreenMetrics.width / 320, 93 * ScreenMetrics.width / 320}, {100 * ScreenMetrics.width / 320, 93 * ScreenMetrics.width / 320}, {200 * ScreenMetrics.width / 320, 93 * ScreenMetrics.width / 320},
         {0 * ScreenMetrics.width / 320, 124 * ScreenMetrics.width / 320}, {100 * ScreenMetrics.width / 320, 124 * ScreenMetrics.width / 320}, {200 * ScreenMetrics.width / 320, 124 * ScreenMetrics.width / 320}};
   // Per action: disabled, enabled and pressed images
   public static final int[][] slotImages = new int[][]{{2131167458, 2131167458, 2131167459}, {2131167344, 2131167344, 2131167345}, {2131167476, 2131167476, 2131167477}, {2131167370, 2131167371, 2131167372}, {2131167395, 2131167396, 2131167397}, {2131167426, 2131167426, 2131167427}, {2131167502, 2131167503, 2131167504}, {2131167514, 2131167515, 2131167516}, {2131167454, 2131167455, 2131167456}, {2131167384, 2131167385, 2131167386}, {2131167413, 2131167414, 2131167415}, {2131167416, 2131167417, 2131167418}, {2131167422, 2131167423, 2131167424}, {2131167406, 2131167407, 2131167408}, {2131167412, 2131167412, 2131167412}, {2131167342, 2131167342, 2131167342}, {2131167435, 2131167435, 2131167435}, {2131167479, 2131167479, 2131167479}};
   /**
    * Label per slot id, parallel to the 18 rows of slotImages; the strings are resolved once at
    * class initialisation, so they keep whatever language was loaded at that moment.
    */
   public static final String[] slotLabels = new String[]{GameStateHelper.getResString(2131626066), GameStateHelper.getResString(2131624241), GameStateHelper.getResString(2131626352), GameStateHelper.getResString(2131624451), GameStateHelper.getResString(2131624823), GameStateHelper.getResString(2131625438), GameStateHelper.getResString(2131626757), GameStateHelper.getResString(2131625890), GameStateHelper.getResString(2131626000), GameStateHelper.getResString(2131624805), GameStateHelper.getResString(2131625285), GameStateHelper.getResString(2131625366), GameStateHelper.getResString(2131625093), GameStateHelper.getResString(2131625382), GameStateHelper.getResString(2131626045), GameStateHelper.getResString(2131626046), GameStateHelper.getResString(2131626025), GameStateHelper.getResString(2131626014)};
   /**
    * Slot ids shown for kind 54, in display order; the loop index, not the id, picks the grid cell
    * from slotPositions, so these 12 ids fill the first four rows of three.
    */
   public static final int[] slotIndexesForType54 = new int[]{0, 1, 2, 4, 6, 7, 8, 10, 11, 12, 13, 17};
   /**
    * Slot ids shown for kind 590, in display order: id 14 takes the first cell, 15 the second, 4
    * the third and 16 the first cell of the second row.
    */
   public static final int[] slotIndexesForType590 = new int[]{14, 15, 4, 16};
   // Positions of the equipment icons around the portrait
   public static final int[][] itemPositions = new int[][]{
         {23 * ScreenMetrics.width / 320, 69 * ScreenMetrics.width / 320 + MainActivity.topOffset},
         {69 * ScreenMetrics.width / 320, 58 * ScreenMetrics.width / 320 + MainActivity.topOffset},
         {114 * ScreenMetrics.width / 320, 69 * ScreenMetrics.width / 320 + MainActivity.topOffset},
         {14 * ScreenMetrics.width / 320, 112 * ScreenMetrics.width / 320 + MainActivity.topOffset},
         {125 * ScreenMetrics.width / 320, 112 * ScreenMetrics.width / 320 + MainActivity.topOffset},
         {23 * ScreenMetrics.width / 320, 155 * ScreenMetrics.width / 320 + MainActivity.topOffset},
         {69 * ScreenMetrics.width / 320, 165 * ScreenMetrics.width / 320 + MainActivity.topOffset},
         {14 * ScreenMetrics.width / 320, 205 * ScreenMetrics.width / 320 + MainActivity.topOffset},
         {52 * ScreenMetrics.width / 320, 205 * ScreenMetrics.width / 320 + MainActivity.topOffset},
         {14 * ScreenMetrics.width / 320, 241 * ScreenMetrics.width / 320 + MainActivity.topOffset},
         {52 * ScreenMetrics.width / 320, 241 * ScreenMetrics.width / 320 + MainActivity.topOffset},
         {14 * ScreenMetrics.width / 320, 277 * ScreenMetrics.width / 320 + MainActivity.topOffset},
         {52 * ScreenMetrics.width / 320, 277 * ScreenMetrics.width / 320 + MainActivity.topOffset},
         {125 * ScreenMetrics.width / 320, 205 * ScreenMetrics.width / 320 + MainActivity.topOffset},
         {125 * ScreenMetrics.width / 320, 241 * ScreenMetrics.width / 320 + MainActivity.topOffset},
         {89 * ScreenMetrics.width / 320, 205 * ScreenMetrics.width / 320 + MainActivity.topOffset},
         {115 * ScreenMetrics.width / 320, 155 * ScreenMetrics.width / 320 + MainActivity.topOffset},
         {89 * ScreenMetrics.width / 320, 241 * ScreenMetrics.width / 320 + MainActivity.topOffset},
         {89 * ScreenMetrics.width / 320, 241 * ScreenMetrics.width / 320 + MainActivity.topOffset}};
   public Item selectedItem;
   /**
    * Info, detail and upgrade-badge views exist only when the constructor took the kind-205
    * branch; for every other kind they stay null.
    */
   public TextView infoText = null;
   public TextView detailText = null;
   public ImageView badgeIcon = null;
   public LabelView badgeLabel = null;
   /**
    * Scratch list of distinct item names filled by handleButton case 17; it is cleared before each
    * use, so names never build up across presses.
    */
   public final ArrayList pendingNames = new ArrayList();
   public final Context context;
   /**
    * Unit being shown; its typeCode is the target id of the item-use command in onResult kind 295
    * and of the request sent for kind 594.
    */
   public final UnitStats playerData;
   /**
    * Holds this so the picker created in handleButton case 17 can be given this view as its
    * listener.
    */
   public final PlayerDetailView self;
   /**
    * valueText1, valueText2 and valueText3 show critBonus, critDmgBonus and atkSpeedBonus of
    * GameState.player; they are created only for kind 205 and rewritten by onResult kind 206.
    */
   public TextView valueText1;
   public TextView valueText2;
   public TextView valueText3;
   /**
    * Container inside the slot scroll view; every slot background, icon and label is added here
    * rather than to this view, so the grid scrolls as one unit.
    */
   public AbsoluteLayout slotLayout;

   /**
    * The short type is passed to the superclass; the later branches read this.kind, while only the
    * title choice reads the type parameter directly.
    */
   public PlayerDetailView(Context context, short type, UnitStats unit) {
      super(context, type);
      this.context = context;
      this.playerData = unit;
      // Sets globals as a side effect of construction: later code in handleButton and the slot
      // lookup reads GameView.selectedTileId, so building this view changes which tile those
      // actions address.
      GameState.viewedUnit = unit;
      GameView.selectedTileId = unit.typeCode;
      int topInset = MainActivity.topOffset;
      // A filler strip is drawn over the inset area only when topOffset is positive, in the same
      // colour as the panel background.
      if(topInset > 0) {
         View statusBar = new View(context);
         statusBar.setBackgroundColor(Color.rgb(52, 35, 80));
         statusBar.setLayoutParams(new AbsoluteLayout.LayoutParams(ScreenMetrics.width, topInset, 0, 0));
         this.addView(statusBar);
      }

      this.self = this;
      this.setBackgroundColor(Color.rgb(52, 35, 80));
      // The first four strips stack at design y 0, 48, 324 and 345, because 0+48=48 and 48+276=324
      // and 324+21=345; the fourth strip's height comes from the screen height, so it stretches to
      // fill taller screens.
      View background = new ImageView(context);
      background.setBackgroundResource(2131165426);
      background.setLayoutParams(new AbsoluteLayout.LayoutParams(ScreenMetrics.width, ScreenMetrics.width * 48 / 320, 0, topInset));
      this.addView(background);
      background = new ImageView(context);
      background.setBackgroundResource(2131165389);
      background.setLayoutParams(new AbsoluteLayout.LayoutParams(ScreenMetrics.width, ScreenMetrics.width * 276 / 320, 0, LayoutUtil.scaledOffset(ScreenMetrics.width, 48, 320, topInset)));
      this.addView(background);
      background = new ImageView(context);
      background.setBackgroundResource(2131165388);
      background.setLayoutParams(new AbsoluteLayout.LayoutParams(ScreenMetrics.width, ScreenMetrics.width * 21 / 320, 0, LayoutUtil.scaledOffset(ScreenMetrics.width, 324, 320, topInset)));
      this.addView(background);
      background = new ImageView(context);
      background.setBackgroundResource(2131165387);
      background.setLayoutParams(new AbsoluteLayout.LayoutParams(ScreenMetrics.width, ViewFactory.scaleSubtractFrom(ScreenMetrics.width, 364, 320, ScreenMetrics.height, topInset), 0, LayoutUtil.scaledOffset(ScreenMetrics.width, 345, 320, topInset)));
      this.addView(background);
      background = new ImageView(context);
      background.setBackgroundResource(2131165386);
      // The bottom strip is placed from the screen height rather than from the top, so it stays at
      // the bottom edge whatever the screen's aspect ratio.
      background.setLayoutParams(new AbsoluteLayout.LayoutParams(ScreenMetrics.width, ScreenMetrics.width * 19 / 320, 0, LayoutUtil.scaledInset(ScreenMetrics.width, 19, 320, ScreenMetrics.height)));
      this.addView(background);
      Paint titlePaint = new Paint();
      titlePaint.setTextSize((float)GameStateHelper.titleTextSize);
      String title = unit.name;
      // Kind 205 replaces the unit name with a fixed resource title.
      if(type == 205) {
         title = GameStateHelper.getResString(2131626236);
      }

      // The measured width centres the title: with centerX 240 and a 100 px title, x is 240 - 50 =
      // 190.
      int titleWidth = ScreenMetrics.getTextWidth(title, titlePaint);
      ScreenMetrics.getTextHeight(title, titlePaint);
      LabelView titleLabel = new LabelView(context, 4, 0, 16777215);
      titleLabel.setText(title);
      titleLabel.setFontSize(GameStateHelper.titleTextSize);
      titleLabel.setLayoutParams(new AbsoluteLayout.LayoutParams(-2, -2, ScreenMetrics.centerX - titleWidth / 2, LayoutUtil.scaledOffset(ScreenMetrics.width, 13, 320, topInset)));
      this.addView(titleLabel);
      View backButton = new ImageView(context);
      // The pressed state is added before the plain enabled state because StateListDrawable uses
      // the first state set that matches; in the other order, the enabled image would match while
      // pressed and the pressed image would never show.
      StateListDrawable backDrawable = new StateListDrawable();
      Drawable pressedImage = this.getResources().getDrawable(2131165621);
      int[] pressedState = PRESSED_ENABLED_STATE_SET;
      backDrawable.addState(pressedState, pressedImage);
      Drawable normalImage = this.getResources().getDrawable(2131165620);
      int[] enabledState = ENABLED_STATE_SET;
      backDrawable.addState(enabledState, normalImage);
      backButton.setBackgroundDrawable(backDrawable);
      // Back button, click code 0.
      backButton.setOnClickListener(new ActionClickListener16(this, 0));
      // The square back button is 44 design units; on a 480 px wide screen that is 480*44/320 = 66
      // px.
      int backSize = ScreenMetrics.width * 44 / 320;
      backButton.setLayoutParams(new AbsoluteLayout.LayoutParams(backSize, backSize, 0, LayoutUtil.scaledOffset(ScreenMetrics.width, 3, 320, topInset)));
      this.addView(backButton);
      int contentTop = MainActivity.topOffset;
      // Everything below is inside this null check, so a unit without an HD model bitmap gets only
      // the header, title and back button.
      Bitmap portrait = ScreenMetrics.createHDSpriteBitmap(CityState.modelOf(unit));
      if(portrait != null) {
         Sprite sprite = unit.buildSprite(false);
         PreviewView preview = new PreviewView(context, 1);
         preview.target = sprite;
         // Pixel size is divided by HDImage.scale first and then scaled to the screen, with
         // integer truncation at each step: a 192 px bitmap at scale 2 on a 640 px screen gives
         // 192/2=96, then 96*640/320=192.
         int previewWidth = portrait.getWidth() / HDImage.scale * ScreenMetrics.width / 320;
         int previewHeight = portrait.getHeight() / HDImage.scale * ScreenMetrics.width / 320;
         preview.setLayoutParams(new AbsoluteLayout.LayoutParams(previewWidth, previewHeight, ScreenMetrics.width * 35 / 320, LayoutUtil.scaledOffset(ScreenMetrics.width, 60, 320, contentTop)));
         this.addView(preview);

         // Inventory slots 0 to 16 map one-to-one onto itemPositions rows; a null inventory ends
         // the loop at once, and an empty slot just leaves its position blank.
         for(short slot = 0; slot < 17; ++slot) {
            Inventory inventory = unit.inventory;
            if(inventory == null) {
               break;
            }

            Item item = inventory.getItem(slot);
            if(item != null) {
               short levelBoost = item.levelBoost;
               int iconId = GameStateHelper.getIconId(item.tier, levelBoost);
               NumberBadgeView badge;
               // A non-zero slotIndex builds the badge with number 0 and a false fourth flag; only
               // a zero slotIndex passes tierLevel and true.
               if(item.slotIndex != 0) {
                  badge = new NumberBadgeView(this.context, 0, false, false, item.slotIndex);
               } else {
                  badge = new NumberBadgeView(this.context, item.tierLevel, false, true, item.slotIndex);
               }

               badge.setImageResource(iconId);
               // The view id carries the inventory slot, because every badge shares the same
               // listener code 6 and can be told apart only by id.
               badge.setId(slot);
               badge.setSoundEffectsEnabled(false);
               badge.setOnClickListener(new ActionClickListener16(this, 6));
               int badgeSize = ScreenMetrics.width * 32 / 320;
               badge.setLayoutParams(new AbsoluteLayout.LayoutParams(badgeSize, badgeSize, itemPositions[slot][0], itemPositions[slot][1]));
               this.addView(badge);
            }
         }

         // Kind-205 branch: it ends with return, so none of the stat sheet, slot grid or confirm
         // button below is built for this kind.
         if(this.kind == 205) {
            this.infoText = new TextView(context);
            this.infoText.setTextColor(-16777216);
            this.infoText.setTextSize(0, (float)GameStateHelper.bodyTextSize);
            // Placeholder HTML shown until showUnitInfo replaces it with the selected item's text.
            this.infoText.setText(Html.fromHtml(GameStateHelper.getResString(2131626237)));
            this.infoText.setLayoutParams(new AbsoluteLayout.LayoutParams(LayoutUtil.scaledInset(ScreenMetrics.width, 25, 320, ScreenMetrics.centerX), -2, LayoutUtil.scaledOffset(ScreenMetrics.width, 20, 320, ScreenMetrics.centerX), LayoutUtil.scaledOffset(ScreenMetrics.width, 60, 320, contentTop)));
            this.addView(this.infoText);
            ScrollView detailScroll = new ScrollView(context);
            detailScroll.setHorizontalScrollBarEnabled(false);
            detailScroll.setVerticalScrollBarEnabled(false);
            detailScroll.setLayoutParams(new AbsoluteLayout.LayoutParams(LayoutUtil.scaledInset(ScreenMetrics.width, 20, 320, ScreenMetrics.centerX), ScreenMetrics.width * 140 / 320, LayoutUtil.scaledOffset(ScreenMetrics.width, 20, 320, ScreenMetrics.centerX), LayoutUtil.scaledOffset(ScreenMetrics.width, 135, 320, contentTop)));
            this.addView(detailScroll);
            this.detailText = new TextView(context);
            this.detailText.setTextColor(-16777216);
            this.detailText.setTextSize(0, (float)GameStateHelper.bodyTextSize);
            detailScroll.addView(this.detailText);
            // A plain AbsoluteLayout serves as the clickable upgrade button (code 1); its icon and
            // label are its children, so hiding them hides the button's visuals while its click
            // area stays in place.
            AbsoluteLayout upgradeButton = new AbsoluteLayout(context);
            upgradeButton.setSoundEffectsEnabled(false);
            upgradeButton.setOnClickListener(new ActionClickListener16(this, 1));
            upgradeButton.setLayoutParams(new AbsoluteLayout.LayoutParams(LayoutUtil.scaledInset(ScreenMetrics.width, 20, 320, ScreenMetrics.centerX), ScreenMetrics.width * 28 / 320, LayoutUtil.scaledInset(ScreenMetrics.width, 125, 320, ScreenMetrics.width), LayoutUtil.scaledOffset(ScreenMetrics.width, 280, 320, contentTop)));
            this.addView(upgradeButton);
            this.badgeIcon = new ImageView(context);
            this.badgeIcon.setBackgroundResource(2131167409);
            this.badgeIcon.setLayoutParams(new AbsoluteLayout.LayoutParams(ScreenMetrics.width * 47 / 320, ScreenMetrics.width * 28 / 320, ScreenMetrics.width * 65 / 320, 0));
            upgradeButton.addView(this.badgeIcon);
            this.badgeLabel = new LabelView(context, 3, 0, 16777215);
            this.badgeLabel.text = GameStateHelper.getResString(2131626238);
            this.badgeLabel.setFontSize(GameStateHelper.buttonTextSize);
            this.badgeLabel.setLayoutParams(new AbsoluteLayout.LayoutParams(-2, -2, 0, ScreenMetrics.width * 8 / 320));
            upgradeButton.addView(this.badgeLabel);
            // Visibility 4 is INVISIBLE: the views keep their layout space; showUnitInfo shows
            // them only for an item that needs repair.
            this.badgeIcon.setVisibility(4);
            this.badgeLabel.setVisibility(4);
            View decoration = new ImageView(context);
            decoration.setBackgroundResource(2131165449);
            decoration.setLayoutParams(new AbsoluteLayout.LayoutParams(ScreenMetrics.width * 310 / 320, ScreenMetrics.width * 103 / 320, ScreenMetrics.width * 5 / 320, LayoutUtil.scaledOffset(ScreenMetrics.width, 345, 320, contentTop)));
            this.addView(decoration);
            decoration = new ImageView(context);
            decoration.setBackgroundResource(2131165451);
            decoration.setLayoutParams(new AbsoluteLayout.LayoutParams(ScreenMetrics.width * 314 / 320, ScreenMetrics.width * 28 / 320, ScreenMetrics.width * 3 / 320, LayoutUtil.scaledOffset(ScreenMetrics.width, 319, 320, contentTop)));
            this.addView(decoration);
            decoration = new ImageView(context);
            decoration.setBackgroundResource(2131165288);
            decoration.setLayoutParams(new AbsoluteLayout.LayoutParams(ScreenMetrics.width * 320 / 320, ScreenMetrics.width * 26 / 320, 0, LayoutUtil.scaledInset(ScreenMetrics.width, 26, 320, ScreenMetrics.height)));
            this.addView(decoration);
            this.valueText1 = new TextView(context);
            this.valueText1.setTextSize(0, (float)GameStateHelper.valueTextSize);
            this.valueText1.setTextColor(-1);
            this.valueText1.setGravity(17);
            // Counts above 1,000,000 are shortened with formatThousands and "k"; the test is
            // strict, so exactly 1,000,000 is still shown in full.
            String value = "" + GameState.player.critBonus;
            if(GameState.player.critBonus > 1000000) {
               value = LayoutUtil.formatThousands(GameState.player.critBonus, 1000, "k", (new StringBuilder()));
            }

            this.valueText1.setText(value);
            // The three counters share a y measured up from the bottom of the screen and sit at
            // design x 20, 120 and 225, each 71 units wide, matching the bottom strip at 231.
            this.valueText1.setLayoutParams(new AbsoluteLayout.LayoutParams(ScreenMetrics.width * 71 / 320, ScreenMetrics.width * 17 / 320, ScreenMetrics.width * 20 / 320, LayoutUtil.scaledInset(ScreenMetrics.width, 21, 320, ScreenMetrics.height)));
            this.addView(this.valueText1);
            this.valueText2 = new TextView(context);
            this.valueText2.setTextSize(0, (float)GameStateHelper.valueTextSize);
            this.valueText2.setTextColor(-1);
            this.valueText2.setGravity(17);
            value = "" + GameState.player.critDmgBonus;
            if(GameState.player.critDmgBonus > 1000000) {
               value = LayoutUtil.formatThousands(GameState.player.critDmgBonus, 1000, "k", (new StringBuilder()));
            }

            this.valueText2.setText(value);
            this.valueText2.setLayoutParams(new AbsoluteLayout.LayoutParams(ScreenMetrics.width * 71 / 320, ScreenMetrics.width * 17 / 320, ScreenMetrics.width * 120 / 320, LayoutUtil.scaledInset(ScreenMetrics.width, 21, 320, ScreenMetrics.height)));
            this.addView(this.valueText2);
            this.valueText3 = new TextView(context);
            this.valueText3.setTextSize(0, (float)GameStateHelper.valueTextSize);
            this.valueText3.setTextColor(-1);
            this.valueText3.setGravity(17);
            value = "" + GameState.player.atkSpeedBonus;
            if(GameState.player.atkSpeedBonus > 1000000) {
               value = LayoutUtil.formatThousands(GameState.player.atkSpeedBonus, 1000, "k", (new StringBuilder()));
            }

            this.valueText3.setText(value);
            this.valueText3.setLayoutParams(new AbsoluteLayout.LayoutParams(ScreenMetrics.width * 71 / 320, ScreenMetrics.width * 17 / 320, ScreenMetrics.width * 225 / 320, LayoutUtil.scaledInset(ScreenMetrics.width, 21, 320, ScreenMetrics.height)));
            this.addView(this.valueText3);
            View actionButton = new ImageView(context);
            StateListDrawable actionDrawable = new StateListDrawable();
            actionDrawable.addState(pressedState, this.getResources().getDrawable(2131165700));
            actionDrawable.addState(enabledState, this.getResources().getDrawable(2131165699));
            actionButton.setBackgroundDrawable(actionDrawable);
            actionButton.setSoundEffectsEnabled(false);
            // Main action button, click code 2; handleButton cases 2 and 16 are the ones that open
            // a form with the unit's name.
            actionButton.setOnClickListener(new ActionClickListener16(this, 2));
            actionButton.setLayoutParams(new AbsoluteLayout.LayoutParams(ScreenMetrics.width * 218 / 320, ScreenMetrics.width * 32 / 320, LayoutUtil.scaledInset(ScreenMetrics.width, 109, 320, ScreenMetrics.centerX), LayoutUtil.scaledOffset(ScreenMetrics.width, 385, 320, contentTop)));
            this.addView(actionButton);
            LabelView actionLabel = new LabelView(context, 3, 0, 16777215);
            actionLabel.text = GameStateHelper.getResString(2131626233);
            actionLabel.setFontSize(GameStateHelper.buttonTextSize);
            actionLabel.setLayoutParams(new AbsoluteLayout.LayoutParams(-2, -2, LayoutUtil.scaledInset(ScreenMetrics.width, 59, 320, ScreenMetrics.centerX), LayoutUtil.scaledOffset(ScreenMetrics.width, 390, 320, contentTop)));
            this.addView(actionLabel);
            View actionIcon = new ImageView(context);
            actionIcon.setBackgroundResource(2131167409);
            actionIcon.setLayoutParams(new AbsoluteLayout.LayoutParams(ScreenMetrics.width * 47 / 320, ScreenMetrics.width * 28 / 320, LayoutUtil.scaledInset(ScreenMetrics.width, 109, 320, ScreenMetrics.centerX), LayoutUtil.scaledOffset(ScreenMetrics.width, 387, 320, contentTop)));
            this.addView(actionIcon);
            // Ends construction for kind 205; the fields set only in the other branches, such as
            // slotLayout, stay null.
            return;
         }

         // General branch for every kind other than 205: a scrollable HTML stat sheet, then extras
         // that depend on the kind.
         ScrollView infoScroll = ViewFactory.createScrollView(context, false, false);
         infoScroll.setLayoutParams(new AbsoluteLayout.LayoutParams(LayoutUtil.scaledInset(ScreenMetrics.width, 20, 320, ScreenMetrics.centerX), ScreenMetrics.width * 265 / 320, LayoutUtil.scaledOffset(ScreenMetrics.width, 20, 320, ScreenMetrics.centerX), LayoutUtil.scaledOffset(ScreenMetrics.width, 56, 320, contentTop)));
         this.addView(infoScroll);
         TextView infoView = new TextView(context);
         infoView.setTextColor(-16777216);
         infoView.setTextSize(0, (float)GameStateHelper.bodyTextSize);
         StringBuffer info = new StringBuffer();
         // While awaitingReply is set, the first two digits of the decimal id are dropped, so
         // 12345 shows as 345; the id needs at least two digits here or substring throws.
         if(GameView.awaitingReply) {
            info.append("ID：" + ("" + unit.typeCode).substring(2) + "<br>");
         } else {
            info.append("ID：" + unit.typeCode + "<br>");
         }

         // Each line is "name：value<br>" with a full-width colon; the whole buffer is parsed as
         // HTML once, at the end.
         info.append(GameStateHelper.attributeName(12) + "：" + GameStateHelper.formatStatValue(unit.getStat((byte)12)) + "<br>");
         info.append(GameStateHelper.attributeName(10) + "：" + unit.getStat((byte)10) + "<br>");
         info.append(GameStateHelper.attributeName(14) + "：" + GameStateHelper.formatRank(unit.rank) + "<br>");
         // jobIndex indexes jobNameIds directly, so it must be within that array's range.
         info.append(GameStateHelper.attributeName(13) + "：" + GameStateHelper.getResString(GameStateHelper.jobNameIds[unit.jobIndex]) + "<br>");
         // The longer block of stats and the description is skipped while awaitingReply is set,
         // leaving only the id and the four attribute lines.
         if(!GameView.awaitingReply) {
            StringBuilder builder = new StringBuilder();
            LayoutUtil.appendString(2131626054, "：", builder);
            info.append(builder.append(unit.description).append("<br>").toString());
            info.append(GameStateHelper.getResString(2131624670) + "：" + unit.getStat((byte)96) + "<br>");
            info.append(GameStateHelper.getResString(2131624599) + "：" + unit.getStatText((byte)93) + "<br>");
            info.append(GameStateHelper.getResString(2131624635) + "：" + unit.getStatText((byte)94) + "<br>");
            info.append(GameStateHelper.getResString(2131624602) + "：" + unit.getStat((byte)95) + "<br>");
            info.append(GameStateHelper.getResString(2131625534) + "：" + unit.getStatText((byte)97) + "<br>");
            info.append(GameStateHelper.getResString(2131627006) + "：" + unit.getStat((byte)98) + "<br>");
            info.append(GameStateHelper.getResString(2131625385) + "：" + unit.getStat((byte)99) + "<br>");
            // The extra line appears only for a positive value; zero or a negative value hides it.
            if(unit.extraValue > 0) {
               StringBuilder extraBuilder = new StringBuilder();
               LayoutUtil.appendString(2131624190, "：", extraBuilder);
               info.append(extraBuilder.append(unit.extraValue).append("<br>").toString());
            }
         }

         // Observer info is appended last and without a trailing <br>, so it is always the final
         // line.
         if(GameState.observerMode) {
            StringBuilder builder = new StringBuilder();
            LayoutUtil.appendString(2131626001, "：", builder);
            info.append(builder.append(unit.observerInfo).toString());
         }

         infoView.setText(Html.fromHtml(info.toString()));
         infoScroll.addView(infoView);
         // Only kinds 54 and 590 get the action grid; for other kinds the constructor stops after
         // the stat sheet, since the kind-590 check below also returns.
         if(this.kind == 54 || this.kind == 590) {
            ScrollView slotScroll = ViewFactory.createScrollView(context, false, false);
            // The scroll view starts at design y 345 and its height comes from the screen height
            // minus 364 design units, so the grid fills the lower part of the screen on any
            // height.
            slotScroll.setLayoutParams(new AbsoluteLayout.LayoutParams(ScreenMetrics.width * 300 / 320, LayoutUtil.scaledInset(ScreenMetrics.width, 364, 320, ScreenMetrics.height), ScreenMetrics.width * 10 / 320, LayoutUtil.scaledOffset(ScreenMetrics.width, 345, 320, contentTop)));
            this.addView(slotScroll);
            this.slotLayout = new AbsoluteLayout(context);
            slotScroll.addView(this.slotLayout, new AbsoluteLayout.LayoutParams(-2, -2, 0, 0));
            CityState target;
            // The kind picks the lookup: findActor for 54 and findTownActor for 590, both keyed by
            // the selected tile id set earlier in the constructor.
            if(this.kind == 54) {
               target = GameState.findActor(GameView.selectedTileId);
            } else if(this.kind == 590) {
               target = GameState.findTownActor(GameView.selectedTileId);
            } else {
               target = null;
            }

            // With no actor found, the constructor returns with an empty grid, which also skips
            // the kind-590 confirm button and amount text.
            if(target == null) {
               return;
            }

            int[] slots = new int[0];
            if(this.kind == 54) {
               slots = slotIndexesForType54;
            } else if(this.kind == 590) {
               slots = slotIndexesForType590;
            }

            // Declared outside the loop, but every id in the two slot arrays has its own case
            // below, so each pass assigns it before it is read.
            boolean enabled = false;

            for(int index = 0; index < slots.length; ++index) {
               // Decide whether this action is available for the selected actor
               switch(slots[index]) {
               // Ids 0, 4 and 5 are always on.
               case 0:
               case 4:
               case 5:
                  enabled = true;
                  break;
               // Ids 1 and 2 are off while in observer mode.
               case 1:
                  enabled = !GameState.observerMode;
                  break;
               case 2:
                  enabled = !GameState.observerMode;
                  break;
               case 3:
                  enabled = target.isAvailable();
                  break;
               // Id 6 needs target state 3, the same test handleButton case 6 makes before sending
               // its request.
               case 6:
                  enabled = target.state == 3;
                  break;
               // Id 7 needs the target in state 1 and the player not in state 3.
               case 7:
                  enabled = target.state == 1 && GameState.player.state != 3;
                  break;
               // Id 8 is on only when the player has no group, the player and target are not in
               // the same group, the game is not restricted and not in battle; observer mode turns
               // it off in every case.
               case 8:
                  enabled = false;
                  if(!GameState.player.hasGroup() && !CityState.sameGroup(GameState.player, target)) {
                     enabled = !GameState.isRestricted() && !GameState.inBattle;
                  }

                  if(GameState.observerMode) {
                     enabled = false;
                  }
                  break;
               // Id 9 is on for player role 3 or 4 only.
               case 9: {
                  byte role = GameState.player.role;
                  enabled = role == 4 || role == 3;
                  break;
               }
               // Id 10 needs a groupless player and a target that leads a group; id 11 needs the
               // player to lead one; id 12 needs the player to be in any group.
               case 10:
                  enabled = !GameState.player.hasGroup() && target.isGroupLeader();
                  break;
               case 11:
                  enabled = GameState.player.isGroupLeader();
                  break;
               case 12:
                  enabled = GameState.player.hasGroup();
                  break;
               // Id 13 needs the player to be its own leader and share a group with the target.
               case 13: {
                  CityState player = GameState.player;
                  enabled = player.leader == player && CityState.sameGroup(player, target);
                  break;
               }
               case 14:
               case 15:
               case 16:
               case 17:
                  enabled = true;
                  break;
               default:
                  break;
               }

               // The loop index picks the grid cell and slotId picks the images and label: for
               // kind 590, index 2 is id 4, drawn at cell {200*w/320, 0}, which on a 640 px screen
               // is {400, 0}.
               int slotId = slots[index];
               Context slotContext = this.context;
               View slotBackground = new ImageView(slotContext);
               slotBackground.setBackgroundResource(2131165636);
               slotBackground.setLayoutParams(new AbsoluteLayout.LayoutParams(ScreenMetrics.width * 100 / 320, ScreenMetrics.width * 31 / 320, slotPositions[index][0], slotPositions[index][1]));
               this.slotLayout.addView(slotBackground);
               int textSize = GameStateHelper.bodyTextSize;
               // In language mode 2, labels for ids 14 and 16 get smaller text sizes; every other
               // id keeps the body size.
               if(GameState.languageMode == 2) {
                  if(slotId == 14) {
                     textSize = GameStateHelper.tinyTextSize;
                  } else if(slotId == 16) {
                     textSize = GameStateHelper.smallTextSize;
                  }
               }

               // An enabled slot gets a pressed/normal drawable from columns 2 and 1 of
               // slotImages; its icon uses click code 4 and its label code 5, and both carry
               // slotId as their view id for the shared listeners.
               if(enabled) {
                  ImageView slotIcon = new ImageView(slotContext);
                  StateListDrawable slotDrawable = new StateListDrawable();
                  slotDrawable.addState(pressedState, this.getResources().getDrawable(slotImages[slotId][2]));
                  slotDrawable.addState(enabledState, this.getResources().getDrawable(slotImages[slotId][1]));
                  slotIcon.setBackgroundDrawable(slotDrawable);
                  slotIcon.setId(slotId);
                  slotIcon.setSoundEffectsEnabled(false);
                  slotIcon.setOnClickListener(new ActionClickListener16(this, 4));
                  TextView slotText = ViewFactory.addImageAndCreateTextView(this.slotLayout, slotIcon, new AbsoluteLayout.LayoutParams(ScreenMetrics.width * 36 / 320, ScreenMetrics.width * 23 / 320, slotPositions[index][0], LayoutUtil.scaledOffset(ScreenMetrics.width, 4, 320, slotPositions[index][1])), slotContext);
                  // In language mode 2, the label whose text equals this resource string, which is
                  // slotLabels[17], gets the tiny size; other labels use the size chosen above.
                  if(GameState.languageMode == 2 && slotLabels[slotId].equals(GameStateHelper.getResString(2131626014))) {
                     slotText.setText(slotLabels[slotId]);
                     slotText.setTextColor(-1);
                     slotText.setTextSize(0, (float)GameStateHelper.tinyTextSize);
                  } else {
                     slotText.setText(slotLabels[slotId]);
                     slotText.setTextColor(-1);
                     slotText.setTextSize(0, (float)textSize);
                  }

                  slotText.setId(slotId);
                  slotText.setSoundEffectsEnabled(false);
                  slotText.setOnClickListener(new ActionClickListener16(this, 5));
                  slotText.setLayoutParams(new AbsoluteLayout.LayoutParams(-2, -2, LayoutUtil.scaledOffset(ScreenMetrics.width, 30, 320, slotPositions[index][0]), LayoutUtil.scaledOffset(ScreenMetrics.width, 6, 320, slotPositions[index][1])));
                  this.slotLayout.addView(slotText);
               } else {
                  ImageView slotIcon = new ImageView(slotContext);
                  slotIcon.setBackgroundResource(slotImages[slotId][0]);
                  TextView slotText = ViewFactory.addImageAndCreateTextView(this.slotLayout, slotIcon, new AbsoluteLayout.LayoutParams(ScreenMetrics.width * 36 / 320, ScreenMetrics.width * 23 / 320, slotPositions[index][0], LayoutUtil.scaledOffset(ScreenMetrics.width, 4, 320, slotPositions[index][1])), slotContext);
                  slotText.setText(slotLabels[slotId]);
                  slotText.setTextColor(-7829368);
                  slotText.setTextSize(0, (float)textSize);
                  slotText.setId(slotId);
                  slotText.setLayoutParams(new AbsoluteLayout.LayoutParams(-2, -2, LayoutUtil.scaledOffset(ScreenMetrics.width, 30, 320, slotPositions[index][0]), LayoutUtil.scaledOffset(ScreenMetrics.width, 6, 320, slotPositions[index][1])));
                  this.slotLayout.addView(slotText);
               }
            }
         }

         // Only kind 590 goes on to the confirm button and amount text.
         if(this.kind != 590) {
            return;
         }

         // Plain design-to-pixel factor; 640 px width gives 2.0.
         float scale = (float)ScreenMetrics.width / 320.0F;
         StateListDrawable confirmDrawable = new StateListDrawable();
         confirmDrawable.addState(pressedState, this.getResources().getDrawable(2131165663));
         // Both states use the same image, so the confirm button shows no pressed feedback; its
         // click code is 3.
         confirmDrawable.addState(enabledState, this.getResources().getDrawable(2131165663));
         View confirmButton = new ImageView(context);
         confirmButton.setBackgroundDrawable(confirmDrawable);
         confirmButton.setOnClickListener(new ActionClickListener16(this, 3));
         float buttonWidth = 142.0F * scale;
         float buttonHeight = 45.0F * scale;
         int buttonHeightPx = (int)buttonHeight;
         AbsoluteLayout.LayoutParams buttonParams = new AbsoluteLayout.LayoutParams((int)buttonWidth, buttonHeightPx, 0, 0);
         this.removeView(confirmButton);
         this.addView(confirmButton, buttonParams);
         // Centred horizontally and raised 100 design units from the bottom: on a 640x1136 screen
         // with scale 2, the width is 284, x is (640-284)/2=178 and y is 1136-200=936.
         double buttonX = (double)(ScreenMetrics.width - buttonWidth) * 0.5D;
         float screenHeight = ScreenMetrics.height;
         float bottomMargin = 100.0F * scale;
         double buttonY = screenHeight - bottomMargin;
         ViewGroup.LayoutParams currentButtonParams = confirmButton.getLayoutParams();
         if(currentButtonParams != null) {
            int currentWidth = currentButtonParams.width;
            int currentHeight = currentButtonParams.height;
            AbsoluteLayout.LayoutParams placedParams = new AbsoluteLayout.LayoutParams(currentWidth, currentHeight, (int)(buttonX - currentWidth * 0.0D), (int)(buttonY - currentHeight * 0.0D));
            this.removeView(confirmButton);
            this.addView(confirmButton, placedParams);
         }

         TextView amountText = new TextView(context);
         amountText.setTextColor(Color.rgb(0, 0, 0));
         amountText.setHorizontallyScrolling(true);
         Paint amountPaint = new Paint();
         amountPaint.setTextSize((float)GameStateHelper.amountTextSize);
         // The measured text combines unit.requiredAmount and the player's atkSpeedBonus.
         float amountWidth = (float)ScreenMetrics.getTextWidth(unit.requiredAmount + "/" + GameState.player.atkSpeedBonus, amountPaint);
         float maxWidth = 85 * scale;
         // Text wider than 85 design units is shrunk by the overflow ratio: with size 30, scale 2
         // (limit 170) and a measured width of 200, the new size is 30*170/200=25.5.
         if(amountWidth > maxWidth) {
            amountText.setTextSize(0, GameStateHelper.amountTextSize * 85 * scale / amountWidth);
         } else {
            amountText.setTextSize(0, (float)GameStateHelper.amountTextSize);
         }

         amountText.setGravity(17);
         String required = String.valueOf(unit.requiredAmount);
         String owned = String.valueOf(GameState.player.atkSpeedBonus);
         String color;
         // The owned count is red when below the requirement and blue otherwise, so an equal
         // amount counts as enough.
         if(GameState.player.atkSpeedBonus < unit.requiredAmount) {
            color = "#FF0000";
         } else {
            color = "#4F7FC6";
         }

         // Only the owned half goes through wrapFontColor; the required number and the slash keep
         // the view's black text colour.
         amountText.setText(Html.fromHtml(StringUtil.concat(required, "/").append(GameStateHelper.wrapFontColor(owned, color)).toString()));
         AbsoluteLayout.LayoutParams amountParams = new AbsoluteLayout.LayoutParams((int)maxWidth, buttonHeightPx, 0, 0);
         this.removeView(amountText);
         this.addView(amountText, amountParams);
         // The amount text shares the confirm button's y, so the two sit on the same row.
         double amountX = (double)(ScreenMetrics.width - buttonHeight) * 0.5D;
         double amountY = ScreenMetrics.height - bottomMargin;
         ViewGroup.LayoutParams currentAmountParams = amountText.getLayoutParams();
         if(currentAmountParams == null) {
            return;
         }

         int amountLayoutWidth = currentAmountParams.width;
         int amountLayoutHeight = currentAmountParams.height;
         AbsoluteLayout.LayoutParams placedAmountParams = new AbsoluteLayout.LayoutParams(amountLayoutWidth, amountLayoutHeight, (int)(amountX - 0.0D * amountLayoutWidth), (int)(amountY - 0.0D * amountLayoutHeight));
         this.removeView(amountText);
         this.addView(amountText, placedAmountParams);
      }

   }

   @Override
   public final void drawContent(Canvas canvas, Paint paint) {
   }

   @Override
   public final void onResult(RegionLayout region, int result) {
      switch(region.kind) {
      // Kind 39 is handed to uiHandler3 as message 38 whatever the result.
      case 39: {
         HomeScreen screen = (HomeScreen)region;
         Handler handler = GameView.uiHandler3;
         handler.sendMessage(handler.obtainMessage(38, screen));
         break;
      }
      case 206: {
         // Kind 206 always sends message 27 for the dialog; only result 1 also runs, queues and
         // marks pending a command built from the player's typeCode, then refreshes the three
         // counters.
         DialogView dialog = (DialogView)region;
         Handler handler = GameView.uiHandler3;
         handler.sendMessage(handler.obtainMessage(27, dialog));
         if(result == 1) {
            Command command = Command.newCmd14((byte)7, (byte)0, (byte)-1, GameState.player.typeCode, -1);
            command.execute();
            Command.queue.addElement(command);
            GameState.setPending((byte)4, true);
            String crystals = "" + GameState.player.atkSpeedBonus;
            if(GameState.player.atkSpeedBonus > 1000000) {
               crystals = LayoutUtil.formatThousands(GameState.player.atkSpeedBonus, 1000, "k", (new StringBuilder()));
            }

            // setTextAndStart writes the already formatted atkSpeedBonus into valueText3 and
            // returns a builder, so one chain both sets that text and starts the plain
            // critDmgBonus string for the next view; the same pattern then fills valueText2 and
            // the critBonus string.
            String tickets = LayoutUtil.setTextAndStart(this.valueText3, crystals, "").append(GameState.player.critDmgBonus).toString();
            if(GameState.player.critDmgBonus > 1000000) {
               tickets = LayoutUtil.formatThousands(GameState.player.critDmgBonus, 1000, "k", (new StringBuilder()));
            }

            String coins = LayoutUtil.setTextAndStart(this.valueText2, tickets, "").append(GameState.player.critBonus).toString();
            if(GameState.player.critBonus > 1000000) {
               coins = LayoutUtil.formatThousands(GameState.player.critBonus, 1000, "k", (new StringBuilder()));
            }

            this.valueText1.setText(coins);
         }
         break;
      }
      case 295: {
         HomeScreen picker = (HomeScreen)region;
         // Result 1 first checks the current area against blockedAreas; a blocked area shows a
         // message and leaves the picker open.
         if(result == 1) {
            if(GameState.blockedAreas.contains(GameState.currentArea)) {
               GameView.showMessage(GameStateHelper.getResString(2131626702), GameStateHelper.getResString(2131625879));
               return;
            }

            MainActivity.gameView.dismissPanel();
            String selection = picker.label;
            // A null label skips the item search but still ends with return, since no item was
            // chosen.
            if(selection != null) {
               Inventory inventory = GameState.player.inventory;
               Item item = null;
               // The search covers slots 20 to 49, the same range handleButton case 17 scanned to
               // build the picker's choices, and stops at the first item whose displayName
               // matches.
               int slot = 20;

               // Find the first carried item with the chosen name and use it on this unit
               while(slot < 50) {
                  item = inventory.getItem((short)slot);
                  if(item == null || !item.displayName.equals(selection)) {
                     ++slot;
                     continue;
                  }

                  // The command carries the item's minLevel narrowed to a byte, the player as
                  // source, this view's unit as second target, and the item's primaryEffect as a
                  // short; it is queued and marked pending, not run here.
                  short minLevel = item.minLevel;
                  int playerId = GameState.player.typeCode;
                  int targetId = this.playerData.typeCode;
                  short effect = (short)item.primaryEffect;
                  Command command = new Command();
                  command.opcode = 14;
                  command.arg1 = 24;
                  command.arg2 = 0;
                  command.arg3 = (byte)minLevel;
                  command.targetId = playerId;
                  command.targetId2 = targetId;
                  command.shortArg1 = effect;
                  Command.queue.addElement(command);
                  GameState.setPending((byte)4, true);
                  break;
               }

               // An effect-125 item moves this actor's effectType from 126 to 125 and marks it for
               // refresh.
               if(item != null && item.primaryEffect == 125) {
                  if(GameState.findActor(this.playerData.typeCode).effectType == 126) {
                     GameState.findActor(this.playerData.typeCode).effectType = 125;
                  }

                  // These pending fields are set for any effect-125 item, even when the actor's
                  // effectType was not 126 and so was left unchanged.
                  GameState.pendingActorId = this.playerData.typeCode;
                  GameState.pendingRefresh = true;
               }
               return;
            }
         } else if(result == 2) {
            MainActivity.rootLayout.removeView(picker);
            return;
         }
         break;
      }
      case 591: {
         // Kinds 591 and 593 are the town panels opened by handleButton cases 14 and 15; only
         // result 2 removes the panel.
         TownPanel panel = (TownPanel)region;
         if(result == 2) {
            MainActivity.gameView.removePanel(panel);
            return;
         }
         break;
      }
      case 593: {
         TownPanel panel = (TownPanel)region;
         if(result == 2) {
            MainActivity.gameView.removePanel(panel);
            return;
         }
         break;
      }
      case 594: {
         // Result 2 removes the dialog; result 1 dismisses the current panel and sends a type-4
         // request encoding this unit's serverId and typeCode; any other result does nothing.
         DialogView dialog = (DialogView)region;
         if(result == 2) {
            MainActivity.rootLayout.removeView(dialog);
            return;
         }

         if(result == 1) {
            MainActivity.gameView.dismissPanel();
            String request = GameState.buildRequest((byte)4, GameState.encodeTarget(this.playerData.serverId, this.playerData.typeCode));
            GameView.resetInputState();
            GameState.sendRequest(request);
            return;
         }
         break;
      }
      }

   }

   @Override
   public final void prepare() {
   }

   @Override
   public final void refresh() {
   }

   /**
    * Fills the kind-205 text views for one item; infoText is null-checked, but detailText,
    * badgeIcon and badgeLabel are used directly, so callers should use this only on a kind-205
    * view.
    */
   public final void showUnitInfo(Item item) {
      if(item == null) {
         return;
      } else {
         TextView infoText = this.infoText;
         if(infoText != null) {
            StringBuffer info = new StringBuffer();
            StringBuilder builder = new StringBuilder();
            String name = item.displayName;
            // Heroes get a space, their energyCost and a resource suffix; equipment gets a
            // full-width "ｘ" and its tierLevel; other items keep the bare name.
            if(item.isHero()) {
               name = LayoutUtil.appendResourceString(StringUtil.concat(name, " "), item.energyCost, 2131625423);
            } else if(item.isEquipment()) {
               name = StringUtil.concat(name, "ｘ").append(item.tierLevel).toString();
            }

            info.append(builder.append(name).append("<br>").toString());
            String html;
            // An active item shows useCount/maxCount, then either the repair cost line or a fixed
            // line; an inactive item shows only a bracketed note.
            if(item.isActive()) {
               info.append(GameStateHelper.getResString(2131625708) + (int)item.useCount + "/" + (int)item.maxCount + "<br>");
               if(item.needsRepair()) {
                  html = info.append(GameStateHelper.getResString(2131626239) + item.getRepairCost() + "<br>").toString();
               } else {
                  html = info.append(GameStateHelper.getResString(2131625793).concat("<br>")).toString();
               }
            } else {
               html = info.append("(" + GameStateHelper.getResString(2131624384) + ")<br>").toString();
            }

            infoText.setText(Html.fromHtml(html));
         }

         // The description's colour tags are converted first so Html.fromHtml can style them.
         Spanned description = Html.fromHtml(GameStateHelper.convertColorTags(item.getDescription()));
         this.detailText.setText(description);
         // The upgrade button's visibility tracks needsRepair (0 = VISIBLE, 4 = INVISIBLE).
         if(item.needsRepair()) {
            this.badgeIcon.setVisibility(0);
            this.badgeLabel.setVisibility(0);
         } else {
            this.badgeIcon.setVisibility(4);
            this.badgeLabel.setVisibility(4);
         }

      }
   }

   /**
    * Runs the action for a button or slot code; cases 0 to 17 match the slot ids used in
    * slotImages and slotLabels. Most cases return at once; those that break fall to the shared
    * tail, which clears GameState.selectedActor and, for a non-zero action, queues it on the
    * selected tile.
    */
   public final void handleButton(int button) {
      CityState target;
      // The useSelectedActor flag chooses between the globally selected actor and a lookup by the
      // selected tile; either can be null, and most cases report that with the same message.
      if(GameState.useSelectedActor) {
         target = GameState.selectedActor;
      } else {
         target = GameState.findActor(GameView.selectedTileId);
      }

      Context context = this.context;
      // Starts at 50, so a case that breaks without assigning it, as case 8 does for players at
      // level 10 or above, still queues action 50 in the tail.
      int action = 50;
      CityState partner = null;
      UnitStats unit = this.playerData;
      switch(button) {
      case 0:
         if(target == null) {
            GameView.showMessage(GameStateHelper.getResString(2131626702), GameStateHelper.getResString(2131626629));
            return;
         }

         GameView.pendingName = target.name;
         GameView.setupLoginView(false);
         return;
      case 1:
         if(target == null) {
            GameView.showMessage(GameStateHelper.getResString(2131626702), GameStateHelper.getResString(2131626629));
            return;
         }

         GameView.handleRenameInput(target.name);
         return;
      case 2:
      case 16: {
         int id = unit.typeCode;
         String name = unit.name;
         // A proxy unit is addressed through its proxy id and name, and the player cannot target
         // itself: comparing 12 with the player's typeCode 12 shows the message and returns.
         if(unit.isProxy) {
            id = unit.proxyId;
            name = unit.proxyName;
         }

         if(id == GameState.player.typeCode) {
            GameView.showMessage(GameStateHelper.getResString(2131626702), GameStateHelper.getResString(2131624907));
            return;
         }

         // The form is opened with the resolved name, posted with GameView as its listener, and,
         // when it has player data, that data's name is set and the case clears the selection
         // through action 0; a null playerData returns early and leaves GameState.selectedActor
         // set.
         MainActivity.gameView.animator2 = new FormView(context, name);
         GameView gameView = MainActivity.gameView;
         RegionLayout form = gameView.animator2;
         form.listener = gameView;
         // over the stack, as the other mail forms open, so back returns to this view
         gameView.postTask(form);

         PlayerData data = MainActivity.gameView.animator2.playerData;
         if(data == null) {
            return;
         }

         data.name = name;
         action = 0;
         break;
      }
      case 3:
         // Without a connection, a pair request is sent using selectedActor's typeCode and the
         // static sequence; selectedActor must be non-null on this path.
         if(!GameView.connected) {
            GameState.sendRequest(GameState.buildPairRequest(GameState.selectedActor.typeCode, sequence));
            GameView.resetInputState();
            return;
         }

         // The partner is taken from the target and falls back to GameState.pairedActor when the
         // target has none.
         if(target != null) {
            partner = target.partner;
            if(partner == null) {
               partner = GameState.pairedActor;
            }
         }

         // When the cell grid has an entry for the paired actor and the partner is that actor, a
         // local TownPanel (kind 48, tab 20) is shown instead of sending a request; otherwise the
         // pair request goes out with the target and partner ids.
         if(target != null && partner != null) {
            if(GameState.pairedActor != null) {
               ItemStat[][] grid = GameState.cellGrid;
               if(grid != null) {
                  CityState paired = GameState.pairedActor;
                  if(grid[paired.gridIndex] != null && partner.typeCode == paired.typeCode) {
                     TownPanel panel = new TownPanel(context, (short)48, GameState.pairedActor, GameState.cellGrid);
                     GameView.currentCharacter = panel;
                     panel.dirty = true;
                     panel.showTab(20);
                     GameView gameView = MainActivity.gameView;
                     GameView.currentCharacter.listener = gameView;
                     gameView.clearAndShow(GameView.currentCharacter);
                     return;
                  }
               }
            }

            GameState.sendRequest(GameState.buildPairRequest(target.typeCode, partner.typeCode));
            GameView.resetInputState();
            return;
         }

         GameView.showMessage(GameStateHelper.getResString(2131626702), GameStateHelper.getResString(2131626629));
         return;
      case 4:
         // Replaces this panel with the actor menu for the same tile; action 0 makes the tail only
         // clear the selection.
         MainActivity.gameView.dismissPanel();
         MainActivity.gameView.showActorMenu(GameView.selectedTileId);
         action = 0;
         break;
      case 5:
         if(target == null) {
            GameView.showMessage(GameStateHelper.getResString(2131626702), GameStateHelper.getResString(2131626629));
            return;
         }

         GameView.handleNameInput(target.name);
         return;
      case 6: {
         if(target == null) {
            return;
         }

         // Inspection needs target state 3, the same test that enables slot 6 in the grid.
         if(target.state != 3) {
            GameView.showMessage(GameStateHelper.getResString(2131626702), GameStateHelper.getResString(2131626639));
            return;
         }

         String request = GameState.buildInspectRequest(GameView.selectedTileId);
         // The inspected id is recorded before the request is sent, so it is set by the time a
         // reply can arrive.
         GameState.inspectedId = GameView.selectedTileId;
         GameState.sendRequest(request);
         GameView.resetInputState();
         return;
      }
      case 7: {
         if(target == null) {
            GameView.showMessage(GameStateHelper.getResString(2131626702), GameStateHelper.getResString(2131626629));
            return;
         }

         // The queued command list is encoded and sent with the selected tile id in one request.
         String queue = Command.encodeQueue(false);
         GameState.sendRequest(GameState.buildQueueRequest(GameView.selectedTileId, queue));
         GameView.resetInputState();
         return;
      }
      case 8:
         // Below level 10 a message is shown; at level 10 or above the case breaks with action
         // still 50.
         if(GameState.player.level < 10) {
            GameView.showMessage(GameStateHelper.getResString(2131626702), "10".concat(GameStateHelper.getResString(2131625431)));
            return;
         }
         break;
      case 9:
         // Case 9 is refused while the target is in combat; a null target skips the check and
         // proceeds to action 41.
         if(target != null && target.isInCombat()) {
            GameView.showMessage(GameStateHelper.getResString(2131626702), GameStateHelper.getResString(2131624006));
            return;
         }

         action = 41;
         break;
      // Cases 10 to 13 map to tile actions 33, 34, 36 and 35; 34 gets an extra leader check in the
      // tail.
      case 10:
         action = 33;
         break;
      case 11:
         action = 34;
         break;
      case 12:
         action = 36;
         break;
      case 13:
         action = 35;
         break;
      case 14:
         // Cases 14 and 15 both need GameState.selectedActor to be non-null, give it this unit's
         // sprite, and open a TownPanel of kind 591 (with the trade grid) or 593 (with no grid),
         // with this view as listener; both set GameView.connected, which changes the path case 3
         // takes.
         GameState.selectedActor.primaryModel = unit.buildSprite(false);
         (GameView.currentCharacter = new TownPanel(GameView.activity, (short)591, unit, GameState.tradeGrid)).showTab(0);
         GameView.currentCharacter.listener = this;
         MainActivity.gameView.postTask(GameView.currentCharacter);
         GameView.connected = true;
         return;
      case 15:
         GameState.selectedActor.primaryModel = unit.buildSprite(false);
         (GameView.currentCharacter = new TownPanel(GameView.activity, (short)593, unit, null)).showTab(0);
         GameView.currentCharacter.listener = this;
         MainActivity.gameView.postTask(GameView.currentCharacter);
         GameView.connected = true;
         return;
      case 17: {
         ArrayList names = this.pendingNames;
         names.clear();
         Inventory inventory = GameState.player.inventory;
         int count = 0;

         // Collect the distinct names of usable carried items
         for(int slot = 20; slot < 50; ++slot) {
            Item item = inventory.getItem((short)slot);
            if(item != null) {
               byte effect = item.primaryEffect;
               if((effect == 125 || effect == 126) && (item.itemType != 32 || item.baseAttack != 0) && !names.contains(item.displayName)) {
                  names.add(item.displayName);
                  ++count;
               }
            }
         }

         if(count > 0) {
            String[] choices = new String[count];

            for(int index = 0; index < names.size(); ++index) {
               choices[index] = (String)names.get(index);
            }

            MainActivity activity = GameView.activity;
            String title = GameStateHelper.getResString(2131626014);
            // The picker lists the collected names, with this view as listener; onResult kind 295
            // later matches the chosen label against the same slot range.
            RegionLayout picker = new HomeScreen(activity, title, choices);
            Handler handler = GameView.uiHandler2;
            Message message = handler.obtainMessage(38, picker);
            picker.listener = this.self;
            handler.sendMessage(message);
            action = 0;
            break;
         }

         // With no usable item, a message is shown and nothing is opened.
         GameView.showMessage(GameStateHelper.getResString(2131626702), GameStateHelper.getResString(2131625789));
         action = 0;
         break;
      }
      default:
         action = 0;
         break;
      }

      // Action 0 marks a case that already did its work, so the tail only clears the selection.
      if(action == 0) {
         GameState.selectedActor = null;
         return;
      }

      // With no selected tile, the action is stored in GameView.cameraY and the map is refreshed
      // instead of queueing a tile action.
      if(GameView.selectedTileId == 0) {
         GameView.cameraY = action;
         GameState.selectedActor = null;
         MainActivity.gameView.refreshMap();
         return;
      }

      GameState.selectedActor = null;
      // Action 34 is refused when the target has a leader other than itself; a target whose leader
      // is null, or is itself, passes.
      if(action == 34 && target != null) {
         CityState leader = target.leader;
         if(leader != null && target.typeCode != leader.typeCode) {
            GameView.showMessage(GameStateHelper.getResString(2131626702), GameStateHelper.getResString(2131624023));
            return;
         }
      }

      // After queueing, the panel is dismissed and selectedTileId reset to 0, so a second press
      // cannot reuse the old tile.
      GameView.queueTileAction(action, GameView.selectedTileId);
      MainActivity.gameView.dismissPanel();
      GameView.selectedTileId = 0;
   }
}
