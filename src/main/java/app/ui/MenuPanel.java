/*
 * Builds a ten-row form on an absolute layout. It has a header, a back button, a title bar,
 * alternating row backgrounds, a label and a value text per row, and a footer label beside a
 * confirm button. Every position and size comes from the screen width and the activity's top
 * offset, so the layout keeps its proportions at any width. The back button, value rows 0 to 4 and
 * the confirm button report to ActionClickListener17 with actions 0 to 6. setSelectedItem writes
 * an item choice into the shared SkillInfo and redraws two value rows. refreshStatus then
 * recomputes rows 7 to 9 from that SkillInfo according to mode.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.game.GameState;
import app.game.GameStateHelper;
import app.game.Item;
import app.game.ScreenMetrics;
import app.game.SkillInfo;
import app.layout.LayoutUtil;
import app.util.StringUtil;

import com.perception.soc.hk.MainActivity;

import caltetec.android.view.MarqueeTextView;

public final class MenuPanel extends RegionLayout {
   /**
    * When mode is 1, refreshStatus computes rows 7 to 9 from the selection. Any other value shows
    * the selection's stored fields instead.
    */
   public int mode;
   public LabelView hintView = null;
   public TextView titleText = null;
   public TextView[] labelViews = null;
   public ImageView[] dividers = null;
   public TextView[] valueViews = null;
   public TextView footerText = null;
   public ImageView confirmButton = null;
   /**
    * Supplies the text for value rows 1 to 4 and 7 to 9. It starts null and must be assigned
    * before setSelectedItem or refreshStatus runs.
    */
   public SkillInfo selection = null;
   /**
    * Read once from MainActivity.topOffset in the constructor and added to every vertical
    * position. A later change to the activity value does not move views already placed.
    */
   public final int offsetTop;

   public MenuPanel(Context context) {
      super(context, (short)187);
      this.offsetTop = MainActivity.topOffset;
      Paint paint = new Paint();
      this.setBackgroundColor(Color.rgb(52, 35, 80));
      // positions and sizes are scaled from a 320-wide layout
      View header = new ImageView(context);
      header.setBackgroundResource(2131165426);
      short width = ScreenMetrics.screenWidth;
      // For example, at a width of 640 the header is 640*48/320 = 96 pixels tall and the shadow
      // below it is 22.
      int height = width * 48 / 320;
      this.addView(header, new AbsoluteLayout.LayoutParams(width, height, 0, this.offsetTop));
      View headerShadow = new ImageView(context);
      headerShadow.setBackgroundResource(2131165483);
      short width1 = ScreenMetrics.screenWidth;
      int height1 = width1 * 11 / 320;
      int top1 = LayoutUtil.scaledY(width1, 48, 320, this.offsetTop);
      this.addView(headerShadow, new AbsoluteLayout.LayoutParams(width1, height1, 0, top1));
      View footer = new ImageView(context);
      footer.setBackgroundResource(2131165430);
      short width2 = ScreenMetrics.screenWidth;
      int height2 = width2 * 195 / 320;
      short screenHeight = ScreenMetrics.screenHeight;
      int top2 = LayoutUtil.scaledBottom(ScreenMetrics.screenWidth, 195, 320, screenHeight);
      this.addView(footer, new AbsoluteLayout.LayoutParams(width2, height2, 0, top2));
      View body = new ImageView(context);
      body.setBackgroundResource(2131165460);
      short width3 = ScreenMetrics.screenWidth;
      short screenHeight1 = ScreenMetrics.screenHeight;
      short width4 = ScreenMetrics.screenWidth;
      // The body fills the screen height minus 254 design units, plus one pixel. A 640 by 1136
      // screen gives 1136 - 508 + 1 = 629.
      int height3 = screenHeight1 - width4 * 254 / 320 + 1;
      int top3 = LayoutUtil.scaledY(width4, 59, 320, this.offsetTop);
      this.addView(body, new AbsoluteLayout.LayoutParams(width3, height3, 0, top3));
      int hintWidth = LayoutUtil.measureTextWidth(paint, GameStateHelper.sampleText, 2131624948, paint);
      LabelView hint = new LabelView(context, 4, 0, 16777215);
      this.hintView = hint;
      hint.text = GameStateHelper.getResString(2131624948);
      hint.setFontSize(GameStateHelper.sampleText);
      // The measured text width centres the hint: with centerX 320 and a width of 100, the hint
      // starts at x 270.
      int hintX = ScreenMetrics.centerX - hintWidth / 2;
      int hintY = LayoutUtil.scaledY(ScreenMetrics.screenWidth, 15, 320, this.offsetTop);
      this.addView(hint, new AbsoluteLayout.LayoutParams(-2, -2, hintX, hintY));
      StateListDrawable backDrawable = new StateListDrawable();
      // The pressed image is registered first because a StateListDrawable uses the first state set
      // that matches, and a pressed button also matches the enabled set.
      int[] pressedState = View.PRESSED_ENABLED_STATE_SET;
      LayoutUtil.addStateDrawable(context, 2131165621, backDrawable, pressedState);
      int[] enabledState = View.ENABLED_STATE_SET;
      ImageView backButton = LayoutUtil.loadImageView(context, 2131165620, backDrawable, enabledState, context);
      backButton.setImageDrawable(backDrawable);
      // The back button reports action 0. Value rows 0 to 4 report actions 1 to 5, and the confirm
      // button reports action 6.
      backButton.setOnClickListener(new ActionClickListener17(this, 0));
      int backY = LayoutUtil.scaledY(ScreenMetrics.screenWidth, 2, 320, this.offsetTop);
      this.addView(backButton, new AbsoluteLayout.LayoutParams(-2, -2, 0, backY));
      ImageView titleBackground = new ImageView(context);
      titleBackground.setImageResource(2131167809);
      short width5 = ScreenMetrics.screenWidth;
      int titleBackgroundWidth = width5 * 313 / 320;
      int titleBackgroundHeight = width5 * 36 / 320;
      int titleBackgroundX = width5 * 4 / 320;
      int titleBackgroundY = LayoutUtil.scaledY(width5, 53, 320, this.offsetTop);
      this.addView(titleBackground, new AbsoluteLayout.LayoutParams(titleBackgroundWidth, titleBackgroundHeight, titleBackgroundX, titleBackgroundY));
      TextView title = new TextView(context);
      this.titleText = title;
      title.setTextColor(Color.rgb(62, 33, 25));
      title.setTextSize(15.0F);
      title.setText(GameStateHelper.getResString(2131625605));
      short width6 = ScreenMetrics.screenWidth;
      int titleX = width6 * 135 / 320;
      int titleY = LayoutUtil.scaledY(width6, 61, 320, this.offsetTop);
      this.addView(title, new AbsoluteLayout.LayoutParams(-2, -2, titleX, titleY));
      this.dividers = new ImageView[10];
      for(int row = 0; row < 10; row++) {
         this.dividers[row] = new ImageView(context);
         // Even and odd rows get different images, so the row backgrounds alternate.
         if(row % 2 == 0) {
            this.dividers[row].setImageResource(2131167807);
         } else {
            this.dividers[row].setImageResource(2131167806);
         }

         short rowWidth = ScreenMetrics.screenWidth;
         int dividerWidth = rowWidth * 313 / 320;
         int dividerHeight = rowWidth * 36 / 320;
         int dividerX = rowWidth * 4 / 320;
         // Rows start at 88 design units and are spaced 35 apart. At a width of 640, row 2 sits at
         // 640*158/320 = 316 plus the offset.
         int dividerY = rowWidth * (row * 35 + 88) / 320 + this.offsetTop;
         AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(dividerWidth, dividerHeight, dividerX, dividerY);
         this.addView(this.dividers[row], params);
      }

      this.labelViews = new TextView[10];
      for(int row = 0; row < 10; row++) {
         this.labelViews[row] = new MarqueeTextView(context, 0);
         this.labelViews[row].setTextColor(Color.rgb(62, 33, 25));
         this.labelViews[row].setTextSize(14.0F);
         this.labelViews[row].setText(labelFor(row));
         short rowWidth = ScreenMetrics.screenWidth;
         int labelX = rowWidth * 14 / 320;
         // Each label sits 8 units below its row background's top. At a width of 640, the row 0
         // label is at 96*640/320 = 192 plus the offset.
         int labelY = (row * 35 + 96) * rowWidth / 320 + this.offsetTop;
         AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(-2, -2, labelX, labelY);
         this.addView(this.labelViews[row], params);
      }

      this.valueViews = new TextView[10];
      for(int row = 0; row < 10; row++) {
         this.valueViews[row] = new MarqueeTextView(context, 0);
         this.valueViews[row].setTextColor(Color.rgb(62, 33, 25));
         this.valueViews[row].setTextSize(14.0F);
         // Gravity 21 is Gravity.RIGHT with CENTER_VERTICAL. It right-aligns each value inside a
         // fixed box 175 units wide that starts at x 130.
         this.valueViews[row].setGravity(21);
         // Keeping the text on a single line lets the marquee set below scroll instead of wrap.
         this.valueViews[row].setSingleLine(true);
         short rowWidth = ScreenMetrics.screenWidth;
         int valueWidth = rowWidth * 175 / 320;
         int valueHeight = rowWidth * 25 / 320;
         int valueX = rowWidth * 130 / 320;
         int valueY = rowWidth * (row * 35 + 94) / 320 + this.offsetTop;
         AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(valueWidth, valueHeight, valueX, valueY);
         this.addView(this.valueViews[row], params);
      }

      // Row 0 is clickable but does not scroll. Rows 1 to 4 scroll without end, because a repeat
      // limit of -1 means forever, and each row gets its own action.
      this.valueViews[0].setOnClickListener(new ActionClickListener17(this, 1));
      TextView firstItemView = this.valueViews[1];
      TextUtils.TruncateAt marquee = TextUtils.TruncateAt.MARQUEE;
      firstItemView.setEllipsize(marquee);
      this.valueViews[1].setMarqueeRepeatLimit(-1);
      this.valueViews[1].setOnClickListener(new ActionClickListener17(this, 2));
      this.valueViews[2].setEllipsize(marquee);
      this.valueViews[2].setMarqueeRepeatLimit(-1);
      this.valueViews[2].setOnClickListener(new ActionClickListener17(this, 3));
      this.valueViews[3].setEllipsize(marquee);
      this.valueViews[3].setMarqueeRepeatLimit(-1);
      this.valueViews[3].setOnClickListener(new ActionClickListener17(this, 4));
      this.valueViews[4].setEllipsize(marquee);
      this.valueViews[4].setMarqueeRepeatLimit(-1);
      this.valueViews[4].setOnClickListener(new ActionClickListener17(this, 5));
      TextView footerLabel = new TextView(context);
      this.footerText = footerLabel;
      footerLabel.setTextColor(Color.rgb(62, 33, 25));
      footerLabel.setTextSize(15.0F);
      footerLabel.setText(GameStateHelper.getResString(2131624923));
      // When battleState is 2, the footer label moves left from 194 to 154 units, which at a width
      // of 640 means x 308 instead of 388.
      int footerOffset = GameState.battleState == 2 ? 154 : 194;
      short width7 = ScreenMetrics.screenWidth;
      int footerX = footerOffset * width7 / 320;
      int footerY = width7 * 450 / 320 + this.offsetTop;
      this.addView(footerLabel, new AbsoluteLayout.LayoutParams(-2, -2, footerX, footerY));
      StateListDrawable confirmDrawable = new StateListDrawable();
      confirmDrawable.addState(enabledState, LayoutUtil.loadStateDrawable(context, 2131167984, confirmDrawable, pressedState, 2131167983));
      ImageView confirm = new ImageView(context);
      this.confirmButton = confirm;
      confirm.setImageDrawable(confirmDrawable);
      confirm.setOnClickListener(new ActionClickListener17(this, 6));
      short width8 = ScreenMetrics.screenWidth;
      int confirmX = width8 * 257 / 320;
      int confirmY = width8 * 438 / 320 + this.offsetTop;
      this.addView(confirm, new AbsoluteLayout.LayoutParams(-2, -2, confirmX, confirmY));
   }

   /**
    * Returns the fixed caption for rows 0 to 9 and null for any other index. Rows 1 and 3 share
    * one base string with "1" and "2" appended, and rows 2 and 4 share another.
    */
   public static String labelFor(int index) {
      switch(index) {
      case 0:
         return GameStateHelper.getResString(2131624976);
      case 1:
         return GameStateHelper.getResString(2131624962).concat("1");
      case 2:
         return GameStateHelper.getResString(2131624963);
      case 3:
         return GameStateHelper.getResString(2131624962).concat("2");
      case 4:
         return GameStateHelper.getResString(2131624963);
      case 5:
         return GameStateHelper.getResString(2131624952);
      case 6:
         return GameStateHelper.getResString(2131624926);
      case 7:
         return GameStateHelper.getResString(2131624950);
      case 8:
         return GameStateHelper.getResString(2131624548);
      case 9:
         return GameStateHelper.getResString(2131624958);
      default:
         return null;
      }
   }

   /**
    * These three RegionLayout hooks do nothing here. What is visible comes from the background and
    * the child views set up in the constructor.
    */
   @Override
   public final void prepare() {
   }

   @Override
   public final void drawContent(Canvas canvas, Paint paint) {
   }

   @Override
   public final void refresh() {
   }

   /**
    * Slot 1 fills the A fields and value rows 1 and 2. Every other slot, not only 2, fills the B
    * fields and rows 3 and 4. A null item zeroes only the skill id and leaves the old name stored,
    * but an id of 0 makes the row show the no-item text instead of that name.
    */
   public final void setSelectedItem(int slot, String text, Item item) {
      if(slot == 1) {
         if(item == null) {
            this.selection.skillIdA = 0;
         } else {
            SkillInfo selection = this.selection;
            selection.skillIdA = item.itemCode;
            selection.textA = item.displayName;
         }

         // The text is stored as given and parsed as HTML when it is displayed.
         this.selection.textC = text;
      } else {
         if(item == null) {
            this.selection.skillIdB = 0;
         } else {
            SkillInfo selection = this.selection;
            selection.skillIdB = item.itemCode;
            selection.textB = item.displayName;
         }

         this.selection.textD = text;
      }

      String noItem = "无道具";
      TextView[] values = this.valueViews;
      if(slot == 1) {
         SkillInfo selection = this.selection;
         // The row shows the item name while the id is positive, and the fixed no-item text
         // otherwise. A coloured prompt in brackets follows either one.
         String html = StringUtil.startBuilder(selection.skillIdA > 0 ? selection.textA : noItem, "(")
               .append(GameStateHelper.colorText(16711680, "选择道具"))
               .append(")").toString();
         values[1].setText(Html.fromHtml(html));
         values[2].setText(Html.fromHtml(this.selection.textC));
      } else {
         SkillInfo selection = this.selection;
         String html = StringUtil.startBuilder(selection.skillIdB > 0 ? selection.textB : noItem, "(")
               .append(GameStateHelper.colorText(16711680, "选择道具"))
               .append(")").toString();
         values[3].setText(Html.fromHtml(html));
         values[4].setText(Html.fromHtml(this.selection.textD));
      }

      // The status rows depend on the selection, so they are redrawn after every change.
      this.refreshStatus();
   }

   public final void refreshStatus() {
      int mode = this.mode;
      TextView[] values = this.valueViews;
      if(mode == 1) {
         // In mode 1, row 7 is the cost computed for dialogTypeB followed by a resource suffix.
         // Rows 8 and 9 show the total stat and the duration through formatDuration.
         values[7].setText(Html.fromHtml(this.selection.computeCost(GameState.dialogTypeB) + GameStateHelper.getResString(2131626059)));
         values[8].setText(Html.fromHtml(TextFormats.formatDuration(this.selection.computeTotalStat(), false)));
         values[9].setText(Html.fromHtml(TextFormats.formatDuration(this.selection.computeDuration(), false)));
         return;
      }

      values[7].setText(Html.fromHtml(this.selection.pointA + GameStateHelper.getResString(2131626059)));
      values[8].setText(Html.fromHtml(this.selection.getStatusText()));
      // Outside mode 1, row 9 receives the formatted duration as plain text, not parsed HTML.
      values[9].setText(TextFormats.formatDuration(this.selection.baseValue, false));
   }
}
