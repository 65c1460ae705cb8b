/*
 * Tab strip built on TabHost, whose tab widget sits inside a horizontal scroll view so tabs wider
 * than the screen can be scrolled. The constructor assembles the layout and calls setup;
 * afterwards setTitles or setUnderlinedTitles adds one tab per title, each with a state-list
 * background, a label coloured by stateSets and stateColors, and tabFactory as content provider.
 * The tab-content frame is given zero size, so the host shows only the strip. scrollToTab defers
 * its work to the scroller's message queue.
 */
package app.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import app.game.GameStateHelper;
import app.game.ScreenMetrics;

public final class TabBar extends TabHost {
   /**
    * When false, setUnderlinedTitles underlines no tab at all.
    */
   public boolean underlineEnabled = true;
   public String[] tabTitles;
   public final app.ui.TabContentFactory tabFactory;
   public final int[][] stateSets;
   public final int[] stateColors;
   public final HorizontalScrollView scroller;
   /**
    * One label per title, indexed like tabTitles, including titles whose tab is skipped.
    */
   public TextView[] labels;
   public SpannableString[] tabSpans;
   public final Context context;

   public TabBar(Context context) {
      super(context);
      // Paired by index with stateColors into a ColorStateList, which takes the first matching
      // set: pressed, focused and selected tabs get -16777216 (opaque black) text, any other
      // enabled tab gets -1 (white).
      int[][] states = new int[][]{PRESSED_ENABLED_STATE_SET, ENABLED_FOCUSED_STATE_SET, ENABLED_SELECTED_STATE_SET, ENABLED_STATE_SET};
      this.stateSets = states;
      int[] colors = new int[]{-16777216, -16777216, -16777216, -1};
      this.stateColors = colors;
      this.context = context;
      TabWidget tabWidget = new TabWidget(context);
      // setup() finds the tab widget and the content frame by these ids, so they must be assigned
      // before it is called at the end.
      tabWidget.setId(16908307);
      FrameLayout tabContent = new FrameLayout(context);
      tabContent.setId(16908305);
      LinearLayout.LayoutParams wrapParams = new LinearLayout.LayoutParams(-2, -2);
      // The content frame gets 0 by 0 params, leaving all the space to the strip.
      LinearLayout.LayoutParams emptyParams = new LinearLayout.LayoutParams(0, 0);
      LinearLayout.LayoutParams fillWidthParams = new LinearLayout.LayoutParams(-1, -2);
      HorizontalScrollView scrollView = new HorizontalScrollView(context);
      this.scroller = scrollView;
      // Scroll bars are hidden; the strip still scrolls by touch or through scrollToTab.
      this.scroller.setHorizontalScrollBarEnabled(false);
      this.scroller.setVerticalScrollBarEnabled(false);
      this.scroller.addView(tabWidget, wrapParams);
      LinearLayout column = new LinearLayout(context);
      // Vertical column: the strip above, the empty content frame below.
      column.setOrientation(1);
      column.addView(this.scroller, fillWidthParams);
      column.addView(tabContent, emptyParams);
      this.setId(16908306);
      this.addView(column, fillWidthParams);
      this.setup();
      // Created after setup; every tab added later shares this one factory.
      app.ui.TabContentFactory pageFactory = new app.ui.TabContentFactory(this);
      this.tabFactory = pageFactory;
   }

   public final void scrollToTab(int index) {
      // The task gets this bar, the target index and mode 2, and is posted to the scroller so it
      // runs later on the UI thread instead of during this call.
      com.google.android.gms.common.api.internal.IndexedTask scrollTask = new com.google.android.gms.common.api.internal.IndexedTask(this, index, 2);
      this.scroller.post(scrollTask);
   }

   public final void setTitles(String[] titles) {
      // Null or empty arrays are ignored; tabs are added after any already present, each tagged
      // with its index as text.
      if(titles != null && titles.length > 0) {
         this.tabTitles = titles;
         TextView[] views = new TextView[titles.length];
         this.labels = views;

         for(int i = 0; i < this.tabTitles.length; ++i) {
            TabHost.TabSpec spec = this.newTabSpec("" + i);
            String title = this.tabTitles[i];
            Drawable normal = this.getResources().getDrawable(2131168564);
            Drawable highlighted = this.getResources().getDrawable(2131168565);
            StateListDrawable background = new StateListDrawable();
            background.addState(PRESSED_ENABLED_STATE_SET, normal);
            background.addState(ENABLED_FOCUSED_STATE_SET, highlighted);
            background.addState(ENABLED_SELECTED_STATE_SET, highlighted);
            background.addState(ENABLED_STATE_SET, normal);
            ColorStateList textColors = new ColorStateList(this.stateSets, this.stateColors);
            Context ctx = this.context;
            AbsoluteLayout indicator = new AbsoluteLayout(ctx);
            indicator.setBackgroundDrawable(background);
            StringBuilder builder = new StringBuilder();
            // Two spaces pad each side, so "Map" becomes "  Map  " and the tab gains some width
            // beyond the text.
            StringBuilder padded = builder.append("  ").append(title);
            String padding = "  ";
            padded.append(padding);
            String labelText = builder.toString();
            this.labels[i] = new TextView(ctx);
            this.labels[i].setText(labelText);
            this.labels[i].setTextColor(textColors);
            this.labels[i].setId(i);
            // Gravity 17 centres the text both ways, and the size is in pixels from textSizeLarge.
            this.labels[i].setGravity(17);
            this.labels[i].setTextSize(0, GameStateHelper.textSizeLarge);
            byte fillWidth = -1;
            // The label fills the indicator's width and is 37 design pixels tall, e.g. 55 on a
            // 480-pixel screen.
            AbsoluteLayout.LayoutParams labelParams = new AbsoluteLayout.LayoutParams(fillWidth, 37 * ScreenMetrics.width / 320, 0, 0);
            indicator.addView(this.labels[i], labelParams);
            // its own width (TabWidget gives an indicator without params an equal share): the strip scrolls
            indicator.setLayoutParams(new LinearLayout.LayoutParams(-2, -1));
            spec.setIndicator(indicator);
            app.ui.TabContentFactory pageFactory = this.tabFactory;
            spec.setContent(pageFactory);
            this.labels[i].setId(i);
            // a tab with this title is left out
            if(!this.tabTitles[i].equals(GameStateHelper.getResString(2131626957))) {
               // Skipped titles still use up an index, so a tab's tag and label id match its
               // title's position, not its place among the added tabs.
               this.addTab(spec);
            }
         }

      }
   }

   public final void setUnderlinedTitles(String[] titles) {
      // titles must be non-null; an empty array leaves the bar unchanged.
      if(titles.length > 0) {
         this.tabTitles = titles;
         SpannableString[] spans = new SpannableString[titles.length];
         this.tabSpans = spans;
         TextView[] views = new TextView[titles.length];
         this.labels = views;

         for(int i = 0; i < this.tabTitles.length; ++i) {
            TabHost.TabSpec spec = this.newTabSpec("" + i);
            String title = this.tabTitles[i];
            Drawable normal = this.getResources().getDrawable(2131168564);
            Drawable highlighted = this.getResources().getDrawable(2131168565);
            StateListDrawable background = new StateListDrawable();
            background.addState(PRESSED_ENABLED_STATE_SET, normal);
            background.addState(ENABLED_FOCUSED_STATE_SET, highlighted);
            background.addState(ENABLED_SELECTED_STATE_SET, highlighted);
            background.addState(ENABLED_STATE_SET, normal);
            ColorStateList textColors = new ColorStateList(this.stateSets, this.stateColors);
            Context ctx = this.context;
            AbsoluteLayout indicator = new AbsoluteLayout(ctx);
            indicator.setBackgroundDrawable(background);
            // Every title gets a SpannableString even when it is not underlined, so tabSpans stays
            // indexed like tabTitles.
            this.tabSpans[i] = new SpannableString(title);
            this.labels[i] = new TextView(ctx);
            // every tab but the first is underlined
            if(i != 0 && this.underlineEnabled) {
               UnderlineSpan underline = new UnderlineSpan();
               SpannableString span = this.tabSpans[i];
               int spanLength = this.tabSpans[i].length();
               byte flags = 17;
               // The underline covers the whole title, from 0 to its length.
               span.setSpan(underline, 0, spanLength, flags);
               this.labels[i].setText(this.tabSpans[i]);
            } else {
               this.labels[i].setText(title);
            }

            this.labels[i].setTextColor(textColors);
            this.labels[i].setId(i);
            this.labels[i].setGravity(17);
            // Unlike setTitles, labels here are single-line marquees repeating without end (limit
            // -1) instead of space-padded text.
            this.labels[i].setSingleLine(true);
            TextUtils.TruncateAt truncateAt = TextUtils.TruncateAt.MARQUEE;
            this.labels[i].setEllipsize(truncateAt);
            this.labels[i].setMarqueeRepeatLimit(-1);
            this.labels[i].setTextSize(0, GameStateHelper.textSizeLarge);
            byte fillWidth = -1;
            AbsoluteLayout.LayoutParams labelParams = new AbsoluteLayout.LayoutParams(fillWidth, 37 * ScreenMetrics.width / 320, 0, 0);
            indicator.addView(this.labels[i], labelParams);
            // its own width (TabWidget gives an indicator without params an equal share): the strip scrolls
            indicator.setLayoutParams(new LinearLayout.LayoutParams(-2, -1));
            spec.setIndicator(indicator);
            app.ui.TabContentFactory pageFactory = this.tabFactory;
            spec.setContent(pageFactory);
            // Same skip rule as setTitles: a title equal to that resource string gets a label but
            // no tab.
            if(!this.tabTitles[i].equals(GameStateHelper.getResString(2131626957))) {
               this.addTab(spec);
            }
         }

      }
   }
}
