/*
 * Turns a list of CityState records into list rows for the RecordListPanel that owns this adapter.
 * The constructor resolves two lookup tables of display names once. getView either builds a fresh
 * AbsoluteLayout row and stores its child views in a RowHolder tag, or reuses the holder of a
 * recycled row. In both cases it then rebinds every field from the item at that position. Colors
 * depend on isFlagged, the background alternates by position parity, and which fields show follows
 * GameStateHelper.visibilityMode.
 */
package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.game.CityState;
import app.game.GameStateHelper;
import app.game.ScreenMetrics;

import java.util.ArrayList;

/**
 * Builds one row per CityState. Views are placed with AbsoluteLayout at positions scaled by
 * ScreenMetrics.unit / 320, so with unit 640 an x of 34/320 lands at 68 px.
 */
public final class RecordAdapter extends ArrayAdapter<CityState> {
  /**
   * Panel whose items list getView reads by position, and whose resources supply the row
   * background drawables.
   */
  public final RecordListPanel owner;
  public final Context context;
  /**
   * Indexed by CityState.rank in getView; slot 0 is empty text, and a rank outside 0 to 7 throws
   * ArrayIndexOutOfBoundsException.
   */
  public final String[] statusNames;
  /**
   * Indexed by CityState.colorTag in getView; slot 0 is empty text, and a colorTag outside 0 to 6
   * throws ArrayIndexOutOfBoundsException.
   */
  public final String[] typeNames;

  public RecordAdapter(RecordListPanel owner, Context context, ArrayList<CityState> items) {
    // Resource id 0 is passed because getView builds every row in code instead of inflating a
    // layout.
    super(context, 0, items);
    this.owner = owner;
    GameStateHelper.getResString(2131626130);
    GameStateHelper.getResString(2131626133);
    GameStateHelper.getResString(2131626129);
    GameStateHelper.getResString(2131626132);
    String[] typeArray = new String[7];
    typeArray[0] = "";
    typeArray[1] = GameStateHelper.getResString(2131625364);
    typeArray[2] = GameStateHelper.getResString(2131625362);
    typeArray[3] = GameStateHelper.getResString(2131625365);
    typeArray[4] = GameStateHelper.getResString(2131625360);
    typeArray[5] = GameStateHelper.getResString(2131625363);
    typeArray[6] = GameStateHelper.getResString(2131625359);
    this.typeNames = typeArray;
    String[] statusArray = new String[8];
    statusArray[0] = "";
    statusArray[1] = GameStateHelper.getResString(2131626141);
    statusArray[2] = GameStateHelper.getResString(2131626142);
    statusArray[3] = GameStateHelper.getResString(2131626146);
    statusArray[4] = GameStateHelper.getResString(2131626145);
    statusArray[5] = GameStateHelper.getResString(2131626149);
    statusArray[6] = GameStateHelper.getResString(2131626147);
    statusArray[7] = GameStateHelper.getResString(2131626148);
    this.statusNames = statusArray;
    this.context = context;
  }

  @Override
  public final View getView(final int position, final View prev, ViewGroup container) {
    View root;
    RowHolder row;
    // The row count comes from the list handed to super, but the item is read from the owner's
    // list, so both must hold the same records in the same order for rows to match positions.
    CityState item = (CityState) owner.items.get(position);

    // A null prev means no recycled row is available, so the whole view tree is built here;
    // otherwise the RowHolder saved as the tag supplies the existing children.
    if (prev == null) {
      row = new RowHolder();
      AbsoluteLayout lay = new AbsoluteLayout(context);
      root = lay;
      row.layout = lay;

      ImageView val1 = new ImageView(context);
      // With unit 640 the icon is 42 by 40 px at x 12, y 16; integer division truncates, so with
      // unit 480 the width 21*480/320 becomes 31 px.
      lay.addView(val1, new AbsoluteLayout.LayoutParams(ScreenMetrics.unit * 21 / 320, ScreenMetrics.unit * 20 / 320, ScreenMetrics.unit * 6 / 320, ScreenMetrics.unit * 8 / 320));
      row.icon = val1;

      TextView label = new TextView(context);
      // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so these text sizes are raw pixels.
      // a size whose letters end above the job and level line, 19 units down
      label.setTextSize(0, GameStateHelper.textSizeF);
      label.setSingleLine(true);
      // -2 is WRAP_CONTENT, so each text view sizes itself to its text and only its top-left
      // corner is fixed.
      lay.addView(label, new AbsoluteLayout.LayoutParams(-2, -2, ScreenMetrics.unit * 34 / 320, ScreenMetrics.unit * 3 / 320));
      row.nameView = label;

      TextView heading = new TextView(context);
      heading.setText(Html.fromHtml("<b>" + GameStateHelper.getResString(2131625358) + "</b>"));
      heading.setTextSize(0, GameStateHelper.smallTextSize);
      lay.addView(heading, new AbsoluteLayout.LayoutParams(-2, -2, ScreenMetrics.unit * 34 / 320, ScreenMetrics.unit * 19 / 320));
      row.typeLabel = heading;

      TextView val2 = new TextView(context);
      val2.setTextSize(0, GameStateHelper.smallTextSize);
      lay.addView(val2, new AbsoluteLayout.LayoutParams(-2, -2, ScreenMetrics.unit * 70 / 320, ScreenMetrics.unit * 19 / 320));
      row.typeView = val2;

      TextView val3 = new TextView(context);
      val3.setText(Html.fromHtml("<b>" + GameStateHelper.getResString(2131625423) + ":</b>"));
      val3.setTextSize(0, GameStateHelper.smallTextSize);
      lay.addView(val3, new AbsoluteLayout.LayoutParams(-2, -2, ScreenMetrics.unit * 133 / 320, ScreenMetrics.unit * 19 / 320));
      row.tierLabel = val3;

      TextView val4 = new TextView(context);
      val4.setTextSize(0, GameStateHelper.smallTextSize);
      lay.addView(val4, new AbsoluteLayout.LayoutParams(-2, -2, ScreenMetrics.unit * 174 / 320, ScreenMetrics.unit * 19 / 320));
      row.tierView = val4;

      TextView val5 = new TextView(context);
      val5.setText(Html.fromHtml("<b>" + GameStateHelper.getResString(2131624602) + ":</b>"));
      val5.setTextSize(0, GameStateHelper.smallTextSize);
      lay.addView(val5, new AbsoluteLayout.LayoutParams(-2, -2, ScreenMetrics.unit * 125 / 320, ScreenMetrics.unit * 19 / 320));
      row.tileLabel = val5;

      TextView val6 = new TextView(context);
      val6.setTextSize(0, GameStateHelper.smallTextSize);
      lay.addView(val6, new AbsoluteLayout.LayoutParams(-2, -2, ScreenMetrics.unit * 210 / 320, ScreenMetrics.unit * 19 / 320));
      row.tileView = val6;

      TextView val7 = new TextView(context);
      val7.setText(Html.fromHtml("<b>" + GameStateHelper.getResString(2131625406) + ":</b>"));
      val7.setTextSize(0, GameStateHelper.smallTextSize);
      lay.addView(val7, new AbsoluteLayout.LayoutParams(-2, -2, ScreenMetrics.unit * 133 / 320, ScreenMetrics.unit * 19 / 320));
      row.timeLabel = val7;

      TextView val8 = new TextView(context);
      val8.setTextSize(0, GameStateHelper.smallTextSize);
      lay.addView(val8, new AbsoluteLayout.LayoutParams(-2, -2, ScreenMetrics.unit * 227 / 320, ScreenMetrics.unit * 19 / 320));
      row.timeView = val8;

      TextView val9 = new TextView(context);
      val9.setTextSize(0, GameStateHelper.mediumTextSize);
      // 21 is Gravity.RIGHT | CENTER_VERTICAL (5 + 16), aligning the status text to the right of
      // its fixed 60 by 26 unit box, which with unit 640 spans x 488 to 608.
      val9.setGravity(21);
      // The status view has its own click listener, so taps on it are handled there rather than by
      // the row listener set at the end of getView.
      val9.setOnClickListener(new MenuClickListener2(15));
      lay.addView(val9, new AbsoluteLayout.LayoutParams(ScreenMetrics.unit * 60 / 320, ScreenMetrics.unit * 26 / 320, ScreenMetrics.unit * 244 / 320, ScreenMetrics.unit * 5 / 320));
      row.statusView = val9;
      // Storing the holder as the tag is what lets the else branch recover the children when the
      // list recycles this row.
      root.setTag(row);

    } else {
      row = (RowHolder) prev.getTag();
      root = prev;
    }

    // Alternating row backgrounds
    StateListDrawable var11 = new StateListDrawable();
    // Even and odd positions use different state sets and different enabled drawables but share
    // one pressed drawable; a new StateListDrawable per call makes a recycled row take the parity
    // of its new position.
    if (position % 2 == 0) {
      var11.addState(RecordListPanel.pressedStateSet(), owner.getResources().getDrawable(2131167808));
      var11.addState(RecordListPanel.enabledStateSet(), owner.getResources().getDrawable(2131167807));
    } else {
      var11.addState(RecordListPanel.pressedStateSetAlt(), owner.getResources().getDrawable(2131167808));
      var11.addState(RecordListPanel.enabledStateSetAlt(), owner.getResources().getDrawable(2131167806));
    }

    row.layout.setBackgroundDrawable(var11);
    // Every field below is rebound on each call, with colors set in both branches, because a
    // recycled row still carries the text and colors of the item it showed before.
    int iconRes = item.isFlagged() ? 2131165842 : 2131165843;

    row.icon.setImageResource(iconRes);
    row.nameView.setText(item.name);
    if (item.isFlagged()) {
      // Flagged rows use a dark blue name, dark brown labels and red values; unflagged rows turn
      // all of these gray.
      row.nameView.setTextColor(Color.rgb(15, 46, 92));
    } else {
      row.nameView.setTextColor(Color.GRAY);
    }

    if (item.isFlagged()) {
      row.typeLabel.setTextColor(Color.rgb(62, 33, 24));
    } else {
      row.typeLabel.setTextColor(Color.GRAY);
    }

    // colorTag picks the type name; a colorTag of 0 shows an empty bold string.
    row.typeView.setText(Html.fromHtml("<b>" + typeNames[item.colorTag] + "</b>"));
    if (item.isFlagged()) {
      row.typeView.setTextColor(Color.RED);
    } else {
      row.typeView.setTextColor(Color.GRAY);
    }

    if (item.isFlagged()) {
      row.tierLabel.setTextColor(Color.rgb(62, 33, 24));
    } else {
      row.tierLabel.setTextColor(Color.GRAY);
    }

    // The cast makes tier print as a whole number rather than with a decimal part.
    row.tierView.setText(Html.fromHtml("<b>" + (int) item.tier + "</b>"));
    if (item.isFlagged()) {
      row.tierView.setTextColor(Color.RED);
    } else {
      row.tierView.setTextColor(Color.GRAY);
    }

    if (item.isFlagged()) {
      row.tileLabel.setTextColor(Color.rgb(62, 33, 24));
    } else {
      row.tileLabel.setTextColor(Color.GRAY);
    }

    row.tileView.setText(Html.fromHtml("<b>" + item.tileX + "</b>"));
    if (item.isFlagged()) {
      row.tileView.setTextColor(Color.RED);
    } else {
      row.tileView.setTextColor(Color.GRAY);
    }

    if (item.isFlagged()) {
      row.timeLabel.setTextColor(Color.rgb(62, 33, 24));
    } else {
      row.timeLabel.setTextColor(Color.GRAY);
    }

    // Flagged items show a fixed text; others show the elapsed time or "--"
    String var27 = GameStateHelper.getResString(2131625907);
    // For an unflagged item, a tileX of 0 or below gives "--"; a positive tileX goes through
    // formatDuration and "ago" is appended directly after it.
    if (!item.isFlagged()) {
      if (item.tileX <= 0) {
        var27 = "--";
      } else {
        var27 = GameStateHelper.formatDuration(item.tileX) + "ago";
      }
    }

    row.timeView.setText(Html.fromHtml("<b>" + var27 + "</b>"));
    if (item.isFlagged()) {
      row.timeView.setTextColor(Color.RED);
    } else {
      row.timeView.setTextColor(Color.GRAY);
    }

    // rank picks the status name, so a rank of 0 leaves the status box showing empty bold text.
    row.statusView.setText(Html.fromHtml("<b>" + statusNames[item.rank] + "</b>"));
    if (item.isFlagged()) {
      row.statusView.setTextColor(Color.RED);
    } else {
      row.statusView.setTextColor(Color.GRAY);
    }

    // 4 is View.INVISIBLE, which hides a view but keeps its space; resetting all six first matters
    // for recycled rows that may still have them shown.
    row.tierLabel.setVisibility(4);
    row.tierView.setVisibility(4);
    row.tileLabel.setVisibility(4);
    row.tileView.setVisibility(4);
    row.timeLabel.setVisibility(4);
    row.timeView.setVisibility(4);
    byte var26 = GameStateHelper.visibilityMode;
    // 0 is View.VISIBLE; only modes 0 and 1 reveal the tier pair, and the tile and time pairs stay
    // hidden in every mode handled here.
    if (var26 == 0 || var26 == 1) {
      row.tierLabel.setVisibility(0);
      row.tierView.setVisibility(0);
    }

    // A fresh ClickRouter on each bind carries the current position, so a recycled row never
    // reports the position it held before.
    row.layout.setOnClickListener(new ClickRouter(this, position, 5));

    return root;
  }
}
