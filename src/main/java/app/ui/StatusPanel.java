/*
 * Shows a unit's status: a centred name and ID title, an action button, two highlighted stat
 * lines, HP/MP/EXP labels and a two-column table of 23 rows. The constructor builds all of this
 * only when the player is non-null; otherwise the panel keeps just its base region. drawContent
 * paints the background, the animated sprite and three bars beside the labels. When the table
 * reports result 1, the panel copies the table's selected row and reports result 1 to its own
 * listener.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.entity.Sprite;
import app.game.ItemStat;
import app.game.ResUtil;
import app.game.ScreenConst;
import app.game.UnitStats;
import app.layout.LayoutUtil;

import com.perception.soc.hk.MainActivity;

import caltetec.android.main.HDImage;

/**
 * Created as region kind 505; the stats table inside it is kind 506.
 */
public final class StatusPanel extends RegionLayout implements ResultCallback {
   /**
    * Reused as a scratch reference while building; each new LabelView overwrites it, so afterwards
    * it holds the EXP label.
    */
   public LabelView label;
   public ImageView actionButton;
   public final Context context;
   public ScoreTableView itemList;
   public final UnitStats player;
   /**
    * Copied from the table on each result 1, so a listener reads the row after notifyResult(1).
    */
   public int selectedIndex;
   /**
    * Set once in the static block to screenHeight minus 160 and used as the table width.
    */
   public static final int panelWidth;
   public final ItemStat ownerLeft;
   public final ItemStat ownerRight;
   /**
    * The six bitmaps stay null unless the player is non-null; drawContent draws each one only when
    * it is set.
    */
   public Bitmap hpBitmap;
   public Bitmap mpBitmap;
   public Bitmap expBitmap;
   public Bitmap markerBitmap;
   public Bitmap markerBitmap2;
   public Bitmap markerBitmap3;

   public StatusPanel(Context context, UnitStats player) {
      super(context, (short)505);
      this.label = null;
      this.actionButton = null;
      this.selectedIndex = 0;
      this.ownerLeft = null;
      this.ownerRight = null;
      // Entries 0 to 16 use the same numbers as the stat ids in statValues, so row i's label and
      // value share an id; the last four labels get a parenthesised suffix coloured 0xFF0000.
      String[] statNames = new String[]{
         ResUtil.getStringFromArray(10),
         ResUtil.getStringFromArray(78),
         ResUtil.getStringFromArray(48),
         ResUtil.getStringFromArray(75),
         ResUtil.getStringFromArray(76),
         ResUtil.getStringFromArray(41),
         ResUtil.getStringFromArray(49),
         ResUtil.getStringFromArray(50),
         ResUtil.getStringFromArray(51),
         ResUtil.getStringFromArray(52),
         ResUtil.getStringFromArray(53),
         ResUtil.getStringFromArray(58),
         ResUtil.getStringFromArray(59),
         ResUtil.getStringFromArray(56),
         ResUtil.getStringFromArray(72),
         ResUtil.getStringFromArray(73),
         ResUtil.getStringFromArray(55),
         ResUtil.getStringFromArray(57) + ResUtil.colorText(16711680, "(" + ResUtil.getResString(2131626904) + ")"),
         ResUtil.getResString(2131626745) + ResUtil.colorText(16711680, "(" + ResUtil.getResString(2131626904) + ")"),
         ResUtil.getResString(2131624271) + ResUtil.colorText(16711680, "(" + ResUtil.getResString(2131626904) + ")"),
         ResUtil.getResString(2131625955) + ResUtil.colorText(16711680, "(" + ResUtil.getResString(2131626904) + ")")
      };
      this.hpBitmap = null;
      this.mpBitmap = null;
      this.expBitmap = null;
      this.markerBitmap = null;
      this.markerBitmap2 = null;
      this.markerBitmap3 = null;
      this.context = context;
      this.player = player;
      if (player != null) {
         this.hpBitmap = BitmapFactory.decodeResource(MainActivity.resources, 2131165981);
         this.markerBitmap = BitmapFactory.decodeResource(MainActivity.resources, 2131165286);
         this.mpBitmap = BitmapFactory.decodeResource(MainActivity.resources, 2131167888);
         this.markerBitmap2 = BitmapFactory.decodeResource(MainActivity.resources, 2131165289);
         this.expBitmap = BitmapFactory.decodeResource(MainActivity.resources, 2131165809);
         this.markerBitmap3 = BitmapFactory.decodeResource(MainActivity.resources, 2131165284);
         Paint paint = new Paint();
         paint.setTextSize(16.0F);
         // The title reads name(ID:id); its width is measured with a 16px paint so it can be
         // centred on ScreenConst.centerX.
         StringBuilder titleBuilder = new StringBuilder().append(player.name).append("(ID:");
         String title = ViewFactory.appendIntAndString(player.id, ")", titleBuilder);
         int titleWidth = ScreenConst.getTextWidth(title, paint);
         ScreenConst.getTextHeight(title, paint);
         this.label = new LabelView(context, 4, 0, 16777215);
         this.label.setText(title);
         this.label.setFontSize(16);
         // title centred at the top of the panel
         this.addView(this.label, new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.centerX - titleWidth / 2, 13));
         // The button's background switches between the pressed and normal drawables; clicks go to
         // a ScreenClickListener with code 29.
         this.actionButton = new ImageView(context);
         StateListDrawable buttonStates = new StateListDrawable();
         Drawable pressedDrawable = this.getResources().getDrawable(2131165621);
         buttonStates.addState(View.PRESSED_ENABLED_STATE_SET, pressedDrawable);
         Drawable normalDrawable = this.getResources().getDrawable(2131165620);
         buttonStates.addState(View.ENABLED_STATE_SET, normalDrawable);
         this.actionButton.setBackgroundDrawable(buttonStates);
         this.actionButton.setOnClickListener(new androidx.appcompat.app.ScreenClickListener(this, 29));
         this.addView(this.actionButton, new AbsoluteLayout.LayoutParams(-2, -2, 0, 3));
         this.label = new LabelView(context, 3, 0, 16777215);
         this.label.text = ResUtil.getResString(2131624798);
         this.label.setFontSize(13);
         this.addView(this.label, new AbsoluteLayout.LayoutParams(-2, -2, 100, 55));
         TextView firstStatView = new TextView(context);
         // -65536 is 0xFFFF0000, opaque red; the same colour is used for the second stat line.
         firstStatView.setTextColor(-65536);
         firstStatView.setText(player.describeStat((byte)93));
         this.addView(firstStatView, new AbsoluteLayout.LayoutParams(-2, -2, 105, 75));
         this.label = new LabelView(context, 3, 0, 16777215);
         this.label.text = ResUtil.getResString(2131626139);
         this.label.setFontSize(13);
         this.addView(this.label, new AbsoluteLayout.LayoutParams(-2, -2, 100, 100));
         TextView secondStatView = new TextView(context);
         secondStatView.setTextColor(-65536);
         secondStatView.setText(player.describeStat((byte)94));
         this.addView(secondStatView, new AbsoluteLayout.LayoutParams(-2, -2, 105, 120));
         // The HP, MP and EXP labels sit at x 180, y 75, 95 and 115, beside the bars that
         // drawContent draws at y 80, 100 and 120.
         LabelView hpLabel = new LabelView(context, 3, 0, 16643011);
         this.label = hpLabel;
         hpLabel.text = "HP";
         hpLabel.setFontSize(13);
         this.addView(this.label, new AbsoluteLayout.LayoutParams(-2, -2, 180, 75));
         LabelView mpLabel = new LabelView(context, 3, 0, 16643011);
         this.label = mpLabel;
         mpLabel.text = "MP";
         mpLabel.setFontSize(13);
         this.addView(this.label, new AbsoluteLayout.LayoutParams(-2, -2, 180, 95));
         LabelView expLabel = new LabelView(context, 3, 0, 16643011);
         this.label = expLabel;
         expLabel.text = "EXP";
         expLabel.setFontSize(13);
         this.addView(this.label, new AbsoluteLayout.LayoutParams(-2, -2, 180, 115));
         // The values follow the same order as statNames. Stats 61 and 74 are shown against fixed
         // caps, for example 350/700 or 120/500.
         String[] statValues = {
            LayoutUtil.appendStat(player, (byte)10, new StringBuilder("")),
            LayoutUtil.appendStat(player, (byte)78, new StringBuilder("")),
            LayoutUtil.appendStat(player, (byte)48, new StringBuilder("")),
            LayoutUtil.appendStat(player, (byte)75, new StringBuilder("")),
            LayoutUtil.appendStat(player, (byte)76, new StringBuilder("")),
            LayoutUtil.appendStat(player, (byte)41, new StringBuilder("")),
            LayoutUtil.appendStat(player, (byte)49, new StringBuilder("")),
            LayoutUtil.appendStat(player, (byte)50, new StringBuilder("")),
            LayoutUtil.appendStat(player, (byte)51, new StringBuilder("")),
            LayoutUtil.appendStat(player, (byte)52, new StringBuilder("")),
            LayoutUtil.appendStat(player, (byte)53, new StringBuilder("")),
            LayoutUtil.appendStat(player, (byte)58, new StringBuilder("")),
            LayoutUtil.appendStat(player, (byte)59, new StringBuilder("")),
            LayoutUtil.appendStat(player, (byte)56, new StringBuilder("")),
            LayoutUtil.appendStat(player, (byte)72, new StringBuilder("")),
            LayoutUtil.appendStat(player, (byte)73, new StringBuilder("")),
            LayoutUtil.appendStat(player, (byte)55, new StringBuilder("")),
            LayoutUtil.appendStat(player, (byte)57, new StringBuilder("")),
            player.getStat((byte)61) + "/700",
            LayoutUtil.appendStat(player, (byte)62, new StringBuilder("")),
            player.getStat((byte)74) + "/500"
         };
         // 23 rows: the first 21 pair a stat name with its value, and rows 21 and 22 add two more
         // names that share one resource value; the column widths are 200 and 160.
         String[][] rows = new String[23][2];
         int[] columnWidths = new int[]{200, 160};
         String[] names = new String[23];

         for (int index = 0; index < 21; index++) {
            names[index] = statNames[index];
         }

         names[21] = ResUtil.getResString(2131625601);
         names[22] = ResUtil.getResString(2131625591);
         String firstExtraValue = ResUtil.getResString(2131625869);
         String secondExtraValue = ResUtil.getResString(2131625869);
         String[] values = new String[23];

         for (int index = 0; index < 21; index++) {
            values[index] = statValues[index];
         }

         values[21] = firstExtraValue;
         values[22] = secondExtraValue;

         for (int index = 0; index < 23; index++) {
            rows[index][0] = names[index];
         }

         for (int index = 0; index < 23; index++) {
            rows[index][1] = values[index];
         }

         this.itemList = new ScoreTableView(this.context, (short)506, null, columnWidths, null, rows, false, panelWidth);
         // The table starts at y 110 and is screenHeight minus 116 tall, below the header content.
         AbsoluteLayout.LayoutParams tableParams = new AbsoluteLayout.LayoutParams(-2, ScreenConst.screenHeight - 116, 0, 110);
         RegionLayout table = this.itemList;
         // Setting the listener routes the table's results to onResult below.
         table.listener = this;
         this.addView(table, tableParams);
      }
   }

   @Override
   public final void onResult(RegionLayout region, int result) {
      // Only result 1 from the kind 506 table is handled; anything else is ignored.
      if (region.kind == 506 && result == 1 && region instanceof ScoreTableView) {
         this.selectedIndex = ((ScoreTableView)region).selectedIndex;
         this.notifyResult(1);
      }
   }

   @Override
   public final void refresh() {
   }

   @Override
   public final void drawContent(Canvas canvas, Paint paint) {
      // The sprite is updated on every draw and drawn at (60, 125) between prepareCanvas and
      // restore, so the canvas state is put back before the bars are drawn.
      ScreenConst.drawBackground(canvas, paint);
      UnitStats player = this.player;
      if (player != null) {
         Sprite sprite = player.sprite;
         if (sprite != null) {
            sprite.update();
            HDImage.prepareCanvas(canvas, 60, 125);
            player.sprite.draw(canvas, 60, 125, true);
            canvas.restore();
         }
      }

      if (this.markerBitmap != null) {
         canvas.drawBitmap(this.markerBitmap, 209.0F, 80.0F, null);
      }

      // The bars draw stats 0 against 2, 1 against 3 and 11 against 80 at x 210; player can't be
      // null here because the bitmaps are decoded only when it is set.
      if (this.hpBitmap != null) {
         ScreenConst.drawValueBar(canvas, this.hpBitmap, player.getStat((byte)0), player.getStat((byte)2), 210, 80, 1);
      }

      if (this.markerBitmap2 != null) {
         canvas.drawBitmap(this.markerBitmap2, 209.0F, 100.0F, null);
      }

      if (this.mpBitmap != null) {
         ScreenConst.drawValueBar(canvas, this.mpBitmap, player.getStat((byte)1), player.getStat((byte)3), 210, 100, 1);
      }

      if (this.markerBitmap3 != null) {
         canvas.drawBitmap(this.markerBitmap3, 209.0F, 120.0F, null);
      }

      if (this.expBitmap != null) {
         ScreenConst.drawValueBar(canvas, this.expBitmap, player.getStat((byte)11), player.getStat((byte)80), 210, 120, 1);
      }
   }

   @Override
   public final void prepare() {
   }

   static {
      // Computed once when the class loads, from the screen height at that moment.
      panelWidth = ScreenConst.screenHeight - 160;
   }
}
