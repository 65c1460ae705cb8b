/*
 * Builds a list-and-detail screen on an AbsoluteLayout and fills in a detail pane for the selected
 * entry. The layout has three slot icons, each with two marquee labels, a header row, a ListView
 * backed by ItemListAdapter over itemList, an action button and, for players that can edit, an
 * expand icon with two static labels. Many fields are static (currentMission, currentExp/maxExp,
 * equipSlots, goldLabel/expLabel, paging values), so they are shared between instances and read by
 * the static helpers. loadItemInfo turns currentMission into text fields. showItemDetail and
 * buildDetailPanel place those fields into detailPane and load the sprite that drawContent
 * animates. Every position is given in a 320-unit design width and scaled by
 * ScreenConst.screenWidth.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ScreenClickListener;

import app.entity.Sprite;
import app.game.GameState;
import app.game.GameView;
import app.game.ItemStat;
import app.game.Mission;
import app.game.ResUtil;
import app.game.ScreenConst;
import app.game.UnitStats;
import app.layout.LayoutUtil;

import com.perception.soc.hk.MainActivity;

import java.util.ArrayList;
import java.util.Vector;

import caltetec.android.main.HDImage;
import caltetec.android.view.ScrollForeverTextView;

/**
 * A screen of kind 270, which it passes to super. As a ResultCallback it accepts only results from
 * layouts of that same kind.
 */
public final class ListState extends RegionLayout implements ResultCallback
{
    public static final Vector currentList = new Vector<>();

    /**
     * The constructor resets this field, currentPage, currentIndex and autoRefresh each time a
     * screen is built, so their values do not carry over between screens.
     */
    public static int listPosition;
    public static int currentPage = 0;
    public static Mission currentMission = null;
    public static int currentIndex = 0;
    public static boolean autoRefresh = true;
    public static boolean pendingRefresh = false;
    /**
     * The starting value the quantity label shows each time the inline detail pane is rebuilt, as
     * three spaces then the number, for example "   2".
     */
    public static int defaultQuantity = 2;
    public static boolean detailMode = false;

    /**
     * The footer row added to the ListView. It starts invisible because hasMore is still false
     * when the constructor checks it.
     */
    public TextView footerView = null;
    public ListView listView = null;
    public boolean hasMore = false;

    /**
     * When true, buildDetailPanel leaves out the equip toggle and its label even if every other
     * condition is met.
     */
    public boolean isHidden = false;
    /**
     * The one container both detail paths reuse. Each build empties it, detaches it, fills it
     * again and re-adds it, so repeated selections never stack old views.
     */
    public AbsoluteLayout detailPane = null;
    public AbsoluteLayout infoLayout = null;
    /**
     * The list handed to ItemListAdapter. showItemDetail reads an entry's flag bit 0 by index, and
     * createFooterView picks its drawable from this list's size parity.
     */
    public final ArrayList<Mission> itemList = new ArrayList<>();

    /**
     * One listener is shared by every clickable child, and the view ids tell the clicks apart. The
     * ids are 0 action button, 1 to 3 slot icons, 4 plus, 5 minus, 6 expand icon, 7 sort button, 9
     * footer and 10 equip toggle.
     */
    public ScreenClickListener clickListener = null;
    public final ImageView[] slotIcons;

    /**
     * Decoded once when the class loads and shared by every instance. drawContent draws it only
     * when decoding produced a bitmap.
     */
    public static final Bitmap panelBitmap;

    /**
     * Created only when the constructor gets past the canEdit check. Before that it is null.
     */
    public ImageView expandIcon = null;

    /**
     * Indexed [slot][row]. Row 0 starts with a preset string and row 1 starts empty.
     */
    public final ScrollForeverTextView[][] slotLabels;
    public ItemListAdapter adapter = null;
    public ImageView iconView;
    /**
     * Starts disabled with no entries. showItemDetail either labels it with hintText and enables
     * it, or clears it and disables it again.
     */
    public TextDrawButton actionButton = null;
    public LabelView quantityLabel = null;

    /**
     * Holds twenty item codes as strings. buildDetailPanel skips null and the literal "null" and
     * parses every other entry with Short.parseShort, so an entry that is not a number throws
     * NumberFormatException there.
     */
    public static final String[] equipSlots = new String[20];

    /**
     * This is static, so each screen built with an editing player replaces it. showItemDetail and
     * refreshValueLabel always write to the most recently built label.
     */
    public static LabelView goldLabel;

    public static LabelView expLabel;

    /**
     * refreshValueLabel shows these two values as "currentExp/maxExp"; for example, 30 and 120
     * give "30/120".
     */
    public static int currentExp;
    public static int maxExp;
    public static boolean isFirstOpen;
    public final boolean[] flags;

    static {
        panelBitmap = BitmapFactory.decodeResource(MainActivity.resources, 2131165484);
    }

    /**
     * Set by the constructor and cleared by refresh(). The constructor reads isPreview and canEdit
     * on it, and buildDetailPanel reads canEdit.
     */
    public UnitStats player;
    public final Context context;

    /**
     * Places every fixed widget in draw order, since later additions sit above earlier ones. It
     * also resets the shared paging statics and picks the current panel through GameState. The
     * method returns at the canEdit check, so a screen for a player who cannot edit never creates
     * expandIcon and never replaces goldLabel or expLabel.
     */
    public ListState(Context context, UnitStats serverPlayer)
    {
        // The kind 270 set here is the value onResult compares against.
        super(context, (short) 270);
        this.detailPane = new AbsoluteLayout(context);
        // Created once and attached to every clickable child below. The ids set on those children
        // are what tell the clicks apart.
        ScreenClickListener clickHandler = new ScreenClickListener(this, 20);
        this.clickListener = clickHandler;
        isFirstOpen = false;
        this.flags = new boolean[3];
        this.player = serverPlayer;
        this.context = context;
        // Integer scaling of design units; at a width of 480, left is 480*10/320 = 15 and top is
        // 24480/320 = 76, since the .5 is dropped.
        int left = ScreenConst.screenWidth * 10 / 320;
        int top = ScreenConst.screenWidth * 51 / 320;
        int boxWidth = LayoutUtil.scaleSpan(ScreenConst.screenWidth, 78, 320, ScreenConst.screenWidth);
        int boxHeight = ScreenConst.screenWidth * 80 / 320;
        this.addView(ViewFactory.createLinearLayout(context, 2131165472, 1), new AbsoluteLayout.LayoutParams(boxWidth, boxHeight, left, top));
        LabelView titleLabel = new LabelView(context, 3, 0, 16777215);
        titleLabel.text = ResUtil.getResString(2131626013);
        titleLabel.setFontSize(ResUtil.fontSizeMini);
        this.addView(titleLabel, new AbsoluteLayout.LayoutParams(-2, -2, LayoutUtil.scaleTop(ScreenConst.screenWidth, 5, 320, left), LayoutUtil.scaleSpan(ScreenConst.screenWidth, 3, 320, top)));
        this.slotIcons = new ImageView[3];
        this.slotLabels = new ScrollForeverTextView[3][2];
        // Each slot is shifted 68 design units right of the one before. Icons sit at offsets 0, 68
        // and 136, and labels start at offset + 49, which is 49, 117 and 185 units.
        for (int slot = 0; slot < 3; ++slot) {
            this.slotIcons[slot] = new ImageView(context);
            // Ids start at 1 because id 0 belongs to the action button, and the shared listener
            // separates clicks by id alone.
            this.slotIcons[slot].setId(slot + 1);
            this.slotIcons[slot].setOnClickListener(clickHandler);
            this.slotIcons[slot].setBackgroundResource(2131167472);
            int iconSize = ScreenConst.screenWidth * 32 / 320;
            int slotOffset = slot * 68;
            this.addView(this.slotIcons[slot], new AbsoluteLayout.LayoutParams(iconSize, iconSize, LayoutUtil.scaleSum(slotOffset, 45, ScreenConst.screenWidth, 320), LayoutUtil.scaleTop(ScreenConst.screenWidth, 16, 320, top)));
            this.slotLabels[slot][0] = new ScrollForeverTextView(context, 0);
            this.slotLabels[slot][0].setText(ResUtil.getResString(2131626312));
            this.slotLabels[slot][0].setTextSize(0, ResUtil.fontSizeSmall);
            this.slotLabels[slot][0].setTextColor(Color.rgb(62, 33, 24));
            this.slotLabels[slot][1] = new ScrollForeverTextView(context, 0);
            this.slotLabels[slot][1].setTextSize(0, ResUtil.fontSizeSmall);
            this.slotLabels[slot][1].setTextColor(Color.rgb(62, 33, 24));
            // The marquee effect needs a single line. A repeat limit of -1 makes the text scroll
            // without end.
            this.slotLabels[slot][0].setSingleLine(true);
            this.slotLabels[slot][0].setEllipsize(TextUtils.TruncateAt.MARQUEE);
            this.slotLabels[slot][0].setMarqueeRepeatLimit(-1);
            this.slotLabels[slot][1].setSingleLine(true);
            this.slotLabels[slot][1].setEllipsize(TextUtils.TruncateAt.MARQUEE);
            this.slotLabels[slot][1].setMarqueeRepeatLimit(-1);
            int labelLeft = slotOffset + 49;
            this.addView(this.slotLabels[slot][0], new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 60 / 320, -2, labelLeft * ScreenConst.screenWidth / 320, LayoutUtil.scaleTop(ScreenConst.screenWidth, 52, 320, top)));
            this.addView(this.slotLabels[slot][1], new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 60 / 320, -2, labelLeft * ScreenConst.screenWidth / 320, LayoutUtil.scaleTop(ScreenConst.screenWidth, 66, 320, top)));
        }
        // Right-hand box origin; at width 320 this is 320 - 78 + 10 = 252.
        int rightLeft = ScreenConst.screenWidth - ScreenConst.screenWidth * 78 / 320 + left;
        int rightTop = ScreenConst.screenWidth * 51 / 320;
        int rightWidth = ScreenConst.screenWidth * 58 / 320;
        LinearLayout rightBox = ViewFactory.createLinearLayout(context, 2131165472, 1);
        AbsoluteLayout.LayoutParams rightParams = new AbsoluteLayout.LayoutParams(rightWidth, boxHeight, rightLeft, rightTop);
        // The box is still created in preview mode but only added to the screen when the player is
        // not a preview.
        if (!this.player.isPreview) {
            this.addView(rightBox, rightParams);
        }
        this.infoLayout = new AbsoluteLayout(context);
        this.addView(this.infoLayout, new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 316 / 320, ScreenConst.screenWidth * 120 / 320, ScreenConst.screenWidth * 2 / 320, ScreenConst.screenWidth * 48 / 320));
        View headerBar = new ImageView(context);
        headerBar.setBackgroundResource(2131165417);
        // A header strip at design y 226, just above the column labels at 230 and the list area
        // that starts at 257.
        this.addView(headerBar, new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 316 / 320, ScreenConst.screenWidth * 28 / 320, ScreenConst.screenWidth * 2 / 320, ScreenConst.screenWidth * 226 / 320));
        View listBackground = new ImageView(context);
        listBackground.setBackgroundResource(2131165412);
        this.addView(listBackground, new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 320 / 320, LayoutUtil.scaleSpan(ScreenConst.screenWidth, 260, 320, ScreenConst.screenHeight), 0, ScreenConst.screenWidth * 257 / 320));
        LabelView idLabel = new LabelView(context, 3, 0, 16777215);
        idLabel.text = "ID";
        idLabel.setFontSize(ResUtil.fontSizeBody);
        this.addView(idLabel, new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 8 / 320, ScreenConst.screenWidth * 230 / 320));
        Paint paint = new Paint();
        LabelView nameHeader = new LabelView(context, 3, 0, 16777215);
        nameHeader.text = ResUtil.getResString(2131625992);
        // The measured width of the name header feeds the sort button's left position below.
        int headerWidth = LayoutUtil.measureText(paint, ResUtil.fontSizeBody, 2131625992, paint);
        nameHeader.setFontSize(ResUtil.fontSizeBody);
        this.addView(nameHeader, new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 80 / 320, ScreenConst.screenWidth * 230 / 320));
        // The pressed state is added before the enabled one because StateListDrawable uses the
        // first state set that matches. In the other order, the enabled drawable would also match
        // a pressed button.
        StateListDrawable buttonDrawable = new StateListDrawable();
        int[] pressedStates = View.PRESSED_ENABLED_STATE_SET;
        LayoutUtil.addStateResource(context, 2131165611, buttonDrawable, pressedStates);
        Drawable normalDrawable = context.getResources().getDrawable(2131165610);
        int[] enabledStates = View.ENABLED_STATE_SET;
        buttonDrawable.addState(enabledStates, normalDrawable);
        Button sortButton = new Button(context);
        sortButton.setPadding(0, 0, 0, 0);
        sortButton.setBackgroundDrawable(buttonDrawable);
        sortButton.setGravity(17);
        sortButton.setId(7);
        sortButton.setText(ResUtil.getResString(2131623999));
        sortButton.setTextSize(0, ResUtil.fontSizeLarge);
        int buttonPadding = ScreenConst.screenWidth * 5 / 320;
        // Padding is set again after setBackgroundDrawable, which can replace it with the
        // drawable's own padding. At width 480 this gives 2400/320 = 7 px on each side.
        sortButton.setPadding(buttonPadding, 0, buttonPadding, 0);
        this.addView(sortButton, new AbsoluteLayout.LayoutParams(-2, ScreenConst.screenWidth * 25 / 320, LayoutUtil.scaleTop(ScreenConst.screenWidth, 81, 320, headerWidth), ScreenConst.screenWidth * 227 / 320));
        sortButton.setOnClickListener(clickHandler);
        // 此标签未加入界面
        LabelView sortLabel = new LabelView(context, 3, 0, 16777215);
        sortLabel.text = ResUtil.getResString(2131623999);
        sortLabel.setFontSize(ResUtil.fontSizeBody);
        new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 120 / 320, ScreenConst.screenWidth * 230 / 320);
        LabelView columnLabel = new LabelView(context, 3, 0, 16777215);
        columnLabel.text = ResUtil.getResString(2131625432);
        columnLabel.setFontSize(ResUtil.fontSizeBody);
        this.addView(columnLabel, new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 200 / 320, ScreenConst.screenWidth * 230 / 320));
        LabelView lastColumnLabel = new LabelView(context, 3, 0, 16777215);
        lastColumnLabel.text = ResUtil.getResString(2131626006);
        lastColumnLabel.setFontSize(ResUtil.fontSizeBody);
        this.addView(lastColumnLabel, new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 248 / 320, ScreenConst.screenWidth * 230 / 320));

        this.adapter = new ItemListAdapter(this, context, this.itemList, 7);
        // The footer is added before setAdapter, as older ListView versions require footers to be
        // added before an adapter is set.
        this.footerView = this.createFooterView();
        (this.listView = new ListView(context)).setDividerHeight(0);
        this.listView.setCacheColorHint(-7829368);
        this.listView.setScrollingCacheEnabled(false);
        this.listView.addFooterView(this.footerView);
        // hasMore is still its initial false here, so the footer starts as View.INVISIBLE (4) and
        // keeps its space in the list.
        if (!this.hasMore) {
            this.footerView.setVisibility(4);
        }

        this.listView.setAdapter(this.adapter);
        this.listView.setOnScrollListener(new ScrollModeListener(3));
        // The list height is the scaled span less MainActivity.topOffset, so the list ends that
        // much higher than the background image behind it.
        this.addView(this.listView, new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 314 / 320, LayoutUtil.scaleSpan(ScreenConst.screenWidth, 260, 320, ScreenConst.screenHeight) - MainActivity.topOffset, ScreenConst.screenWidth * 3 / 320, ScreenConst.screenWidth * 257 / 320));
        currentIndex = 0;
        autoRefresh = true;
        currentPage = 0;
        ListState.listPosition = 0;
        // In preview mode, the panel comes from the initial plan's id when save data exists and
        // otherwise from the default. When not in preview, it is always the default panel.
        GameState.setCurrentScreen(serverPlayer.isPreview
                ? (GameState.hasSaveData ? GameState.startPanelFor(GameState.initialPlan.planId) : GameState.defaultPanel())
                : GameState.defaultPanel());

        // Id 0 on the shared listener. It stays disabled until showItemDetail finds a valid case
        // and gives it a hint entry.
        this.actionButton = new TextDrawButton(this.context);
        this.actionButton.setId(0);
        StateListDrawable actionButtonDrawable = new StateListDrawable();
        actionButtonDrawable.addState(pressedStates, this.getResources().getDrawable(2131165609));
        actionButtonDrawable.addState(enabledStates, this.getResources().getDrawable(2131165608));
        this.actionButton.setBackgroundDrawable(actionButtonDrawable);
        this.actionButton.setOnClickListener(this.clickListener);
        this.actionButton.setEnabled(false);
        this.actionButton.setTextSize(0, ResUtil.fontSizeTiny);
        this.addView(this.actionButton, new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 48 / 320, ScreenConst.screenWidth * 27 / 320, ScreenConst.screenWidth * 258 / 320, ScreenConst.screenWidth * 130 / 320));
        // Everything after this check is skipped for a player who cannot edit. That leaves
        // expandIcon null and keeps the static labels from any earlier screen.
        if (!this.player.canEdit()) {
            return;
        }
        (this.expandIcon = new ImageView(this.context)).setId(6);
        this.expandIcon.setOnClickListener(this.clickListener);
        this.expandIcon.setBackgroundResource(2131167368);
        final int expandSize = ScreenConst.screenWidth * 32 / 320;
        this.addView(this.expandIcon, new AbsoluteLayout.LayoutParams(expandSize, expandSize, ScreenConst.screenWidth * 264 / 320, ScreenConst.screenWidth * 66 / 320));
        (goldLabel = new LabelView(this.context, 3, 0, 16777215)).text = ResUtil.getResString(2131624408);
        goldLabel.setFontSize(ResUtil.fontSizeMicro);
        final AbsoluteLayout.LayoutParams goldLayoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 269 / 320, ScreenConst.screenWidth * 99 / 320);
        this.addView(goldLabel, goldLayoutParams);
        (expLabel = new LabelView(this.context, 3, 0, 16777215)).setFontSize(ResUtil.fontSizeMicro);
        final AbsoluteLayout.LayoutParams expLayoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 269 / 320, ScreenConst.screenWidth * 111 / 320);
        this.addView(expLabel, expLayoutParams);
    }

    /**
     * AbsoluteLayout inherits these arrays from View. These getters and the two Alt getters below
     * return the same constants that the rest of the class reads from View directly.
     */
    public static int[] getPressedStates() {
        return AbsoluteLayout.PRESSED_ENABLED_STATE_SET;
    }

    public static int[] getEnabledStates() {
        return AbsoluteLayout.ENABLED_STATE_SET;
    }
    public static int[] getPressedStatesAlt() {
        return AbsoluteLayout.PRESSED_ENABLED_STATE_SET;
    }

    public static int[] getEnabledStatesAlt() {
        return AbsoluteLayout.ENABLED_STATE_SET;
    }

    /**
     * showItemDetail enables the action button only while this is positive and the chosen entry
     * has flag bit 0 set.
     */
    public int pendingCount = 0;

    /**
     * Picks the branch in showItemDetail and decides which text fields loadItemInfo updates.
     */
    public boolean isSelected = false;

    /**
     * Built by loadItemInfo as the target's name, then " lv" and the tier.
     */
    public String nameText;

    /**
     * Filled by loadItemInfo from currentMission. Each is either a real value or the "???"
     * placeholder, and buildDetailPanel shows them as the value column of its info text.
     */
    public String ratingText, secondaryStat, categoryText, attributesText,
            primaryStat, countText, weightText, priceText, originText,
            extraInfo;

    /**
     * The target's stats 0 and 1 as decimal strings, placed just to the right of the HP and MP
     * bars at design x 120 and 185.
     */
    public String statValueA, statValueB;
    /**
     * Read from resources once per instance. It is the only text the action button ever gets.
     */
    public final String hintText = ResUtil.getResString(2131624840);
    /**
     * Set when showItemDetail relabels and enables the action button.
     */
    public boolean needsRedraw = true;

    public boolean isEquipped = false;
    /**
     * Rebuilt by each buildDetailPanel call that qualifies. The start of every build removes the
     * old one.
     */
    public ImageView equipIcon = null;
    public LabelView equipLabel;


    /**
     * 显示道具详情
     *
     * @param list  列表界面
     * @param index 索引
     */
    public static void showItemDetail(ListState list, int index) {
        // Flag bit 0 is read from the list entry at index, but the sprite and texts come from
        // currentMission and the text fields. When the flag is set and isSelected is true, the
        // method builds an inline pane with plus and minus buttons and a quantity label. Otherwise
        // buildDetailPanel does the layout, and the selected case also resets the expand icon and
        // labels. After either path, the action button is re-decided.
        String itemHintText = list.hintText;
        ArrayList<Mission> itemList = list.itemList;
        if ((itemList.get(index).flags & 1) != 0 && list.isSelected) {
            AbsoluteLayout detailLayout = list.detailPane;
            // The pane is emptied and detached before being refilled. Adding a view that still has
            // a parent throws IllegalStateException, and the pane is re-added near the end of this
            // branch.
            detailLayout.removeAllViewsInLayout();
            list.removeView(detailLayout);
            // The sprite id is boxed as a Short so it matches the keys of the three GameState
            // tables. All three lookups use this same key.
            Short spriteKey = new Short((short) currentMission.target.tileX);
            byte[] spriteData = (byte[]) GameState.spriteData.get(spriteKey);
            byte[][] frameData = (byte[][]) GameState.frameTable.get(spriteKey);
            byte[][] frameOffsets = (byte[][]) GameState.frameOffsets.get(spriteKey);
            // This replaces the sprite that drawContent animates on each frame.
            list.avatarModel = Sprite.loadFromBytes(currentMission.target.tileX, spriteData, frameOffsets, frameData, false);
            Context context = list.context;

            ScrollForeverTextView nameView = new ScrollForeverTextView(context, 0);
            nameView.setText(list.nameText);
            nameView.setTextSize(0, ResUtil.fontSizeLarge);
            nameView.setTextColor(-65536);
            nameView.setFocusable(true);
            nameView.setSingleLine(true);
            nameView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            nameView.setMarqueeRepeatLimit(-1);
            nameView.setWidth(ScreenConst.screenWidth * 70 / 320);
            // The name's y position follows the panel bitmap's height plus 28. At width 320, a
            // bitmap 150 px tall places it at 178, while buildDetailPanel uses a fixed 207.
            detailLayout.addView(nameView, new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 18 / 320, (panelBitmap.getHeight() + 28) * ScreenConst.screenWidth / 320));

            // HP 标签和进度条
            LabelView hpLabel = new LabelView(context, 2, 16711680, 16777215);
            AbsoluteLayout.LayoutParams hpParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 95 / 320, ScreenConst.screenWidth * 127 / 320);
            hpLabel.text = "HP";
            hpLabel.setFontSize(ScreenConst.screenWidth * 13 / 320);
            detailLayout.addView(hpLabel, hpParams);
            LinearLayout hpBar = new LinearLayout(context);
            hpBar.setBackgroundResource(2131165979);
            hpBar.setOrientation(1);
            detailLayout.addView(hpBar, new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 35 / 320, ScreenConst.screenWidth * 8 / 320, ScreenConst.screenWidth * 113 / 320, ScreenConst.screenWidth * 132 / 320));

            // MP 标签和进度条
            LabelView mpLabel = new LabelView(context, 2, 16711680, 16777215);
            mpLabel.text = "MP";
            mpLabel.setFontSize(ScreenConst.screenWidth * 13 / 320);
            detailLayout.addView(mpLabel, new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 158 / 320, ScreenConst.screenWidth * 127 / 320));
            LinearLayout mpBar = new LinearLayout(context);
            mpBar.setBackgroundResource(2131167886);
            mpBar.setOrientation(1);
            detailLayout.addView(mpBar, new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 37 / 320, ScreenConst.screenWidth * 7 / 320, ScreenConst.screenWidth * 177 / 320, ScreenConst.screenWidth * 133 / 320));

            LabelView statALabel = new LabelView(context, 2, 0, 16777215);
            statALabel.setText(list.statValueA);
            statALabel.setFontSize(ScreenConst.screenWidth * 10 / 320);
            detailLayout.addView(statALabel, new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 120 / 320, ScreenConst.screenWidth * 127 / 320));
            LabelView statBLabel = new LabelView(context, 2, 0, 16777215);
            statBLabel.setText(list.statValueB);
            statBLabel.setFontSize(ScreenConst.screenWidth * 10 / 320);
            detailLayout.addView(statBLabel, new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 185 / 320, ScreenConst.screenWidth * 127 / 320));

            TextView titleView = new TextView(context);
            titleView.setText(ResUtil.getResString(2131625660));
            titleView.setTextSize(0, ResUtil.fontSizeMedium);
            titleView.setTypeface(Typeface.defaultFromStyle(1));
            titleView.setTextColor(Color.rgb(105, 44, 64));
            TextView statsTextView = ViewFactory.addTextAndCreateTextView(detailLayout, titleView, new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 93 / 320, ScreenConst.screenWidth * 142 / 320), context);
            // Shows countText and extraInfo on separate lines, each after a tab and two spaces.
            // loadItemInfo sets extraInfo only in its isSelected branch, which matches this
            // branch.
            statsTextView.setText("\t  " + list.countText + "\n" + "\t  " + list.extraInfo + "\n" + "\t  ");
            statsTextView.setTextSize(0, ResUtil.fontSizeMedium);
            statsTextView.setTypeface(Typeface.defaultFromStyle(1));
            statsTextView.setTextColor(-65536);
            detailLayout.addView(statsTextView, new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 133 / 320, ScreenConst.screenWidth * 142 / 320));

            // Plus (id 4) and minus (id 5) share the pressed and enabled state arrays, and both
            // report to the screen's shared listener.
            TextDrawButton plusButton = new TextDrawButton(context);
            StateListDrawable plusDrawable = new StateListDrawable();
            Drawable plusPressed = list.getResources().getDrawable(2131165272);
            int[] pressedStates = View.PRESSED_ENABLED_STATE_SET;
            plusDrawable.addState(pressedStates, plusPressed);
            Drawable plusNormal = list.getResources().getDrawable(2131165271);
            int[] enabledStates = View.ENABLED_STATE_SET;
            plusDrawable.addState(enabledStates, plusNormal);
            plusButton.setBackgroundDrawable(plusDrawable);
            plusButton.setId(4);
            ScreenClickListener clickListener = list.clickListener;
            plusButton.setOnClickListener(clickListener);
            int plusSize = ScreenConst.screenWidth * 20 / 320;
            // Plus sits at x 270 and minus at 200. The quantity label fills 228 to 263 between
            // them.
            detailLayout.addView(plusButton, new AbsoluteLayout.LayoutParams(plusSize, plusSize, ScreenConst.screenWidth * 270 / 320, ScreenConst.screenWidth * 205 / 320));

            TextDrawButton minusButton = new TextDrawButton(context);
            StateListDrawable minusDrawable = new StateListDrawable();
            minusDrawable.addState(pressedStates, list.getResources().getDrawable(2131165773));
            minusDrawable.addState(enabledStates, list.getResources().getDrawable(2131165772));
            minusButton.setBackgroundDrawable(minusDrawable);
            minusButton.setId(5);
            minusButton.setOnClickListener(clickListener);
            int minusSize = ScreenConst.screenWidth * 20 / 320;
            detailLayout.addView(minusButton, new AbsoluteLayout.LayoutParams(minusSize, minusSize, ScreenConst.screenWidth * 200 / 320, ScreenConst.screenWidth * 205 / 320));

            list.quantityLabel = new LabelView(context, 2, 0, 16777215);
            // The count starts from defaultQuantity every time, not from what the label showed
            // before.
            list.quantityLabel.setText("   " + defaultQuantity);
            list.quantityLabel.setFontSize(ScreenConst.screenWidth * 15 / 320);
            list.quantityLabel.setBackgroundResource(2131165636);
            AbsoluteLayout.LayoutParams quantityParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 35 / 320, ScreenConst.screenWidth * 20 / 320, ScreenConst.screenWidth * 228 / 320, ScreenConst.screenWidth * 205 / 320);
            detailLayout.addView(list.quantityLabel, quantityParams);
            list.addView(detailLayout);
            // If current is below max, for example 3 of 5, the expand icon keeps its first
            // background, the gold label shows another string and the experience label is cleared.
            // At 5 of 5, the other icon and the original gold text show, and the experience pair
            // is refreshed.
            if (itemList.get(index).current < itemList.get(index).max) {
                list.expandIcon.setBackgroundResource(2131167368);
                goldLabel.text = ResUtil.getResString(2131625895);
                expLabel.text = "";
            } else {
                list.expandIcon.setBackgroundResource(2131167369);
                goldLabel.text = ResUtil.getResString(2131624408);
                refreshValueLabel();
            }
        } else if (list.isSelected) {
            list.buildDetailPanel();
            goldLabel.text = ResUtil.getResString(2131624408);
            list.expandIcon.setBackgroundResource(2131167368);
            refreshValueLabel();
        } else {
            list.buildDetailPanel();
        }

        // This runs after whichever detail panel was built. It applies only when pendingCount is
        // positive and flag bit 0 of the item is set. Inventory positions 17, 18 and 19 are
        // checked in order. If any of them already holds an item whose mode equals
        // currentMission.itemCode, a toast is shown, actionButton is disabled and cleared, and the
        // method returns. Only when all three pass is the button relabelled and enabled.
        if (list.pendingCount > 0 && (itemList.get(index).flags & 1) != 0) {
            short index1 = 17;

            do {
                if (index1 >= 20) {
                    // Earlier entries are cleared first so the hint replaces them instead of
                    // stacking.
                    list.actionButton.clearEntries();
                    Paint textPaint = new Paint();
                    // The text is measured at the same 13-unit size that is passed to addEntry, so
                    // the centring offsets match the drawn text.
                    textPaint.setTextSize(ScreenConst.screenWidth * 13 / 320);
                    int textWidth = ScreenConst.getTextWidth(itemHintText, textPaint);
                    int textHeight = ScreenConst.getTextHeight(itemHintText, textPaint);
                    short width = ScreenConst.screenWidth;
                    list.actionButton.addEntry(LayoutUtil.scaleCenterX(width, 48, 320, textWidth, 2), LayoutUtil.scaleCenterY(width, 27, 320, textHeight, 2), list.hintText, 3, 0, 16777215, width * 13 / 320, true);
                    list.actionButton.setEnabled(true);
                    list.needsRedraw = true;
                    return;
                }

                if (list.player.inventory.findItem(index1) != null && list.player.inventory.findItem(index1).itemCode == currentMission.itemCode) {
                    GameView.showToastTop(ResUtil.getResString(2131624407));
                    list.actionButton.setEnabled(false);
                    list.actionButton.clearEntries();
                    return;
                }

                ++index1;
            } while (true);
        } else {

            // Either no count is pending or the entry's flag bit 0 is clear, so the button is left
            // disabled and empty.
            list.actionButton.setEnabled(false);
            list.actionButton.clearEntries();
        }
    }

    /** 刷新数值标签 */
    public static void refreshValueLabel() {
        // expLabel stays null until a screen is built for a player who can edit, so before then
        // the call does nothing.
        if (expLabel == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(currentExp).append("/").append(maxExp);
        expLabel.setText(sb.toString());
        // postInvalidate queues a redraw and can be called from outside the UI thread.
        expLabel.postInvalidate();
    }

    @Override
    public final void onResult(RegionLayout layout, int value) {
        // Results from layouts of any other kind are ignored.
        if (layout.kind == 270) {
            this.handleResult(value);
        }
    }

    /**
     * A result of this screen's own kind (270) is passed on to the screen's listener, as the
     * screens pass their buttons' results.
     */
    public final void handleResult(int value) {
        this.notifyResult(value);
    }

    @Override
    public final void refresh() {
        // Drops the player and the sprite. After this, drawContent draws only the background
        // bitmap.
        this.player = null;
        this.avatarModel = null;
    }

    public Sprite avatarModel = null;

    @Override
    public final void prepare() {
    }

    @Override
    public final void drawContent(Canvas canvas, Paint paint) {
        // Both drawn items are shifted by MainActivity.topOffset, the same offset taken off the
        // list height.
        final int bias = MainActivity.topOffset;
        Bitmap background = panelBitmap;
        if (background != null) {
            int width = ScreenConst.screenWidth;
            // A null source rect draws the whole bitmap, stretched across the full width from
            // design y 48 to 227.
            canvas.drawBitmap(background, null,
                    new Rect(0, LayoutUtil.scaleTop(width, 48, 320, bias),
                            width,
                            LayoutUtil.scaleTop(width, 227, 320, bias)), paint);
        }
        Sprite model = this.avatarModel;
        if (model != null) {
            // Looping is set and the sprite advanced once per drawContent call, so the animation
            // speed follows the redraw rate.
            model.setLooping(true);
            this.avatarModel.update();
            // The sprite is anchored 50 design units from the left and at design y 200 plus the
            // top offset.
            int x = ScreenConst.screenWidth * 50 / 320;
            int y = LayoutUtil.scaleTop(ScreenConst.screenWidth, 200, 320, bias);
            HDImage.prepareCanvas(canvas, x, y);
            this.avatarModel.draw(canvas, x, y, true);
            canvas.restore();
        }
    }

    /** 脚注视图 */
    public final TextView createFooterView() {
        // The pressed drawable is the same either way, and only the enabled one depends on the
        // parity of itemList's size. The constructor calls this while itemList is empty, so size 0
        // is even and the first branch is used.
        StateListDrawable footerDrawable = new StateListDrawable();
        int[] enabledStates = View.ENABLED_STATE_SET;
        int[] pressedStates = View.PRESSED_ENABLED_STATE_SET;
        if (this.itemList.size() % 2 == 0) {
            footerDrawable.addState(pressedStates, this.getResources().getDrawable(2131167808));
            footerDrawable.addState(enabledStates, this.getResources().getDrawable(2131167807));
        } else {
            footerDrawable.addState(pressedStates, this.getResources().getDrawable(2131167808));
            footerDrawable.addState(enabledStates, this.getResources().getDrawable(2131167806));
        }

        TextView footer = new TextView(this.context);
        // Id 9 on the shared listener.
        footer.setId(9);
        footer.setBackgroundDrawable(footerDrawable);
        footer.setText(ResUtil.getResString(2131625669));
        footer.setTextColor(-16777216);
        footer.setTextSize(0, ResUtil.fontSizeXLarge);
        footer.setGravity(17);
        footer.setOnClickListener(this.clickListener);
        return footer;
    }

    /** 加载物品信息 */
    public final void loadItemInfo() {
        // The tier is cast to int; for example, tier 3 gives "<name> lv3".
        this.nameText = currentMission.target.name + " lv" + (int) currentMission.target.tier;
        // Kinds 0 to 3 each pick a category string. Any other kind leaves categoryText as it was
        // on the previous call.
        switch (currentMission.kind) {
            case 0:
                categoryText = ResUtil.getResString(2131625042);
                break;
            case 1:
                categoryText = ResUtil.getResString(2131624796);
                break;
            case 2:
                categoryText = ResUtil.getResString(2131624267);
                break;
            case 3:
                categoryText = ResUtil.getResString(2131623971);
                break;
        }
        // Flags of 0 mean nothing is known. Every field except the price becomes a placeholder,
        // which also overwrites the category chosen just above.
        if (currentMission.flags == 0) {
            priceText = currentMission.price;
            categoryText = attributesText = primaryStat = "???";
            countText = "?/?";
            weightText = originText = statValueA = statValueB = "???";
        } else if (currentMission.flags != 0 && (currentMission.flags & 1) == 0) {
            priceText = currentMission.price;
            attributesText = "";
            for (int i = 0; i < currentMission.effects.size(); ++i) {
                attributesText = LayoutUtil.appendPair(new StringBuilder().append(attributesText), ((ItemStat) currentMission.effects.get(i)).title, "  ");
            }
            primaryStat = "???";
            // Current and max are cast to int and joined with a slash, for example "3/5".
            countText = (int) currentMission.current + "/" + (int) currentMission.max;
            weightText = LayoutUtil.appendResource(new StringBuilder(), currentMission.count, 2131624314);
            originText = currentMission.note;
            // The target is cast to UnitStats, so a target of another type throws
            // ClassCastException.
            statValueA = "" + ((UnitStats) currentMission.target).getStat((byte) 0);
            statValueB = "" + ((UnitStats) currentMission.target).getStat((byte) 1);
        } else {
            // With bit 0 set and nothing selected, every field is rebuilt, including primaryStat,
            // which joins the two formatted effects with two spaces.
            if (!this.isSelected) {
                this.priceText = currentMission.price;

                this.attributesText = "";
                for (int i = 0; i < currentMission.effects.size(); ++i) {
                    this.attributesText = LayoutUtil.appendPair(
                            new StringBuilder().append(this.attributesText), ((ItemStat) currentMission.effects.get(i)).title,
                            "  ");
                }

                ratingText = ItemStat.formatEffect(currentMission.statA, currentMission.statB);
                secondaryStat = ItemStat.formatEffect(currentMission.statC, currentMission.statD);
                primaryStat = ratingText + "  " + secondaryStat;
                this.countText = (int) currentMission.current + "/" + (int) currentMission.max;
                this.weightText = LayoutUtil.appendResource(new StringBuilder(), currentMission.count, 2131624314);
                this.originText = currentMission.note;
                this.statValueA = "" + ((UnitStats) currentMission.target).getStat((byte) 0);
                this.statValueB = "" + ((UnitStats) currentMission.target).getStat((byte) 1);
            } else if (this.isSelected) {
                // When an item is selected, only the ratings, count, note, stats and owner name
                // are refreshed. The price, attributes, weight and primaryStat keep their values
                // from the previous call.
                ratingText = ItemStat.formatEffect(currentMission.statA, currentMission.statB);
                secondaryStat = ItemStat.formatEffect(currentMission.statC, currentMission.statD);
                this.countText = (int) currentMission.current + "/" + (int) currentMission.max;
                this.originText = currentMission.note;
                this.statValueA = "" + ((UnitStats) currentMission.target).getStat((byte) 0);
                this.statValueB = "" + ((UnitStats) currentMission.target).getStat((byte) 1);
                this.extraInfo = currentMission.ownerName;
            }

        }
    }

    public final void buildDetailPanel() {
        // Besides the pane, the equip toggle and label from an earlier build are removed, so only
        // one of each exists after this call.
        AbsoluteLayout detailLayout = this.detailPane;
        detailLayout.removeAllViewsInLayout();
        this.removeView(detailLayout);
        this.removeView(this.equipLabel);
        this.removeView(this.equipIcon);

        // The same sprite lookup as in showItemDetail, keyed by the target's id boxed as a Short.
        Short spriteKey = new Short((short) currentMission.target.tileX);
        byte[] spriteData = (byte[]) GameState.spriteData.get(spriteKey);
        byte[][] frameData = (byte[][]) GameState.frameTable.get(spriteKey);
        byte[][] frameOffsets = (byte[][]) GameState.frameOffsets.get(spriteKey);

        this.avatarModel = Sprite.loadFromBytes(currentMission.target.tileX, spriteData, frameOffsets, frameData, false);

        // 顶部：名字
        ScrollForeverTextView nameHintText = new ScrollForeverTextView(this.context, 0);
        nameHintText.setText(nameText);
        nameHintText.setTextSize(0, ResUtil.fontSizeLarge);
        nameHintText.setTextColor(-65536);
        nameHintText.setFocusable(true);
        nameHintText.setSingleLine(true);
        nameHintText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        nameHintText.setMarqueeRepeatLimit(-1);
        nameHintText.setWidth(ScreenConst.screenWidth * 70 / 320);
        // Unlike the inline pane, the name is placed at a fixed design y of 207.
        detailLayout.addView(nameHintText, new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 18 / 320, ScreenConst.screenWidth * 207 / 320));


        // HP 标签和进度条
        LabelView hpLabel = new LabelView(this.context, 2, 16711680, 16777215);
        AbsoluteLayout.LayoutParams hpParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 95 / 320, ScreenConst.screenWidth * 127 / 320);
        hpLabel.text = "HP";
        hpLabel.setFontSize(ScreenConst.screenWidth * 13 / 320);
        detailLayout.addView(hpLabel, hpParams);

        LinearLayout hpBar;
        (hpBar = new LinearLayout(this.context)).setBackgroundResource(2131165979);
        hpBar.setOrientation(1);
        detailLayout.addView(hpBar, new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 35 / 320, ScreenConst.screenWidth * 8 / 320, ScreenConst.screenWidth * 113 / 320, ScreenConst.screenWidth * 132 / 320));


        // MP 标签和进度条
        LabelView mpLabel = new LabelView(this.context, 2, 16711680, 16777215);
        mpLabel.text = "MP";
        mpLabel.setFontSize(ScreenConst.screenWidth * 13 / 320);
        detailLayout.addView(mpLabel, new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 158 / 320, ScreenConst.screenWidth * 127 / 320));

        LinearLayout mpBar;
        (mpBar = new LinearLayout(this.context)).setBackgroundResource(2131167886);
        mpBar.setOrientation(1);
        detailLayout.addView(mpBar, new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 37 / 320, ScreenConst.screenWidth * 7 / 320, ScreenConst.screenWidth * 177 / 320, ScreenConst.screenWidth * 133 / 320));

        LabelView statALabel;
        (statALabel = new LabelView(this.context, 2, 0, 16777215)).setText(statValueA);
        statALabel.setFontSize(ScreenConst.screenWidth * 10 / 320);
        detailLayout.addView(statALabel, new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 120 / 320, ScreenConst.screenWidth * 127 / 320));
        LabelView statBLabel;
        (statBLabel = new LabelView(this.context, 2, 0, 16777215)).setText(statValueB);
        statBLabel.setFontSize(ScreenConst.screenWidth * 10 / 320);
        detailLayout.addView(statBLabel, new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 185 / 320, ScreenConst.screenWidth * 127 / 320));

        // 基础信息
        ScrollView infoHintText = new ScrollView(this.context);
        TextView itemText = new TextView(this.context);
        // Seven rows separated by <br>: category, attributes, primary stat, count, weight, price
        // and origin. Each row pairs a label string in #692c40 with its value in red.
        StringBuilder infoBuilder = new StringBuilder("<font color='#692c40'>");
        LayoutUtil.appendResourceLabel(2131625662, "：</font><font color='red'>", infoBuilder);
        itemText.setText(Html.fromHtml(infoBuilder.append(categoryText).append("</font><br>" + "<font color='#692c40'>").append(ResUtil.getResString(2131625947)).append("：</font><font color='red'>").append(attributesText).append("</font><br><font color='#692c40'>").append(ResUtil.getResString(2131625658)).append("："
                        + "</font><font color='red'>").append(primaryStat).append("</font>" + "<font color='#692c40'><br>")
                .append(ResUtil.getResString(2131624409)).append("：</font><font color='red'>").append(countText)
                .append("</font><font color='#692c40'><br>").append(ResUtil.getResString(2131624841)).append("：</font><font color='red'>").append(weightText)
                .append("</font><font color='#692c40'><br>").append(ResUtil.getResString(2131625661)).append("：</font><font color='red'>").append(priceText)
                .append("</font><font color='#692c40'><br>").append(ResUtil.getResString(2131625659)).append("：</font><font color='red'>").append(originText).append("</font>").toString()));

        itemText.setTextSize(0, ResUtil.fontSizeMedium);
        infoHintText.addView(itemText);
        detailLayout.addView(infoHintText, new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth * 220 / 320, ScreenConst.screenWidth * 81 / 320, ScreenConst.screenWidth * 93 / 320, ScreenConst.screenWidth * 142 / 320));

        // The pane is added before the equip views, so those are drawn above it.
        this.addView(detailLayout);
        // The equip toggle appears only when currentMission's bit 0 is set, the screen is not
        // hidden and the player can edit.
        if ((currentMission.flags & 1) != 0 && !isHidden && this.player.canEdit()) {
            StateListDrawable equipDrawable = new StateListDrawable();
            this.equipIcon = new ImageView(this.context);
            // Pressed and enabled-selected share one drawable. The plain enabled state comes last
            // as the fallback.
            Drawable stateDrawable = this.getResources().getDrawable(2131167429);
            equipDrawable.addState(View.PRESSED_ENABLED_STATE_SET, stateDrawable);
            stateDrawable = this.getResources().getDrawable(2131167429);
            equipDrawable.addState(View.ENABLED_SELECTED_STATE_SET, stateDrawable);
            stateDrawable = this.getResources().getDrawable(2131167428);
            equipDrawable.addState(View.ENABLED_STATE_SET, stateDrawable);
            this.equipIcon.setBackgroundDrawable(equipDrawable);
            this.equipIcon.setSoundEffectsEnabled(false);
            this.equipIcon.setId(10);
            this.equipIcon.setOnClickListener(this.clickListener);
            this.equipIcon.setPadding(0, 0, 0, 0);
            int equipSize = ScreenConst.screenWidth * 26 / 320;
            AbsoluteLayout.LayoutParams equipParams = new AbsoluteLayout.LayoutParams(equipSize, equipSize, ScreenConst.screenWidth * 270 / 320, ScreenConst.screenWidth * 140 / 320);
            this.addView(this.equipIcon, equipParams);
            (this.equipLabel = new LabelView(this.context, 3, 0, 16777215)).setFontSize(ResUtil.statusText);

            int slot;
            // Scans all twenty slots for currentMission's code and stops at the first match, which
            // leaves the icon unselected.
            for (slot = 0; slot < equipSlots.length; ++slot) {
                String code = equipSlots[slot];
                if (code != null && !code.equals("null") && Short.parseShort(equipSlots[slot]) == currentMission.itemCode) {
                    this.equipIcon.setSelected(false);
                    break;
                }
            }

            // 列表中没有当前物品时设为选中
            if (slot == 20) {
                this.equipIcon.setSelected(true);
            }

            if (this.equipIcon.isSelected()) {
                this.equipLabel.text = ResUtil.getResString(2131626512);
            } else {
                this.equipLabel.text = ResUtil.getResString(2131626510);
            }
            this.addView(this.equipLabel, new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.screenWidth * 274 / 320, ScreenConst.screenWidth * 160 / 320));
        }


        // The detail pane and equip views were added after the action button, so it is raised here
        // to keep them from covering it.
        this.actionButton.bringToFront();
    }
}
