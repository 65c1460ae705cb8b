/*
 * Builds a fixed list of option rows with these labels: three from resources, then the caller's
 * options in order, then two more from resources, stacked 36 design units apart starting at y 52.
 * Rows 0, 3 and 8 and the second-to-last row are drawn as headers with no click handler. Every
 * other row gets a pressed-aware background, an icon chosen by its index and a single-line marquee
 * label. These rows are clickable, except the last, which instead carries an up/down image pair
 * whose visibility follows GameState.player.hasMaskB(2). All clickable views share one
 * ScreenClickListener built with code 15, and their view ids (20000 for the top button, j for row
 * j) tell them apart.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ScreenClickListener;

import app.game.GameState;
import app.game.GameStateHelper;
import app.game.ScreenMetrics;
import app.layout.LayoutUtil;

import com.perception.soc.hk.MainActivity;

import caltetec.android.view.ScrollForeverTextView;

public final class OptionsPanel extends RegionLayout {
  /**
   * Holds 0, then the label index (option index + 3) of each option flagged 1; it is sized
   * flaggedCount + 1, so flaggedCount must equal the number of 1s in flags.
   */
  public int[] selectionIndexes;
  public final String[] labels;
  public ImageView upButton;
  public ImageView downButton;
  public boolean upVisible;
  /**
   * Starts at 22 and becomes the last row's index + 10 when that row is built.
   */
  public int selectedIndex;
  public final ScreenClickListener clickListener;

  /**
   * flags must be at least as long as options.
   */
  public OptionsPanel(Context context, String[] options, int[] flags, int flaggedCount) {
    super(context, (short) 128);
    this.selectionIndexes = new int[2];
    this.upButton = null;
    this.downButton = null;
    this.upVisible = true;
    this.selectedIndex = 22;
    this.clickListener = new ScreenClickListener(this, 15);
    int n = options.length;
    // Five extra slots are added; e.g. with 4 options, indexes 0..2 are fixed, 3..6 hold the
    // options and 7..8 are the trailing labels.
    this.labels = new String[n + 5];
    this.labels[0] = GameStateHelper.getResString(2131627027);
    this.labels[1] = GameStateHelper.getResString(2131624574);
    this.labels[2] = GameStateHelper.getResString(2131624573);
    int n2 = options.length;
    this.labels[n2 + 3] = GameStateHelper.getResString(2131625490);
    int n3 = options.length;
    this.labels[n3 + 4] = GameStateHelper.getResString(2131625491);
    // Replaces the two-element array made above with one sized to the flagged count.
    this.selectionIndexes = new int[flaggedCount + 1];
    this.selectionIndexes[0] = 0;
    int n4 = options.length;
    int n5 = 0;
    // Every option is copied into labels; flagged ones also have their label index recorded.
    for (int i = 0; i < n4; ++i) {
      if (flags[i] == 1) {
        this.labels[i + 3] = options[i];
        this.selectionIndexes[++n5] = i + 3;
      } else {
        this.labels[i + 3] = options[i];
      }
    }
    Paint paint = new Paint();
    ScreenMetrics.addFrameViews(context, this, true, true);
    int n6 = MainActivity.topOffset;
    StateListDrawable stateListDrawable = new StateListDrawable();
    LayoutUtil.addStateFromRes(context, 2131165621, stateListDrawable, PRESSED_ENABLED_STATE_SET);
    ImageView imageView = LayoutUtil.addStateAndCreateImageView(context, 2131165620, stateListDrawable, ENABLED_STATE_SET, context);
    imageView.setImageDrawable(stateListDrawable);
    // Id 20000 keeps this button apart from row ids, which run from 0 to labels.length - 1.
    imageView.setId(20000);
    imageView.setOnClickListener(this.clickListener);
    this.addView(imageView, new AbsoluteLayout.LayoutParams(ScreenMetrics.width * 44 / 320, ScreenMetrics.width * 44 / 320, 0, LayoutUtil.scaleAdd(ScreenMetrics.width, 3, 320, n6)));
    int textWidth = LayoutUtil.measureResText(paint, GameStateHelper.titleTextSize, 2131625492, paint);
    LabelView labelView = new LabelView(context, 4, 0, 16777215);
    labelView.text = GameStateHelper.getResString(2131625492);
    labelView.setFontSize(GameStateHelper.titleTextSize);
    this.addView(labelView, new AbsoluteLayout.LayoutParams(-2, -2, ScreenMetrics.centerX - textWidth / 2, LayoutUtil.scaleAdd(ScreenMetrics.width, 13, 320, n6)));
    if (this.labels != null) {
      // Design-unit y of the current row.
      int n7 = 52;
      for (int j = 0; j < this.labels.length; ++j) {
        int n8 = 0;
        // Icons are fixed for rows 0..10. With 11 or fewer rows the last rows take those fixed
        // icons; e.g. with 9 rows, row 7 uses the case 7 icon.
        switch (j) {
          case 0: {
            n8 = 2131167847;
            break;
          }
          case 1: {
            n8 = 2131167848;
            break;
          }
          case 2: {
            n8 = 2131167852;
            break;
          }
          case 3: {
            n8 = 2131167853;
            break;
          }
          case 4: {
            n8 = 2131167854;
            break;
          }
          case 5: {
            n8 = 2131167855;
            break;
          }
          case 6: {
            n8 = 2131167857;
            break;
          }
          case 7: {
            n8 = 2131167856;
            break;
          }
          case 8: {
            n8 = 2131167858;
            break;
          }
          case 9: {
            n8 = 2131167849;
            break;
          }
          case 10: {
            n8 = 2131167859;
            break;
          }
          default: {
            if (j == this.labels.length - 2) {
              n8 = 2131167850;
              break;
            }
            if (j == this.labels.length - 1) {
              n8 = 2131167851;
              break;
            }
            n8 = 2131167336;
            break;
          }
        }
        // Section header rows
        if (j == 0 || j == 3 || j == 8 || j == this.labels.length - 2) {
          // With 4 options, length - 2 is 7, so rows 0, 3, 7 and 8 are headers; row 8 is then last
          // but is a header, so upButton and downButton stay null.
          this.addView(ViewFactory.createImageView(context, 2131167806), new AbsoluteLayout.LayoutParams(ScreenMetrics.width * 306 / 320, ScreenMetrics.width * 36 / 320, ScreenMetrics.width * 7 / 320, LayoutUtil.scaleAdd(n7, ScreenMetrics.width, 320, n6)));
          ImageView imageView2 = new ImageView(context);
          imageView2.setImageResource(n8);
          this.addView(imageView2, new AbsoluteLayout.LayoutParams(ScreenMetrics.width * 43 / 320, ScreenMetrics.width * 36 / 320, ScreenMetrics.width * 5 / 320, LayoutUtil.scaleAdd(n7, ScreenMetrics.width, 320, n6)));
          LabelView labelView2 = new LabelView(context, 2, 16775368, 10813440);
          // A null option label is replaced with an empty string before it is shown.
          if (this.labels[j] == null) {
            this.labels[j] = "";
          }
          labelView2.setText(this.labels[j]);
          labelView2.setFontSize(GameStateHelper.labelTextSize);
          this.addView(labelView2, new AbsoluteLayout.LayoutParams(-2, -2, ScreenMetrics.width * 53 / 320, (n7 + 8) * ScreenMetrics.width / 320 + n6));
        } else {
          StateListDrawable stateListDrawable2 = new StateListDrawable();
          stateListDrawable2.addState(ENABLED_STATE_SET, LayoutUtil.addStateAndLoad(context, 2131167808, stateListDrawable2, PRESSED_ENABLED_STATE_SET, 2131167807));
          ImageView imageView3 = new ImageView(context);
          imageView3.setImageDrawable(stateListDrawable2);
          // The last row's background gets no id or listener; its up/down images carry id j
          // instead.
          if (j != this.labels.length - 1) {
            imageView3.setId(j);
            imageView3.setOnClickListener(this.clickListener);
          }
          this.addView(imageView3, new AbsoluteLayout.LayoutParams(ScreenMetrics.width * 306 / 320, ScreenMetrics.width * 36 / 320, ScreenMetrics.width * 7 / 320, LayoutUtil.scaleAdd(n7, ScreenMetrics.width, 320, n6)));
          ImageView imageView4 = new ImageView(context);
          imageView4.setImageResource(n8);
          this.addView(imageView4, new AbsoluteLayout.LayoutParams(ScreenMetrics.width * 32 / 320, ScreenMetrics.width * 27 / 320, ScreenMetrics.width * 13 / 320, (n7 + 5) * ScreenMetrics.width / 320 + n6));
          TextView textView = new ScrollForeverTextView(context, 0);
          textView.setText(this.labels[j]);
          textView.setTextSize(0, GameStateHelper.listTextSize);
          textView.setTextColor(Color.rgb(62, 33, 24));
          textView.setSingleLine(true);
          textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
          // A repeat limit of -1 makes the marquee scroll without end.
          textView.setMarqueeRepeatLimit(-1);
          this.addView(textView, new AbsoluteLayout.LayoutParams(ScreenMetrics.width * 221 / 320, -2, ScreenMetrics.width * 43 / 320, LayoutUtil.scaleAdd(n7 + 8, ScreenMetrics.width, 320, n6)));
          if (j == this.labels.length - 1) {
            // Both images share one LayoutParams and sit in the same spot, and only one of them is
            // visible at a time.
            this.upButton = new ImageView(context);
            this.downButton = new ImageView(context);
            this.upButton.setId(j);
            this.downButton.setId(j);
            this.selectedIndex = j + 10;
            this.upButton.setOnClickListener(this.clickListener);
            this.downButton.setOnClickListener(this.clickListener);
            this.upButton.setImageResource(2131168626);
            this.downButton.setImageResource(2131168625);
            AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(ScreenMetrics.width * 72 / 320, ScreenMetrics.width * 36 / 320, ScreenMetrics.width * 248 / 320, LayoutUtil.scaleAdd(n7, ScreenMetrics.width, 320, n6));
            this.addView(this.upButton, layoutParams);
            this.addView(this.downButton, layoutParams);
            this.upVisible = GameState.player.hasMaskB(2);
            if (this.upVisible) {
              this.upButton.setVisibility(View.VISIBLE);
              this.downButton.setVisibility(View.INVISIBLE);
            } else {
              this.upButton.setVisibility(View.INVISIBLE);
              this.downButton.setVisibility(View.VISIBLE);
            }
          } else {
            // Every other clickable row gets a trailing image at 264 design units.
            this.addView(ViewFactory.createImageView(context, 2131167337), new AbsoluteLayout.LayoutParams(ScreenMetrics.width * 44 / 320, ScreenMetrics.width * 21 / 320, ScreenMetrics.width * 264 / 320, LayoutUtil.scaleAdd(n7 + 8, ScreenMetrics.width, 320, n6)));
          }
        }
        n7 += 36;
      }
    }
  }
  
  /**
   * All content is child views, so the prepare, refresh and drawContent overrides do nothing.
   */
  @Override
  public final void prepare() {
  }
  
  @Override
  public final void refresh() {
  }
  
  @Override
  public final void drawContent(Canvas canvas, Paint paint) {
  }
}
