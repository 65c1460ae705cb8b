/*
 * Builds a menu screen from absolutely positioned Android views, scaling each coordinate from a
 * 320-unit-wide design by ScreenMetrics.width. buildPage(0) creates a five-tab selector whose
 * texts and images come from the infoTexts, iconIds and countLabels tables, then calls
 * refreshSelection to highlight the tab at selectedIndex. buildPage(1) turns a RankEntry into
 * parallel caption and value lists and lays them out as rows with three buttons. Both pages send
 * clicks to MenuClickListener7 with integer codes, and every buildPage call replaces this view's
 * children with the frame views plus the new page. The widget fields keep pointing at the last
 * built page's views, and refreshSelection restyles them later.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.perception.soc.hk.MainActivity;

import app.game.GameState;
import app.game.GameStateHelper;
import app.game.RankEntry;
import app.game.ScreenMetrics;
import app.game.SkillInfo;
import app.game.TickTask;
import app.layout.LayoutUtil;

import java.util.Timer;
import java.util.Vector;

/**
 * Holds the widgets of the page built most recently; refreshSelection works on the page-0 fields,
 * so it only has effect once buildPage(0) has filled them.
 */
public final class ListMenu extends RegionLayout {

    /**
     * Context handed to every view and helper created here; buildPage reads this field rather than
     * a parameter, so it must be non-null before the first build.
     */
    public Context context;
    /**
     * Tab highlighted by refreshSelection; it must stay within 0 to 4 because it indexes the
     * five-element menuButtons and menuIcons arrays and the rows of infoTexts, iconIds and
     * countLabels.
     */
    public int selectedIndex;
    public TextView infoTitle;
    public TextView infoDetail;
    /**
     * Five tabs, index-aligned with menuIcons: marker i sits 60 units right of and 16 units below
     * button i, and only the selected tab's marker is shown.
     */
    public Button[] menuButtons;
    public ImageView[] menuIcons;
    /**
     * Four images in a row on page 0, refilled from iconIds each time the selection changes.
     */
    public ImageView[] rankIcons;
    /**
     * Four captions under rankIcons, rewritten from countLabels each time the selection changes.
     */
    public TextView[] countTexts;
    /**
     * One pair of strings per tab: index 0 fills infoTitle and index 1 fills infoDetail, so each
     * row used needs at least two entries.
     */
    public String[][] infoTexts;
    /**
     * Drawable ids for the four rankIcons of each tab; row 0 seeds page 0 and row selectedIndex
     * replaces it in refreshSelection.
     */
    public int[][] iconIds;
    /**
     * Caption prefixes for the four countTexts of each tab, read the same way as iconIds.
     */
    public String[][] countLabels;
    /**
     * Page-1 row widgets, four of each, filled from the first four item captions and their values.
     */
    public ImageView[] rowIcons;
    public TextView[] rowNames;
    public TextView[] rowValues;
    /**
     * On page 1, secondValue shows values[1], firstValue shows values[0], valueSix shows values[6]
     * and valueSeven shows values[7].
     */
    public TextView secondValue;
    public TextView firstValue;
    public TextView valueSix;
    public TextView valueSeven;

    /**
     * Left empty; the views here change through buildPage and refreshSelection instead.
     */
    @Override
    public final void prepare() {
    }

    /**
     * Left empty, like prepare.
     */
    @Override
    public final void refresh() {
    }

    /**
     * Draws nothing itself; everything visible comes from the child views added in buildPage.
     */
    @Override
    public final void drawContent(Canvas canvas, Paint paint) {
    }

    /**
     * Builds page pageIndex into a fresh AbsoluteLayout, then installs it as this view's content
     * next to the frame views. Any index other than 0 or 1 leaves the layout empty, so only the
     * frame remains. Only page 1 reads entry, which must then be non-null with a non-null items
     * array; page 0 ignores it and can take null.
     */
    public final void buildPage(int pageIndex, RankEntry entry) {
        Vector normalLines;
        Vector normalText;
        int pageOffset;
        AbsoluteLayout layout = new AbsoluteLayout(this.context);
        // pressedState is added to each StateListDrawable before enabledState because a
        // StateListDrawable uses the first entry that matches, and a pressed, enabled view also
        // matches the plain enabled set.
        int[] enabledState = View.ENABLED_STATE_SET;
        int[] pressedState = View.PRESSED_ENABLED_STATE_SET;
        switch(pageIndex) {
            case 0: {
                // Vertical offset passed into LayoutUtil.sp for each y coordinate on page 0; x
                // coordinates take no offset.
                pageOffset = MainActivity.topOffset;
                ImageView background = LayoutUtil.createBackgroundImage(this.context, 2131165448);
                // Sizes and positions are written in units of a 320-wide design and scaled as
                // width * n / 320 with integer division. At a width of 480, the 314-unit
                // background becomes 471 pixels wide and its 98-unit height becomes 147.
                layout.addView(background, new AbsoluteLayout.LayoutParams((ScreenMetrics.width * 314) / 320, (ScreenMetrics.width * 98) / 320, (ScreenMetrics.width * 3) / 320, LayoutUtil.sp(ScreenMetrics.width, 75, 320, pageOffset)));
                LabelView titleLabel = new LabelView(this.context, 3, 0, 0xffffff);
                titleLabel.text = GameStateHelper.getResString(2131626315);
                titleLabel.setFontSize(GameStateHelper.typeface);
                layout.addView(titleLabel, new AbsoluteLayout.LayoutParams(-2, -2, (ScreenMetrics.width * 10) / 320, LayoutUtil.sp(ScreenMetrics.width, 56, 320, pageOffset)));

                // The tabs stand in two rows: three at x 16, 113 and 210 on y 84, and two at x 68
                // and 175 on y 125. Each is 91 by 39 units, which at width 480 truncates to 136 by
                // 58 pixels.
                this.menuButtons = new Button[5];
                this.menuIcons = new ImageView[5];
                StateListDrawable tabDrawable0 = new StateListDrawable();
                int[] selectedState = View.SELECTED_STATE_SET;
                // The helper receives the same drawable and the selected state set along with the
                // pressed image id; only the enabled fallback is added directly here, after it.
                tabDrawable0.addState(pressedState, LayoutUtil.createStateDrawable(this.context, 2131167399, tabDrawable0, selectedState, 2131167399));
                tabDrawable0.addState(enabledState, this.context.getResources().getDrawable(2131167398));
                this.menuButtons[0] = new Button(this.context);
                this.menuButtons[0].setBackgroundDrawable(tabDrawable0);
                this.menuButtons[0].setTextSize(16.0f);
                this.menuButtons[0].setPadding(20, 0, 0, 0);
                // Gravity 17 is Gravity.CENTER, so the label is centred in the space left after
                // the 20-pixel left padding.
                this.menuButtons[0].setGravity(17);
                this.menuButtons[0].setTextColor(Color.rgb(231, 225, 203));
                this.menuButtons[0].setText(GameStateHelper.getResString(2131625043));
                layout.addView(this.menuButtons[0], new AbsoluteLayout.LayoutParams((ScreenMetrics.width * 91) / 320, (ScreenMetrics.width * 39) / 320, (ScreenMetrics.width * 16) / 320, LayoutUtil.sp(ScreenMetrics.width, 84, 320, pageOffset)));
                this.menuIcons[0] = new ImageView(this.context);
                // Every tab uses the same marker image; refreshSelection changes only its
                // visibility.
                this.menuIcons[0].setImageResource(2131165731);
                layout.addView(this.menuIcons[0], new AbsoluteLayout.LayoutParams((ScreenMetrics.width * 26) / 320, (ScreenMetrics.width * 20) / 320, (ScreenMetrics.width * 76) / 320, LayoutUtil.sp(ScreenMetrics.width, 100, 320, pageOffset)));
                this.menuButtons[0].setSoundEffectsEnabled(false);
                // Tab i sends code i + 3, so codes 3 to 7 belong to the five tabs and do not
                // collide with page 1's 0 to 2 or the action button's 8.
                this.menuButtons[0].setOnClickListener(new MenuClickListener7(this, 3));
                StateListDrawable tabDrawable1 = new StateListDrawable();
                tabDrawable1.addState(pressedState, LayoutUtil.createStateDrawable(this.context, 2131167442, tabDrawable1, selectedState, 2131167442));
                tabDrawable1.addState(enabledState, this.context.getResources().getDrawable(2131167441));
                this.menuButtons[1] = new Button(this.context);
                this.menuButtons[1].setBackgroundDrawable(tabDrawable1);
                this.menuButtons[1].setTextSize(16.0f);
                this.menuButtons[1].setPadding(20, 0, 0, 0);
                this.menuButtons[1].setGravity(17);
                this.menuButtons[1].setTextColor(Color.rgb(231, 225, 203));
                this.menuButtons[1].setText(GameStateHelper.getResString(2131625611));
                layout.addView(this.menuButtons[1], new AbsoluteLayout.LayoutParams((ScreenMetrics.width * 91) / 320, (ScreenMetrics.width * 39) / 320, (ScreenMetrics.width * 113) / 320, LayoutUtil.sp(ScreenMetrics.width, 84, 320, pageOffset)));
                this.menuIcons[1] = new ImageView(this.context);
                this.menuIcons[1].setImageResource(2131165731);
                layout.addView(this.menuIcons[1], new AbsoluteLayout.LayoutParams((ScreenMetrics.width * 26) / 320, (ScreenMetrics.width * 20) / 320, (ScreenMetrics.width * 173) / 320, LayoutUtil.sp(ScreenMetrics.width, 100, 320, pageOffset)));
                this.menuButtons[1].setSoundEffectsEnabled(false);
                this.menuButtons[1].setOnClickListener(new MenuClickListener7(this, 4));
                StateListDrawable tabDrawable2 = new StateListDrawable();
                tabDrawable2.addState(pressedState, LayoutUtil.createStateDrawable(this.context, 2131167403, tabDrawable2, selectedState, 2131167403));
                tabDrawable2.addState(enabledState, this.context.getResources().getDrawable(2131167402));
                this.menuButtons[2] = new Button(this.context);
                this.menuButtons[2].setBackgroundDrawable(tabDrawable2);
                this.menuButtons[2].setTextSize(16.0f);
                this.menuButtons[2].setPadding(20, 0, 0, 0);
                this.menuButtons[2].setGravity(17);
                this.menuButtons[2].setTextColor(Color.rgb(231, 225, 203));
                this.menuButtons[2].setText(GameStateHelper.getResString(2131625002));
                layout.addView(this.menuButtons[2], new AbsoluteLayout.LayoutParams((ScreenMetrics.width * 91) / 320, (ScreenMetrics.width * 39) / 320, (ScreenMetrics.width * 210) / 320, LayoutUtil.sp(ScreenMetrics.width, 84, 320, pageOffset)));
                this.menuIcons[2] = new ImageView(this.context);
                this.menuIcons[2].setImageResource(2131165731);
                layout.addView(this.menuIcons[2], new AbsoluteLayout.LayoutParams((ScreenMetrics.width * 26) / 320, (ScreenMetrics.width * 20) / 320, (ScreenMetrics.width * 270) / 320, LayoutUtil.sp(ScreenMetrics.width, 100, 320, pageOffset)));
                this.menuButtons[2].setSoundEffectsEnabled(false);
                this.menuButtons[2].setOnClickListener(new MenuClickListener7(this, 5));
                StateListDrawable tabDrawable3 = new StateListDrawable();
                tabDrawable3.addState(pressedState, LayoutUtil.createStateDrawable(this.context, 2131167519, tabDrawable3, selectedState, 2131167519));
                tabDrawable3.addState(enabledState, this.context.getResources().getDrawable(2131167518));
                this.menuButtons[3] = new Button(this.context);
                this.menuButtons[3].setBackgroundDrawable(tabDrawable3);
                this.menuButtons[3].setTextSize(16.0f);
                this.menuButtons[3].setPadding(20, 0, 0, 0);
                this.menuButtons[3].setGravity(17);
                this.menuButtons[3].setTextColor(Color.rgb(231, 225, 203));
                this.menuButtons[3].setText(GameStateHelper.getResString(2131625007));
                layout.addView(this.menuButtons[3], new AbsoluteLayout.LayoutParams((ScreenMetrics.width * 91) / 320, (ScreenMetrics.width * 39) / 320, (ScreenMetrics.width * 68) / 320, LayoutUtil.sp(ScreenMetrics.width, 125, 320, pageOffset)));
                this.menuIcons[3] = new ImageView(this.context);
                this.menuIcons[3].setImageResource(2131165731);
                layout.addView(this.menuIcons[3], new AbsoluteLayout.LayoutParams((ScreenMetrics.width * 26) / 320, (ScreenMetrics.width * 20) / 320, (ScreenMetrics.width * 128) / 320, LayoutUtil.sp(ScreenMetrics.width, 141, 320, pageOffset)));
                this.menuButtons[3].setSoundEffectsEnabled(false);
                this.menuButtons[3].setOnClickListener(new MenuClickListener7(this, 6));
                StateListDrawable tabDrawable4 = new StateListDrawable();
                tabDrawable4.addState(pressedState, LayoutUtil.createStateDrawable(this.context, 2131167500, tabDrawable4, selectedState, 2131167500));
                tabDrawable4.addState(enabledState, this.context.getResources().getDrawable(2131167499));
                this.menuButtons[4] = new Button(this.context);
                this.menuButtons[4].setBackgroundDrawable(tabDrawable4);
                this.menuButtons[4].setTextSize(16.0f);
                this.menuButtons[4].setPadding(20, 0, 0, 0);
                this.menuButtons[4].setGravity(17);
                this.menuButtons[4].setTextColor(Color.rgb(231, 225, 203));
                this.menuButtons[4].setText(GameStateHelper.getResString(2131623986));
                layout.addView(this.menuButtons[4], new AbsoluteLayout.LayoutParams((ScreenMetrics.width * 91) / 320, (ScreenMetrics.width * 39) / 320, (ScreenMetrics.width * 175) / 320, LayoutUtil.sp(ScreenMetrics.width, 125, 320, pageOffset)));
                this.menuIcons[4] = new ImageView(this.context);
                this.menuIcons[4].setImageResource(2131165731);
                layout.addView(this.menuIcons[4], new AbsoluteLayout.LayoutParams((ScreenMetrics.width * 26) / 320, (ScreenMetrics.width * 20) / 320, (ScreenMetrics.width * 235) / 320, LayoutUtil.sp(ScreenMetrics.width, 141, 320, pageOffset)));
                this.menuButtons[4].setSoundEffectsEnabled(false);
                this.menuButtons[4].setOnClickListener(new MenuClickListener7(this, 7));

                // Two-frame animated icon, started one second later
                PreviewView animatedIcon = new PreviewView(this.context, 0);
                // Two frames of 200 ms each. The drawable is kept in target as well as set as the
                // background, and its intrinsic size becomes the view's minimum size.
                Drawable animation = PreviewView.buildFrameAnimation(this.context, new int[]{2131167867, 2131167868}, new int[]{200, 200});
                animatedIcon.target = animation;
                animatedIcon.setBackgroundDrawable(animation);
                animatedIcon.setMinimumWidth(animation.getIntrinsicWidth());
                animatedIcon.setMinimumHeight(animation.getIntrinsicHeight());
                new Timer().schedule(new TickTask(animatedIcon, 1), 1000L);
                layout.addView(animatedIcon, new AbsoluteLayout.LayoutParams((ScreenMetrics.width * 26) / 320, (ScreenMetrics.width * 27) / 320, (ScreenMetrics.width * 154) / 320, LayoutUtil.sp(ScreenMetrics.width, 160, 320, pageOffset)));
                this.infoTitle = new TextView(this.context);
                this.infoTitle.setTextSize(16.0f);
                this.infoTitle.setTextColor(Color.rgb(66, 40, 27));
                // The helper receives infoTitle and the position (14, 197); this method never adds
                // infoTitle to the layout itself. The view it returns becomes infoDetail, placed
                // at (17, 217) with a fixed 294-unit width so that long detail text wraps.
                this.infoDetail = ViewFactory.addTextAndCreateTextView(layout, this.infoTitle, new AbsoluteLayout.LayoutParams(-2, -2, (ScreenMetrics.width * 14) / 320, LayoutUtil.sp(ScreenMetrics.width, 197, 320, pageOffset)), this.context);
                this.infoDetail.setTextSize(14.0f);
                this.infoDetail.setTextColor(Color.rgb(66, 40, 27));
                layout.addView(this.infoDetail, new AbsoluteLayout.LayoutParams((ScreenMetrics.width * 294) / 320, -2, (ScreenMetrics.width * 17) / 320, LayoutUtil.sp(ScreenMetrics.width, 217, 320, pageOffset)));

                TextView sectionLabel = new TextView(this.context);
                sectionLabel.setTextSize(16.0f);
                sectionLabel.setTextColor(Color.rgb(66, 40, 27));
                sectionLabel.setText(GameStateHelper.getResString(2131625259));
                layout.addView(sectionLabel, new AbsoluteLayout.LayoutParams(-2, -2, (ScreenMetrics.width * 12) / 320, LayoutUtil.sp(ScreenMetrics.width, 302, 320, pageOffset)));
                // Rank icons are 74 units apart starting at x 13 (13, 87, 161, 235).
                // refreshSelection overwrites their row-0 images at the end of this case.
                this.rankIcons = new ImageView[4];
                for (int i = 0; i < 4; ++i) {
                    this.rankIcons[i] = new ImageView(this.context);
                    this.rankIcons[i].setImageResource(this.iconIds[0][i]);
                    layout.addView(this.rankIcons[i], new AbsoluteLayout.LayoutParams(-2, -2, ((74 * i + 13) * ScreenMetrics.width) / 320, LayoutUtil.sp(ScreenMetrics.width, 324, 320, pageOffset)));
                }

                this.countTexts = new TextView[4];
                for (int i = 0; i < 4; ++i) {
                    this.countTexts[i] = new TextView(this.context);
                    this.countTexts[i].setTextSize(14.0f);
                    this.countTexts[i].setTextColor(Color.rgb(66, 40, 27));
                    // This first text joins the label with "x1", but refreshSelection runs at the
                    // end of this case and rewrites each caption as label plus "  x1", so that is
                    // the format that appears.
                    this.countTexts[i].setText(this.countLabels[0][i] + "x" + "1");
                    // Captions step 73 units from x 25 (25, 98, 171, 244), so each one drifts one
                    // unit further left of its icon than the one before.
                    layout.addView(this.countTexts[i], new AbsoluteLayout.LayoutParams(-2, -2, ((73 * i + 25) * ScreenMetrics.width) / 320, LayoutUtil.sp(ScreenMetrics.width, 402, 320, pageOffset)));
                }
                TextView noticeLabel = new TextView(this.context);
                noticeLabel.setTextSize(14.0f);
                // Opaque red; every other text on this page is brown or light.
                noticeLabel.setTextColor(0xffff0000);
                noticeLabel.setText(GameStateHelper.getResString(2131624954));
                layout.addView(noticeLabel, new AbsoluteLayout.LayoutParams(-2, -2, (ScreenMetrics.width * 12) / 320, LayoutUtil.sp(ScreenMetrics.width, 422, 320, pageOffset)));
                StateListDrawable buttonDrawable = new StateListDrawable();
                Button actionButton = LayoutUtil.createStateButton(buttonDrawable, enabledState, LayoutUtil.createStateDrawable(this.context, 2131165607, buttonDrawable, pressedState, 2131165606), this.context, buttonDrawable);
                actionButton.setText(GameStateHelper.getResString(2131624645));
                actionButton.setTextColor(Color.rgb(66, 40, 27));
                actionButton.setPadding(0, 0, 0, 0);
                actionButton.setGravity(17);
                actionButton.setOnClickListener(new MenuClickListener7(this, 8));
                // Unlike the rest of the page, this button's x and y come from
                // LayoutUtil.scaledFrom based on ScreenMetrics.margin and ScreenMetrics.statusBar,
                // not on pageOffset.
                layout.addView(actionButton, new AbsoluteLayout.LayoutParams(-2, -2, LayoutUtil.scaledFrom(ScreenMetrics.width, 50, 320, ScreenMetrics.margin), LayoutUtil.scaledFrom(ScreenMetrics.width, 52, 320, ScreenMetrics.statusBar)));
                // Must run after the five tabs, infoTitle, infoDetail, rankIcons and countTexts
                // all exist, since it touches every one of them.
                this.refreshSelection();
                break;
            }
            case 1: {
                // Builds two parallel lists: normalText holds the row captions and normalLines
                // holds the values shown beside them. The layout below reads both by index, so the
                // order of these additions fixes which caption meets which value.
                pageOffset = MainActivity.topOffset;
                normalText = new Vector();
                normalText.addElement(GameStateHelper.getResString(2131624945));
                normalText.addElement(GameStateHelper.getResString(2131625654));
                // Item captions are numbered by array position plus one, so a null slot leaves a
                // gap: items {a, null, b} give captions starting "1:" and "3:". The extra space is
                // appended only when GameState.language is 2.
                for (int j = 0; j < entry.items.length; ++j) {
                    if (entry.items[j] != null) {
                        normalText.addElement(new StringBuilder().append(j + 1).append(":")
                                .append(SkillInfo.getLabel(entry.items[j].slot))
                                .append((GameState.language == 2 ? " " : ""))
                                .append(GameStateHelper.getResString(2131624946)).toString());
                    }
                }
                normalText.addElement(GameStateHelper.getResString(2131625106));
                normalLines = new Vector();
                normalLines.addElement(entry.title);
                // Without a player the second value is an empty string, which keeps the later
                // indexes in place.
                if (GameState.player == null) {
                    normalLines.addElement("");
                } else {
                    normalLines.addElement(new StringBuilder().append("").append(GameState.player.getAttribute((byte)109)).toString());
                }
                for (int j = 0; j < entry.items.length; ++j) {
                    if (entry.items[j] != null) {
                        normalLines.addElement(entry.items[j].getStatusText());
                    }
                }
                // Drops the last value added: the status text of the last non-null item, or the
                // player line if no item is non-null. values therefore has one status fewer than
                // labels has item captions.
                normalLines.remove(normalLines.size() - 1);
                // For kinds 1 to 4 the display name is copied from GameState.kindTable into
                // entry.text. Kind 0 adds a fixed string instead, and any other kind keeps
                // entry.text unchanged.
                switch (entry.kind) {
                    case 0:
                        normalLines.addElement(GameStateHelper.getResString(2131627031));
                        break;
                    case 1:
                        entry.text = GameState.kindTable.firstName;
                        break;
                    case 2:
                        entry.text = GameState.kindTable.secondName;
                        break;
                    case 3:
                        entry.text = GameState.kindTable.thirdName;
                        break;
                    case 4:
                        entry.text = GameState.kindTable.fourthName;
                        break;
                }
                if (entry.kind != 0) {
                    // entry.kind is overwritten with kindTable.level cast to byte, which changes
                    // the caller's entry. A level of 0 makes the time check below treat the entry
                    // as kind 0, and levels above 127 wrap to negative values.
                    if (GameState.kindTable != null) {
                        entry.kind = (byte)GameState.kindTable.level;
                    }
                    normalLines.addElement(new StringBuilder().append(entry.text).append(" ").append((int)entry.kind).append(GameStateHelper.getResString(2131625423)).toString());
                }
                String timeLabel;
                // Time text appears only for a nonzero kind: an entry.time at or before now gives
                // a fixed string, otherwise the remaining time is formatted.
                if (entry.kind != 0) {
                    if (System.currentTimeMillis() >= entry.time) {
                        timeLabel = GameStateHelper.getResString(2131625165);
                    } else {
                        // The cast applies to the millisecond difference before the division, so
                        // that difference must fit in an int (about 24.8 days); 90,500 ms left
                        // gives 90 seconds to formatTimeLeft.
                        int seconds = (int)(entry.time - System.currentTimeMillis()) / 1000;
                        timeLabel = GameStateHelper.formatTimeLeft(seconds);
                    }
                } else {
                    timeLabel = "";
                }
                normalLines.addElement(timeLabel);
                String[] labels = new String[normalText.size()];
                normalText.copyInto(labels);
                String[] values = new String[normalLines.size()];
                normalLines.copyInto(values);
                // Each array holds three entries plus one per non-null item, so this test passes
                // only with five or more non-null items; otherwise the page shows only the frame.
                // With exactly five, labels are two headers, five item captions and a trailer, and
                // values are title, player line, four statuses, kind line and time.
                if (labels.length >= 8 && values.length >= 8) {
                    ImageView background = LayoutUtil.createBackgroundImage(this.context, 2131165406);
                    layout.addView(background, new AbsoluteLayout.LayoutParams((ScreenMetrics.width * 308) / 320, (ScreenMetrics.width * 335) / 320, (ScreenMetrics.width * 7) / 320, LayoutUtil.sp(ScreenMetrics.width, 65, 320, pageOffset)));
                    LabelView pageTitle = new LabelView(this.context, 3, 0, 0xffffff);
                    pageTitle.setText(GameStateHelper.getResString(2131624909).concat(GameStateHelper.getResString(2131625937)));
                    pageTitle.setFontSize(GameStateHelper.typeface);
                    layout.addView(pageTitle, new AbsoluteLayout.LayoutParams(-2, -2, (ScreenMetrics.width * 20) / 320, LayoutUtil.sp(ScreenMetrics.width, 57, 320, pageOffset)));
                    TextView firstLabel = new TextView(this.context);
                    firstLabel.setTextSize(14.0f);
                    firstLabel.setTextColor(Color.rgb(62, 34, 23));
                    firstLabel.setText(GameStateHelper.getResString(2131624945));
                    // firstLabel goes to the helper at (20, 81) and the returned view becomes
                    // firstValue. Gravity 5 is Gravity.RIGHT, so in a 180-unit box starting at x
                    // 120 the value text ends at x 300, the right edge shared by every value on
                    // this page.
                    this.firstValue = ViewFactory.addTextAndCreateTextView(layout, firstLabel, new AbsoluteLayout.LayoutParams(-2, -2, (ScreenMetrics.width * 20) / 320, LayoutUtil.sp(ScreenMetrics.width, 81, 320, pageOffset)), this.context);
                    this.firstValue.setTextColor(Color.rgb(62, 33, 25));
                    this.firstValue.setTextSize(14.0f);
                    this.firstValue.setGravity(5);
                    this.firstValue.setText(values[0]);
                    layout.addView(this.firstValue, new AbsoluteLayout.LayoutParams((ScreenMetrics.width * 180) / 320, -2, (ScreenMetrics.width * 120) / 320, LayoutUtil.sp(ScreenMetrics.width, 81, 320, pageOffset)));
                    TextView secondLabel = new TextView(this.context);
                    secondLabel.setTextSize(14.0f);
                    secondLabel.setTextColor(Color.rgb(62, 34, 23));
                    secondLabel.setText(GameStateHelper.getResString(2131625654));
                    layout.addView(secondLabel, new AbsoluteLayout.LayoutParams(-2, -2, (ScreenMetrics.width * 55) / 320, LayoutUtil.sp(ScreenMetrics.width, 128, 320, pageOffset)));
                    ImageView secondIcon = new ImageView(this.context);
                    secondIcon.setImageResource(2131167400);
                    // Here the icon, not the caption, goes to the helper, at y 121, seven units
                    // above the caption's 128. The sixth and seventh rows repeat the same
                    // icon-above-caption offset.
                    this.secondValue = ViewFactory.addImageAndCreateTextView(layout, secondIcon, new AbsoluteLayout.LayoutParams(-2, -2, (ScreenMetrics.width * 20) / 320, LayoutUtil.sp(ScreenMetrics.width, 121, 320, pageOffset)), this.context);
                    this.secondValue.setTextColor(Color.rgb(62, 33, 25));
                    this.secondValue.setTextSize(14.0f);
                    this.secondValue.setGravity(5);
                    this.secondValue.setText(values[1]);
                    layout.addView(this.secondValue, new AbsoluteLayout.LayoutParams((ScreenMetrics.width * 180) / 320, -2, (ScreenMetrics.width * 120) / 320, LayoutUtil.sp(ScreenMetrics.width, 128, 320, pageOffset)));
                    this.rowIcons = new ImageView[4];

                    // Row j takes caption labels[j + 2], the first four item captions, and picks
                    // its icon from the first of four resource strings the caption contains. A
                    // caption matching none keeps the default icon, the same one the second row
                    // uses.
                    for (int j = 0; j < 4; ++j) {
                        this.rowIcons[j] = new ImageView(this.context);
                        String name = labels[j + 2];
                        int resId = 2131167400;
                        if (name.contains(GameStateHelper.getResString(2131624916))) {
                            resId = 2131167440;
                        } else if (name.contains(GameStateHelper.getResString(2131624912))) {
                            resId = 2131167498;
                        } else if (name.contains(GameStateHelper.getResString(2131624920))) {
                            resId = 2131167517;
                        } else if (name.contains(GameStateHelper.getResString(2131624918))) {
                            resId = 2131167401;
                        }

                        this.rowIcons[j].setImageResource(resId);
                        // Row y is computed inline as (40j + 161) * width / 320 plus pageOffset,
                        // so rows sit 40 units apart at 161, 201, 241 and 281. At width 480, row 2
                        // lands at 361 pixels plus the offset.
                        layout.addView(this.rowIcons[j], new AbsoluteLayout.LayoutParams(-2, -2, (ScreenMetrics.width * 20) / 320, ((40 * j + 161) * ScreenMetrics.width) / 320 + pageOffset));
                    }

                    this.rowNames = new TextView[4];

                    for (int j = 0; j < 4; ++j) {
                        this.rowNames[j] = new TextView(this.context);
                        this.rowNames[j].setTextSize(14.0f);
                        this.rowNames[j].setTextColor(Color.rgb(62, 34, 23));
                        // substring(2) removes the first two characters, the number-and-colon
                        // prefix built above; that prefix is exactly two characters only while the
                        // number has one digit.
                        this.rowNames[j].setText(labels[j + 2].substring(2));
                        // Names and values sit seven units below their row icon, at 168 + 40j.
                        layout.addView(this.rowNames[j], new AbsoluteLayout.LayoutParams(-2, -2, (ScreenMetrics.width * 60) / 320, ((40 * j + 168) * ScreenMetrics.width) / 320 + pageOffset));
                    }

                    this.rowValues = new TextView[4];

                    for (int j = 0; j < 4; ++j) {
                        this.rowValues[j] = new TextView(this.context);
                        this.rowValues[j].setTextColor(Color.rgb(62, 33, 25));
                        this.rowValues[j].setTextSize(14.0f);
                        this.rowValues[j].setGravity(5);
                        // The status text is parsed as HTML, so it may carry markup; as in the
                        // older farm's rows, nothing is appended to it.
                        this.rowValues[j].setText(Html.fromHtml(values[j + 2]));
                        layout.addView(this.rowValues[j], new AbsoluteLayout.LayoutParams((ScreenMetrics.width * 180) / 320, -2, (ScreenMetrics.width * 120) / 320, ((40 * j + 168) * ScreenMetrics.width) / 320 + pageOffset));
                    }
                    TextView sixthLabel = new TextView(this.context);
                    sixthLabel.setTextSize(14.0f);
                    sixthLabel.setTextColor(Color.rgb(62, 34, 23));
                    sixthLabel.setText(GameStateHelper.getResString(2131624930));
                    layout.addView(sixthLabel, new AbsoluteLayout.LayoutParams(-2, -2, (ScreenMetrics.width * 55) / 320, LayoutUtil.sp(ScreenMetrics.width, 326, 320, pageOffset)));
                    ImageView sixthIcon = new ImageView(this.context);
                    sixthIcon.setImageResource(2131167460);
                    this.valueSix = ViewFactory.addImageAndCreateTextView(layout, sixthIcon, new AbsoluteLayout.LayoutParams(-2, -2, (ScreenMetrics.width * 20) / 320, LayoutUtil.sp(ScreenMetrics.width, 320, 320, pageOffset)), this.context);
                    this.valueSix.setTextColor(Color.rgb(62, 33, 25));
                    this.valueSix.setTextSize(14.0f);
                    this.valueSix.setGravity(5);
                    // values[6] is the kind line only when exactly five items are non-null; with
                    // more, index 6 holds another item's status text and the kind line moves
                    // further down.
                    this.valueSix.setText(values[6]);
                    layout.addView(this.valueSix, new AbsoluteLayout.LayoutParams((ScreenMetrics.width * 180) / 320, -2, (ScreenMetrics.width * 120) / 320, LayoutUtil.sp(ScreenMetrics.width, 326, 320, pageOffset)));
                    TextView seventhLabel = new TextView(this.context);
                    seventhLabel.setTextSize(14.0f);
                    seventhLabel.setTextColor(Color.rgb(62, 34, 23));
                    seventhLabel.setText(GameStateHelper.getResString(2131625106));
                    layout.addView(seventhLabel, new AbsoluteLayout.LayoutParams(-2, -2, (ScreenMetrics.width * 55) / 320, LayoutUtil.sp(ScreenMetrics.width, 367, 320, pageOffset)));
                    ImageView seventhIcon = new ImageView(this.context);
                    seventhIcon.setImageResource(2131167497);
                    this.valueSeven = ViewFactory.addImageAndCreateTextView(layout, seventhIcon, new AbsoluteLayout.LayoutParams(-2, -2, (ScreenMetrics.width * 20) / 320, LayoutUtil.sp(ScreenMetrics.width, 361, 320, pageOffset)), this.context);
                    this.valueSeven.setTextColor(Color.rgb(62, 33, 25));
                    this.valueSeven.setTextSize(14.0f);
                    this.valueSeven.setGravity(5);
                    // Under the same five-item condition, values[7] is the time text built above.
                    this.valueSeven.setText(values[7]);
                    layout.addView(this.valueSeven, new AbsoluteLayout.LayoutParams((ScreenMetrics.width * 180) / 320, -2, (ScreenMetrics.width * 120) / 320, LayoutUtil.sp(ScreenMetrics.width, 367, 320, pageOffset)));

                    StateListDrawable firstDrawable = new StateListDrawable();
                    Button firstButton = LayoutUtil.createStateButton(firstDrawable, enabledState, LayoutUtil.createStateDrawable(this.context, 2131165605, firstDrawable, pressedState, 2131165604), this.context, firstDrawable);
                    firstButton.setTextSize(14.0f);
                    firstButton.setTextColor(Color.rgb(69, 45, 21));
                    firstButton.setPadding(0, 0, 0, 0);
                    firstButton.setGravity(17);
                    firstButton.setText(GameStateHelper.getResString(2131624928));
                    // Page 1 buttons send codes 0 to 2 to the shared listener. They stand in a row
                    // under the page's background (65 to 400 units), clear of its title at 57.
                    firstButton.setOnClickListener(new MenuClickListener7(this, 0));
                    // The three buttons share y 405 through LayoutUtil.scaledFrom based on
                    // ScreenMetrics.statusBar, and step 76 units across at x 39, 115 and 191.
                    layout.addView(firstButton, new AbsoluteLayout.LayoutParams(-2, -2, (ScreenMetrics.width * 39) / 320, LayoutUtil.scaledFrom(ScreenMetrics.width, 405, 320, ScreenMetrics.statusBar)));
                    StateListDrawable secondDrawable = new StateListDrawable();
                    Button secondButton = LayoutUtil.createStateButton(secondDrawable, enabledState, LayoutUtil.createStateDrawable(this.context, 2131165607, secondDrawable, pressedState, 2131165606), this.context, secondDrawable);
                    secondButton.setTextSize(14.0f);
                    secondButton.setTextColor(Color.rgb(69, 45, 21));
                    secondButton.setPadding(0, 0, 0, 0);
                    secondButton.setGravity(17);
                    secondButton.setText(GameStateHelper.getResString(2131624915));
                    secondButton.setOnClickListener(new MenuClickListener7(this, 1));
                    layout.addView(secondButton, new AbsoluteLayout.LayoutParams(-2, -2, (ScreenMetrics.width * 115) / 320, LayoutUtil.scaledFrom(ScreenMetrics.width, 405, 320, ScreenMetrics.statusBar)));
                    StateListDrawable thirdDrawable = new StateListDrawable();
                    Button thirdButton = LayoutUtil.createStateButton(thirdDrawable, enabledState, LayoutUtil.createStateDrawable(this.context, 2131165607, thirdDrawable, pressedState, 2131165606), this.context, thirdDrawable);
                    thirdButton.setTextSize(14.0f);
                    thirdButton.setTextColor(Color.rgb(69, 45, 21));
                    thirdButton.setPadding(0, 0, 0, 0);
                    thirdButton.setGravity(17);
                    thirdButton.setText(GameStateHelper.getResString(2131624929));
                    thirdButton.setOnClickListener(new MenuClickListener7(this, 2));
                    layout.addView(thirdButton, new AbsoluteLayout.LayoutParams(-2, -2, (ScreenMetrics.width * 191) / 320, LayoutUtil.scaledFrom(ScreenMetrics.width, 405, 320, ScreenMetrics.statusBar)));
                }
                break;
            }
        }
        // Clearing first drops the previous page's views. The frame views go in next and the page
        // last, and since later children draw over earlier ones, the page sits on top. Fields such
        // as menuButtons keep referencing the removed views until that page is built again.
        this.removeAllViews();
        ScreenMetrics.addFrameViews(this.context, this, false, true);
        this.addView(layout);
    }

    /**
     * Resets all five tabs to light text, unselected, with the marker hidden, then marks only
     * selectedIndex. With selectedIndex 2, only tab 2 gets the dark brown text, the selected state
     * and a visible marker. It requires a prior buildPage(0), since every array it touches is
     * created there.
     */
    public final void refreshSelection() {
        int i;
        for(i = 0; i < 5; ++i) {
            this.menuButtons[i].setTextColor(Color.rgb(231, 225, 203));
            this.menuButtons[i].setSelected(false);
            // 4 is View.INVISIBLE, which hides the marker but keeps its space in the layout; the 0
            // used for the highlighted tab is View.VISIBLE.
            this.menuIcons[i].setVisibility(4);
        }

        this.menuButtons[this.selectedIndex].setTextColor(Color.rgb(66, 40, 27));
        // setSelected switches on the selected state, the state set that was passed to
        // LayoutUtil.createStateDrawable for each tab's background.
        this.menuButtons[this.selectedIndex].setSelected(true);
        this.menuIcons[this.selectedIndex].setVisibility(0);
        // infoTexts, iconIds and countLabels are all read at row selectedIndex, so each needs a
        // row for every tab index the selection can reach.
        String[][] texts = this.infoTexts;
        this.infoTitle.setText(texts[this.selectedIndex][0]);
        this.infoDetail.setText(texts[this.selectedIndex][1]);

        for(i = 0; i < 4; ++i) {
            this.rankIcons[i].setImageResource(this.iconIds[this.selectedIndex][i]);
        }

        i = 0;
        while(i < 4) {
            this.countTexts[i].setText(new StringBuilder().append(this.countLabels[this.selectedIndex][i]).append("  x").append("1").toString());
            ++i;
        }
    }

    /**
     * Only forwards context and type to RegionLayout; no views exist until buildPage runs.
     */
    public ListMenu(Context context, short type) {
        super(context, type);
    }

}
