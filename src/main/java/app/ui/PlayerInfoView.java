/*
 * Builds and runs a player information screen. The constructor lays out fixed widgets on a grid
 * 320 units wide, scaled to the real screen width and shifted down by MainActivity.topOffset. It
 * also builds a six-sided outline of the player's stats and leaves most header labels, buttons and
 * both tab bars hidden. After that, updateList is the main entry point: it refills the shared
 * items list, picks a list adapter for the mode, rebuilds the mode's detail widgets and then sets
 * which labels, buttons and tab bar are visible. refreshTimer and showPickDialog read and write
 * static fields on GameView, and updateList reads the first entry of GameView.dialogQueue.
 * drawContent paints the static bitmaps, the stat outline and the animated unit each frame, and
 * refresh recycles the bitmaps.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.SingleLineTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.perception.soc.hk.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import app.game.Creature;
import app.game.GameState;
import app.game.GameStateHelper;
import app.game.GameThread;
import app.game.GameView;
import app.game.ItemGroup;
import app.game.ItemStat;
import app.game.ScreenMetrics;
import app.game.UnitStats;
import app.layout.LayoutUtil;

import caltetec.android.main.HDImage;
import caltetec.android.view.MarqueeTextView;
import caltetec.android.view.ScrollForeverTextView;

/**
 * Extends RegionLayout: the superclass constructor gets the short 562, and this class supplies the
 * refresh, prepare and drawContent hooks.
 */
public final class PlayerInfoView extends RegionLayout {
    /**
     * The Context that every child view is created with, both here and in updateList,
     * showPickDialog and refreshTimer.
     */
    public final Context context;
    /**
     * List position that updateList restores with setSelection in modes 2 and 4. It stays 0 unless
     * other code changes it.
     */
    public int selectedIndex;

    /**
     * Holds the last mode passed to updateList. It is Integer.MIN_VALUE until the first call, so
     * no real mode matches it before then.
     */
    public int listMode;

    /**
     * Four titles for detailTabs, read through GameStateHelper.getResString when the class is
     * first loaded. GameStateHelper must therefore be able to resolve strings before this class is
     * touched. updateList's modes 2, 3 and 4 select tabs 0, 1 and 2 of this bar.
     */
    public static final String[] tabTitles = {
            GameStateHelper.getResString(2131624031),
            GameStateHelper.getResString(2131624059),
            GameStateHelper.getResString(2131624072),
            GameStateHelper.getResString(2131624062)
    };

    /**
     * The single title shown on titleTabs. It is also resolved once, when the class is loaded.
     */
    public static final String[] titleLabels = {
            GameStateHelper.getResString(2131624071)
    };

    /**
     * Raw list of Creature entries that updateList refills. The same list object goes to whichever
     * adapter is attached, so clearing and refilling it changes what the adapter holds.
     */
    public final ArrayList items;

    public TextView heroLabel;

    public ScrollForeverTextView nameView;
    public TextView countLabel;
    public TextView cooldownLabel;
    public TextView scoreLabel;
    public TextView rankTitleLabel;
    /**
     * Set from player.group in updateList. Its members are searched for the second row of slot
     * icons in modes 5 and 7.
     */
    public ItemGroup statsHolder;
    public TextView goldLabel;
    public TextView levelLabel;
    public TextView subtitleView;
    public TextView timerView;
    /**
     * List of entries placed below the header bar. Its adapter is swapped on every non-incremental
     * updateList call.
     */
    public ListView listView;
    /**
     * Plain container that covers the same area as listView. updateList empties it on each full
     * call, and only modes 5 and 7 put the two rows of slot icons into it.
     */
    public AbsoluteLayout listLayout;
    public TextView valueView;
    public TextView statusView;
    public TextView medalView;
    public TextView captionView;
    public Button primaryButton;
    public Button secondaryButton;
    public Button actionButton;
    public Button firstActionButton;
    public Button secondActionButton;
    /**
     * titleTabs and detailTabs sit in exactly the same rectangle, so only one of them may be
     * visible at a time; updateList makes that choice at its end.
     */
    public TabBar titleTabs;
    /**
     * Tab bar used when updateList is called with z true. Its tab index is set by mode, and a
     * TabChangeListener3 reacts to changes.
     */
    public TabBar detailTabs;
    /**
     * Linked unit of the player, cast to UnitStats. It can be null; the second-row slot lookup
     * checks for that before using it.
     */
    public final UnitStats cardPool;
    /**
     * Holds the six LabelView captions that updateList adds in its z branch, so the next call can
     * remove them before adding new ones. Without it the captions would pile up on every call.
     */
    private final ArrayList captionLabels = new ArrayList();

    public TextView rankLabel;
    /**
     * The first entry of GameView.dialogQueue, taken on each z call to updateList. The medal,
     * score and action-button states are read from it.
     */
    public Creature player;

    /**
     * Static bitmaps shared by every instance. Each constructor call decodes them again and
     * replaces them, and refresh recycles whatever they point to at that time.
     */
    public static Bitmap headerBitmap;
    public static Bitmap avatarBitmap;
    /**
     * Stroked outline of the stat hexagon. It is built once in the constructor from path, so later
     * changes to statValues or displayValues do not redraw it.
     */
    public final ShapeDrawable frameShape;
    public final Path path = new Path();
    /**
     * Six (x, y) corners of the stat outline, in the 108 by 91 space that PathShape scales to the
     * drawable's bounds.
     */
    public final int[][] vertexCoords;
    /**
     * Views for the four first-row slots (equipSlots 0 to 3). They are replaced each time mode 5
     * or 7 builds the grid.
     */
    public final ImageView[] avatarViews = new ImageView[4];
    public final MarqueeTextView[] nameLabels = new MarqueeTextView[4];
    /**
     * Views for the four second-row slots (equipSlots 4 to 7). Like the first row, they are
     * refilled on each mode 5 or 7 call.
     */
    public final ImageView[] rankViews = new ImageView[4];
    public final MarqueeTextView[] rankNameLabels = new MarqueeTextView[4];
    /**
     * The player's UnitStats from GameState.player. Stats are read from it, and drawContent
     * advances and draws it every frame.
     */
    public final UnitStats gameState;
    public int[] statValues = null;
    /**
     * Copy of statValues that the outline is actually built from; the two arrays are separate
     * objects.
     */
    public int[] displayValues;
    /**
     * Radius and center of the outline in path units. The path space is 108 wide (twice the
     * radius), so centerX 54 sits in its middle. centerY is the table entry at index 60 times 58,
     * shifted right by 10, which divides by 1024.
     */
    public final int radius;
    public final int centerX;
    public final int centerY;

    /**
     * Builds every fixed widget and the stat outline in one pass. Child views are added in order,
     * so later ones are drawn over earlier ones where they overlap. Header labels, both buttons
     * beside them and both tab bars start hidden until updateList decides which to show.
     */
    public PlayerInfoView(Context context) {
        super(context, (short) 562);
        this.selectedIndex = 0;
        this.listMode = Integer.MIN_VALUE;
        this.items = new ArrayList();
        this.heroLabel = null;
        this.nameView = null;
        this.countLabel = null;
        this.cooldownLabel = null;
        this.scoreLabel = null;
        this.rankTitleLabel = null;
        this.goldLabel = null;
        this.levelLabel = null;
        this.subtitleView = null;
        this.timerView = null;
        this.listView = null;
        this.listLayout = null;
        this.valueView = null;
        this.statusView = null;
        this.medalView = null;
        this.captionView = null;
        this.primaryButton = null;
        this.secondaryButton = null;
        this.actionButton = null;
        this.firstActionButton = null;
        this.secondActionButton = null;
        this.titleTabs = null;
        this.detailTabs = null;
        this.rankLabel = null;

        this.statValues = null;
        this.displayValues = null;
        this.context = context;
        GameState.initialized = true;

        // Both bitmaps are decoded through MainActivity.instance rather than the context argument,
        // so the activity instance must already exist.
        headerBitmap = ScreenMetrics.decodeRawResource(MainActivity.instance, 2131165412);
        avatarBitmap = ScreenMetrics.decodeRawResource(MainActivity.instance, 2131165977);
        // Every vertical position below is a scaled offset plus this top inset.
        int y = MainActivity.topOffset;

        // The constructor needs GameState.player to be set. Its linked unit is cast straight to
        // UnitStats, so linkedUnit must be a UnitStats or null.
        this.gameState = GameState.player;
        this.cardPool = (UnitStats) this.gameState.linkedUnit;
        // This array fixes the order of the stats around the hexagon. Stat id 4 goes to vertex 0,
        // and ids 5, 9, 8, 7 and 6 follow in turn. Reordering it rotates which stat sits at which
        // corner. GameState.player must be set before this view is built, because getStat is
        // called on it here.
        this.statValues = new int[]{
                this.gameState.getStat((byte) 4),
                this.gameState.getStat((byte) 5),
                this.gameState.getStat((byte) 9),
                this.gameState.getStat((byte) 8),
                this.gameState.getStat((byte) 7),
                this.gameState.getStat((byte) 6)
        };

        // Six slots, one per stat; the loops below index 0 to 5 and rely on both arrays having
        // that length.
        this.displayValues = new int[6];

        // The six corners are filled by the loop below; their order follows statValues.
        this.vertexCoords = new int[6][2];
        this.radius = 54;
        this.centerX = 54;
        this.centerY = (GameStateHelper.sinTable[60] * 58) >> 10;

        // Copies each stat into displayValues, so the outline is built from a copy and statValues
        // stays as read.
        for (int i = 0; i < 6; i++) {
            this.displayValues[i] = this.statValues[i];
        }

        Path path = this.path;
        path.reset();

        int[][] vertices = this.vertexCoords;
        int[] displayVals = this.displayValues;

        // Finds the largest stat so that each corner can be scaled relative to it. For example,
        // with stats 30, 60, 45, 0, 15 and 60 the maximum is 60.
        int maxVal = displayVals[0];
        for (int i = 0; i < 6; i++) {
            if (maxVal < displayVals[i]) {
                maxVal = displayVals[i];
            }
        }
        // When every stat is 0, the divisor becomes 1 instead of 0. That avoids a division by
        // zero, and all six corners then land on the center point.
        if (maxVal == 0) {
            maxVal = 1;
        }

        // hexagon of the six stats, each scaled against the largest one
        for (int i = 0; i < 6; i++) {
            // Scales one stat to a length between 0 and radius for non-negative stats. With a
            // maximum of 60: a stat of 30 gives 30*54/60 = 27, a stat of 60 gives the full 54 and
            // a stat of 0 gives 0.
            int scaledVal = (displayVals[i] * this.radius) / maxVal;
            // Spaces the corners 60 degrees apart, starting at 30: i from 0 to 5 gives 30, 90,
            // 150, 210, 270 and 330. The % 360 keeps the index inside the table.
            int angleIdx = (i * 60 + 30) % 360;
            // The table product is shifted right by 10 (divided by 1024) to bring the value back
            // to path units, and the result is subtracted from centerX.
            vertices[i][0] = this.centerX - ((GameStateHelper.sinTable[angleIdx] * scaledVal) >> 10);
            // The y coordinate reads the same table at an index moved by
            // GameStateHelper.angleOffset and wrapped at 360. It is then scaled and subtracted
            // from centerY in the same way as x.
            vertices[i][1] = this.centerY - ((GameStateHelper.sinTable[(angleIdx + GameStateHelper.angleOffset) % 360] * scaledVal) >> 10);
        }

        // Joins the corners in index order and closes back to corner 0, so the ring order follows
        // statValues.
        path.moveTo(vertices[0][0], vertices[0][1]);
        path.lineTo(vertices[1][0], vertices[1][1]);
        path.lineTo(vertices[2][0], vertices[2][1]);
        path.lineTo(vertices[3][0], vertices[3][1]);
        path.lineTo(vertices[4][0], vertices[4][1]);
        path.lineTo(vertices[5][0], vertices[5][1]);
        path.close();

        // 108 by 91 is the path's reference size; the drawable stretches it to the bounds set in
        // drawContent. Those bounds are also 108 by 91 at a screen width of 320, so there one path
        // unit equals one pixel.
        this.frameShape = new ShapeDrawable(new PathShape(this.path, 108.0F, 91.0F));
        this.frameShape.getPaint().setStyle(Paint.Style.STROKE);
        // White with alpha 185 out of 255, so the outline is partly see-through over the header
        // bitmap.
        this.frameShape.getPaint().setColor(Color.argb(185, 255, 255, 255));
        this.frameShape.getPaint().setStrokeWidth(2.0F);

        TextView nameTitleLabel = new TextView(context);
        TextView levelTitleLabel = new TextView(context);
        TextView unitNameView = new ScrollForeverTextView(context, 0);

        // The three texts are filled only when gameState is non-null; otherwise the views are
        // still styled and added, just with no text.
        if (this.gameState != null) {
            nameTitleLabel.setText(GameStateHelper.getResString(2131625709).concat(":"));
            StringBuilder sb = new StringBuilder();
            // Adds the resource string and ": Lv" to the builder; appendAndSet then adds the
            // player's level and puts the result on levelTitleLabel.
            LayoutUtil.appendResString(2131624044, ": Lv", sb);
            LayoutUtil.appendAndSet(sb, this.gameState.level, levelTitleLabel);
            unitNameView.setText(this.gameState.name);
        }

        unitNameView.setTextColor(Color.BLACK);
        unitNameView.setSingleLine(true);
        unitNameView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A repeat limit of -1 makes the marquee scroll with no end, unlike the slot labels in
        // updateList, which are limited to 20.
        unitNameView.setMarqueeRepeatLimit(-1);
        unitNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameStateHelper.labelTextSize);

        nameTitleLabel.setTextColor(Color.BLACK);
        nameTitleLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameStateHelper.labelTextSize);

        levelTitleLabel.setTextColor(Color.BLACK);
        levelTitleLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameStateHelper.labelTextSize);

        // Positions use the 320-unit design grid. At a screen width of 720, for instance, the name
        // view is (720*75)/320 = 168 px wide, and its x is (720*230)/320 = 517 px, since integer
        // division drops the .5.
        addView(unitNameView,
                new AbsoluteLayout.LayoutParams(
                        (ScreenMetrics.screenWidth * 75) / 320,
                        AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                        (ScreenMetrics.screenWidth * 230) / 320,
                        LayoutUtil.scaleAdd(ScreenMetrics.screenWidth, 56, 320, y)
                )
        );
        addView(nameTitleLabel,
                new AbsoluteLayout.LayoutParams(-2, -2,
                        (ScreenMetrics.screenWidth * 180) / 320,
                        LayoutUtil.scaleAdd(ScreenMetrics.screenWidth, 56, 320, y)
                )
        );
        addView(levelTitleLabel,
                new AbsoluteLayout.LayoutParams(-2, -2,
                        (ScreenMetrics.screenWidth * 180) / 320,
                        LayoutUtil.scaleAdd(ScreenMetrics.screenWidth, 86, 320, y)
                )
        );

        // Background image drawn from the 264-unit mark down; its height comes from
        // ViewFactory.scaleSubtractFrom using the status bar height and the top offset.
        ImageView titleBackground = new ImageView(context);
        titleBackground.setBackgroundResource(2131165460);
        addView(titleBackground,
                new AbsoluteLayout.LayoutParams(
                        ScreenMetrics.screenWidth,
                        ViewFactory.scaleSubtractFrom(ScreenMetrics.screenWidth, 254, 320, ScreenMetrics.statusBarHeight, y),
                        0,
                        LayoutUtil.scaleAdd(ScreenMetrics.screenWidth, 264, 320, y)
                )
        );

        ImageView detailBackground = new ImageView(context);
        detailBackground.setBackgroundResource(2131165430);
        addView(detailBackground,
                new AbsoluteLayout.LayoutParams(
                        ScreenMetrics.screenWidth,
                        (ScreenMetrics.screenWidth * 195) / 320,
                        0,
                        LayoutUtil.scaleFromBottom(ScreenMetrics.screenWidth, 195, 320, ScreenMetrics.statusBarHeight)
                )
        );

        // Both tab bars get identical parameters, so they overlap completely. Visibility decides
        // which one the user sees.
        this.titleTabs = new TabBar(context);
        this.titleTabs.setTitles(titleLabels);
        AbsoluteLayout.LayoutParams titleTabParams = new AbsoluteLayout.LayoutParams(
                (ScreenMetrics.screenWidth * 250) / 320,
                (ScreenMetrics.screenWidth * 37) / 320,
                (ScreenMetrics.screenWidth * 11) / 320,
                LayoutUtil.scaleAdd(ScreenMetrics.screenWidth, 227, 320, y)
        );
        addView(this.titleTabs, titleTabParams);
        this.detailTabs = new TabBar(context);
        this.detailTabs.setTitles(tabTitles);
        // Only detailTabs gets a change listener; titleTabs gets titles but no listener.
        this.detailTabs.setOnTabChangedListener(new TabChangeListener3());
        AbsoluteLayout.LayoutParams detailTabParams = new AbsoluteLayout.LayoutParams(
                (ScreenMetrics.screenWidth * 250) / 320,
                (ScreenMetrics.screenWidth * 37) / 320,
                (ScreenMetrics.screenWidth * 11) / 320,
                LayoutUtil.scaleAdd(ScreenMetrics.screenWidth, 227, 320, y)
        );
        addView(this.detailTabs, detailTabParams);

        // Both bars start hidden; updateList makes one of them visible on each call.
        this.titleTabs.setVisibility(View.INVISIBLE);
        this.detailTabs.setVisibility(View.INVISIBLE);

        // Bar 28 units high at y 264. The labels and the two small buttons below are all centered
        // vertically within this bar.
        ImageView leftPanel = new ImageView(context);
        leftPanel.setBackgroundResource(2131165451);
        addView(leftPanel,
                new AbsoluteLayout.LayoutParams(
                        (ScreenMetrics.screenWidth * 314) / 320,
                        (ScreenMetrics.screenWidth * 28) / 320,
                        (ScreenMetrics.screenWidth * 3) / 320,
                        LayoutUtil.scaleAdd(ScreenMetrics.screenWidth, 264, 320, y)
                )
        );

        // Paint used only to measure label heights and button text widths. Its size is
        // paintTextSize, while the labels themselves draw with bodyTextSize or
        // smallButtonTextSize.
        Paint paint = new Paint();
        paint.setTextSize(GameStateHelper.paintTextSize);

        this.heroLabel = new TextView(context);
        this.heroLabel.setTextColor(Color.WHITE);
        this.heroLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameStateHelper.bodyTextSize);
        this.heroLabel.setText(GameStateHelper.getResString(2131624056));
        // Centers the label vertically in the 28-unit bar: the top is the bar top plus half the
        // spare height. At width 320 with a text height of 16, the y is 264 + (28 - 16)/2 = 270,
        // plus the top inset. The same pattern is repeated for each label after this one.
        int heroHeight = ScreenMetrics.getTextHeight(GameStateHelper.getResString(2131624056), paint);
        addView(this.heroLabel,
                new AbsoluteLayout.LayoutParams(-2, -2,
                        (ScreenMetrics.screenWidth * 12) / 320,
                        ((ScreenMetrics.screenWidth * 264) / 320) + (((ScreenMetrics.screenWidth * 28) / 320) - heroHeight) / 2 + y
                )
        );

        this.nameView = new ScrollForeverTextView(context, 0);
        this.nameView.setTextColor(Color.WHITE);
        this.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameStateHelper.bodyTextSize);
        this.nameView.setText(GameStateHelper.getResString(2131624049));
        this.nameView.setSingleLine(true);
        this.nameView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        this.nameView.setMarqueeRepeatLimit(-1);
        int nameHeight = ScreenMetrics.getTextHeight(GameStateHelper.getResString(2131624049), paint);
        addView(this.nameView,
                new AbsoluteLayout.LayoutParams(
                        (ScreenMetrics.screenWidth * 80) / 320,
                        -2,
                        (ScreenMetrics.screenWidth * 50) / 320,
                        ((ScreenMetrics.screenWidth * 264) / 320) + (((ScreenMetrics.screenWidth * 28) / 320) - nameHeight) / 2 + y
                )
        );

        this.rankLabel = new TextView(context);
        this.rankLabel.setTextColor(Color.WHITE);
        this.rankLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameStateHelper.bodyTextSize);
        this.rankLabel.setText(GameStateHelper.getResString(2131626718));
        int rankHeight = ScreenMetrics.getTextHeight(GameStateHelper.getResString(2131626718), paint);
        addView(this.rankLabel,
                new AbsoluteLayout.LayoutParams(-2, -2,
                        (ScreenMetrics.screenWidth * 143) / 320,
                        ((ScreenMetrics.screenWidth * 264) / 320) + (((ScreenMetrics.screenWidth * 28) / 320) - rankHeight) / 2 + y
                )
        );

        this.countLabel = new TextView(context);
        this.countLabel.setTextColor(Color.WHITE);
        this.countLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameStateHelper.bodyTextSize);
        this.countLabel.setText(GameStateHelper.getResString(2131624044));
        int countHeight = ScreenMetrics.getTextHeight(GameStateHelper.getResString(2131624044), paint);
        addView(this.countLabel,
                new AbsoluteLayout.LayoutParams(-2, -2,
                        (ScreenMetrics.screenWidth * 203) / 320,
                        ((ScreenMetrics.screenWidth * 264) / 320) + (((ScreenMetrics.screenWidth * 28) / 320) - countHeight) / 2 + y
                )
        );

        this.goldLabel = new TextView(context);
        this.goldLabel.setTextColor(Color.WHITE);
        this.goldLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameStateHelper.bodyTextSize);
        this.goldLabel.setText(GameStateHelper.getResString(2131624031));
        int goldHeight = ScreenMetrics.getTextHeight(GameStateHelper.getResString(2131624031), paint);
        addView(this.goldLabel,
                new AbsoluteLayout.LayoutParams(-2, -2,
                        (ScreenMetrics.screenWidth * 250) / 320,
                        ((ScreenMetrics.screenWidth * 264) / 320) + (((ScreenMetrics.screenWidth * 28) / 320) - goldHeight) / 2 + y
                )
        );

        this.levelLabel = new TextView(context);
        this.levelLabel.setTextColor(Color.WHITE);
        this.levelLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameStateHelper.bodyTextSize);
        this.levelLabel.setText(GameStateHelper.getResString(2131624030));
        int levelHeight = ScreenMetrics.getTextHeight(GameStateHelper.getResString(2131624030), paint);
        addView(this.levelLabel,
                new AbsoluteLayout.LayoutParams(-2, -2,
                        (ScreenMetrics.screenWidth * 250) / 320,
                        ((ScreenMetrics.screenWidth * 264) / 320) + (((ScreenMetrics.screenWidth * 28) / 320) - levelHeight) / 2 + y
                )
        );

        this.subtitleView = new TextView(context);
        this.subtitleView.setTextColor(Color.WHITE);
        this.subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameStateHelper.bodyTextSize);
        this.subtitleView.setText(GameStateHelper.getResString(2131624062));
        int subtitleHeight = ScreenMetrics.getTextHeight(GameStateHelper.getResString(2131624062), paint);
        addView(this.subtitleView,
                new AbsoluteLayout.LayoutParams(-2, -2,
                        (ScreenMetrics.screenWidth * 12) / 320,
                        ((ScreenMetrics.screenWidth * 264) / 320) + (((ScreenMetrics.screenWidth * 28) / 320) - subtitleHeight) / 2 + y
                )
        );

        // Button in the header bar whose background switches between two drawables on press;
        // updateList shows it only in modes 5 and 7.
        this.primaryButton = new Button(context);
        StateListDrawable primaryDrawable = new StateListDrawable();
        int[] pressedStates = View.PRESSED_ENABLED_STATE_SET;
        // The pressed state set is added before the plain enabled set. A StateListDrawable uses
        // the first entry that matches, so a pressed button shows the pressed image; reversing the
        // order would hide it.
        LayoutUtil.addStateDrawable(context, 2131165609, primaryDrawable, pressedStates);
        int[] enabledStates = View.ENABLED_STATE_SET;
        LayoutUtil.addStateDrawable(context, 2131165608, primaryDrawable, enabledStates);
        this.primaryButton.setBackgroundDrawable(primaryDrawable);
        this.primaryButton.setText(GameStateHelper.getResString(2131624050));
        // Width of the label text, measured with the same paint as above. The x position below
        // depends on it.
        int textWidth = ScreenMetrics.getTextWidth(GameStateHelper.getResString(2131624050), paint);
        this.primaryButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameStateHelper.smallButtonTextSize);
        int padding = (ScreenMetrics.screenWidth * 5) / 320;
        this.primaryButton.setPadding(padding, 0, padding, 0);
        // Each menu control gets its own integer code in MenuClickListener2: 2 and 3 for these
        // buttons, 4 to 6 for the bottom row and 7 for actionButton.
        this.primaryButton.setOnClickListener(new MenuClickListener2(2));

        // The x comes from ViewFactory.scaleSubtract with the 185-unit mark and the measured text
        // width, so it shifts with the label's length. The height is fixed at 25 units.
        addView(this.primaryButton,
                new AbsoluteLayout.LayoutParams(-2,
                        (ScreenMetrics.screenWidth * 25) / 320,
                        ViewFactory.scaleSubtract(ScreenMetrics.screenWidth, 185, 320, textWidth),
                        LayoutUtil.scaleAdd(ScreenMetrics.screenWidth, 266, 320, y)
                )
        );

        // Second header button, built like primaryButton but with its drawable assembled through
        // LayoutUtil.buildStateDrawable and placed from the 285-unit mark.
        this.secondaryButton = new Button(context);
        StateListDrawable secondaryDrawable = new StateListDrawable();
        secondaryDrawable.addState(enabledStates,
                LayoutUtil.buildStateDrawable(context, 2131165609, secondaryDrawable, pressedStates, 2131165608)
        );
        this.secondaryButton.setBackgroundDrawable(secondaryDrawable);
        this.secondaryButton.setText(GameStateHelper.getResString(2131624065));
        int textWidth2 = ScreenMetrics.getTextWidth(GameStateHelper.getResString(2131624065), paint);
        this.secondaryButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameStateHelper.smallButtonTextSize);
        int padding2 = (ScreenMetrics.screenWidth * 5) / 320;
        this.secondaryButton.setPadding(padding2, 0, padding2, 0);
        this.secondaryButton.setOnClickListener(new MenuClickListener2(3));
        addView(this.secondaryButton,
                new AbsoluteLayout.LayoutParams(-2,
                        (ScreenMetrics.screenWidth * 25) / 320,
                        ViewFactory.scaleSubtract(ScreenMetrics.screenWidth, 285, 320, textWidth2),
                        LayoutUtil.scaleAdd(ScreenMetrics.screenWidth, 266, 320, y)
                )
        );

        // Every header label and both small buttons start hidden; updateList's mode branches
        // choose which of them appear.
        this.heroLabel.setVisibility(View.INVISIBLE);
        this.nameView.setVisibility(View.INVISIBLE);
        this.rankLabel.setVisibility(View.INVISIBLE);
        this.subtitleView.setVisibility(View.INVISIBLE);
        this.goldLabel.setVisibility(View.INVISIBLE);
        this.levelLabel.setVisibility(View.INVISIBLE);
        this.countLabel.setVisibility(View.INVISIBLE);
        this.secondaryButton.setVisibility(View.INVISIBLE);
        this.primaryButton.setVisibility(View.INVISIBLE);

        // Divider height 0 and a disabled scrolling cache. Scroll events go to a
        // ListScrollListener that is given this view and the code 2.
        this.listView = new ListView(context);
        this.listView.setDividerHeight(0);
        this.listView.setCacheColorHint(Color.GRAY);
        this.listView.setScrollingCacheEnabled(false);
        this.listView.setOnScrollListener(new androidx.appcompat.widget.ListScrollListener(this, 2));
        addView(this.listView,
                new AbsoluteLayout.LayoutParams(
                        (ScreenMetrics.screenWidth * 308) / 320,
                        LayoutUtil.scaleFromBottom(ScreenMetrics.screenWidth, 352, 320, ScreenMetrics.statusBarHeight),
                        (ScreenMetrics.screenWidth * 6) / 320,
                        LayoutUtil.scaleAdd(ScreenMetrics.screenWidth, 292, 320, y)
                )
        );

        // Sits at the same x and y as listView but is 20 units shorter; it is the container that
        // mode 5 and 7 fill with slot icons.
        this.listLayout = new AbsoluteLayout(context);
        addView(this.listLayout,
                new AbsoluteLayout.LayoutParams(
                        (ScreenMetrics.screenWidth * 308) / 320,
                        LayoutUtil.scaleFromBottom(ScreenMetrics.screenWidth, 332, 320, ScreenMetrics.statusBarHeight),
                        (ScreenMetrics.screenWidth * 6) / 320,
                        LayoutUtil.scaleAdd(ScreenMetrics.screenWidth, 292, 320, y)
                )
        );

        // The bottom buttons are each created through LayoutUtil.createButton with a two-state
        // drawable from the same pair of resources, so they look the same and differ only in text
        // and listener code.
        StateListDrawable closeDrawable = new StateListDrawable();
        Button closeButton = LayoutUtil.createButton(
                closeDrawable,
                enabledStates,
                LayoutUtil.buildStateDrawable(context, 2131165700, closeDrawable, pressedStates, 2131165699),
                context,
                closeDrawable
        );
        closeButton.setTextColor(Color.WHITE);
        closeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameStateHelper.buttonTextSize);
        closeButton.setText(GameStateHelper.getResString(2131624069));
        closeButton.setPadding(0, 0, 0, 0);
        closeButton.setGravity(Gravity.CENTER);
        closeButton.setOnClickListener(new MenuClickListener2(4));
        // The three bottom buttons are 105 units wide at x 3, 108 and 213. At width 320 they touch
        // edge to edge and cover 3 to 318; each is 40 units tall and anchored 40 units above the
        // bottom via scaleFromBottom.
        addView(closeButton,
                new AbsoluteLayout.LayoutParams(
                        (ScreenMetrics.screenWidth * 105) / 320,
                        (ScreenMetrics.screenWidth * 40) / 320,
                        (ScreenMetrics.screenWidth * 3) / 320,
                        LayoutUtil.scaleFromBottom(ScreenMetrics.screenWidth, 40, 320, ScreenMetrics.statusBarHeight)
                )
        );

        StateListDrawable prevDrawable = new StateListDrawable();
        Button prevButton = LayoutUtil.createButton(
                prevDrawable,
                enabledStates,
                LayoutUtil.buildStateDrawable(context, 2131165700, prevDrawable, pressedStates, 2131165699),
                context,
                prevDrawable
        );
        prevButton.setTextColor(Color.WHITE);
        prevButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameStateHelper.buttonTextSize);
        prevButton.setText(GameStateHelper.getResString(2131624064));
        prevButton.setPadding(0, 0, 0, 0);
        prevButton.setGravity(Gravity.CENTER);
        prevButton.setOnClickListener(new MenuClickListener2(5));
        addView(prevButton,
                new AbsoluteLayout.LayoutParams(
                        (ScreenMetrics.screenWidth * 105) / 320,
                        (ScreenMetrics.screenWidth * 40) / 320,
                        (ScreenMetrics.screenWidth * 108) / 320,
                        LayoutUtil.scaleFromBottom(ScreenMetrics.screenWidth, 40, 320, ScreenMetrics.statusBarHeight)
                )
        );

        StateListDrawable nextDrawable = new StateListDrawable();
        Button nextButton = LayoutUtil.createButton(
                nextDrawable,
                enabledStates,
                LayoutUtil.buildStateDrawable(context, 2131165700, nextDrawable, pressedStates, 2131165699),
                context,
                nextDrawable
        );
        nextButton.setTextColor(Color.WHITE);
        nextButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameStateHelper.buttonTextSize);
        nextButton.setText(GameStateHelper.getResString(2131624057));
        nextButton.setPadding(0, 0, 0, 0);
        nextButton.setGravity(Gravity.CENTER);
        nextButton.setOnClickListener(new MenuClickListener2(6));
        addView(nextButton,
                new AbsoluteLayout.LayoutParams(
                        (ScreenMetrics.screenWidth * 105) / 320,
                        (ScreenMetrics.screenWidth * 40) / 320,
                        (ScreenMetrics.screenWidth * 213) / 320,
                        LayoutUtil.scaleFromBottom(ScreenMetrics.screenWidth, 40, 320, ScreenMetrics.statusBarHeight)
                )
        );
    }

    /**
     * Returns the framework's pressed-and-enabled state set; this and the helpers below each hand
     * back one of the two state sets, for use as StateListDrawable keys.
     */
    public static int[] pressedStates1() {
        return AbsoluteLayout.PRESSED_ENABLED_STATE_SET;
    }

    public static int[] enabledStates1() {
        return AbsoluteLayout.ENABLED_STATE_SET;
    }

    public static int[] pressedStates2() {
        return AbsoluteLayout.PRESSED_ENABLED_STATE_SET;
    }

    public static int[] enabledStates2() {
        return AbsoluteLayout.ENABLED_STATE_SET;
    }

    public static int[] pressedStates3() {
        return AbsoluteLayout.PRESSED_ENABLED_STATE_SET;
    }

    public static int[] enabledStates3() {
        return AbsoluteLayout.ENABLED_STATE_SET;
    }

    public static int[] enabledStates4() {
        return AbsoluteLayout.ENABLED_STATE_SET;
    }

    public static int[] pressedStates4() {
        return AbsoluteLayout.PRESSED_ENABLED_STATE_SET;
    }

    public static int[] enabledStates5() {
        return AbsoluteLayout.ENABLED_STATE_SET;
    }

    public static int[] pressedStates5() {
        return AbsoluteLayout.PRESSED_ENABLED_STATE_SET;
    }

    public static int[] enabledStates6() {
        return AbsoluteLayout.ENABLED_STATE_SET;
    }

    public static int[] pressedStates6() {
        return AbsoluteLayout.PRESSED_ENABLED_STATE_SET;
    }

    public static int[] enabledStates7() {
        return AbsoluteLayout.ENABLED_STATE_SET;
    }

    public static int[] pressedStates7() {
        return AbsoluteLayout.PRESSED_ENABLED_STATE_SET;
    }

    public static int[] enabledStates8() {
        return AbsoluteLayout.ENABLED_STATE_SET;
    }

    /**
     * Refreshes the screen for a mode i. The vector holds Creature entries; z selects the detail
     * layout with captions, medal, score and action buttons; z2 true skips the list work and only
     * refreshes the timer. When z is true, GameView.dialogQueue must be non-empty, and the mode
     * branches also need timerView to have been created by an earlier refreshTimer call.
     */
    public final void updateList(Vector vector, boolean z, int i, boolean z2) {
        int y = MainActivity.topOffset;
        // When z2 is true the current items are kept as they are, and nothing is read from the
        // vector.
        if (!z2) {
            this.items.clear();
            int size = vector.size();
            // In the detail layout (z true) every entry is copied; otherwise at most five are
            // kept. For example, 8 entries give 5 items and 3 entries give 3.
            if (z) {
                int i2 = 0;
                while (true) {
                    int i3 = size;
                    size = i3;
                    if (i2 >= size) {
                        break;
                    }
                    this.items.add((Creature) vector.get(i2));
                    i2++;
                }
            } else {
                if (size > 5) {
                    size = 5;
                }
                for (int i4 = 0; i4 < size; i4++) {
                    this.items.add((Creature) vector.get(i4));
                }
            }
        }

        List clone = (List) this.items.clone();
        // Stored before the early return, so even a timer-only call (z2 true) records the new
        // mode.
        this.listMode = i;

        // Timer-only path: no adapter, widget or visibility changes are made.
        if (z2) {
            refreshTimer();
            return;
        }

        Context context = this.context;
        ListView listView = this.listView;

        // Mode 3 gets an ItemListAdapter with an item click listener that has no shown behavior.
        // Every other mode gets a RankListAdapter that is also told z and the mode.
        if (i == 3) {
            listView.setAdapter(new ItemListAdapter(this, context, this.items, 2));
            listView.setOnItemClickListener(new EmptyItemClickListener());
        } else {
            RankListAdapter adapter = new RankListAdapter(this, context, this.items, z, i);
            listView.setAdapter(adapter);
            // Only modes 2 and 4 scroll back to selectedIndex after the new adapter is set; other
            // modes start at the top.
            if (i == 4 || i == 2) {
                listView.setSelection(this.selectedIndex);
            }
        }

        int[] enabledLocal1 = View.ENABLED_STATE_SET;
        int[] pressedLocal1 = View.PRESSED_ENABLED_STATE_SET;

        // Summary layout (z false): the single actionButton is built again and the detail widgets
        // from any earlier z call are left in place.
        if (!z) {
            StateListDrawable actionDrawable = new StateListDrawable();
            actionDrawable.addState(enabledLocal1,
                    LayoutUtil.buildStateDrawable(
                            context,
                            2131165604,
                            actionDrawable,
                            pressedLocal1,
                            2131165606
                    )
            );
            // The previous actionButton is removed before a new one is made, so repeated calls
            // keep only one in the layout.
            removeView(this.actionButton);
            this.actionButton = new Button(context);
            this.actionButton.setTextColor(Color.BLACK);
            this.actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameStateHelper.buttonTextSize);
            this.actionButton.setText(GameStateHelper.getResString(2131625367));
            this.actionButton.setPadding(0, 0, 0, 0);
            this.actionButton.setBackgroundDrawable(actionDrawable);
            this.actionButton.setGravity(Gravity.CENTER);
            this.actionButton.setOnClickListener(new MenuClickListener2(7));

            // The action button is 74 by 32 units at x 230 and 126 units down.
            addView(this.actionButton,
                    new AbsoluteLayout.LayoutParams(
                            (74 * ScreenMetrics.screenWidth) / 320,
                            (ScreenMetrics.screenWidth * 32) / 320,
                            (230 * ScreenMetrics.screenWidth) / 320,
                            LayoutUtil.scaleAdd(ScreenMetrics.screenWidth, 126, 320, y)
                    )
            );
        } else {
            // A non-zero pending reward is shown once as a bottom toast and then cleared to 0, so
            // a later call does not show it again.
            int pendingReward = GameState.pendingReward;
            if (pendingReward != 0) {
                GameView.showToastBottom(
                        GameStateHelper.getFormattedString(
                                new Object[]{pendingReward},
                                2131624060
                        )
                );
                GameState.pendingReward = 0;
            }

            // Removes every widget that the previous z call added, captions included, before
            // building new ones; without this each call would stack another copy.
            removeView(this.medalView);
            removeView(this.valueView);
            removeView(this.statusView);
            removeView(this.captionView);
            removeView(this.rankTitleLabel);
            removeView(this.scoreLabel);
            removeView(this.timerView);
            removeView(this.cooldownLabel);
            removeView(this.firstActionButton);
            removeView(this.secondActionButton);
            for (Object label : this.captionLabels) {
                removeView((View) label);
            }
            this.captionLabels.clear();

            // The detail widgets all describe the first creature in GameView.dialogQueue, not any
            // item from the vector passed in.
            this.player = (Creature) GameView.dialogQueue.get(0);
            // The player's group becomes statsHolder; the second slot row in modes 5 and 7
            // searches its members.
            this.statsHolder = this.player.group;

            // Six caption labels laid out on a grid: y 60 at x 40 and 110, y 110 at x 10 and 140,
            // y 160 at x 40 and 110. They share the same constructor arguments and font size, and
            // each takes its text from its own string resource.
            LabelView labelCooldown = new LabelView(context, 4, 0, 16777215);
            labelCooldown.text = GameStateHelper.getResString(2131624097);
            labelCooldown.setFontSize(GameStateHelper.paintTextSize);
            addView(
                    labelCooldown,
                    new AbsoluteLayout.LayoutParams(
                            -2,
                            -2,
                            (ScreenMetrics.screenWidth * 40) / 320,
                            LayoutUtil.scaleAdd(ScreenMetrics.screenWidth, 60, 320, y)
                    )
            );

            LabelView labelCustom = new LabelView(context, 4, 0, 16777215);
            labelCustom.text = GameStateHelper.getResString(2131624099);
            labelCustom.setFontSize(GameStateHelper.paintTextSize);
            addView(
                    labelCustom,
                    new AbsoluteLayout.LayoutParams(
                            -2,
                            -2,
                            (ScreenMetrics.screenWidth * 110) / 320,
                            LayoutUtil.scaleAdd(ScreenMetrics.screenWidth, 60, 320, y)
                    )
            );

            LabelView labelAdvance = new LabelView(context, 4, 0, 16777215);
            labelAdvance.text = GameStateHelper.getResString(2131624098);
            labelAdvance.setFontSize(GameStateHelper.paintTextSize);
            addView(
                    labelAdvance,
                    new AbsoluteLayout.LayoutParams(
                            -2,
                            -2,
                            (ScreenMetrics.screenWidth * 10) / 320,
                            LayoutUtil.scaleAdd(ScreenMetrics.screenWidth, 110, 320, y)
                    )
            );

            LabelView labelFragment = new LabelView(context, 4, 0, 16777215);
            labelFragment.text = GameStateHelper.getResString(2131624100);
            labelFragment.setFontSize(GameStateHelper.paintTextSize);
            addView(
                    labelFragment,
                    new AbsoluteLayout.LayoutParams(
                            -2,
                            -2,
                            (ScreenMetrics.screenWidth * 140) / 320,
                            LayoutUtil.scaleAdd(ScreenMetrics.screenWidth, 110, 320, y)
                    )
            );

            LabelView labelSoulCopper = new LabelView(context, 4, 0, 16777215);
            labelSoulCopper.text = GameStateHelper.getResString(2131624102);
            labelSoulCopper.setFontSize(GameStateHelper.paintTextSize);
            addView(
                    labelSoulCopper,
                    new AbsoluteLayout.LayoutParams(
                            -2,
                            -2,
                            (ScreenMetrics.screenWidth * 40) / 320,
                            LayoutUtil.scaleAdd(ScreenMetrics.screenWidth, 160, 320, y)
                    )
            );

            LabelView labelSilver = new LabelView(context, 4, 0, 16777215);
            labelSilver.text = GameStateHelper.getResString(2131624101);
            labelSilver.setFontSize(GameStateHelper.paintTextSize);
            addView(
                    labelSilver,
                    new AbsoluteLayout.LayoutParams(
                            -2,
                            -2,
                            (ScreenMetrics.screenWidth * 110) / 320,
                            LayoutUtil.scaleAdd(ScreenMetrics.screenWidth, 160, 320, y)
                    )
            );
            // All six captions are recorded so the removal loop at the start of the next z call
            // can take them down.
            this.captionLabels.addAll(Arrays.asList(labelCooldown, labelCustom, labelAdvance, labelFragment, labelSoulCopper, labelSilver));

            this.valueView = new TextView(context);
            this.valueView.setTextColor(Color.BLACK);
            this.valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameStateHelper.labelTextSize);
            this.valueView.setText(GameStateHelper.getResString(2131624039));
            addView(
                    this.valueView,
                    new AbsoluteLayout.LayoutParams(
                            -2,
                            -2,
                            (ScreenMetrics.screenWidth * 180) / 320,
                            LayoutUtil.scaleAdd(ScreenMetrics.screenWidth, 136, 320, y)
                    )
            );

            this.statusView = new TextView(context);
            // Shows GameView.pendingText2 in red at x 250, beside valueView on the 136-unit row.
            this.statusView.setText(GameView.pendingText2);
            this.statusView.setTextColor(Color.RED);
            this.statusView.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameStateHelper.hintTextSize);
            addView(
                    this.statusView,
                    new AbsoluteLayout.LayoutParams(
                            (70 * ScreenMetrics.screenWidth) / 320,
                            -2,
                            (250 * ScreenMetrics.screenWidth) / 320,
                            LayoutUtil.scaleAdd(ScreenMetrics.screenWidth, 136, 320, y)
                    )
            );

            this.captionView = new TextView(context);
            this.captionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameStateHelper.labelTextSize);
            // The caption ends with a full-width colon (U+FF1A), unlike the other labels, which
            // end with an ASCII colon.
            this.captionView.setText(GameStateHelper.getResString(2131624048).concat("\uff1a"));
            this.captionView.setTextColor(Color.BLACK);
            addView(
                    this.captionView,
                    new AbsoluteLayout.LayoutParams(
                            (74 * ScreenMetrics.screenWidth) / 320,
                            (32 * ScreenMetrics.screenWidth) / 320,
                            (180 * ScreenMetrics.screenWidth) / 320,
                            LayoutUtil.scaleAdd(ScreenMetrics.screenWidth, 116, 320, y)
                    )
            );

            this.medalView = new TextView(context);
            this.medalView.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameStateHelper.labelTextSize);
            // places 1 to 3 are shown as gold, silver and bronze medal emoji
            String medalText;
            if (this.player.cooldown >= 1 && this.player.cooldown <= 3) {
                switch (this.player.cooldown) {
                    case 1:
                        medalText = new String(Character.toChars(Integer.parseInt("1F947", 16)));
                        break;
                    case 2:
                        medalText = new String(Character.toChars(Integer.parseInt("1F948", 16)));
                        break;
                    case 3:
                        medalText = new String(Character.toChars(Integer.parseInt("1F949", 16)));
                        break;
                    default:
                        medalText = "";
                        break;
                }
            } else {
                // Any other place is shown as its number; a cooldown of 7 shows "7" and 0 shows
                // "0".
                medalText = "" + this.player.cooldown;
            }
            this.medalView.setText(medalText);
            this.medalView.setTextColor(Color.RED);
            addView(
                    this.medalView,
                    new AbsoluteLayout.LayoutParams(
                            (74 * ScreenMetrics.screenWidth) / 320,
                            (32 * ScreenMetrics.screenWidth) / 320,
                            (250 * ScreenMetrics.screenWidth) / 320,
                            LayoutUtil.scaleAdd(ScreenMetrics.screenWidth, 116, 320, y)
                    )
            );

            this.rankTitleLabel = new TextView(context);
            this.rankTitleLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameStateHelper.labelTextSize);
            this.rankTitleLabel.setText(GameStateHelper.getResString(2131624068).concat(":"));
            this.rankTitleLabel.setTextColor(Color.BLACK);
            addView(
                    this.rankTitleLabel,
                    new AbsoluteLayout.LayoutParams(
                            (74 * ScreenMetrics.screenWidth) / 320,
                            (32 * ScreenMetrics.screenWidth) / 320,
                            (145 * ScreenMetrics.screenWidth) / 320,
                            LayoutUtil.scaleAdd(ScreenMetrics.screenWidth, 160, 320, y)
                    )
            );

            this.scoreLabel = new TextView(context);
            this.scoreLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameStateHelper.labelTextSize);
            TextView scrollLabel = this.scoreLabel;
            // The builder holds flagB and a slash, and appendAndSet adds flagC and puts the result
            // on the label. flagB 4 with flagC 10, for example, yields "4/10".
            LayoutUtil.appendAndSet(
                    new StringBuilder().append(this.player.flagB).append("/"),
                    this.player.flagC,
                    scrollLabel
            );

            this.scoreLabel.setTextColor(Color.RED);
            addView(
                    this.scoreLabel,
                    new AbsoluteLayout.LayoutParams(
                            (74 * ScreenMetrics.screenWidth) / 320,
                            (32 * ScreenMetrics.screenWidth) / 320,
                            (210 * ScreenMetrics.screenWidth) / 320,
                            LayoutUtil.scaleAdd(ScreenMetrics.screenWidth, 166, 320, y)
                    )
            );

            // Rebuilds timerView while the other detail widgets are being made. When
            // GameView.lastError is null or empty this returns without touching timerView.
            refreshTimer();

            this.cooldownLabel = new TextView(context);
            this.cooldownLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameStateHelper.labelTextSize);
            this.cooldownLabel.setText(GameStateHelper.getResString(2131624035).concat(":"));
            this.cooldownLabel.setTextColor(Color.BLACK);
            addView(
                    this.cooldownLabel,
                    new AbsoluteLayout.LayoutParams(
                            (74 * ScreenMetrics.screenWidth) / 320,
                            (32 * ScreenMetrics.screenWidth) / 320,
                            (145 * ScreenMetrics.screenWidth) / 320,
                            LayoutUtil.scaleAdd(ScreenMetrics.screenWidth, 196, 320, y)
                    )
            );

            // Both detail buttons start with the two-state drawable; the mode branches below may
            // swap it for a single drawable and turn clicks off.
            StateListDrawable firstActionDrawable = new StateListDrawable();
            firstActionDrawable.addState(
                    enabledLocal1,
                    LayoutUtil.buildStateDrawable(
                            context,
                            2131165604,
                            firstActionDrawable,
                            pressedLocal1,
                            2131165606
                    )
            );
            this.firstActionButton = new Button(context);
            this.firstActionButton.setTextColor(Color.BLACK);
            this.firstActionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameStateHelper.smallButtonTextSize);
            this.firstActionButton.setText(GameStateHelper.getResString(2131624027));
            this.firstActionButton.setPadding(0, 0, 0, 0);
            this.firstActionButton.setBackgroundDrawable(firstActionDrawable);
            this.firstActionButton.setGravity(Gravity.CENTER);
            // The two detail buttons share ActionClickListener8 and differ by the code passed to
            // it, 0 or 1; the slot icons later use codes 2 and 3.
            this.firstActionButton.setOnClickListener(new ActionClickListener8(this, 0));

            addView(
                    this.firstActionButton,
                    new AbsoluteLayout.LayoutParams(
                            (54 * ScreenMetrics.screenWidth) / 320,
                            (32 * ScreenMetrics.screenWidth) / 320,
                            (250 * ScreenMetrics.screenWidth) / 320,
                            LayoutUtil.scaleAdd(ScreenMetrics.screenWidth, 156, 320, y)
                    )
            );

            StateListDrawable secondActionDrawable = new StateListDrawable();
            secondActionDrawable.addState(
                    enabledLocal1,
                    LayoutUtil.buildStateDrawable(
                            context,
                            2131165604,
                            secondActionDrawable,
                            pressedLocal1,
                            2131165606
                    )
            );
            this.secondActionButton = new Button(context);
            this.secondActionButton.setTextColor(Color.BLACK);
            this.secondActionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameStateHelper.smallButtonTextSize);
            this.secondActionButton.setText(GameStateHelper.getResString(2131624033));
            this.secondActionButton.setPadding(0, 0, 0, 0);
            this.secondActionButton.setBackgroundDrawable(secondActionDrawable);
            this.secondActionButton.setGravity(Gravity.CENTER);
            this.secondActionButton.setOnClickListener(new ActionClickListener8(this, 1));

            addView(
                    this.secondActionButton,
                    new AbsoluteLayout.LayoutParams(
                            (54 * ScreenMetrics.screenWidth) / 320,
                            (32 * ScreenMetrics.screenWidth) / 320,
                            (250 * ScreenMetrics.screenWidth) / 320,
                            LayoutUtil.scaleAdd(ScreenMetrics.screenWidth, 186, 320, y)
                    )
            );

            // In the detail layout the summary actionButton is removed, so the two layouts never
            // show it together.
            removeView(this.actionButton);
        }

        // Emptied on every full call, so the slot grid exists only while mode 5 or 7 is active.
        this.listLayout.removeAllViews();

        TabBar detailTabs = this.detailTabs;
        TextView primaryButton = this.primaryButton;
        TextView secondaryButton = this.secondaryButton;
        TextView levelLabel = this.levelLabel;
        TextView goldLabel = this.goldLabel;
        TextView countLabel = this.countLabel;
        TextView rankLabel = this.rankLabel;
        TextView nameView = this.nameView;
        TextView heroLabel = this.heroLabel;
        TextView subtitleView = this.subtitleView;

        // Summary layout: four header labels are shown, the other three and both small buttons are
        // hidden; titleTabs is chosen at the end.
        if (!z) {
            heroLabel.setVisibility(View.VISIBLE);
            nameView.setVisibility(View.VISIBLE);
            rankLabel.setVisibility(View.VISIBLE);
            countLabel.setVisibility(View.VISIBLE);
            goldLabel.setVisibility(View.INVISIBLE);
            levelLabel.setVisibility(View.INVISIBLE);
            subtitleView.setVisibility(View.INVISIBLE);
            secondaryButton.setVisibility(View.INVISIBLE);
            primaryButton.setVisibility(View.INVISIBLE);
        } else {
            // Mode 2 selects the first detail tab and shows the header labels other than level and
            // subtitle. Every detail widget is made visible; this needs timerView to be non-null.
            if (i == 2) {
                TextView actionButton = this.actionButton;
                // actionButton can still be null here if no summary call has ever created it,
                // hence the check.
                if (actionButton != null) {
                    actionButton.setVisibility(View.INVISIBLE);
                }

                detailTabs.setCurrentTab(0);
                heroLabel.setVisibility(View.VISIBLE);
                nameView.setVisibility(View.VISIBLE);
                rankLabel.setVisibility(View.VISIBLE);
                countLabel.setVisibility(View.VISIBLE);
                goldLabel.setVisibility(View.VISIBLE);
                levelLabel.setVisibility(View.INVISIBLE);
                subtitleView.setVisibility(View.INVISIBLE);
                secondaryButton.setVisibility(View.INVISIBLE);
                primaryButton.setVisibility(View.INVISIBLE);
                this.timerView.setVisibility(View.VISIBLE);
                this.scoreLabel.setVisibility(View.VISIBLE);
                this.rankTitleLabel.setVisibility(View.VISIBLE);
                this.cooldownLabel.setVisibility(View.VISIBLE);
                this.medalView.setVisibility(View.VISIBLE);
                this.captionView.setVisibility(View.VISIBLE);
                this.statusView.setVisibility(View.VISIBLE);
                this.valueView.setVisibility(View.VISIBLE);

                // A flagB of 10 turns the first detail button off: clicks are disabled and it gets
                // a single fixed drawable. Any other value restores clicks and a fresh two-state
                // drawable.
                if (this.player.flagB == 10) {
                    this.firstActionButton.setClickable(false);
                    this.firstActionButton.setBackgroundDrawable(
                            getResources().getDrawable(2131165613)
                    );
                } else {
                    this.firstActionButton.setClickable(true);
                    StateListDrawable drawable = new StateListDrawable();
                    drawable.addState(
                            enabledLocal1,
                            LayoutUtil.buildStateDrawable(
                                    context,
                                    2131165604,
                                    drawable,
                                    pressedLocal1,
                                    2131165606
                            )
                    );
                    this.firstActionButton.setBackgroundDrawable(drawable);
                }

                // A timestamp of 0 disables the second detail button in the same way; any non-zero
                // timestamp enables it.
                if (this.player.timestamp == 0L) {
                    this.secondActionButton.setClickable(false);
                    this.secondActionButton.setBackgroundDrawable(
                            getResources().getDrawable(2131165613)
                    );
                } else {
                    this.secondActionButton.setClickable(true);
                    StateListDrawable drawable = new StateListDrawable();
                    drawable.addState(
                            enabledLocal1,
                            LayoutUtil.buildStateDrawable(
                                    context,
                                    2131165604,
                                    drawable,
                                    pressedLocal1,
                                    2131165606
                            )
                    );
                    this.secondActionButton.setBackgroundDrawable(drawable);
                }

            } else if (i == 3) {
                // Mode 3 selects the second detail tab, hides the name-related header labels and
                // uses the level label plus a subtitle with its own resource text.
                detailTabs.setCurrentTab(1);
                heroLabel.setVisibility(View.INVISIBLE);
                nameView.setVisibility(View.INVISIBLE);
                rankLabel.setVisibility(View.INVISIBLE);
                countLabel.setVisibility(View.INVISIBLE);
                goldLabel.setVisibility(View.INVISIBLE);
                levelLabel.setVisibility(View.VISIBLE);
                subtitleView.setVisibility(View.VISIBLE);
                subtitleView.setText(GameStateHelper.getResString(2131624045));
                secondaryButton.setVisibility(View.INVISIBLE);
                primaryButton.setVisibility(View.INVISIBLE);
                this.timerView.setVisibility(View.VISIBLE);
                this.cooldownLabel.setVisibility(View.VISIBLE);
                this.scoreLabel.setVisibility(View.VISIBLE);
                this.rankTitleLabel.setVisibility(View.VISIBLE);
                this.medalView.setVisibility(View.VISIBLE);
                this.captionView.setVisibility(View.VISIBLE);
                this.statusView.setVisibility(View.VISIBLE);
                this.valueView.setVisibility(View.VISIBLE);

                if (this.player.flagB == 10) {
                    this.firstActionButton.setClickable(false);
                    this.firstActionButton.setBackgroundDrawable(
                            getResources().getDrawable(2131165613)
                    );
                } else {
                    this.firstActionButton.setClickable(true);
                    StateListDrawable drawable = new StateListDrawable();
                    drawable.addState(
                            enabledLocal1,
                            LayoutUtil.buildStateDrawable(
                                    context,
                                    2131165604,
                                    drawable,
                                    pressedLocal1,
                                    2131165606
                            )
                    );
                    this.firstActionButton.setBackgroundDrawable(drawable);
                }

                if (this.player.timestamp == 0L) {
                    this.secondActionButton.setClickable(false);
                    this.secondActionButton.setBackgroundDrawable(
                            getResources().getDrawable(2131165613)
                    );
                } else {
                    this.secondActionButton.setClickable(true);
                    StateListDrawable drawable = new StateListDrawable();
                    drawable.addState(
                            enabledLocal1,
                            LayoutUtil.buildStateDrawable(
                                    context,
                                    2131165604,
                                    drawable,
                                    pressedLocal1,
                                    2131165606
                            )
                    );
                    this.secondActionButton.setBackgroundDrawable(drawable);
                }

            } else if (i == 4) {
                // Mode 4 selects the third detail tab and shows the level label next to the hero,
                // name, rank and count labels.
                detailTabs.setCurrentTab(2);
                heroLabel.setVisibility(View.VISIBLE);
                nameView.setVisibility(View.VISIBLE);
                rankLabel.setVisibility(View.VISIBLE);
                countLabel.setVisibility(View.VISIBLE);
                goldLabel.setVisibility(View.INVISIBLE);
                levelLabel.setVisibility(View.VISIBLE);
                subtitleView.setVisibility(View.INVISIBLE);
                secondaryButton.setVisibility(View.INVISIBLE);
                primaryButton.setVisibility(View.INVISIBLE);
                this.timerView.setVisibility(View.VISIBLE);
                this.cooldownLabel.setVisibility(View.VISIBLE);
                this.scoreLabel.setVisibility(View.VISIBLE);
                this.rankTitleLabel.setVisibility(View.VISIBLE);
                this.medalView.setVisibility(View.VISIBLE);
                this.captionView.setVisibility(View.VISIBLE);
                this.statusView.setVisibility(View.VISIBLE);
                this.valueView.setVisibility(View.VISIBLE);

                // Here the second button is checked before the first, the reverse of modes 2 and
                // 3; the two checks are independent, so the order does not change the result.
                if (this.player.timestamp == 0L) {
                    this.secondActionButton.setClickable(false);
                    this.secondActionButton.setBackgroundDrawable(
                            getResources().getDrawable(2131165613)
                    );
                } else {
                    this.secondActionButton.setClickable(true);
                    StateListDrawable drawable = new StateListDrawable();
                    drawable.addState(
                            enabledLocal1,
                            LayoutUtil.buildStateDrawable(
                                    context,
                                    2131165604,
                                    drawable,
                                    pressedLocal1,
                                    2131165606
                            )
                    );
                    this.secondActionButton.setBackgroundDrawable(drawable);
                }

                if (this.player.flagB == 10) {
                    this.firstActionButton.setClickable(false);
                    this.firstActionButton.setBackgroundDrawable(
                            getResources().getDrawable(2131165613)
                    );
                } else {
                    this.firstActionButton.setClickable(true);
                    StateListDrawable drawable = new StateListDrawable();
                    drawable.addState(
                            enabledLocal1,
                            LayoutUtil.buildStateDrawable(
                                    context,
                                    2131165604,
                                    drawable,
                                    pressedLocal1,
                                    2131165606
                            )
                    );
                    this.firstActionButton.setBackgroundDrawable(drawable);
                }

            } else if (i == 5 || i == 7) {
                // Modes 5 and 7 show both small header buttons and an empty subtitle, then fill
                // listLayout with two rows of four slot icons. Mode 7 also shows a toast at the
                // end.
                heroLabel.setVisibility(View.INVISIBLE);
                nameView.setVisibility(View.INVISIBLE);
                this.timerView.setVisibility(View.VISIBLE);
                this.cooldownLabel.setVisibility(View.VISIBLE);
                this.scoreLabel.setVisibility(View.VISIBLE);
                this.rankTitleLabel.setVisibility(View.VISIBLE);
                this.statusView.setVisibility(View.VISIBLE);
                this.valueView.setVisibility(View.VISIBLE);
                this.medalView.setVisibility(View.VISIBLE);
                this.captionView.setVisibility(View.VISIBLE);
                rankLabel.setVisibility(View.INVISIBLE);
                countLabel.setVisibility(View.INVISIBLE);
                goldLabel.setVisibility(View.INVISIBLE);
                levelLabel.setVisibility(View.INVISIBLE);
                subtitleView.setVisibility(View.VISIBLE);
                // The subtitle is visible but set to an empty string, so the bar keeps room for it
                // without showing text.
                subtitleView.setText("");
                secondaryButton.setVisibility(View.VISIBLE);
                primaryButton.setVisibility(View.VISIBLE);

                if (this.player.flagB == 10) {
                    this.firstActionButton.setClickable(false);
                    this.firstActionButton.setBackgroundDrawable(
                            getResources().getDrawable(2131165613)
                    );
                } else {
                    this.firstActionButton.setClickable(true);
                    StateListDrawable drawable = new StateListDrawable();
                    drawable.addState(
                            enabledLocal1,
                            LayoutUtil.buildStateDrawable(
                                    context,
                                    2131165604,
                                    drawable,
                                    pressedLocal1,
                                    2131165606
                            )
                    );
                    this.firstActionButton.setBackgroundDrawable(drawable);
                }

                if (this.player.timestamp == 0L) {
                    this.secondActionButton.setClickable(false);
                    this.secondActionButton.setBackgroundDrawable(
                            getResources().getDrawable(2131165613)
                    );
                } else {
                    this.secondActionButton.setClickable(true);
                    StateListDrawable drawable = new StateListDrawable();
                    drawable.addState(
                            enabledLocal1,
                            LayoutUtil.buildStateDrawable(
                                    context,
                                    2131165604,
                                    drawable,
                                    pressedLocal1,
                                    2131165606
                            )
                    );
                    this.secondActionButton.setBackgroundDrawable(drawable);
                }

                // The layout is emptied once more before the grid is added, so only this call's
                // views are in it.
                AbsoluteLayout listLayout = this.listLayout;
                listLayout.removeAllViews();

                Paint textPaint = new Paint();
                ImageView consumeBg = new ImageView(context);
                consumeBg.setBackgroundResource(2131165472);
                // ViewFactory.addImageAndCreateTextView receives the layout, the background image
                // and its rectangle (296 by 70 units at 10 down) and returns a TextView. The code
                // then gives that view its text and adds it to the layout.
                TextView consumeTitle = ViewFactory.addImageAndCreateTextView(
                        listLayout,
                        consumeBg,
                        new AbsoluteLayout.LayoutParams(
                                (296 * ScreenMetrics.screenWidth) / 320,
                                (70 * ScreenMetrics.screenWidth) / 320,
                                (6 * ScreenMetrics.screenWidth) / 320,
                                (ScreenMetrics.screenWidth * 10) / 320
                        ),
                        context
                );
                ViewFactory.setTextWithColor(2131624055, consumeTitle, Color.BLACK);
                consumeTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameStateHelper.buttonTextSize);
                listLayout.addView(
                        consumeTitle,
                        new AbsoluteLayout.LayoutParams(
                                -2,
                                -2,
                                (ScreenMetrics.screenWidth * 6) / 320,
                                (ScreenMetrics.screenWidth * 3) / 320
                        )
                );

                // Spreads four 28-unit icons over 308 units with five equal gaps. At width 320 the
                // gap is (308 - 112)/5 = 39 and the stride is 67, so the icons start at 39, 106,
                // 173 and 240.
                int consumeSlotWidth = (ScreenMetrics.screenWidth * 308) / 320;
                int consumeSlotSize = (ScreenMetrics.screenWidth * 28) / 320;
                int consumeSpacing = (consumeSlotWidth - consumeSlotSize * 4) / 5;
                int consumeStrideX = consumeSpacing + consumeSlotSize;
                int consumeCurrentX = consumeSpacing;
                int idx = 0;
                while (idx < 4) {
                    ItemStat stat = null;
                    // A slot value of 0 means the slot is empty and no lookup is done; the
                    // empty-slot image is used.
                    if (GameView.equipSlots[idx] != 0) {
                        // Searches the player's list for an ItemStat whose level equals the slot
                        // value. The loop does not stop early, so when several match, the last one
                        // wins.
                        for (int j = 0; j < this.player.list.size(); j++) {
                            if (((ItemStat) this.player.list.get(j)).level == GameView.equipSlots[idx]) {
                                stat = (ItemStat) this.player.list.get(j);
                            }
                        }
                        // When the player's list has no match, the lookup falls back to
                        // gameState.getSkillByIndex with the same slot value.
                        if (stat == null) {
                            stat = this.gameState.getSkillByIndex(GameView.equipSlots[idx]);
                        }
                    }
                    ImageView avatarView = new ImageView(context);
                    this.avatarViews[idx] = avatarView;
                    if (stat == null) {
                        this.avatarViews[idx].setImageResource(2131165296);
                    } else {
                        if (stat.iconId < 0 || stat.iconIndex < 0) {
                            this.avatarViews[idx].setImageResource(2131165297);
                        }
                        // Builds the drawable name from iconId and iconIndex + 1; iconId 3 with
                        // iconIndex 0 gives "s_3_1". A negative id from getDrawableId selects the
                        // fallback image.
                        int skillDrawableId = GameStateHelper.getDrawableId("s_" + (int) stat.iconId + "_" + (stat.iconIndex + 1));
                        if (skillDrawableId < 0) {
                            this.avatarViews[idx].setImageResource(2131165297);
                        } else {
                            this.avatarViews[idx].setImageResource(skillDrawableId);
                        }
                    }
                    // The view id equals the slot index 0 to 3, matching the equipSlots index, so
                    // the shared listener with code 2 can tell the icons apart.
                    this.avatarViews[idx].setId(idx);
                    this.avatarViews[idx].setOnClickListener(new ActionClickListener8(this, 2));
                    AbsoluteLayout.LayoutParams avatarLp = new AbsoluteLayout.LayoutParams(
                            (ScreenMetrics.screenWidth * 28) / 320,
                            (ScreenMetrics.screenWidth * 28) / 320,
                            consumeCurrentX,
                            (ScreenMetrics.screenWidth * 26) / 320
                    );
                    listLayout.addView(this.avatarViews[idx], avatarLp);

                    this.nameLabels[idx] = new MarqueeTextView(context, 0);
                    this.nameLabels[idx].setTransformationMethod(SingleLineTransformationMethod.getInstance());
                    this.nameLabels[idx].setSingleLine(true);
                    this.nameLabels[idx].setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    this.nameLabels[idx].setMarqueeRepeatLimit(20);
                    textPaint.setTextSize(GameStateHelper.nameTextSize);
                    this.nameLabels[idx].setTextSize(TypedValue.COMPLEX_UNIT_PX, GameStateHelper.labelTextSize);
                    this.nameLabels[idx].setTextColor(Color.BLACK);
                    // Slot 0 gets its own resource text; slots 1 to 3 get another string with the
                    // slot number appended, such as that string followed by "2".
                    if (idx == 0) {
                        this.nameLabels[idx].setText(GameStateHelper.getResString(2131625601));
                    } else {
                        this.nameLabels[idx].setText(GameStateHelper.getResString(2131625591) + idx);
                    }
                    // The label's width is measured with textPaint at nameTextSize, which may
                    // differ from the labelTextSize it is drawn with.
                    int labelTextWidth = ScreenMetrics.getTextWidth(this.nameLabels[idx].getText().toString(), textPaint);
                    int labelXPos;
                    // Aims the label at the icon's center, 14 units being half the 28-unit icon.
                    // Text narrower than the stride is centered by half its width; wider text is
                    // shifted by only half the stride, and the label box is one stride wide so the
                    // marquee can scroll.
                    if (labelTextWidth >= consumeStrideX) {
                        labelXPos = LayoutUtil.scaleAdd(ScreenMetrics.screenWidth, 14, 320, consumeCurrentX) - consumeStrideX / 2;
                    } else {
                        labelXPos = LayoutUtil.scaleAdd(ScreenMetrics.screenWidth, 14, 320, consumeCurrentX) - labelTextWidth / 2;
                    }
                    AbsoluteLayout.LayoutParams nameLp = new AbsoluteLayout.LayoutParams(
                            consumeStrideX,
                            -2,
                            labelXPos,
                            (ScreenMetrics.screenWidth * 56) / 320
                    );
                    listLayout.addView(this.nameLabels[idx], nameLp);
                    // Steps right by one stride, so at width 320 the next icon starts 67 px
                    // further on.
                    consumeCurrentX += consumeStrideX;
                    idx++;
                }

                ImageView rankBg = LayoutUtil.createImageView(context, 2131165472);
                TextView rankPreviewTitle = ViewFactory.addImageAndCreateTextView(
                        listLayout,
                        rankBg,
                        new AbsoluteLayout.LayoutParams(
                                (296 * ScreenMetrics.screenWidth) / 320,
                                (70 * ScreenMetrics.screenWidth) / 320,
                                (6 * ScreenMetrics.screenWidth) / 320,
                                (ScreenMetrics.screenWidth * 88) / 320
                        ),
                        context
                );
                ViewFactory.setTextWithColor(2131624054, rankPreviewTitle, Color.BLACK);
                rankPreviewTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameStateHelper.buttonTextSize);
                listLayout.addView(
                        rankPreviewTitle,
                        new AbsoluteLayout.LayoutParams(
                                -2,
                                -2,
                                (ScreenMetrics.screenWidth * 6) / 320,
                                (ScreenMetrics.screenWidth * 81) / 320
                        )
                );

                // The second row repeats the first at y 104, with the same spacing formula.
                int previewSlotWidth = (ScreenMetrics.screenWidth * 308) / 320;
                int previewIconSlotSize = (ScreenMetrics.screenWidth * 28) / 320;
                int previewSpacing = (previewSlotWidth - previewIconSlotSize * 4) / 5;
                // Reuses the first row's stride. The spacing is computed from the same numbers, so
                // both rows line up column by column.
                int previewStrideX = consumeStrideX;
                int slotIdx = 0;
                int previewCurrentX = previewSpacing;
                while (slotIdx < 4) {
                    ItemStat previewStat = null;
                    // The second row reads equipSlots 4 to 7 and searches statsHolder.members
                    // instead of the player's list.
                    if (GameView.equipSlots[slotIdx + 4] != 0) {
                        for (int j = 0; j < this.statsHolder.members.size(); j++) {
                            if (((ItemStat) this.statsHolder.members.get(j)).level == GameView.equipSlots[slotIdx + 4]) {
                                previewStat = (ItemStat) this.statsHolder.members.get(j);
                            }
                        }
                        // The fallback to cardPool is skipped when the player has no linked unit,
                        // which leaves the slot showing the empty image.
                        if (previewStat == null && this.cardPool != null) {
                            previewStat = this.cardPool.getSkillByIndex(GameView.equipSlots[slotIdx + 4]);
                        }
                    }
                    ImageView slotImage = new ImageView(context);
                    this.rankViews[slotIdx] = slotImage;
                    if (previewStat == null) {
                        this.rankViews[slotIdx].setImageResource(2131165296);
                    } else {
                        if (previewStat.iconId < 0 || previewStat.iconIndex < 0) {
                            this.rankViews[slotIdx].setImageResource(2131165297);
                        }
                        int previewSkillDrawableId = GameStateHelper.getDrawableId("s_" + (int) previewStat.iconId + "_" + (previewStat.iconIndex + 1));
                        if (previewSkillDrawableId < 0) {
                            this.rankViews[slotIdx].setImageResource(2131165297);
                        } else {
                            this.rankViews[slotIdx].setImageResource(previewSkillDrawableId);
                        }
                    }
                    // Ids 4 to 7 continue on from the first row's 0 to 3, so each icon's id is its
                    // index into equipSlots.
                    this.rankViews[slotIdx].setId(slotIdx + 4);
                    this.rankViews[slotIdx].setOnClickListener(new ActionClickListener8(this, 3));
                    AbsoluteLayout.LayoutParams slotLp = new AbsoluteLayout.LayoutParams(
                            (ScreenMetrics.screenWidth * 28) / 320,
                            (ScreenMetrics.screenWidth * 28) / 320,
                            previewCurrentX,
                            (ScreenMetrics.screenWidth * 104) / 320
                    );
                    listLayout.addView(this.rankViews[slotIdx], slotLp);

                    this.rankNameLabels[slotIdx] = new MarqueeTextView(context, 0);
                    this.rankNameLabels[slotIdx].setTransformationMethod(SingleLineTransformationMethod.getInstance());
                    this.rankNameLabels[slotIdx].setSingleLine(true);
                    this.rankNameLabels[slotIdx].setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    this.rankNameLabels[slotIdx].setMarqueeRepeatLimit(20);
                    textPaint.setTextSize(GameStateHelper.nameTextSize);
                    this.rankNameLabels[slotIdx].setTextSize(TypedValue.COMPLEX_UNIT_PX, GameStateHelper.labelTextSize);
                    this.rankNameLabels[slotIdx].setTextColor(Color.BLACK);
                    if (slotIdx == 0) {
                        this.rankNameLabels[slotIdx].setText(GameStateHelper.getResString(2131625601));
                    } else {
                        this.rankNameLabels[slotIdx].setText(GameStateHelper.getResString(2131625591) + slotIdx);
                    }
                    int previewNameWidth = ScreenMetrics.getTextWidth(this.rankNameLabels[slotIdx].getText().toString(), textPaint);
                    int previewNameX;
                    if (previewNameWidth >= previewStrideX) {
                        previewNameX = LayoutUtil.scaleAdd(ScreenMetrics.screenWidth, 14, 320, previewCurrentX) - previewStrideX / 2;
                    } else {
                        previewNameX = LayoutUtil.scaleAdd(ScreenMetrics.screenWidth, 14, 320, previewCurrentX) - previewNameWidth / 2;
                    }
                    AbsoluteLayout.LayoutParams nameLp = new AbsoluteLayout.LayoutParams(
                            previewStrideX,
                            -2,
                            previewNameX,
                            (ScreenMetrics.screenWidth * 134) / 320
                    );
                    listLayout.addView(this.rankNameLabels[slotIdx], nameLp);
                    previewCurrentX += previewStrideX;
                    slotIdx++;
                }

                // Mode 7 also shows a toast: GameStateHelper.lastMessage when it is not blank
                // after trimming, otherwise a fixed resource string. lastMessage must not be null.
                if (i == 7) {
                    if (!GameStateHelper.lastMessage.trim().equals("")) {
                        GameView.showToastBottom(GameStateHelper.lastMessage);
                    } else {
                        GameView.showToastBottom(GameStateHelper.getResString(2131624067));
                    }
                }
            }
        }

        // Picks the tab bar for the layout: detailTabs for the detail layout, titleTabs for the
        // summary. They share one rectangle, so exactly one is visible.
        if (z) {
            this.titleTabs.setVisibility(View.INVISIBLE);
            detailTabs.setVisibility(View.VISIBLE);
        } else {
            this.titleTabs.setVisibility(View.VISIBLE);
            detailTabs.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Offers the unit's skills in a choice dialog. The unit is stored in GameView.battleState
     * first, so whatever handles the choice can find it, and the dialog is posted to
     * GameView.uiHandler2 instead of being shown directly.
     */
    public final void showPickDialog(int mode, UnitStats unit) {
        GameView.battleState = unit;

        // Modes 0 and 4 list all skill slots through getAllSkillSlots; any other mode uses
        // getSkillSlots.
        int[] slots = (mode == 0 || mode == 4)
                ? GameState.getAllSkillSlots(unit)
                : GameState.getSkillSlots(unit);

        // A null slot array shows a message dialog and stops, without setting up a choice dialog.
        if (slots == null) {
            GameView.showMessage(
                    GameStateHelper.getResString(2131626702),
                    GameStateHelper.getResString(2131625872)
            );
            return;
        }

        int count = slots.length;
        // One extra row is added after the skills. With 3 slots, for example, the arrays hold 4
        // entries, and index 3 is the extra option taken from a resource string.
        String[] labels = new String[count + 1];
        boolean[] enabled = new boolean[count + 1];

        for (int i = 0; i < count; i++) {
            labels[i] = unit.getSkillAt((byte) slots[i]).title;
            enabled[i] = true;
        }

        // The extra entry is enabled like the skills, so every row in the dialog can be picked.
        labels[count] = GameStateHelper.getResString(2131624052);
        enabled[count] = true;

        String title = GameStateHelper.getResString(2131624032);
        short half = OptionDialog.halfHeight;

        // OptionDialog receives the short 563, the labels, a zero-filled int array of the same
        // length, the title and the enabled flags.
        OptionDialog dialog = new OptionDialog(
                this.context,
                (short) 563,
                labels,
                new int[labels.length],
                true,
                title,
                enabled,
                null
        );
        // Choices from the dialog go to the activity's GameView.
        dialog.listener = MainActivity.gameView;

        Handler handler = GameView.uiHandler2;
        // The dialog is handed to the UI handler as message 50; the handler's code decides when
        // and how it appears.
        handler.sendMessage(handler.obtainMessage(50, dialog));
        // The mode is stored on the dialog's tag.
        dialog.tag = mode;
    }

    /**
     * Replaces timerView with a red label showing GameView.lastError, placed on the 196-unit row
     * beside cooldownLabel. It also updates GameView.chatLimit and may start a GameThread, based
     * on the first creature in GameView.dialogQueue.
     */
    public final void refreshTimer() {
        int y = MainActivity.topOffset;

        String lastError = GameView.lastError;
        // Nothing happens while lastError is null or empty; in that case the old timerView, if
        // any, stays in place.
        if (lastError == null || lastError.equals("")) {
            return;
        }
        // The old label is removed before a new one is made, so repeated calls keep a single
        // timerView.
        removeView(this.timerView);
        this.timerView = new TextView(this.context);
        this.timerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameStateHelper.labelTextSize);

        // The cast applies to timestamp before the division, so the long is narrowed to int first
        // and then divided by 1000; 125000 gives 125.
        int timestampSeconds = (int) ((Creature) GameView.dialogQueue.get(0)).timestamp / 1000;
        // A zero timestamp sets lastError to "0" and sets chatLimit to -99. Any value below -1
        // lets the next non-zero timestamp pass the check below.
        if (timestampSeconds == 0) {
            GameView.lastError = "0";
            GameView.chatLimit = -99;
        } else if (GameView.chatLimit < -1) {
            GameView.chatLimit = timestampSeconds;

            GameView gv = MainActivity.gameView;
            // hasPendingOffer makes sure the GameThread with code 3 is started only once while the
            // flag stays set; this code never clears it.
            if (!GameView.hasPendingOffer) {
                new GameThread(gv, 3).start();
                GameView.hasPendingOffer = true;
            }
        }

        // The text is set unless lastError, trimmed, equals "0:-99", which leaves the label empty.
        // After the zero branch above lastError is "0", so "0" is shown.
        if (!GameView.lastError.trim().equals("0:-99")) {
            this.timerView.setText(GameView.lastError);
        }

        this.timerView.setTextColor(Color.RED);

        // Same size and x as scoreLabel (74 by 32 units at x 210), but on the 196-unit row; the y
        // here is written out as scaled offset plus inset.
        AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(
                (74 * ScreenMetrics.screenWidth) / 320,
                (32 * ScreenMetrics.screenWidth) / 320,
                (210 * ScreenMetrics.screenWidth) / 320,
                (196 * ScreenMetrics.screenWidth) / 320 + y
        );

        addView(this.timerView, lp);
    }

    @Override
    public final void refresh() {
        // Recycles both static bitmaps. They are shared fields, so this affects every instance,
        // and only a new constructor call decodes fresh ones.
        headerBitmap.recycle();
        avatarBitmap.recycle();
    }

    /**
     * No preparation is needed; the constructor and updateList do all of the setup.
     */
    @Override
    public final void prepare() {
    }

    /**
     * Called every frame. It draws the header and avatar bitmaps, then the stat outline, then
     * advances and draws the unit's figure at a fixed spot over the avatar area.
     */
    @Override
    public final void drawContent(Canvas canvas, Paint paint) {
        int y = MainActivity.topOffset;
        Bitmap headerBitmap = PlayerInfoView.headerBitmap;
        // Both bitmaps are drawn only when the header bitmap is non-null; the avatar has no null
        // check of its own.
        if (headerBitmap != null) {
            canvas.drawBitmap(headerBitmap, null,
                    new Rect(0, LayoutUtil.scaleAdd(ScreenMetrics.screenWidth, 48, 320, y),
                            (ScreenMetrics.screenWidth * 320) / 320,
                            LayoutUtil.scaleAdd(ScreenMetrics.screenWidth, 267, 320, y)), paint);
            canvas.drawBitmap(avatarBitmap, null,
                    new Rect((ScreenMetrics.screenWidth * 39) / 320, LayoutUtil.scaleAdd(ScreenMetrics.screenWidth, 79, 320, y),
                            (ScreenMetrics.screenWidth * 146) / 320,
                            LayoutUtil.scaleAdd(ScreenMetrics.screenWidth, 171, 320, y)), paint);
        }

        // The bounds run from 37 to 145 and from 73 to 164 units, which is 108 by 91, the same
        // size as the PathShape. The outline scales with screen width: twice the path units at 640
        // wide.
        this.frameShape.setBounds(
                (ScreenMetrics.screenWidth * 37) / 320, LayoutUtil.scaleAdd(ScreenMetrics.screenWidth, 73, 320, y),
                (ScreenMetrics.screenWidth * 145) / 320, LayoutUtil.scaleAdd(ScreenMetrics.screenWidth, 164, 320, y)
        );
        this.frameShape.draw(canvas);

        if (this.gameState != null) {

            // Both flags are cleared before rebuildLayout runs, so each request triggers one
            // rebuild, and a flag set during the rebuild is not lost.
            if (this.gameState.pendingLayout || this.gameState.pendingRefresh) {
                this.gameState.pendingLayout = false;
                this.gameState.pendingRefresh = false;
                this.gameState.rebuildLayout();
            }

            // Moves the unit's state forward by one step on every frame, even when there is no
            // renderer to draw it.
            this.gameState.advance((byte) 1);
            // the figure is left out while it has no model (no sprite data), as RingMenuView's is
            if (this.gameState.renderer == null) {
                return;
            }
            this.gameState.renderer.update();

            // The figure is drawn at x 91 and y 148 units, over the avatar area between 39 and 146
            // across.
            int renderX = (ScreenMetrics.screenWidth * 91) / 320;
            int renderY = LayoutUtil.scaleAdd(ScreenMetrics.screenWidth, 148, 320, y);

            // canvas.restore() after the draw goes with HDImage.prepareCanvas; the two must stay
            // paired so that later drawing on this canvas is not affected.
            HDImage.prepareCanvas(canvas, renderX, renderY);
            this.gameState.renderer.draw(canvas, renderX, renderY, true);
            canvas.restore();
        }
    }
}
