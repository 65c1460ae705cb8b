/*
 * Builds a scrolling list screen whose contents depend on the short type code given to the
 * constructor. For type 71 it reads up to 25 unit slots into three parallel static vectors, then
 * places one absolutely positioned row per entry inside a ScrollView, with every row view wired to
 * one shared click listener. For types 292 to 294 it gathers item records of one kind from
 * MainMenuView.iconMap, sorts them and shows them in a ListView through ListItemAdapter2.
 * showItemDialog maps a clicked row view back to its unit through the ids vector and opens a
 * HomeScreen detail dialog, so it depends on the type 71 layout having filled those vectors first.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import app.layout.LayoutUtil;
import app.util.StringUtil;

import com.perception.soc.hk.MainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public final class EntryListPanel extends RegionLayout {
    /**
     * names, statuses and ids are static, so every panel instance shares them and each type 71
     * build replaces all three; index j in each vector describes the same row j, and they are read
     * later by showItemDialog.
     */
    public static Vector names;
    public static Vector statuses;
    public static Vector ids;

    /**
     * Widths and offsets throughout are authored against a 320-unit-wide screen and scaled by
     * screenWidth, multiplying before dividing so integer division truncates only once; at
     * screenWidth 640 this gives 624, at 480 it gives 468.
     */
    public static final int itemWidth = app.game.ScreenConst.screenWidth * 312 / 320;
    /**
     * One listener instance is shared by the row backgrounds, row buttons and dialog buttons; they
     * are told apart only by their view ids.
     */
    public final androidx.appcompat.app.ScreenClickListener clickListener;
    public final Context context;
    public AbsoluteLayout layout;

    public final ArrayList entries;
    public final ScrollView scrollView;

    /**
     * Integer division truncates here: at screenWidth 480 the margin is 1440 / 320 = 4, not 4.5.
     */
    public static final int leftMargin = app.game.ScreenConst.screenWidth * 3 / 320;
    /**
     * The list area starts below MainActivity.topOffset plus a scaled 51-unit band.
     */
    public static final int topMargin = MainActivity.topOffset + (app.game.ScreenConst.screenWidth * 51 / 320);
    public ListView listView = null;

    public ListItemAdapter2 adapter = null;

    /**
     * buildLayout runs before the switch, so for type 71 the ScrollView already holds its content
     * when it is added here; types 292 to 294 add their ListView inside buildLayout and need
     * nothing more, and any other type adds no list view.
     */
    public EntryListPanel(Context context, short type) {
        super(context, type);
        this.entries = new ArrayList();
        this.clickListener = new androidx.appcompat.app.ScreenClickListener(this, 19);
        this.context = context;
        this.scrollView = new ScrollView(context);
        this.buildLayout(type);
        switch (type) {
            case 71 -> {
                // The scroll area's height comes from LayoutUtil.scaledRemainder over the screen
                // size, less the activity's top offset, so it matches the area below topMargin.
                int height = LayoutUtil.scaledRemainder(app.game.ScreenConst.screenWidth, 50, 320, app.game.ScreenConst.screenHeight) - MainActivity.topOffset;
                AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(EntryListPanel.itemWidth, height, EntryListPanel.leftMargin, topMargin);
                this.addView(this.scrollView, layoutParams);
            }
            default -> {
            }
        }
    }

    /**
     * These accessors return the platform's shared View state-set arrays rather than copies;
     * several pairs return the same array, and callers must not change the contents since every
     * view reads them.
     */
    public static int[] pressedEnabledStates() {
        return PRESSED_ENABLED_STATE_SET;
    }

    public static int[] enabledSelectedStates() {
        return ENABLED_SELECTED_STATE_SET;
    }

    public static int[] enabledStates() {
        return ENABLED_STATE_SET;
    }

    public static int[] pressedEnabledStateList() {
        return PRESSED_ENABLED_STATE_SET;
    }

    public static int[] enabledStateList() {
        return ENABLED_STATE_SET;
    }

    public static int[] pressedEnabledStateArray() {
        return PRESSED_ENABLED_STATE_SET;
    }

    public static int[] enabledStateArray() {
        return ENABLED_STATE_SET;
    }


    /**
     * refresh, prepare and drawContent do nothing for this panel; everything it shows is drawn by
     * the child views added in buildLayout.
     */
    @Override
    public final void refresh() {
    }

    @Override
    public final void prepare() {
    }

    @Override
    public final void drawContent(Canvas canvas, Paint paint) {
    }

    public final void buildLayout(short type) {
        Context context = this.context;
        this.layout = new AbsoluteLayout(context);
        ScrollView scrollView = this.scrollView;
        switch (type) {
            case 71 -> {
                EntryListPanel.names = new Vector();
                EntryListPanel.statuses = new Vector();
                EntryListPanel.ids = new Vector();
                int i = 0;
                while (true) {
                    // Assumes Unit.units holds at least 25 entries. Empty slots add no row.
                    if (i < 25) {
                        // A unit's id is stored as a decimal string so showItemDialog can turn it
                        // back with Integer.parseInt; a row is added to ids even when the label is
                        // missing, keeping all three vectors the same length.
                        app.game.Unit itemData = app.game.Unit.units[i];
                        if (itemData != null) {
                            EntryListPanel.ids.addElement("" + (int) itemData.id);
                            if (itemData.label == null) {
                                // The placeholder gets an empty status so statuses stay in step
                                // with names.
                                EntryListPanel.names.addElement("--");
                                EntryListPanel.statuses.addElement("");
                            } else {
                                EntryListPanel.names.addElement(itemData.label);
                                // The status string records whether the player currently meets all
                                // of the unit's requirements; the row loop later compares against
                                // the first of these two strings to choose the icon and text
                                // colour.
                                if (app.game.Unit.allRequirementsMet(itemData, app.game.GameState.player)) {
                                    EntryListPanel.statuses.addElement(app.game.ResUtil.getResString(2131624545));
                                } else {
                                    EntryListPanel.statuses.addElement(app.game.ResUtil.getResString(2131625803));
                                }
                            }
                        }
                        ++i;
                        continue;
                    }
                    break;
                }
                // Row count comes from names, which grows once per non-null slot, so it is between
                // 0 and 25; with no units the loop adds nothing and the ScrollView gets an empty
                // layout.
                int size = EntryListPanel.names.size();
                AbsoluteLayout layout = this.layout;
                int j = 0;

                while (true) {
                    if (j < size) {
                        // row backgrounds use ids from 1000, row action buttons ids from 2000
                        ImageView imageView = new ImageView(context);
                        // The background id j + 1000 is what showItemDialog subtracts 1000 from to
                        // find the row's index in ids.
                        int n4 = j + 1000;
                        imageView.setId(n4);
                        StateListDrawable backgroundDrawable = new StateListDrawable();
                        // Even and odd rows use different normal backgrounds to stripe the list,
                        // while both share one pressed drawable.
                        if (j % 2 == 0) {
                            backgroundDrawable.addState(View.PRESSED_ENABLED_STATE_SET, this.getResources().getDrawable(2131167808));
                            backgroundDrawable.addState(View.ENABLED_STATE_SET, this.getResources().getDrawable(2131167806));
                        } else {
                            backgroundDrawable.addState(View.PRESSED_ENABLED_STATE_SET, this.getResources().getDrawable(2131167808));
                            backgroundDrawable.addState(View.ENABLED_STATE_SET, this.getResources().getDrawable(2131167807));
                        }
                        imageView.setBackgroundDrawable(backgroundDrawable);
                        androidx.appcompat.app.ScreenClickListener clickListener = this.clickListener;
                        imageView.setOnClickListener(clickListener);
                        // Rows are spaced 36 units apart but each background is 38 units tall, so
                        // neighbours overlap by 2 units; at screenWidth 640, row 2 starts at 640 *
                        // 2 * 36 / 320 = 144 and is 76 pixels high.
                        AbsoluteLayout.LayoutParams layout2 = new AbsoluteLayout.LayoutParams(
                                app.game.ScreenConst.screenWidth * 318 / 320,
                                app.game.ScreenConst.screenWidth * 38 / 320,
                                app.game.ScreenConst.screenWidth * 3 / 320,
                                app.game.ScreenConst.screenWidth * j * 36 / 320
                        );
                        layout.addView(imageView, layout2);

                        String elementAt = (String) EntryListPanel.statuses.elementAt(j);
                        ImageView imageView2 = new ImageView(context);
                        int color;
                        // Only an exact match with the met-requirements string picks the first
                        // icon and colour; the "--" placeholder's empty status always falls to the
                        // second branch.
                        if (app.game.ResUtil.getResString(2131624545).equals(elementAt)) {
                            imageView2.setImageResource(2131167878);
                            color = -16711936;
                        } else {
                            imageView2.setImageResource(2131167879);
                            color = -16777216;
                        }
                        // The status icon sits at the left of the row, and the helper also creates
                        // the TextView for the row's name, which is added separately below.
                        TextView addImageAndCreateTextView = ViewFactory.addImageAndCreateTextView(layout, imageView2, new AbsoluteLayout.LayoutParams(
                                app.game.ScreenConst.screenWidth * 40 / 320,
                                app.game.ScreenConst.screenWidth * 36 / 320,
                                app.game.ScreenConst.screenWidth * 5 / 320,
                                app.game.ScreenConst.screenWidth * j * 36 / 320
                        ), context);
                        // setTextSize with unit 0 treats ResUtil.textSize as raw pixels, so it is
                        // not scaled again by display density.
                        addImageAndCreateTextView.setTextSize(0, app.game.ResUtil.textSize);
                        addImageAndCreateTextView.setTextColor(color);
                        addImageAndCreateTextView.setText((String) EntryListPanel.names.elementAt(j));
                        // The name text starts 50 units in, to the right of the 40-unit icon; its
                        // vertical place comes from LayoutUtil.scaleOffset on the row's unscaled
                        // offset j * 36, with 10 here and 3 for the button further down.
                        AbsoluteLayout.LayoutParams layout3 = new AbsoluteLayout.LayoutParams(
                                app.game.ScreenConst.screenWidth * 230 / 320,
                                app.game.ScreenConst.screenWidth * 20 / 320,
                                app.game.ScreenConst.screenWidth * 50 / 320,
                                LayoutUtil.scaleOffset(j * 36, 10, app.game.ScreenConst.screenWidth, 320));
                        layout.addView(addImageAndCreateTextView, layout3);

                        ImageView imageView3 = new ImageView(context);

                        // Buttons use id j + 2000, keeping them apart from the 1000-based
                        // background ids for the same row.
                        imageView3.setId(n4 + 1000);
                        StateListDrawable backgroundDrawable2 = new StateListDrawable();
                        backgroundDrawable2.addState(View.PRESSED_ENABLED_STATE_SET, this.getResources().getDrawable(2131165651));
                        backgroundDrawable2.addState(View.ENABLED_STATE_SET, this.getResources().getDrawable(2131165648));
                        imageView3.setBackgroundDrawable(backgroundDrawable2);
                        imageView3.setOnClickListener(clickListener);
                        // The button sits at 280 units, near the right edge of the 312-unit-wide
                        // list area.
                        AbsoluteLayout.LayoutParams layout4 = new AbsoluteLayout.LayoutParams(
                                app.game.ScreenConst.screenWidth * 36 / 320,
                                app.game.ScreenConst.screenWidth * 35 / 320,
                                app.game.ScreenConst.screenWidth * 280 / 320,
                                LayoutUtil.scaleOffset(j * 36, 3, app.game.ScreenConst.screenWidth, 320));
                        layout.addView(imageView3, layout4);

                        ++j;
                    } else {
                        break;
                    }
                }

                // A ScrollView accepts only one direct child, so any earlier content is removed
                // before the new layout is attached.
                if (scrollView.getChildCount() > 0) {
                    scrollView.removeAllViews();
                }
                scrollView.addView(this.layout);
            }
            case 292, 293, 294 -> {
                if (scrollView.getChildCount() > 0) {
                    scrollView.removeAllViews();
                }
                int n8 = 0;
                // The type code picks which record kind to keep: 292 keeps type 1, 293 type 2, 294
                // type 3.
                switch (type) {
                    case 292 -> n8 = 1;
                    case 293 -> n8 = 2;
                    case 294 -> n8 = 3;
                }
                Iterator iterator = MainMenuView.iconMap.entrySet().iterator();

                while (iterator.hasNext()) {
                    app.game.ItemRecord itemRecord = (app.game.ItemRecord) ((Map.Entry) iterator.next()).getValue();
                    // Null map values are skipped; records are appended to entries, which starts
                    // empty from the constructor.
                    if (itemRecord != null && itemRecord.type == n8) {
                        this.entries.add(itemRecord);
                    }
                }
                Collections.sort(this.entries, new SortComparator(0));


                // The adapter receives the same sorted entries list, so the ListView shows records
                // in SortComparator order.
                this.adapter = new ListItemAdapter2(this, context, this.entries, type, 0);
                (this.listView = new ListView(context)).setDividerHeight(0);
                // Scrolling cache is turned off and a fixed cache colour hint set, so rows are
                // redrawn directly while scrolling over the panel's background.
                this.listView.setCacheColorHint(-7829368);
                this.listView.setScrollingCacheEnabled(false);
                this.listView.setAdapter(this.adapter);
                this.listView.setOnScrollListener(new ScrollModeListener(2));
                // Unlike the type 71 ScrollView, this list's height is a fixed 470 scaled units
                // rather than derived from screen height.
                AbsoluteLayout.LayoutParams layoutParams2 = new AbsoluteLayout.LayoutParams(
                        EntryListPanel.itemWidth,
                        app.game.ScreenConst.screenWidth * 470 / 320,
                        EntryListPanel.leftMargin,
                        EntryListPanel.topMargin);
                this.addView(this.listView, layoutParams2);
            }
        }
    } // buildLayout

    /**
     * Expects v to be a row background whose id is row index + 1000 and the ids vector to hold
     * that row; the chosen id is also stored in GameView.animFrame before the lookup, and a
     * missing unit returns without showing anything.
     */
    public static void showItemDialog(EntryListPanel panel, View v) {
        androidx.appcompat.app.ScreenClickListener clickListener = panel.clickListener;
        Context act = panel.context;

        app.game.ResUtil.playSoundEffect(1);
        app.game.GameView.animFrame = Integer.parseInt((String) EntryListPanel.ids.elementAt(v.getId() - 1000));
        app.game.Unit itemDetail = app.game.Unit.findById(app.game.GameView.animFrame);
        if (itemDetail == null) return;

        StateListDrawable drawable;
        // The button with id 100 is always in the dialog; the other two buttons are always created
        // but only set up and added when their conditions hold.
        Button buyNowBtn = new Button(act);
        buyNowBtn.setTextColor(-16777216);
        buyNowBtn.setTextSize(16.0f);
        buyNowBtn.setText(app.game.ResUtil.getResString(2131624204));
        drawable = new StateListDrawable();
        drawable.addState(View.PRESSED_ENABLED_STATE_SET, panel.getResources().getDrawable(2131165702));
        drawable.addState(View.ENABLED_STATE_SET, panel.getResources().getDrawable(2131165701));
        buyNowBtn.setBackgroundDrawable(drawable);
        buyNowBtn.setId(100);
        buyNowBtn.setOnClickListener(clickListener);
        Button pointBuyNowBtn = new Button(act);
        Button sellBtn = new Button(act);
        boolean addPointBuy = false;
        // The button configured here, with id 103, depends on the player's extraOption flag;
        // despite the flag's name it is sellBtn that gets set up.
        if (app.game.GameState.player.extraOption != 0) {
            StateListDrawable drawable3 = new StateListDrawable();
            drawable3.addState(View.PRESSED_ENABLED_STATE_SET, panel.getResources().getDrawable(2131165702));
            drawable3.addState(View.ENABLED_STATE_SET, panel.getResources().getDrawable(2131165701));
            sellBtn.setTextColor(-16777216);
            sellBtn.setTextSize(16.0f);
            sellBtn.setText(app.game.ResUtil.getResString(2131624365));
            sellBtn.setBackgroundDrawable(drawable3);
            sellBtn.setId(103);
            sellBtn.setOnClickListener(clickListener);
            addPointBuy = true;
        }


        boolean addSell = false;
        // A positive rank sets up pointBuyNowBtn with id 102.
        if (itemDetail.rank > 0) {
            StateListDrawable drawable4 = new StateListDrawable();
            drawable4.addState(View.PRESSED_ENABLED_STATE_SET, panel.getResources().getDrawable(2131165702));
            drawable4.addState(View.ENABLED_STATE_SET, panel.getResources().getDrawable(2131165701));
            pointBuyNowBtn.setTextColor(-16777216);
            pointBuyNowBtn.setTextSize(16.0f);
            pointBuyNowBtn.setText(app.game.ResUtil.getResString(2131625096));
            pointBuyNowBtn.setBackgroundDrawable(drawable4);
            pointBuyNowBtn.setId(102);
            pointBuyNowBtn.setOnClickListener(clickListener);
            addSell = true;
        }

        // Buttons go in the order 100, 102, 103: extraOption 0 and rank 2 gives [100, 102];
        // extraOption 1, rank 0 and level 150 gives [100, 103]; the same with level 100 gives only
        // [100].
        Vector buttons = new Vector();

        if (addPointBuy) {
            if (addSell) {
                buttons.add(buyNowBtn);
                buttons.add(pointBuyNowBtn);
                if (itemDetail.level > 100) {
                    buttons.add(sellBtn);
                }
            } else {
                buttons.add(buyNowBtn);
                if (itemDetail.level > 100) {
                    buttons.add(sellBtn);
                }
            }
        } else {
            if (addSell) {
                buttons.add(buyNowBtn);
                buttons.add(pointBuyNowBtn);
            } else {
                buttons.add(buyNowBtn);
            }
        }

        // The body text is HTML-style, starting with the description followed by a <br> break.
        String stringBuilder = LayoutUtil.appendPair(new StringBuilder(""), itemDetail.description, "<br>");
        // The requirements block is added only when at least one of the three powers is non-zero:
        // a coloured heading, then one describeRequirement line for attack, defence and range,
        // each checked against the current player.
        if (itemDetail.attackPower != 0
                || itemDetail.defensePower != 0
                || itemDetail.rangePower != 0) {
            stringBuilder = StringUtil.append(
                    StringUtil.newBuilder(
                            StringUtil.newBuilder(
                                    StringUtil.newBuilder(
                                            StringUtil.newBuilder(stringBuilder)
                                                    .append(app.game.ResUtil.colorText(app.game.ResUtil.getResString(2131626608), "ff0000"))
                                                    .append(":<br>").toString())
                                            .append(app.game.Unit.describeRequirement(
                                                    itemDetail.attackPower, itemDetail.attackLabel, itemDetail.attackHave, itemDetail.attackNeed, app.game.GameState.player))
                                            .toString())
                                    .append(app.game.Unit.describeRequirement(
                                            itemDetail.defensePower, itemDetail.defenseLabel, itemDetail.defenseHave, itemDetail.defenseNeed, app.game.GameState.player))
                                    .toString())
                            .append(app.game.Unit.describeRequirement(
                                    itemDetail.rangePower, itemDetail.rangeLabel, itemDetail.rangeHave, itemDetail.rangeNeed, app.game.GameState.player))
                            .toString(),
                    "\n");
        }
        // The detail dialog uses screen type 73, titled with the unit's label, with
        // Action.describeDetails appended to the body and the chosen buttons below.
        RegionLayout homeScreen = new HomeScreen(act, (short) 73, itemDetail.label,
                StringUtil.newBuilder(stringBuilder).append(app.game.Action.describeDetails(itemDetail)).toString(), 0, null, buttons);
        // Setting the listener to the game view and adding the dialog to the activity's root
        // layout stacks it over this panel instead of replacing it.
        homeScreen.listener = MainActivity.gameView;
        MainActivity.rootLayout.addView(homeScreen, MainActivity.layoutParams);
    }
}
