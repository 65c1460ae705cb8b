/*
 * Builds and rebinds the rows of a list whose items are ItemTemplate objects read from the host
 * ListPanel2, and handles a result code for the panel's selected item. getView creates a row as an
 * AbsoluteLayout of an icon, a name line, up to three label/value pairs, an optional option
 * button, a footer and two buttons, and keeps them in a RowHolder tag for reuse. Which views exist
 * and where they sit depends on panel.mode, GameState.battleState and whether item.level is
 * non-zero. layoutRow moves an existing holder's views by an offset, using the same 1/320 grid.
 * onResult posts message 27 to GameView.uiHandler3 and, for code 1, also logs and removes
 * panel.selectedItem.
 */
package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.game.GameState;
import app.game.GameView;
import app.game.ItemTemplate;
import app.game.ResUtil;
import app.game.ScreenConst;
import app.layout.LayoutUtil;

import java.util.ArrayList;

/**
 * Adapter over the panel's items that also serves as the ResultCallback for them, so one instance
 * both draws the rows and handles their results.
 */
public final class ListItemAdapter extends ArrayAdapter
  implements ResultCallback
{

  /**
   * Text for the second value column, indexed by item.orientation in getView. Only indexes 0 to 4
   * are valid, and index 0 shows an empty string; any other index throws
   * ArrayIndexOutOfBoundsException while binding.
   */
  public final String[] typeNames = { "", ResUtil.getResString(2131626130), ResUtil.getResString(2131626133), ResUtil.getResString(2131626129), ResUtil.getResString(2131626132) };
  /**
   * Text for the third value column, indexed by item.colorTag. Only indexes 0 to 6 are valid, and
   * index 0 is empty.
   */
  public final String[] rankNames = { "", ResUtil.getResString(2131625364), ResUtil.getResString(2131625362), ResUtil.getResString(2131625365), ResUtil.getResString(2131625360), ResUtil.getResString(2131625363), ResUtil.getResString(2131625359) };
  /**
   * Owning panel. Every method reads its items, mode, context, selectedItem or removeItem through
   * this reference.
   */
  public final ListPanel2 host;

  public ListItemAdapter(ListPanel2 panel, Context context, ArrayList list)
  {
    // Resource id 0 is never inflated, because getView is overridden and builds rows in code. The
    // row count comes from the list given here, but getView reads panel.items.get(position), so
    // both must hold the same items in the same order.
    super(context, 0, list);
    this.host = panel;
  }

  @Override
  public final void onResult(RegionLayout region, int resultCode)
  {
    // Code 2 posts message 27 with the region and then returns at the loop below. Code 1 posts the
    // same message, then logs, resets input and removes the selected item. Any other code does
    // nothing.
    if (resultCode == 2)
    {
      Handler handler = GameView.uiHandler3;
      handler.sendMessage(handler.obtainMessage(27, region));
    }
    // The body returns on its first test, so this acts as an if. Execution only goes past it when
    // resultCode is 1.
    while (resultCode != 1)
      return;
    Handler handler = GameView.uiHandler3;
    handler.sendMessage(handler.obtainMessage(27, region));
    // The log line is what LayoutUtil.appendResString writes into the builder, followed by the
    // selected item's typeCode.
    StringBuilder builder = new StringBuilder();
    LayoutUtil.appendResString(2131624533, " ", builder);
    ListPanel2 panel = this.host;
    GameState.logMessage(builder.append(panel.selectedItem.typeCode).toString());
    // Input is reset before the item is removed. Removal comes last, after the log line has read
    // panel.selectedItem.
    GameView.resetInputState();
    panel.removeItem(panel.selectedItem);
  }

  // Sizes and positions are in 1/320 units of ScreenConst.scale.
  public final void layoutRow(RowHolder holder, int position, int offset)
  {
    // Each size and y value is n * scale / 320 in integer division, and each x comes from
    // ViewFactory.scaleSubtract with the same scale, unit and the given offset. For example, with
    // scale 480 the icon is 21*480/320 = 31 (31.5 truncated) wide, 20*480/320 = 30 high, at y
    // 8*480/320 = 12.
    AbsoluteLayout.LayoutParams oldIconParams = (AbsoluteLayout.LayoutParams)holder.iconView.getLayoutParams();
    AbsoluteLayout.LayoutParams iconParams = new AbsoluteLayout.LayoutParams(21 * ScreenConst.scale / 320, 20 * ScreenConst.scale / 320, ViewFactory.scaleSubtract(ScreenConst.scale, 6, 320, offset), 8 * ScreenConst.scale / 320);
    holder.iconView.setLayoutParams(iconParams);
    AbsoluteLayout.LayoutParams oldNameParams = (AbsoluteLayout.LayoutParams)holder.nameView.getLayoutParams();
    AbsoluteLayout.LayoutParams nameParams = new AbsoluteLayout.LayoutParams(-2, -2, ViewFactory.scaleSubtract(ScreenConst.scale, 34, 320, offset), 3 * ScreenConst.scale / 320);
    holder.nameView.setLayoutParams(nameParams);
    ListPanel2 panel = this.host;
    int mode = panel.mode;
    // For modes other than 0 and 3, the columns sit at x 34, 70, 93, 129, 187 and 223 on y 19, the
    // same as getView's general branch. If the two get out of step, a row jumps when layoutRow is
    // applied.
    if ((mode != 3) && (mode != 0))
    {
      AbsoluteLayout.LayoutParams oldLabel1Params = (AbsoluteLayout.LayoutParams)holder.label1View.getLayoutParams();
      AbsoluteLayout.LayoutParams label1Params = new AbsoluteLayout.LayoutParams(-2, -2, ViewFactory.scaleSubtract(ScreenConst.scale, 34, 320, offset), 19 * ScreenConst.scale / 320);
      holder.label1View.setLayoutParams(label1Params);
      AbsoluteLayout.LayoutParams oldValue1Params = (AbsoluteLayout.LayoutParams)holder.value1View.getLayoutParams();
      AbsoluteLayout.LayoutParams value1Params = new AbsoluteLayout.LayoutParams(-2, -2, ViewFactory.scaleSubtract(ScreenConst.scale, 70, 320, offset), 19 * ScreenConst.scale / 320);
      holder.value1View.setLayoutParams(value1Params);
      AbsoluteLayout.LayoutParams oldLabel2Params = (AbsoluteLayout.LayoutParams)holder.label2View.getLayoutParams();
      AbsoluteLayout.LayoutParams label2Params = new AbsoluteLayout.LayoutParams(-2, -2, ViewFactory.scaleSubtract(ScreenConst.scale, 93, 320, offset), 19 * ScreenConst.scale / 320);
      holder.label2View.setLayoutParams(label2Params);
      AbsoluteLayout.LayoutParams oldValue2Params = (AbsoluteLayout.LayoutParams)holder.value2View.getLayoutParams();
      AbsoluteLayout.LayoutParams value2Params = new AbsoluteLayout.LayoutParams(-2, -2, ViewFactory.scaleSubtract(ScreenConst.scale, 129, 320, offset), 19 * ScreenConst.scale / 320);
      holder.value2View.setLayoutParams(value2Params);
      AbsoluteLayout.LayoutParams oldLabel3Params = (AbsoluteLayout.LayoutParams)holder.label3View.getLayoutParams();
      AbsoluteLayout.LayoutParams label3Params = new AbsoluteLayout.LayoutParams(-2, -2, ViewFactory.scaleSubtract(ScreenConst.scale, 187, 320, offset), 19 * ScreenConst.scale / 320);
      holder.label3View.setLayoutParams(label3Params);
      AbsoluteLayout.LayoutParams oldValue3Params = (AbsoluteLayout.LayoutParams)holder.value3View.getLayoutParams();
      AbsoluteLayout.LayoutParams value3Params = new AbsoluteLayout.LayoutParams(-2, -2, ViewFactory.scaleSubtract(ScreenConst.scale, 223, 320, offset), 19 * ScreenConst.scale / 320);
      holder.value3View.setLayoutParams(value3Params);
    }
    // Mode 0 uses columns 34, 63, 80, 116, 160 and 188. When battleState is 2, every column except
    // the first label moves left (to 50, 67, 94, 132, 162) and down to y 20, matching the compact
    // variants in getView.
    if (panel.mode == 0)
    {
      AbsoluteLayout.LayoutParams oldLabel1Params = (AbsoluteLayout.LayoutParams)holder.label1View.getLayoutParams();
      AbsoluteLayout.LayoutParams label1Params = new AbsoluteLayout.LayoutParams(-2, -2, ViewFactory.scaleSubtract(ScreenConst.scale, 34, 320, offset), 19 * ScreenConst.scale / 320);
      holder.label1View.setLayoutParams(label1Params);
      AbsoluteLayout.LayoutParams oldValue1Params = (AbsoluteLayout.LayoutParams)holder.value1View.getLayoutParams();
      AbsoluteLayout.LayoutParams value1Params = new AbsoluteLayout.LayoutParams(-2, -2, ViewFactory.scaleSubtract(ScreenConst.scale, 63, 320, offset), 19 * ScreenConst.scale / 320);
      if (GameState.battleState == 2)
        value1Params = new AbsoluteLayout.LayoutParams(-2, -2, ViewFactory.scaleSubtract(ScreenConst.scale, 50, 320, offset), 20 * ScreenConst.scale / 320);
      holder.value1View.setLayoutParams(value1Params);
      AbsoluteLayout.LayoutParams oldLabel2Params = (AbsoluteLayout.LayoutParams)holder.label2View.getLayoutParams();
      AbsoluteLayout.LayoutParams label2Params = new AbsoluteLayout.LayoutParams(-2, -2, ViewFactory.scaleSubtract(ScreenConst.scale, 80, 320, offset), 19 * ScreenConst.scale / 320);
      if (GameState.battleState == 2)
        label2Params = new AbsoluteLayout.LayoutParams(-2, -2, ViewFactory.scaleSubtract(ScreenConst.scale, 67, 320, offset), 20 * ScreenConst.scale / 320);
      holder.label2View.setLayoutParams(label2Params);
      AbsoluteLayout.LayoutParams oldValue2Params = (AbsoluteLayout.LayoutParams)holder.value2View.getLayoutParams();
      AbsoluteLayout.LayoutParams value2Params = new AbsoluteLayout.LayoutParams(-2, -2, ViewFactory.scaleSubtract(ScreenConst.scale, 116, 320, offset), 19 * ScreenConst.scale / 320);
      if (GameState.battleState == 2)
        value2Params = new AbsoluteLayout.LayoutParams(-2, -2, ViewFactory.scaleSubtract(ScreenConst.scale, 94, 320, offset), 20 * ScreenConst.scale / 320);
      holder.value2View.setLayoutParams(value2Params);
      AbsoluteLayout.LayoutParams oldLabel3Params = (AbsoluteLayout.LayoutParams)holder.label3View.getLayoutParams();
      AbsoluteLayout.LayoutParams label3Params = new AbsoluteLayout.LayoutParams(-2, -2, ViewFactory.scaleSubtract(ScreenConst.scale, 160, 320, offset), 19 * ScreenConst.scale / 320);
      if (GameState.battleState == 2)
        label3Params = new AbsoluteLayout.LayoutParams(-2, -2, ViewFactory.scaleSubtract(ScreenConst.scale, 132, 320, offset), 20 * ScreenConst.scale / 320);
      holder.label3View.setLayoutParams(label3Params);
      AbsoluteLayout.LayoutParams oldValue3Params = (AbsoluteLayout.LayoutParams)holder.value3View.getLayoutParams();
      AbsoluteLayout.LayoutParams value3Params = new AbsoluteLayout.LayoutParams(-2, -2, ViewFactory.scaleSubtract(ScreenConst.scale, 188, 320, offset), 19 * ScreenConst.scale / 320);
      if (GameState.battleState == 2)
        value3Params = new AbsoluteLayout.LayoutParams(-2, -2, ViewFactory.scaleSubtract(ScreenConst.scale, 162, 320, offset), 20 * ScreenConst.scale / 320);
      holder.value3View.setLayoutParams(value3Params);
      // getView gives a row an option button exactly when its item's level is non-zero. For a
      // holder that belongs to this position, this guard therefore keeps optionButton non-null.
      if (((ItemTemplate)panel.items.get(position)).level != 0)
      {
        AbsoluteLayout.LayoutParams oldButtonParams = (AbsoluteLayout.LayoutParams)holder.firstButton.getLayoutParams();
        AbsoluteLayout.LayoutParams optionParams = new AbsoluteLayout.LayoutParams(50 * ScreenConst.scale / 320, 30 * ScreenConst.scale / 320, ViewFactory.scaleSubtract(ScreenConst.scale, 220, 320, offset), 3 * ScreenConst.scale / 320);
        holder.optionButton.setLayoutParams(optionParams);
      }
    }
    // Footer x is 270, or 240 in mode 3, as in getView.
    AbsoluteLayout.LayoutParams oldFooterParams = (AbsoluteLayout.LayoutParams)holder.footerView.getLayoutParams();
    AbsoluteLayout.LayoutParams footerParams = new AbsoluteLayout.LayoutParams(-2, -2, ViewFactory.scaleSubtract(ScreenConst.scale, 270, 320, offset), 8 * ScreenConst.scale / 320);
    if (panel.mode == 3)
      footerParams = new AbsoluteLayout.LayoutParams(-2, -2, ViewFactory.scaleSubtract(ScreenConst.scale, 240, 320, offset), 8 * ScreenConst.scale / 320);
    holder.footerView.setLayoutParams(footerParams);
    // Here both buttons are 45 by 35 at y 2, with x 310 and 356. getView builds them at 45 by 30
    // and 35 by 30 at y 4, with x 310 and 348, so calling layoutRow changes their size and place
    // from the built values.
    AbsoluteLayout.LayoutParams oldFirstParams = (AbsoluteLayout.LayoutParams)holder.firstButton.getLayoutParams();
    AbsoluteLayout.LayoutParams firstParams = new AbsoluteLayout.LayoutParams(45 * ScreenConst.scale / 320, 35 * ScreenConst.scale / 320, ViewFactory.scaleSubtract(ScreenConst.scale, 310, 320, offset), 2 * ScreenConst.scale / 320);
    holder.firstButton.setLayoutParams(firstParams);
    AbsoluteLayout.LayoutParams oldSecondParams = (AbsoluteLayout.LayoutParams)holder.secondButton.getLayoutParams();
    AbsoluteLayout.LayoutParams secondParams = new AbsoluteLayout.LayoutParams(45 * ScreenConst.scale / 320, 35 * ScreenConst.scale / 320, ViewFactory.scaleSubtract(ScreenConst.scale, 356, 320, offset), 2 * ScreenConst.scale / 320);
    holder.secondButton.setLayoutParams(secondParams);
  }

  /**
   * A row is built when convertView is null or lacks the option button setup the item needs. The
   * RowHolder stored as the row's tag lets recycled rows skip construction. Everything after the
   * if/else rebinds per-position state on every call.
   */
  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    // The item is taken from the panel's list, not from ArrayAdapter.getItem.
    ListPanel2 panel = this.host;
    ItemTemplate item = (ItemTemplate)panel.items.get(position);
    RowHolder holder;
    // Example: a level 2 item offered a row built for a level 0 item compares true != false and
    // gets a new row, since that row has no option button. The tag is cast to RowHolder, so
    // convertView must be a row this method returned earlier.
    if ((convertView == null) || ((item.level != 0) != (((RowHolder)convertView.getTag()).optionButton != null)))
    {
      holder = new RowHolder();
      // AbsoluteLayout places each child at the x and y given in its params, whose constructor
      // order is width, height, x, y. A width or height of -2 is WRAP_CONTENT.
      AbsoluteLayout layout = new AbsoluteLayout(panel.context);
      convertView = layout;
      holder.rowLayout = layout;
      ImageView iconView = new ImageView(panel.context);
      layout.addView(iconView, new AbsoluteLayout.LayoutParams(21 * ScreenConst.scale / 320, 20 * ScreenConst.scale / 320, 6 * ScreenConst.scale / 320, 8 * ScreenConst.scale / 320));
      holder.iconView = iconView;
      TextView nameView = new TextView(panel.context);
      // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so every ResUtil size is in pixels. Mode 0 replaces
      // the name size with detailTextSize.
      nameView.setTextSize(0, ResUtil.nameTextSize);
      if (panel.mode == 0)
        nameView.setTextSize(0, ResUtil.detailTextSize);
      nameView.setSingleLine(true);
      layout.addView(nameView, new AbsoluteLayout.LayoutParams(-2, -2, 34 * ScreenConst.scale / 320, 3 * ScreenConst.scale / 320));
      holder.nameView = nameView;
      // The label and value views are only created in modes other than 3. In mode 3 those holder
      // fields stay null, and the bind step skips them.
      if ((panel.mode != 3) && (panel.mode != 0))
      {
        TextView label1View = new TextView(panel.context);
        // Labels are bold through Html.fromHtml. Only the first label gets a colon after its
        // resource string.
        label1View.setText(Html.fromHtml(new StringBuilder("<b>").append(ResUtil.getResString(2131625423)).append(":</b>").toString()));
        label1View.setTextSize(0, ResUtil.valueTextSize);
        layout.addView(label1View, new AbsoluteLayout.LayoutParams(-2, -2, 34 * ScreenConst.scale / 320, 19 * ScreenConst.scale / 320));
        holder.label1View = label1View;
        TextView value1View = new TextView(panel.context);
        value1View.setTextSize(0, ResUtil.valueTextSize);
        layout.addView(value1View, new AbsoluteLayout.LayoutParams(-2, -2, 70 * ScreenConst.scale / 320, 19 * ScreenConst.scale / 320));
        holder.value1View = value1View;
        TextView label2View = new TextView(panel.context);
        label2View.setText(Html.fromHtml(new StringBuilder("<b>").append(ResUtil.getResString(2131626127)).append("</b>").toString()));
        label2View.setTextSize(0, ResUtil.valueTextSize);
        layout.addView(label2View, new AbsoluteLayout.LayoutParams(-2, -2, 93 * ScreenConst.scale / 320, 19 * ScreenConst.scale / 320));
        holder.label2View = label2View;
        TextView value2View = new TextView(panel.context);
        value2View.setTextSize(0, ResUtil.valueTextSize);
        layout.addView(value2View, new AbsoluteLayout.LayoutParams(-2, -2, 129 * ScreenConst.scale / 320, 19 * ScreenConst.scale / 320));
        holder.value2View = value2View;
        TextView label3View = new TextView(panel.context);
        label3View.setText(Html.fromHtml(new StringBuilder("<b>").append(ResUtil.getResString(2131625358)).append("</b>").toString()));
        label3View.setTextSize(0, ResUtil.valueTextSize);
        layout.addView(label3View, new AbsoluteLayout.LayoutParams(-2, -2, 187 * ScreenConst.scale / 320, 19 * ScreenConst.scale / 320));
        holder.label3View = label3View;
        TextView value3View = new TextView(panel.context);
        value3View.setTextSize(0, ResUtil.valueTextSize);
        layout.addView(value3View, new AbsoluteLayout.LayoutParams(-2, -2, 223 * ScreenConst.scale / 320, 19 * ScreenConst.scale / 320));
        holder.value3View = value3View;
      }
      // Mode 0 has the same three label/value pairs in detail size, each value clear of its
      // label. The battleState 2 variants switch to compact size and move the columns, and must
      // match layoutRow.
      if (panel.mode == 0)
      {
        TextView label1View = new TextView(panel.context);
        label1View.setText(Html.fromHtml(new StringBuilder("<b>").append(ResUtil.getResString(2131625423)).append(":</b>").toString()));
        label1View.setTextSize(0, ResUtil.detailTextSize);
        layout.addView(label1View, new AbsoluteLayout.LayoutParams(-2, -2, 34 * ScreenConst.scale / 320, 19 * ScreenConst.scale / 320));
        holder.label1View = label1View;
        TextView value1View = new TextView(panel.context);
        value1View.setTextSize(0, ResUtil.detailTextSize);
        AbsoluteLayout.LayoutParams value1Params = new AbsoluteLayout.LayoutParams(-2, -2, 63 * ScreenConst.scale / 320, 20 * ScreenConst.scale / 320);
        if (GameState.battleState == 2)
        {
          value1View.setTextSize(0, ResUtil.compactTextSize);
          value1Params = new AbsoluteLayout.LayoutParams(-2, -2, 50 * ScreenConst.scale / 320, 20 * ScreenConst.scale / 320);
        }
        layout.addView(value1View, value1Params);
        holder.value1View = value1View;
        TextView label2View = new TextView(panel.context);
        label2View.setText(Html.fromHtml(new StringBuilder("<b>").append(ResUtil.getResString(2131626127)).append("</b>").toString()));
        label2View.setTextSize(0, ResUtil.detailTextSize);
        AbsoluteLayout.LayoutParams label2Params = new AbsoluteLayout.LayoutParams(-2, -2, 80 * ScreenConst.scale / 320, 19 * ScreenConst.scale / 320);
        if (GameState.battleState == 2)
        {
          label2View.setTextSize(0, ResUtil.compactTextSize);
          label2Params = new AbsoluteLayout.LayoutParams(-2, -2, 67 * ScreenConst.scale / 320, 20 * ScreenConst.scale / 320);
        }
        layout.addView(label2View, label2Params);
        holder.label2View = label2View;
        TextView value2View = new TextView(panel.context);
        value2View.setTextSize(0, ResUtil.detailTextSize);
        AbsoluteLayout.LayoutParams value2Params = new AbsoluteLayout.LayoutParams(-2, -2, 116 * ScreenConst.scale / 320, 19 * ScreenConst.scale / 320);
        if (GameState.battleState == 2)
        {
          value2View.setTextSize(0, ResUtil.compactTextSize);
          value2Params = new AbsoluteLayout.LayoutParams(-2, -2, 94 * ScreenConst.scale / 320, 20 * ScreenConst.scale / 320);
        }
        layout.addView(value2View, value2Params);
        holder.value2View = value2View;
        TextView label3View = new TextView(panel.context);
        label3View.setText(Html.fromHtml(new StringBuilder("<b>").append(ResUtil.getResString(2131625358)).append("</b>").toString()));
        label3View.setTextSize(0, ResUtil.detailTextSize);
        AbsoluteLayout.LayoutParams label3Params = new AbsoluteLayout.LayoutParams(-2, -2, 160 * ScreenConst.scale / 320, 19 * ScreenConst.scale / 320);
        if (GameState.battleState == 2)
        {
          label3View.setTextSize(0, ResUtil.compactTextSize);
          label3Params = new AbsoluteLayout.LayoutParams(-2, -2, 132 * ScreenConst.scale / 320, 20 * ScreenConst.scale / 320);
        }
        layout.addView(label3View, label3Params);
        holder.label3View = label3View;
        TextView value3View = new TextView(panel.context);
        value3View.setTextSize(0, ResUtil.detailTextSize);
        AbsoluteLayout.LayoutParams value3Params = new AbsoluteLayout.LayoutParams(-2, -2, 188 * ScreenConst.scale / 320, 19 * ScreenConst.scale / 320);
        if (GameState.battleState == 2)
        {
          value3View.setTextSize(0, ResUtil.compactTextSize);
          value3Params = new AbsoluteLayout.LayoutParams(-2, -2, 162 * ScreenConst.scale / 320, 20 * ScreenConst.scale / 320);
        }
        layout.addView(value3View, value3Params);
        holder.value3View = value3View;
      }
      // The option button is only built for a non-zero level. Its background pair is chosen by
      // isFlagged. Level 1 and level 2 each get their own text, and any other non-zero level
      // leaves the button blank. The button is clickable only when the item is flagged, and this,
      // like its text, is set only when the row is built.
      if (item.level != 0)
      {
        StateListDrawable optionDrawable = new StateListDrawable();
        if (item.isFlagged())
        {
          optionDrawable.addState(ListPanel2.pressedStates5(), panel.context.getResources().getDrawable(2131165611));
          LayoutUtil.addStateDrawable(panel.context, 2131165610, optionDrawable, ListPanel2.enabledStates6());
        }
        else
        {
          optionDrawable.addState(ListPanel2.pressedStates6(), panel.context.getResources().getDrawable(2131165612));
          LayoutUtil.addStateDrawable(panel.context, 2131165612, optionDrawable, ListPanel2.enabledStates1());
        }
        Button optionButton = new Button(panel.context);
        optionButton.setBackgroundDrawable(optionDrawable);
        optionButton.setTextSize(0, ResUtil.valueTextSize);
        // -16777216 is 0xFF000000, opaque black, and gravity 17 is Gravity.CENTER.
        optionButton.setTextColor(-16777216);
        optionButton.setPadding(0, 0, 0, 0);
        optionButton.setGravity(17);
        int level = item.level;
        if (level == 1)
          optionButton.setText(ResUtil.getResString(2131624364));
        else if (level == 2)
          optionButton.setText(ResUtil.getResString(2131626666));
        optionButton.setOnClickListener(new androidx.appcompat.app.ScreenClickListener(item, 25));
        layout.addView(optionButton, new AbsoluteLayout.LayoutParams(50 * ScreenConst.scale / 320, 30 * ScreenConst.scale / 320, 220 * ScreenConst.scale / 320, 3 * ScreenConst.scale / 320));
        holder.optionButton = optionButton;
        if (!item.isFlagged())
          optionButton.setClickable(false);
        else
          optionButton.setClickable(true);
      }
      TextView footerView = new TextView(panel.context);
      // headerTextSize only lasts until the bind step, which sets the footer to compactTextSize on
      // every call.
      footerView.setTextSize(0, ResUtil.headerTextSize);
      AbsoluteLayout.LayoutParams footerParams = new AbsoluteLayout.LayoutParams(-2, -2, 270 * ScreenConst.scale / 320, 8 * ScreenConst.scale / 320);
      if (panel.mode == 3)
        footerParams = new AbsoluteLayout.LayoutParams(-2, -2, 240 * ScreenConst.scale / 320, 8 * ScreenConst.scale / 320);
      layout.addView(footerView, footerParams);
      holder.footerView = footerView;
      // Each button gets its own StateListDrawable instance even though both use the same two
      // images, because a drawable keeps per-view state.
      StateListDrawable firstDrawable = new StateListDrawable();
      firstDrawable.addState(ListPanel2.pressedStates1(), panel.context.getResources().getDrawable(2131165698));
      firstDrawable.addState(ListPanel2.enabledStates2(), panel.context.getResources().getDrawable(2131165697));
      Button firstButton = new Button(panel.context);
      firstButton.setBackgroundDrawable(firstDrawable);
      firstButton.setTextSize(0, ResUtil.valueTextSize);
      firstButton.setTextColor(-16777216);
      firstButton.setPadding(0, 0, 0, 0);
      firstButton.setGravity(17);
      firstButton.setText(ResUtil.getResString(2131626355));
      // This listener is set again on every bind below, so this one only serves until the first
      // bind.
      firstButton.setOnClickListener(new ClickHandler2(this, item, 6));
      layout.addView(firstButton, new AbsoluteLayout.LayoutParams(45 * ScreenConst.scale / 320, 30 * ScreenConst.scale / 320, 310 * ScreenConst.scale / 320, 4 * ScreenConst.scale / 320));
      holder.firstButton = firstButton;
      StateListDrawable secondDrawable = new StateListDrawable();
      secondDrawable.addState(ListPanel2.pressedStates2(), panel.context.getResources().getDrawable(2131165698));
      secondDrawable.addState(ListPanel2.enabledStates3(), panel.context.getResources().getDrawable(2131165697));
      Button secondButton = new Button(panel.context);
      secondButton.setBackgroundDrawable(secondDrawable);
      secondButton.setTextSize(0, ResUtil.valueTextSize);
      secondButton.setTextColor(-16777216);
      secondButton.setPadding(0, 0, 0, 0);
      secondButton.setGravity(17);
      secondButton.setText(ResUtil.getResString(2131624425));
      // This listener receives the adapter, not the item, so it does not depend on the row's
      // position and is never rebound.
      secondButton.setOnClickListener(new androidx.appcompat.app.ScreenClickListener(this, 26));
      layout.addView(secondButton, new AbsoluteLayout.LayoutParams(35 * ScreenConst.scale / 320, 30 * ScreenConst.scale / 320, 348 * ScreenConst.scale / 320, 4 * ScreenConst.scale / 320));
      holder.secondButton = secondButton;
      // The tag is what both the reuse test above and the else branch read back.
      layout.setTag(holder);
    }
    else
    {
      holder = (RowHolder)convertView.getTag();
    }
    // The background is rebuilt on every bind because it depends on the parity of the position:
    // position 4 gets the even drawable and position 5 the odd one. The pressed image is the same
    // for both.
    StateListDrawable background = new StateListDrawable();
    if (position % 2 == 0)
    {
      background.addState(ListPanel2.pressedStates3(), panel.getResources().getDrawable(2131167808));
      background.addState(ListPanel2.enabledStates4(), panel.getResources().getDrawable(2131167807));
    }
    else
    {
      background.addState(ListPanel2.pressedStates4(), panel.getResources().getDrawable(2131167808));
      background.addState(ListPanel2.enabledStates5(), panel.getResources().getDrawable(2131167806));
    }
    holder.rowLayout.setBackgroundDrawable(background);
    int iconRes;
    // isFlagged chooses the icon here, and below it chooses the colors and the footer text.
    if (item.isFlagged())
      iconRes = 2131165842;
    else
      iconRes = 2131165843;
    holder.iconView.setImageResource(iconRes);
    holder.nameView.setSingleLine();
    // The name line is item.name, two full-width spaces, then "id:" with typeCode passed to
    // ResUtil.colorText together with 16711680 (0xFF0000). Because item.name goes through
    // Html.fromHtml, any tags or entities in it are interpreted.
    holder.nameView.setText(Html.fromHtml(item.name + "　　" + new StringBuilder("id:").append(ResUtil.colorText(16711680, new StringBuilder().append("").append(item.typeCode).toString())).toString()));
    // -7829368 is 0xFF888888, Color.GRAY. In mode 3 the name is always shown in the brown
    // Color.rgb(62, 33, 24), whatever the flag.
    if (item.isFlagged())
      holder.nameView.setTextColor(Color.rgb(62, 33, 24));
    else
      holder.nameView.setTextColor(-7829368);
    if (panel.mode == 3)
      holder.nameView.setTextColor(Color.rgb(62, 33, 24));
    // This branch uses the label and value views, which exist only for rows built outside mode 3.
    if (panel.mode != 3)
    {
      if (item.isFlagged())
        holder.label1View.setTextColor(Color.rgb(62, 33, 24));
      else
        holder.label1View.setTextColor(-7829368);
      // tier is cast to int before it is joined into the bold markup.
      holder.value1View.setText(Html.fromHtml("<b>" + (int)item.tier + "</b>"));
      if (item.isFlagged())
        holder.value1View.setTextColor(-65536);
      else
        holder.value1View.setTextColor(-7829368);
      if (item.isFlagged())
        holder.label2View.setTextColor(Color.rgb(62, 33, 24));
      else
        holder.label2View.setTextColor(-7829368);
      holder.value2View.setText(Html.fromHtml("<b>" + this.typeNames[item.orientation] + "</b>"));
      if (item.isFlagged())
        holder.value2View.setTextColor(-65536);
      else
        holder.value2View.setTextColor(-7829368);
      if (item.isFlagged())
        holder.label3View.setTextColor(Color.rgb(62, 33, 24));
      else
        holder.label3View.setTextColor(-7829368);
      holder.value3View.setText(Html.fromHtml("<b>" + this.rankNames[item.colorTag] + "</b>"));
      if (item.isFlagged())
        holder.value3View.setTextColor(-65536);
      else
        holder.value3View.setTextColor(-7829368);
    }
    // The footer is compact and bold in either case: red (-65536, 0xFFFF0000) with one resource
    // string when flagged, gray with another when not.
    if (item.isFlagged())
    {
      holder.footerView.setTextSize(0, ResUtil.compactTextSize);
      holder.footerView.setText(Html.fromHtml(new StringBuilder("<b>").append(ResUtil.getResString(2131625901)).append("</b>").toString()));
      holder.footerView.setTextColor(-65536);
    }
    else
    {
      holder.footerView.setTextSize(0, ResUtil.compactTextSize);
      holder.footerView.setText(Html.fromHtml(new StringBuilder("<b>").append(ResUtil.getResString(2131625893)).append("</b>").toString()));
      holder.footerView.setTextColor(-7829368);
    }
    // Mode 3 replaces the footer text with two resource strings joined together, keeping the
    // compact size and the flag-based color.
    if (panel.mode == 3)
      if (item.isFlagged())
      {
        holder.footerView.setText(Html.fromHtml(new StringBuilder("<b>").append(ResUtil.getResString(2131627153)).append(ResUtil.getResString(2131625020)).append("</b>").toString()));
        holder.footerView.setTextColor(-65536);
      }
      else
      {
        holder.footerView.setText(Html.fromHtml(new StringBuilder("<b>").append(ResUtil.getResString(2131625792)).append(ResUtil.getResString(2131625020)).append("</b>").toString()));
        holder.footerView.setTextColor(-7829368);
      }
    // New listeners are set on every bind so they carry the current position, item and holder,
    // since a recycled row can show another position.
    holder.firstButton.setOnClickListener(new ClickHandler2(this, item, 6));
    // Returns the reused convertView or the new layout, now bound to this position.
    holder.rowLayout.setOnTouchListener(new ListTouchListener(this, position, holder, 0));
    return convertView;
  }
}
