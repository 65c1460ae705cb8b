/*
 * Builds and runs a tabbed screen for one unit (the player, its child or another UnitStats): a
 * stats page, a skill list, an item board, a help list, several request-driven lists and a
 * PetPanel. showTab lays out the header, a TabBar whose tabs come from getTabIds, the corner
 * buttons and contentLayout, then calls switchView. switchView empties contentLayout and puts one
 * child view there as currentView; buildView is the skill-list variant and fills the slot strip
 * through buildTopSlots or buildBottomSlots. Child views and dialogs report back through onResult,
 * which turns confirmations into Command objects that are queued and sent through GameState, then
 * rebuilds the view. State is shared through static fields here and in GameState (equipSlots, the
 * three label vectors, pendingMap), and showTab must run before any method that uses
 * contentLayout, because contentLayout is created there.
 */
package app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.SingleLineTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TextView;

import app.game.CityState;
import app.game.Command;
import app.game.GameState;
import app.game.GameView;
import app.game.Inventory;
import app.game.Item;
import app.game.ItemStat;
import app.game.ItemTemplate;
import app.game.ResUtil;
import app.game.ScreenConst;
import app.game.UnitStats;
import app.layout.LayoutUtil;
import app.util.StringUtil;

import com.perception.soc.hk.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Vector;

import caltetec.android.view.MarqueeTextView;
import caltetec.android.view.ScrollForeverTextView;

/**
 * Acts as the ResultCallback for the views it puts into contentLayout and for the dialogs it
 * opens. Their outcomes all come back through onResult, keyed by the reporting view's kind.
 */
public final class TownPanel extends RegionLayout implements ResultCallback {
    /**
     * Holds the ListState that switchView mode 3 creates anew on every visit. Its listener is
     * MainActivity.gameView rather than this panel, so its results go past onResult.
     */
    public static ListState itemDetailPanel;
    /**
     * Points at the most recently constructed panel; each constructor overwrites it.
     */
    public static TownPanel activeInstance;
    /**
     * buildView sets it true. At the end of switchView it is reset to false unless currentMode is
     * 2 or 22, so it stays raised while the skill list is the shown tab.
     */
    public static boolean transitioning = false;
    /**
     * Read only by getTabIds, for a kind-48 non-commander panel whose dirty flag is set; it
     * decides whether tab 21 is offered.
     */
    public static boolean skillTabEnabled = false;
    /**
     * Reset to 0 each time mode 7 or mode 8 opens its list.
     */
    public static int selectedIndex = 0;

    /**
     * Created by showNameInput and read by onResult kind 1006, so that dialog must be opened
     * through showNameInput.
     */
    public EditText nameInput;
    /**
     * Both state drawables are built in showTab for kind 18; the pressed state comes first so that
     * it wins over the plain enabled state.
     */
    public StateListDrawable primaryIconState;
    public StateListDrawable secondaryIconState;
    /**
     * Replaced on every showTab; its tab order matches the array from getTabIds.
     */
    public TabBar tabBar;
    /**
     * First row index after the type-3 section, equal to array[2] + 1 in buildView; the kind-48
     * toggle loop stops one row before it.
     */
    public int endSlot;
    /**
     * Total row count of the skill list: countItems(-1) plus the three section headers.
     */
    public int slotCount;
    /**
     * Row index into the ItemListView items array; onResult kind 296 reads it to pick the ItemStat
     * to act on.
     */
    public int selectedSlot;
    /**
     * Label key "0" to "3"; onResult kind 1006 parses it as an index into labelViews, so it must
     * hold one of those four digits.
     */
    public String editingKey;
    /**
     * Taken from animatedIcon's background in buildView and started from drawContent.
     */
    public AnimationDrawable blinkAnimation;
    /**
     * Scratch field that many layout steps overwrite; it only ever holds the params of the most
     * recent addView.
     */
    public AbsoluteLayout.LayoutParams lastParams = null;
    /**
     * Params for detailLayout, the four-button page strip that buildView shows for kind 18 at or
     * above TIER_THRESHOLD.
     */
    public AbsoluteLayout.LayoutParams pageParams = null;
    /**
     * Params for bottomLayout, the strip holding the equipped-slot icons.
     */
    public AbsoluteLayout.LayoutParams topParams = null;
    public ImageView primaryButton = null;
    public ImageView secondaryButton = null;
    /**
     * Starts at -1, which is not a tab id, so the first showTab call never returns early.
     */
    public int currentMode = -1;
    /**
     * Created in showTab; every switchView branch adds its view here after clearing it.
     */
    public AbsoluteLayout contentLayout = null;
    /**
     * The single view now shown in contentLayout. switchView clears it first, and mode 10 or an
     * unknown mode leave it null.
     */
    public RegionLayout currentView = null;
    public AbsoluteLayout detailLayout = null;
    /**
     * Four page buttons and their four labels, both indexed by page number 0 to 3.
     */
    public ImageView[] actionButtons = null;
    public ScrollForeverTextView[] labelViews = null;
    /**
     * Scratch drawable that buildView rebuilds for each page button.
     */
    public StateListDrawable stateDrawable = null;
    /**
     * The skill page on display, which can differ from player.activeTab. Several buttons and
     * commands are enabled only when the two are equal.
     */
    public int currentTab;
    public AbsoluteLayout bottomLayout;
    /**
     * Twenty entries, indexed by equip slot; buildTopSlots and buildBottomSlots fill only the four
     * slots that belong to currentTab.
     */
    public final ImageView[] slotIcons;
    public final MarqueeTextView[] slotLabels;
    public TextDrawButton footerButton;
    public ImageView animatedIcon;
    public boolean pendingRefresh;
    /**
     * Set by markDirty; getTabIds uses it to offer tab 22 (and possibly 21) to a kind-48
     * non-commander.
     */
    public boolean dirty;
    /**
     * The kind handed to the child list views: 19 or 21 from buildView, or 29, 49 or 592 from
     * showMainList. onResult branches on it.
     */
    public short viewKind;
    /**
     * Built once in mode 8 and reused, so the column titles chosen on the first visit stay with
     * it.
     */
    public ListPanel3 confirmView;
    /**
     * Built once in mode 7 and reused; later visits only re-add it and ask for fresh rows.
     */
    public ListPanel detailPanel;
    /**
     * Scroll offset of the skill list, saved before a command rebuilds the list and restored by
     * buildView.
     */
    public int savedScroll;
    public final Context context;
    public final UnitStats player;
    public final ItemStat[][] slotTable;
    /**
     * Shared click handler, created with code 7, for the header's primary and secondary buttons.
     */
    public final PanelClickListener2 clickListener;

    /**
     * Stores the unit and its per-tab ItemStat table, marks GameState data as ready and resets its
     * pending page. GameState.player and its inventory must already be set, because rowCount is
     * read before anything else.
     */
    public TownPanel(Context ctx, short kind, UnitStats unit, ItemStat[][] items) {
        super(ctx, kind);
        currentTab = 0;
        bottomLayout = null;
        slotIcons = new ImageView[20];
        slotLabels = new MarqueeTextView[20];
        footerButton = null;
        animatedIcon = null;
        pendingRefresh = false;
        dirty = false;
        viewKind = 0;
        confirmView = null;
        detailPanel = null;
        savedScroll = 0;
        TownPanel.activeInstance = this;
        context = ctx;
        player = unit;
        slotTable = items;
        clickListener = new PanelClickListener2(this, 7);
        int slotTotal = GameState.player.inventory.rowCount;
        GameState.pendingPage = 0;
        GameState.isDataReady = true;
        GameState.dataReady2 = true;
        int playerType = unit.typeCode;
        UnitStats current = GameState.player;
        // Sends one request per inventory row, but only when the panel shows the player itself or
        // the player's child; other units send nothing.
        if (playerType == current.typeCode || (current.child != null && playerType == current.child.typeCode)) {
            for (int i = 0; i < slotTotal; i++) {
                GameState.sendRequest(GameState.buildRequest(i));
            }
        }
    }

    /**
     * Splits the name at the first parenthesis and compares only the text before it with each
     * title; for "Name(3)" only "Name" is compared. It returns the first matching entry, skips
     * null slots and gives null when nothing matches.
     */
    public static ItemStat findSkillByName(final String name, final ItemStat[] array) {
        final String[] split = name.split("[\\(\\)]");
        for (int n = 0; n < array.length; n++) {
            final ItemStat stat = array[n];
            if (stat != null && split[0].equals(stat.title)) {
                return array[n];
            }
        }
        return null;
    }

    /**
     * Unpacks a code whose last two decimal digits are a stat id and whose higher digits are the
     * amount. For 1205 the stat is 5 and the amount 12, giving the stat name followed by a
     * coloured "+12". A stat part of 0, as in 1200, or any negative input gives "--".
     */
    public static String formatBonus(final int n) {
        final int n3 = n % 100;
        final int n5 = n / 100;
        if (n3 <= 0) {
            return "--";
        }
        return StringUtil.append(ResUtil.formatStatName(n3), ResUtil.wrapFontColor("+" + n5, "#508702"));
    }

    /**
     * Searches the three parallel GameState vectors (labelKeys, labelOwners, labelNames) for the
     * first entry whose key equals s and whose owner is the current player's typeCode. It returns
     * that name, or "" when there is no player or no entry.
     */
    public static String getSavedLabel(final String s) {
        final UnitStats current = GameState.player;
        if (current == null) {
            return "";
        }
        for (int i = 0; i < GameState.labelKeys.size(); ++i) {
            if (((String) GameState.labelKeys.elementAt(i)).equals(s)
                    && current.typeCode == ((Integer) GameState.labelOwners.elementAt(i)).intValue()) {
                return (String) GameState.labelNames.get(i);
            }
        }
        return "";
    }

    /**
     * Calls refresh on the old view before dropping it, then builds the view for mode n. Ids 0 to
     * 10 belong to kind 18, 591 and 593 panels, and 20 to 24 to kind 48, which is why most
     * branches take two ids.
     */
    public final void switchView(final int n) {
        final RegionLayout previous = this.currentView;
        if (previous != null) {
            previous.refresh();
        }
        this.currentView = null;
        switch (n) {
            case 0:
            case 20: {
                this.showMainList();
                break;
            }
            case 1:
            case 21: {
                this.showDetailList();
                break;
            }
            case 2:
            case 22: {
                // The skill list opens on the unit's active page, not on the last page viewed.
                this.currentTab = this.player.activeTab;
                this.buildView();
                break;
            }
            case 3: {
                // Each visit builds a new ListState and replaces the static reference.
                GameState.detailShown = false;
                (TownPanel.itemDetailPanel = new ListState(this.context, this.player)).listener = MainActivity.gameView;
                final ListState panel = TownPanel.itemDetailPanel;
                // Each self-built branch empties contentLayout itself, since currentView was only
                // set to null above and its views are still attached.
                if (this.contentLayout.getChildCount() > 0) {
                    this.contentLayout.removeAllViews();
                }
                if (panel != null) {
                    this.currentView = panel;
                    this.contentLayout.addView(panel);
                }
                break;
            }
            case 4:
            case 23: {
                this.showSubList();
                break;
            }
            case 6: {
                if (this.contentLayout.getChildCount() > 0) {
                    this.contentLayout.removeAllViews();
                }
                String[] externalItemList;
                // The external list has one more label than the other (fourteen against thirteen).
                // The value array built below follows the same flag, so labels and values keep
                // equal lengths.
                if (GameState.externalItemList) {
                    externalItemList = new String[]{ResUtil.getResString(2131626054), ResUtil.getResString(2131624670), ResUtil.getResString(2131624599), ResUtil.getResString(2131624635), ResUtil.getResString(2131624602), ResUtil.getResString(2131625534), ResUtil.getResString(2131627006), ResUtil.getResString(2131625385), ResUtil.getResString(2131626562), ResUtil.getResString(2131626565), ResUtil.getResString(2131625577), ResUtil.getResString(2131625579), ResUtil.getResString(2131625578), ResUtil.getResString(2131626001)};
                }
                else {
                    externalItemList = new String[]{ResUtil.getResString(2131626054), ResUtil.getResString(2131624670), ResUtil.getResString(2131624599), ResUtil.getResString(2131624635), ResUtil.getResString(2131624602), ResUtil.getResString(2131625534), ResUtil.getResString(2131627006), ResUtil.getResString(2131625385), ResUtil.getResString(2131626562), ResUtil.getResString(2131626565), ResUtil.getResString(2131625577), ResUtil.getResString(2131625579), ResUtil.getResString(2131625578)};
                }
                String[] array = null;
                // Only kind 18 fills in values; other kinds pass null and the list shows labels
                // alone.
                if (this.kind == 18) {
                    final Inventory inventory = this.player.inventory;
                    // The inventory row count stands in as a value, or 0 when the unit has no
                    // inventory.
                    final int n2 = (inventory != null) ? inventory.rowCount : 0;
                    ResUtil.getResString(2131626290);
                    if (this.player.extraFlag > 0) {
                        ResUtil.getResString(2131626289);
                    }
                    String s;
                    // One of two strings is chosen by a global UnitStats flag and joined with a
                    // fixed suffix to form the tenth value.
                    if (UnitStats.isFlagSet()) {
                        s = ResUtil.getResString(2131627153);
                    }
                    else {
                        s = ResUtil.getResString(2131627154);
                    }
                    if (GameState.externalItemList) {
                        array = new String[] { this.player.description, "" + this.player.getStat((byte) 96), this.player.describeStat((byte) 93), this.player.describeStat((byte) 94), "" + this.player.getStat((byte) 95), this.player.describeStat((byte) 97), "" + this.player.getStat((byte) 98), "" + this.player.getStat((byte) 99), "" + n2, s.concat(ResUtil.getResString(2131627155)), this.player.describeStat((byte) -7), ViewFactory.appendIntAndString(this.player.rawValue1, "", new StringBuilder()), this.player.describeStat((byte) -9), ViewFactory.appendIntAndString(this.player.rawValue2, "", new StringBuilder()) };
                    }
                    else {
                        array = new String[] { this.player.description, "" + this.player.getStat((byte) 96), this.player.describeStat((byte) 93), this.player.describeStat((byte) 94), "" + this.player.getStat((byte) 95), this.player.describeStat((byte) 97), "" + this.player.getStat((byte) 98), "" + this.player.getStat((byte) 99), "" + n2, s.concat(ResUtil.getResString(2131627155)), this.player.describeStat((byte) -7), ViewFactory.appendIntAndString(this.player.rawValue1, "", new StringBuilder()), this.player.describeStat((byte) -9) };
                    }
                }
                // The label column is 51 of 320 width units wide, scaled to the real screen width.
                final RegionLayout listView = new ItemListView(this.context, (short) 36, externalItemList, array, ScreenConst.width * 51 / 320, null);
                listView.listener = this;
                this.currentView = listView;
                this.contentLayout.addView(listView);
                break;
            }
            case 7: {
                if (this.contentLayout.getChildCount() > 0) {
                    this.contentLayout.removeAllViews();
                }
                // The ListPanel and its title row, two column headers and row area are built only
                // on the first visit and kept in detailPanel.
                if (this.detailPanel == null) {
                    final ListPanel panel = new ListPanel(this.context, (short) 85);
                    panel.items = new ArrayList<>();
                    panel.hasFooter = false;
                    panel.adapter = null;
                    panel.listView = null;
                    panel.layout = null;
                    panel.lastRecord = null;
                    panel.selectedIndex = 0;
                    panel.context = this.context;
                    ScreenConst.addFrameViews(this.context, panel, false, false);
                    final int offset = MainActivity.topOffset;
                    final ImageView view = ViewFactory.createImageView(this.context, 2131167809);
                    final int titleWidth = LayoutUtil.subtractScaled(ScreenConst.width, 4, 320, ScoreTableView.TABLE_WIDTH);
                    final int titleHeight = ScoreTableView.ROW_HEIGHT;
                    final int titleX = ScoreTableView.CELL_PADDING;
                    final int titleY = ScoreTableView.HEADER_TOP;
                    // topOffset is taken away from every y here, moving the title strip up by the
                    // status bar's height.
                    panel.addView(view, new AbsoluteLayout.LayoutParams(titleWidth, titleHeight, titleX, titleY - offset));
                    final TextView textView = new TextView(this.context);
                    final String[] titles = ListPanel.labels;
                    textView.setText(Html.fromHtml(ResUtil.convertColorTags(titles[0])));
                    final float textSize = ScoreTableView.TEXT_SIZE;
                    textView.setTextSize(0, textSize);
                    textView.setTextColor(-16777216);
                    textView.getPaint().setFakeBoldText(true);
                    textView.setGravity(17);
                    final short width1 = ScreenConst.width;
                    panel.addView(textView, new AbsoluteLayout.LayoutParams(width1 * 160 / 320, LayoutUtil.subtractScaled(width1, 4, 320, titleHeight), titleX, width1 * 2 / 320 + titleY - offset));
                    final TextView textView2 = new TextView(this.context);
                    textView2.setText(Html.fromHtml(ResUtil.convertColorTags(titles[1])));
                    textView2.setTextSize(0, textSize);
                    textView2.setTextColor(-16777216);
                    textView2.getPaint().setFakeBoldText(true);
                    textView2.setGravity(17);
                    final short width2 = ScreenConst.width;
                    panel.addView(textView2, new AbsoluteLayout.LayoutParams(width2 * 160 / 320, LayoutUtil.subtractScaled(width2, 4, 320, titleHeight), LayoutUtil.addScaled(width2, 170, 320, titleX), width2 * 2 / 320 + titleY - offset));
                    final AbsoluteLayout layout = panel.layout = new AbsoluteLayout(this.context);
                    final int layoutWidth = ScreenConst.width * 308 / 320;
                    // The row area fills the height left below the header, less the status bar
                    // offset.
                    final int layoutHeight = LayoutUtil.subtractScaled(ScreenConst.width, 90, 320, ScreenConst.height) - MainActivity.topOffset;
                    final short width3 = ScreenConst.width;
                    panel.addView(layout, new AbsoluteLayout.LayoutParams(layoutWidth, layoutHeight, width3 * 6 / 320, width3 * 80 / 320));
                    this.detailPanel = panel;
                }
                final RegionLayout panelView = this.detailPanel;
                // ListPanel.reloadFlag is static, so it mirrors the ownerFlag of whichever unit
                // opened this list last.
                ListPanel.reloadFlag = this.player.ownerFlag;
                panelView.listener = MainActivity.gameView;
                this.currentView = panelView;
                this.contentLayout.addView(panelView);
                TownPanel.selectedIndex = 0;
                // Rows are asked for again on every visit. The unit's typeCode is sent only when
                // ownerFlag is set, otherwise 0.
                GameState.sendRequest(GameState.buildListRequest((byte) 1, 0, 10, this.player.ownerFlag ? this.player.typeCode : 0));
                GameView.resetInputState();
                break;
            }
            case 8: {
                if (this.contentLayout.getChildCount() > 0) {
                    this.contentLayout.removeAllViews();
                }
                // An owning unit gets one column title, others two. confirmView is built only
                // once, so only the titles of the first visit count.
                final String[] titles = this.player.ownerFlag ? new String[]{ResUtil.getResString(2131626054)}
                        : new String[]{ResUtil.getResString(2131626054), ResUtil.getResString(2131625919)};
                if (this.confirmView == null) {
                    final String title = ResUtil.getResString(2131625663).concat(ResUtil.getResString(2131626054));
                    this.confirmView = new ListPanel3(this.context, (short) 88, titles, null, "", title, false, 10);
                }
                final ListPanel3 panel = this.confirmView;
                // isLoaded is refreshed on each visit, unlike the titles.
                panel.isLoaded = this.player.ownerFlag;
                panel.listener = MainActivity.gameView;
                this.currentView = panel;
                this.contentLayout.addView(panel);
                TownPanel.selectedIndex = 0;
                GameState.sendRequest(GameState.buildListRequest((byte) 2, 0, 10, this.player.ownerFlag ? this.player.typeCode : 0));
                GameView.resetInputState();
                break;
            }
            case 9: {
                if (this.contentLayout.getChildCount() > 0) {
                    this.contentLayout.removeAllViews();
                }
                // Rebuilt on every visit. Its three lists start empty so that buildItemGrid or the
                // sale list can fill them.
                final ControlPanel2 currentView3 = new ControlPanel2(this.context, (short) 43);
                currentView3.adapter = null;
                currentView3.listView = null;
                currentView3.bottomLayout = null;
                currentView3.items = new ArrayList<>();
                currentView3.context = this.context;
                final ImageView imageView = LayoutUtil.createImageView(this.context, 2131165411);
                final short width1 = ScreenConst.width;
                currentView3.addView(imageView, new AbsoluteLayout.LayoutParams(width1 * 320 / 320, width1 * 401 / 320, 0, width1 * 48 / 320));
                final int offset = MainActivity.topOffset;
                final ImageView imageView2 = LayoutUtil.createImageView(this.context, 2131165288);
                final short width2 = ScreenConst.width;
                // The money strip sits 26 width units above the bottom of the screen, less the
                // status bar offset.
                currentView3.addView(imageView2, new AbsoluteLayout.LayoutParams(width2 * 320 / 320, width2 * 26 / 320, 0, ViewFactory.scaleSubtractFrom(ScreenConst.width, 26, 320, ScreenConst.height, offset)));
                final TextView textView = new TextView(this.context);
                textView.setTextSize(13.0f);
                textView.setTextColor(-1);
                textView.setGravity(17);
                String value = "" + this.player.critBonus;
                // Values up to 1,000,000 are shown in full; above that, formatThousands shortens
                // them with a "k" suffix. The same rule holds for all three figures.
                if (this.player.critBonus > 1000000) {
                    value = LayoutUtil.formatThousands(this.player.critBonus, 1000, "k", new StringBuilder());
                }
                textView.setText(value);
                final short width3 = ScreenConst.width;
                currentView3.addView(textView, new AbsoluteLayout.LayoutParams(width3 * 71 / 320, width3 * 17 / 320, width3 * 20 / 320, ViewFactory.scaleSubtractFrom(ScreenConst.width, 21, 320, ScreenConst.height, offset)));
                final TextView textView2 = new TextView(this.context);
                textView2.setTextSize(13.0f);
                textView2.setTextColor(-1);
                textView2.setGravity(17);
                String value2 = "" + this.player.critDmgBonus;
                if (this.player.critDmgBonus > 1000000) {
                    value2 = LayoutUtil.formatThousands(this.player.critDmgBonus, 1000, "k", new StringBuilder());
                }
                textView2.setText(value2);
                final short width4 = ScreenConst.width;
                currentView3.addView(textView2, new AbsoluteLayout.LayoutParams(width4 * 71 / 320, width4 * 17 / 320, width4 * 120 / 320, ViewFactory.scaleSubtractFrom(ScreenConst.width, 21, 320, ScreenConst.height, offset)));
                final TextView textView3 = new TextView(this.context);
                textView3.setTextSize(13.0f);
                textView3.setTextColor(-1);
                textView3.setGravity(17);
                String value3 = "" + this.player.atkSpeedBonus;
                if (this.player.atkSpeedBonus > 1000000) {
                    value3 = LayoutUtil.formatThousands(this.player.atkSpeedBonus, 1000, "k", new StringBuilder());
                }
                textView3.setText(value3);
                final short width5 = ScreenConst.width;
                currentView3.addView(textView3, new AbsoluteLayout.LayoutParams(width5 * 71 / 320, width5 * 17 / 320, width5 * 225 / 320, ViewFactory.scaleSubtractFrom(ScreenConst.width, 21, 320, ScreenConst.height, offset)));
                final View imageView3 = new ImageView(this.context);
                imageView3.setBackgroundResource(2131165530);
                final int fullWidth = ScreenConst.width * 320 / 320;
                final short width6 = ScreenConst.width;
                currentView3.addView(imageView3, new AbsoluteLayout.LayoutParams(fullWidth, ViewFactory.scaleSubtractFrom(width6, 480, 320, ScreenConst.height, offset), 0, width6 * 450 / 320));
                final AbsoluteLayout layout = new AbsoluteLayout(this.context);
                // the lower part: while the player sells, the list of its things on sale
                // (buildListPanel); else the panels above the grid (bottomLayout, where
                // ControlPanel2 builds them) and the grid
                currentView3.headerLayout = layout;
                final short width7 = ScreenConst.width;
                // it ends above the money strip, which the status bar's height (offset) lifts too
                currentView3.addView(layout, new AbsoluteLayout.LayoutParams(width7, ViewFactory.scaleSubtractFrom(ScreenConst.width, 79, 320, ScreenConst.height, offset), 0, ScreenConst.width * 44 / 320));
                // A unit in slot 3 gets the sale-list background and a visit request for the
                // player's own typeCode, which is also stored as lastItemKey.
                if (this.player.slot == 3) {
                    layout.setBackgroundResource(2131165474);
                    GameState.sendRequest(GameState.buildVisitRequest(GameState.player.typeCode));
                    GameState.lastItemKey = GameState.player.typeCode;
                    GameView.resetInputState();
                }
                else {
                    // A player that is not unparented only gets a message; the grid is left
                    // unbuilt and the view is still added empty below.
                    if (!GameState.player.isUnparented()) {
                        GameView.showMessage(ResUtil.getResString(2131624846), ResUtil.getResString(2131625296));
                    }
                    else {
                        final Inventory inventory = GameState.getInventory();
                        if (inventory != null) {
                            // Clears the spawn data of every inventory item from slot 20 up to
                            // maxSlot, inclusive, before the grid is built.
                            for (short n3 = 20; n3 <= inventory.maxSlot; n3 = (short) (n3 + 1)) {
                                final Item itemEntry = inventory.slots[n3];
                                if (itemEntry != null && itemEntry.hasSpawnData) {
                                    itemEntry.hasSpawnData = false;
                                    itemEntry.spawnX = 0;
                                    itemEntry.spawnY = 0;
                                    itemEntry.spawnZ = 0;
                                    itemEntry.spawnDelay = 0;
                                }
                            }
                            final Context homeContext = currentView3.context;
                            currentView3.bottomLayout = new AbsoluteLayout(homeContext);
                            final short width8 = ScreenConst.width;
                            final AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(width8 * 320 / 320, width8 * 252 / 320, 0, 0);
                            final ViewGroup bottom = currentView3.headerLayout;
                            bottom.addView(currentView3.bottomLayout, params);
                            if (currentView3.gridLayout == null) {
                                currentView3.gridLayout = new AbsoluteLayout(homeContext);
                            }
                            // Screens at least 480 pixels tall get the grid at a fixed 185-unit
                            // height. Shorter screens wrap it in a ScrollView whose height fills
                            // the rest of the screen.
                            if (ScreenConst.height >= 480) {
                                final short width9 = ScreenConst.width;
                                bottom.addView(currentView3.gridLayout, new AbsoluteLayout.LayoutParams(width9 * 309 / 320, width9 * 185 / 320, width9 * 11 / 320, width9 * 254 / 320));
                            }
                            else {
                                final ScrollView scrollView = ViewFactory.createScrollView(homeContext, false, false);
                                final int scrollWidth = ScreenConst.width * 309 / 320;
                                final short width9 = ScreenConst.width;
                                bottom.addView(scrollView, new AbsoluteLayout.LayoutParams(scrollWidth, LayoutUtil.subtractScaled(width9, 295, 320, ScreenConst.height), width9 * 11 / 320, width9 * 254 / 320));
                                scrollView.addView(currentView3.gridLayout);
                            }
                            // buildItemGrid runs after gridLayout is attached, whichever of the
                            // two parents it got.
                            currentView3.buildItemGrid();
                        }
                    }
                }
                currentView3.listener = this;
                this.currentView = currentView3;
                this.contentLayout.addView(currentView3);
                break;
            }
            case 10: {
                if (this.contentLayout.getChildCount() > 0) {
                    this.contentLayout.removeAllViews();
                }
                GameView.listType = 1;
                // Only sends a request with the player's id; nothing is added to contentLayout
                // here and currentView stays null.
                GameState.sendRequest("r=45&pid=" + GameState.playerId + "&type=1");
                GameView.resetInputState();
                break;
            }
            case 24: {
                if (this.contentLayout.getChildCount() > 0) {
                    this.contentLayout.removeAllViews();
                }
                final PetPanel petPanel = new PetPanel(this.context, (short) 52);
                petPanel.slot = 0;
                petPanel.context = this.context;
                // PetPanel.gameData is static, so it always refers to the unit of the most recent
                // visit.
                PetPanel.gameData = this.player;
                petPanel.parent = petPanel;
                // Five gem levels, five tiers and five names are passed as parallel arrays by
                // index.
                petPanel.levels = new int[]{this.player.gemStat1, this.player.gemStat2, this.player.gemStat3, this.player.gemStat4, this.player.gemStat5};
                petPanel.amounts = new int[]{this.player.gemTier1, this.player.gemTier2, this.player.gemTier3, this.player.gemTier4, this.player.gemTier5};
                petPanel.names = new String[]{GameState.combineName1, GameState.combineName2, GameState.combineName3, GameState.combineName4, GameState.combineName5};
                petPanel.buildLayout();
                petPanel.listener = this;
                this.currentView = petPanel;
                this.contentLayout.addView(petPanel);
                break;
            }
            default: {
                break;
            }
        }
        // Tests currentMode, not n; showTab sets currentMode before calling here, so both agree on
        // that path.
        final int mode = this.currentMode;
        if (mode != 2 && mode != 22) {
            TownPanel.transitioning = false;
        }
    }

    public final void markDirty() {
        this.dirty = true;
    }

    /**
     * Dispatches on the kind of the view or dialog that reported. In most branches only logTag 1,
     * the confirming button, acts. After the switch, logTags 597 and 1031 are passed on to this
     * panel's own listener no matter which kind reported.
     */
    @Override
    public final void onResult(final RegionLayout regionLayout, int logTag) {
        // Stays 0 unless a branch below copies an ItemStat value into it; the commander restore
        // writes it back after the dialog is shown.
        short savedValue1 = 0;
        switch (regionLayout.kind) {
            case 19:
            case 21: {
                final ItemListView itemListView = (ItemListView) regionLayout;
                // Only the confirming tap (logTag 1) opens the item dialog. Any other tag falls
                // through to the 597/1031 checks after the switch.
                if (logTag != 1) {
                    break;
                }
                final ItemStat itemStat3 = (ItemStat) itemListView.getSelected();
                final String resString = ResUtil.getResString(2131624481);
                // A non-commander on the kind-21 list gets only a plain message with the item
                // description, and no dialog.
                if (this.viewKind == 21 && !this.player.isCommander()) {
                    GameView.showMessage(resString, itemStat3.describe());
                    break;
                }
                final short kindNow = this.viewKind;
                final UnitStats current;
                final RegionLayout dialogView2;
                short savedValue2;
                // Players below level 13 on the kind-19 list get a dialog built with no second
                // button text and the flag false.
                if (kindNow == 19 && (current = GameState.player) != null && current.level < 13) {
                    final String description = itemStat3.describe();
                    dialogView2 = DialogView.createFlaggedDialog(this.context, (short) 25, resString, description, null, false, true);
                    savedValue1 = itemStat3.primaryValue;
                    savedValue2 = itemStat3.secondaryValue;
                }
                else {
                    // The second button is offered when the page on screen is the active one; the
                    // kind-21 list always offers it.
                    boolean b2 = this.currentTab == GameState.player.activeTab;
                    if (kindNow == 21) {
                        b2 = true;
                    }
                    if (this.player.isCommander()) {
                        // When the commander has a non-zero bonusRate and the item is special with
                        // type 1, 2 or 3, both values are scaled by bonusRate per mille and
                        // rounded up. With a value of 40 and a rate of 1250 this gives ceil(50.0)
                        // = 50. Both values are saved beforehand so they can be put back.
                        if (this.player.bonusRate != 0 && itemStat3.isSpecial()) {
                            final byte category = itemStat3.type;
                            if (category == 1 || category == 2 || category == 3) {
                                savedValue1 = itemStat3.primaryValue;
                                savedValue2 = itemStat3.secondaryValue;
                                itemStat3.primaryValue = (short) (int) Math.ceil((double) savedValue1 * this.player.bonusRate / 1000.0);
                                itemStat3.secondaryValue = (short) (int) Math.ceil((double) itemStat3.secondaryValue * this.player.bonusRate / 1000.0);
                            }
                            else {
                                savedValue1 = itemStat3.primaryValue;
                                savedValue2 = itemStat3.secondaryValue;
                            }
                        }
                        else {
                            savedValue1 = itemStat3.primaryValue;
                            savedValue2 = itemStat3.secondaryValue;
                        }
                        final byte kindCode = itemStat3.sub;
                        // Sub codes 1 to 5, 11 to 15 and 31 to 38 (outside the excluded ranges)
                        // mirror only negative values whose effect is 65 to 72, 116, 118 or 120.
                        if (kindCode != 0 && kindCode != 6 && kindCode != 8 && (kindCode < 21 || kindCode > 28) && (kindCode < 41 || kindCode > 48)) {
                            if (kindCode >= 1 && kindCode <= 5 || kindCode >= 11 && kindCode <= 15 || kindCode >= 31 && kindCode <= 38) {
                                if (itemStat3.primaryValue < 0) {
                                    final byte type1 = itemStat3.primaryEffect;
                                    if (type1 >= 65 && type1 <= 72 || type1 == 116 || type1 == 118 || type1 == 120) {
                                        itemStat3.primaryValue = savedValue1;
                                        // Mirrors a negative value around the rate: ceil((2 -
                                        // rate/1000) * saved). With rate 1250 and saved -40, 0.75
                                        // * -40 gives -30. The unscaled saved value is used, not
                                        // the value just scaled.
                                        itemStat3.primaryValue = (short) (int) Math.ceil((2.0 - this.player.bonusRate / 1000.0) * savedValue1);
                                    }
                                }
                                if (itemStat3.secondaryValue < 0) {
                                    final byte type2 = itemStat3.secondaryEffect;
                                    if (type2 >= 65 && type2 <= 72 || type2 == 116 || type2 == 118 || type2 == 120) {
                                        itemStat3.secondaryValue = savedValue2;
                                        itemStat3.secondaryValue = (short) (int) Math.ceil((2.0 - this.player.bonusRate / 1000.0) * savedValue2);
                                    }
                                }
                            }
                        }
                        else {
                            // Sub codes 0, 6, 8, 21 to 28 and 41 to 48 mirror every negative
                            // value, without checking the effect type.
                            if (itemStat3.primaryValue < 0) {
                                itemStat3.primaryValue = savedValue1;
                                itemStat3.primaryValue = (short) (int) Math.ceil((2.0 - this.player.bonusRate / 1000.0) * savedValue1);
                            }
                            if (itemStat3.secondaryValue < 0) {
                                itemStat3.secondaryValue = savedValue2;
                                itemStat3.secondaryValue = (short) (int) Math.ceil((2.0 - this.player.bonusRate / 1000.0) * savedValue2);
                            }
                        }
                    }
                    else {
                        // A non-commander's values are never changed, so nothing is restored
                        // below.
                        savedValue2 = 0;
                    }
                    // describe() is read while the shared ItemStat holds the adjusted values, so
                    // the dialog text shows the commander's bonus.
                    final String description = itemStat3.describe();
                    final String resString2 = b2 ? ResUtil.getResString(2131624480) : null;
                    dialogView2 = DialogView.createFlaggedDialog(this.context, (short) 25, resString, description, resString2, b2, true);
                }
                dialogView2.listener = this;
                final Handler showHandler = GameView.uiHandler2;
                // The dialog is posted as message 12 to uiHandler2 instead of being added
                // directly, so it is shown from that handler's thread.
                showHandler.sendMessage(showHandler.obtainMessage(12, dialogView2));
                // Writes savedValue1 and savedValue2 back into the shared ItemStat. This runs
                // whenever the player is a commander.
                if (this.player.isCommander()) {
                    itemStat3.primaryValue = savedValue1;
                    itemStat3.secondaryValue = savedValue2;
                }
                break;
            }
            case 33: {
                final DialogView dialogView = (DialogView) regionLayout;
                final Handler handler = GameView.uiHandler3;
                handler.sendMessage(handler.obtainMessage(12, dialogView));
                if (logTag == 1) {
                    // Assumes currentView is the StatusPanelView that opened this dialog; any
                    // other view there would make the cast fail.
                    final StatusPanelView statusView = (StatusPanelView) this.currentView;
                    final int[] deltas = statusView.tmpDeltas;
                    // Acts only when the panel holds exactly six deltas; a null or differently
                    // sized array sends nothing.
                    if (deltas != null && deltas.length == 6) {
                        final int d0 = deltas[0];
                        final int d1 = deltas[1];
                        final int d2 = deltas[2];
                        final int d3 = deltas[3];
                        final int d4 = deltas[4];
                        final int d5 = deltas[5];
                        // The change in the stat-79 pool is its current value less the count when
                        // the status view opened. It is queued like the six deltas.
                        final int rest = this.player.getStat((byte) 79) - statusView.originCount;
                        // Starts a new queue, which drops any commands still waiting in the old
                        // one.
                        Command.queue = new Vector<>();
                        // The six deltas map to opcodes 4, 5, 9, 8, 7 and 6 in that order, so d2
                        // goes to 9 and d5 to 6. Zero deltas are left out.
                        if (d0 != 0) {
                            Command.queue.addElement(Command.createValue((byte) 4, (short) 0, this.player.typeCode, d0));
                        }
                        if (d1 != 0) {
                            Command.queue.addElement(Command.createValue((byte) 5, (short) 0, this.player.typeCode, d1));
                        }
                        if (d2 != 0) {
                            Command.queue.addElement(Command.createValue((byte) 9, (short) 0, this.player.typeCode, d2));
                        }
                        if (d3 != 0) {
                            Command.queue.addElement(Command.createValue((byte) 8, (short) 0, this.player.typeCode, d3));
                        }
                        if (d4 != 0) {
                            Command.queue.addElement(Command.createValue((byte) 7, (short) 0, this.player.typeCode, d4));
                        }
                        if (d5 != 0) {
                            Command.queue.addElement(Command.createValue((byte) 6, (short) 0, this.player.typeCode, d5));
                        }
                        if (rest != 0) {
                            Command.queue.addElement(Command.createValue((byte) 79, (short) 0, this.player.typeCode, rest));
                        }
                        // A positive pool change is charged as rest times exchangeCost[1] of
                        // resource exchangeCost[0]. With rest 3 and a unit cost of 50, -150 is
                        // queued.
                        if (rest > 0) {
                            final int[] cost = ResUtil.exchangeCost;
                            final byte costType = (byte) cost[0];
                            final int costTotal = rest * cost[1];
                            Command.queue.addElement(Command.createValue(costType, (short) 0, this.player.typeCode, -costTotal));
                        }
                        GameState.sendCommand((byte) 2, true);
                        this.notifyResult(2);
                    }
                }
                break;
            }
            case 35: {
                final ItemListView itemListView3 = (ItemListView) regionLayout;
                if (logTag != 1) {
                    break;
                }
                final int selectedRow = itemListView3.selectedIndex;
                final String title = ResUtil.getResString(2131626904);
                String message = "";
                final int cap = 75;
                // Rows 6 to 35 each map to one help text; other rows show an empty message. For a
                // commander, showSubList inserts an extra row at index 2, so a row number then
                // points one entry further down the names list.
                switch (selectedRow) {
                    case 6:
                        message = ResUtil.getResString(2131624486);
                        break;
                    case 7:
                        message = ResUtil.getResString(2131624774);
                        break;
                    case 8:
                        message = ResUtil.getResString(2131625472);
                        break;
                    case 9: {
                        // Row 9 is stat 52 times 1.5, divided by (stat 10 + 12), capped at 75.
                        // Stat 52 = 200 and stat 10 = 8 give 300 / 20 = 15. A negative divisor is
                        // replaced by 1.
                        final int n14 = this.player.getStat((byte) 52) * 150 / 100;
                        final int n15 = this.player.getStat((byte) 10) + 12;
                        final int n13 = n14 / ((n15 < 0) ? 1 : n15);
                        message = ResUtil.getFormattedString(new Object[]{ViewFactory.concatIntAndString(n13 <= 75 ? n13 : cap, "")}, 2131624487);
                        break;
                    }
                    case 10: {
                        // Row 10 uses the same formula and the cap of 75, but with stat 53.
                        final int n16 = this.player.getStat((byte) 53) * 150 / 100;
                        final int n17 = this.player.getStat((byte) 10) + 12;
                        final int n13 = n16 / ((n17 < 0) ? 1 : n17);
                        message = ResUtil.getFormattedString(new Object[]{ViewFactory.concatIntAndString(n13 <= 75 ? n13 : cap, "")}, 2131624775);
                        break;
                    }
                    case 11:
                        message = ResUtil.getResString(2131625474);
                        break;
                    case 12:
                        message = ResUtil.getResString(2131624795);
                        break;
                    case 13:
                        message = ResUtil.getResString(2131624676);
                        break;
                    case 14:
                        message = ResUtil.getResString(2131625999);
                        break;
                    case 15:
                        message = ResUtil.getResString(2131624794);
                        break;
                    case 16:
                        message = ResUtil.getResString(2131624675);
                        break;
                    case 17:
                        message = ResUtil.getResString(2131624776);
                        break;
                    case 18:
                        message = ResUtil.getResString(2131624671);
                        break;
                    case 19:
                        // Some templates take the same value more than once, so the argument array
                        // repeats it.
                        message = ResUtil.getFormattedString(new Object[]{this.player.getStat((byte) 61) / 10, this.player.getStat((byte) 61) / 10}, 2131626746);
                        break;
                    case 20:
                        message = ResUtil.getFormattedString(new Object[]{this.player.getStat((byte) 62)}, 2131624272);
                        break;
                    case 21:
                        message = ResUtil.getFormattedString(new Object[]{this.player.getStat((byte) 74) / 10, this.player.getStat((byte) 74) / 10,
                                this.player.getStat((byte) 74) / 10}, 2131625956);
                        break;
                    case 22:
                        message = ResUtil.getFormattedString(new Object[]{this.player.getStat((byte) 115), this.player.getStat((byte) 115)}, 2131626528);
                        break;
                    case 23:
                        // Stat 116 is passed as a float in thousandths, so 1500 prints as 1.5.
                        message = ResUtil.getFormattedString(new Object[]{this.player.getStat((byte) 116) / 1000.0F, this.player.getStat((byte) 116) / 1000.0F},
                                2131626520);
                        break;
                    case 24:
                        message = ResUtil.getResString(2131626523);
                        break;
                    case 25:
                        message = ResUtil.getResString(2131626531);
                        break;
                    case 26:
                        // Stat 117 is read per mille and shown as a percent: 125 gives 12.5.
                        message = ResUtil.getFormattedString(new Object[]{this.player.getStat((byte) 117) * 100.0F / 1000.0F}, 2131626527);
                        break;
                    case 27:
                        message = ResUtil.getResString(2131626530);
                        break;
                    case 28:
                        message = ResUtil.getResString(2131626522);
                        break;
                    case 29: {
                        final int n18 = this.player.getStat((byte) 73);
                        final int n19 = this.player.getStat((byte) -13);
                        final int level = this.player.level;
                        // Integer division runs left to right: stat 73 / (level + 12), then times
                        // stat -13, then / 100. Stat 73 = 600 at level 18 with stat -13 = 150
                        // gives 20 * 150 / 100 = 30. The result is clamped to 0 to 30.
                        int n20 = n18 / (level + 12) * n19 / 100;
                        if (n20 > 30) {
                            n20 = 30;
                        }
                        else if (n20 < 0) {
                            n20 = 0;
                        }
                        message = StringUtil.newBuilder(StringUtil.append(StringUtil.append(StringUtil.newBuilder(ResUtil.getFormattedString(new Object[]{level, n20}, 2131626517)
                                .concat("\n\n"))
                                .append(ResUtil.getFormattedString(new Object[]{Integer.valueOf(n20)}, 2131626518))
                                .toString(), "\n"), "\n"))
                                .append(ResUtil.wrapFontColor(ResUtil.getResString(2131626519), "#FF1515")).toString();
                        break;
                    }
                    case 30:
                        message = ResUtil.getFormattedString(new Object[]{this.player.getStat((byte) -14) / 10}, 2131626529);
                        break;
                    case 31: {
                        final int n21 = this.player.getStat((byte) -15);
                        // n22 is stat -15 in thousands, rounded up. n23 is the remainder of the
                        // last thousand divided by ten; the inner division is on ints, so the ceil
                        // does not round it. 2350 gives n22 = 3 and n23 = 35.
                        int n22 = (int) Math.ceil(n21 / 1000.0F);
                        int n23 = (int) Math.ceil((n21 - (n22 - 1) * 1000) / 10);
                        // A non-positive stat or a negative remainder sets n23 to 0, and a
                        // negative n22 clears both.
                        if (n23 < 0 || n21 <= 0) {
                            n23 = 0;
                        }
                        if (n22 < 0) {
                            n22 = 0;
                            n23 = 0;
                        }
                        message = LayoutUtil.appendResString(2131626516,
                                StringUtil.newBuilder(ResUtil.getFormattedString(new Object[]{n23, n22}, 2131626515).concat("\n\n")));
                        break;
                    }
                    case 32:
                        message = ResUtil.getResString(2131626521);
                        break;
                    case 33:
                        message = ResUtil.getResString(2131626524);
                        break;
                    case 34:
                        message = ResUtil.getResString(2131626526);
                        break;
                    case 35:
                        message = ResUtil.getFormattedString(new Object[]{this.player.getStat((byte) -19) / 10}, 2131626525);
                        break;
                    default:
                        break;
                }
                GameView.showMessage(title, message);
                break;
            }
            case 281: {
                final DialogView dialogView = (DialogView) regionLayout;
                final Handler handler = GameView.uiHandler3;
                handler.sendMessage(handler.obtainMessage(12, dialogView));
                if (logTag == 1) {
                    // Confirming queues +amount of GameView.cropType and the same amount taken
                    // from stat 79 as one new batch.
                    Command.queue = new Vector<>();
                    final int amount = StatusPanelView.viewCount;
                    final Command cmd = Command.createValue((byte) GameView.cropType, (short) 0, GameState.player.typeCode, amount);
                    Command.queue.addElement(cmd);
                    final Command cmd2 = Command.createValue((byte) 79, (short) 0, GameState.player.typeCode, -amount);
                    Command.queue.addElement(cmd2);
                    GameState.sendCommand((byte) 2, true);
                }
                // logTag 2 applies the same two changes the other way round, to the local unit
                // only, without sending anything.
                if (logTag == 2) {
                    final int amount = StatusPanelView.viewCount;
                    this.player.applyOpcode((byte) GameView.cropType, -amount);
                    this.player.applyOpcode((byte) 79, amount);
                }
                break;
            }
            case 296: {
                final DialogView dialogView = (DialogView) regionLayout;
                final Handler handler = GameView.uiHandler3;
                handler.sendMessage(handler.obtainMessage(27, dialogView));
                if (logTag == 1) {
                    final ItemListView itemListView = (ItemListView) this.currentView;
                    // selectedSlot must be a valid index into the list's ItemStat array.
                    final ItemStat itemStat2 = ((ItemStat[]) itemListView.items)[this.selectedSlot];
                    // Items of rank 1 or lower are refused with a message and no command.
                    if (itemStat2.rank <= 1) {
                        GameView.showMessage(ResUtil.getResString(2131626702), ResUtil.getResString(2131624788));
                    }
                    else {
                        // Opcode 11; the list kind picks the flag, 1 for the kind-21 list and 0
                        // otherwise. The command runs locally first and is then queued.
                        final Command cmd = Command.newCmd15((byte) 11, itemListView.kind == 21 ? (byte) 1 : (byte) 0, (byte) 0,
                                (short) -1, (short) itemStat2.level, GameState.player.typeCode);
                        cmd.execute();
                        LayoutUtil.queueCommand(Command.queue, cmd, true, (byte) 3);
                        // The scroll position is kept so that the next buildView can restore it.
                        this.savedScroll = itemListView.scrollView.getScrollY();
                    }
                }
                break;
            }
            case 206:
            case 265:
            case 283:
            case 284:
            case 285:
            case 295:
            case 572:
                // the equipment page's dialogs (ClickHandler3), which report to this panel as the
                // board's listener: GameView answers them as it does the board's 571 and 573, and
                // closes them
                MainActivity.gameView.onResult(regionLayout, logTag);
                break;
            case 582: {
                final DialogView dialogView = (DialogView) regionLayout;
                final Handler handler = GameView.uiHandler3;
                handler.sendMessage(handler.obtainMessage(27, dialogView));
                if (logTag == 1) {
                    // Cost is checked here and again inside claimBonus before anything is charged.
                    if (!GameState.hasResources(ResUtil.pendingCost)) {
                        MainActivity.gameView.showShortageDialog();
                    }
                    else {
                        this.claimBonus(Boolean.TRUE);
                    }
                }
                break;
            }
            case 1006: {
                final DialogView dialogView4 = (DialogView) regionLayout;
                if (logTag == 1) {
                    final UnitStats current = GameState.player;
                    // Only a non-blank entry is stored, trimmed. Otherwise the dialog just closes.
                    if (String.valueOf(this.nameInput.getText()).trim().length() > 0 && !String.valueOf(this.nameInput.getText()).equals("")) {
                        final String trim = String.valueOf(this.nameInput.getText()).trim();
                        final String editingKey = this.editingKey;
                        final int typeCode = current.typeCode;
                        // Appends to the three vectors together, so they stay parallel by index.
                        GameState.labelNames.add(trim);
                        GameState.labelKeys.add(editingKey);
                        GameState.labelOwners.add(Integer.valueOf(typeCode));
                        int i = 0;
                        // Merges the new label into an existing entry with the same owner and key; stops after the first merge.
                        outer:
                        while (i < GameState.labelNames.size()) {
                            // With an older entry for the same owner and key at index 2, the first
                            // match is i = 2 and j = the new last index. Index 2 takes the new
                            // name and the appended copy is removed, so the key keeps one entry.
                            for (int j = 0; j < GameState.labelNames.size(); ++j) {
                                final Vector owners = GameState.labelOwners;
                                final Vector keys = GameState.labelKeys;
                                if ((!Objects.equals(owners.elementAt(i), owners.elementAt(j))
                                        || !((String) keys.elementAt(i)).equals(keys.elementAt(j)) || i == j)
                                        && trim.length() > 0) {
                                    continue;
                                }
                                // When the owner's typeCode is 0 or the key is empty, no name is
                                // overwritten, but the duplicate at j is still removed.
                                if (trim.length() > 0 && editingKey.length() > 0 && typeCode > 0) {
                                    GameState.labelNames.setElementAt(trim, i);
                                }
                                GameState.labelNames.removeElementAt(j);
                                GameState.labelKeys.removeElementAt(j);
                                owners.removeElementAt(j);
                                break outer;
                            }
                            ++i;
                        }
                        // Persists the label vectors before the visible page label is updated.
                        ResUtil.saveAll();
                        this.labelViews[Integer.parseInt(this.editingKey)].setText(String.valueOf(this.nameInput.getText()).trim());
                    }
                }
                // The dialog is removed from rootLayout directly, whichever button reported.
                MainActivity.rootLayout.removeView(dialogView4);
                break;
            }
            case 25: {
                final DialogView dialogView3 = (DialogView) regionLayout;
                final Handler handler = GameView.uiHandler3;
                handler.sendMessage(handler.obtainMessage(12, dialogView3));
                if (logTag == 1) {
                    // The cost comes from the selected ItemStat in the current list, so
                    // currentView must still be an ItemListView.
                    final int costValue = ((ItemStat) ((ItemListView) this.currentView).getSelected()).getCostValue(this.player);
                    final String message = ResUtil.getResString(2131624785) + costValue
                            + ResUtil.getFormattedString(new Object[]{ResUtil.formatPair(ResUtil.requiredCost)}, 2131624786);
                    // The follow-up confirmation is kind 26 and reports back here.
                    final RegionLayout dialog = DialogView.createItemDialog(GameView.activity, (short) 26, ResUtil.getResString(2131626055), message, null, 0);
                    dialog.listener = this;
                    final Handler showHandler = GameView.uiHandler2;
                    showHandler.sendMessage(showHandler.obtainMessage(27, dialog));
                }
                break;
            }
            case 26: {
                final DialogView onResult = (DialogView) regionLayout;
                final Handler handler = GameView.uiHandler3;
                handler.sendMessage(handler.obtainMessage(27, onResult));
                if (logTag != 1) {
                    break;
                }
                // Four checks run in order, each showing its own message and stopping: resources,
                // active page, equipment range (kind-19 list), and containsItemId or tier (kind-21
                // list).
                if (!GameState.hasResources(ResUtil.requiredCost)) {
                    MainActivity.gameView.showShortageDialog();
                    break;
                }
                if (this.currentTab != this.player.activeTab) {
                    GameView.showMessage(ResUtil.getResString(2131626702), ResUtil.getResString(2131625844));
                    break;
                }
                final ItemListView itemListView2 = (ItemListView) this.currentView;
                final ItemStat itemStat5 = (ItemStat) itemListView2.getSelected();
                if (itemListView2.kind == 19 && ItemTemplate.isInEquipmentRange(itemStat5)) {
                    GameView.showMessage(ResUtil.getResString(2131626702), ResUtil.getResString(2131624081));
                    break;
                }
                if (itemListView2.kind == 21) {
                    final int level = itemStat5 != null ? itemStat5.level : -1;
                    if (ItemTemplate.containsItemId(itemStat5) || this.player.isTierOf(level)) {
                        GameView.showMessage(ResUtil.getResString(2131626702), ResUtil.getResString(2131626606));
                        break;
                    }
                }
                final byte activeTab = GameState.player.activeTab;
                // Each page owns four equip slots: page 0 owns 0 to 3, and page t above 0 owns
                // (t+1)*4 to (t+2)*4 - 1, so page 1 owns 8 to 11 and page 3 owns 16 to 19. Slots
                // holding this skill's level are cleared and the shortcut keys saved.
                final int end = (activeTab + (activeTab == 0 ? 1 : 2)) * 4;
                for (int b7 = ((activeTab == 0 ? 0 : 1) + activeTab) * 4; b7 < end; b7++) {
                    final UnitStats current = GameState.player;
                    final int[] equipSlots = GameState.equipSlots;
                    final ItemStat skillByIndex = current.getSkillByIndex(equipSlots[b7]);
                    if (skillByIndex != null && itemStat5.level == skillByIndex.level) {
                        equipSlots[b7] = 0;
                        GameView.saveShortcutKeys();
                    }
                }
                final int b8;
                if (itemListView2.kind == 21) {
                    b8 = 1;
                }
                else {
                    b8 = 0;
                }
                // Opcode 4 with the flag set only for the kind-21 list. It is appended to the
                // existing Command.queue, not a fresh one.
                final Command cmd2 = Command.newCmd15((byte) 4, (byte) b8, (byte) 0, (short) -1, (short) itemStat5.level, GameState.player.typeCode);
                cmd2.execute();
                Command.queue.addElement(cmd2);
                GameState.sendCommand((byte) 3, true);
                // The scroll is saved before switchView(2) rebuilds the list from the active page.
                this.savedScroll = itemListView2.scrollView.getScrollY();
                this.switchView(2);
                // For the kind-21 list, the level is also dropped from pendingMap[player][child].
                // An emptied list removes the child key, and an emptied child map removes the
                // player key.
                if (b8 == 1) {
                    final HashMap pendingMap = GameState.pendingMap;
                    if (pendingMap.containsKey(GameState.player.typeCode)
                            && ((Map) pendingMap.get(GameState.player.typeCode)).containsKey(GameState.player.child.typeCode)
                            && ((List) ((Map) pendingMap.get(GameState.player.typeCode)).get(GameState.player.child.typeCode)).contains(itemStat5.level)) {
                        ((List) ((Map) pendingMap.get(GameState.player.typeCode)).get(GameState.player.child.typeCode))
                                .remove(Integer.valueOf(itemStat5.level));
                        if (((List) ((Map) pendingMap.get(Integer.valueOf(GameState.player.typeCode)))
                                .get(Integer.valueOf(GameState.player.child.typeCode))).size() == 0) {
                            ((Map) pendingMap.get(GameState.player.typeCode))
                                    .remove(Integer.valueOf(GameState.player.child.typeCode));
                            if (((Map) pendingMap.get(Integer.valueOf(GameState.player.typeCode))).size() == 0) {
                                pendingMap.remove(Integer.valueOf(GameState.player.typeCode));
                            }
                        }
                    }
                }
                break;
            }
            default: {
                break;
            }
        }
        // These two tags are passed on through notifyResult whatever kind reported; 597 returns at
        // once.
        if (logTag == 597) {
            this.notifyResult(597);
            return;
        }
        if (logTag == 1031) {
            this.notifyResult(1031);
        }
    }

    @Override
    public final void refresh() {
    }

    @Override
    public final void drawContent(final Canvas canvas, final Paint paint) {
        // The background is drawn first and the current view on top of it.
        ScreenConst.drawBackground(canvas, paint);
        final RegionLayout view = this.currentView;
        if (view != null) {
            view.drawContent(canvas, paint);
            final AnimationDrawable animation = this.blinkAnimation;
            // The blink animation starts on every draw, but only while a view is shown.
            if (animation != null) {
                animation.start();
            }
        }
    }

    @Override
    public final void prepare() {
    }

    /**
     * With true, pendingCost is checked and charged before the command is sent; with false, the
     * command is sent free. The Boolean is unboxed, so it must not be null.
     */
    public final void claimBonus(final Boolean b) {
        if (b) {
            final int[] cost = ResUtil.pendingCost;
            if (!GameState.hasResources(cost)) {
                MainActivity.gameView.showShortageDialog();
                return;
            }
            final int n = cost[0];
            final int n2 = cost[1];
            // Takes cost[1] of resource cost[0] from the local player straight away and shows the
            // price in a toast.
            GameState.player.applyOpcode((byte) n, -n2);
            GameView.showToastTop(ResUtil.getResString(2131625960) + ResUtil.formatPair(cost));
        }
        // Opcode 124 carries the paid flag (1 or 0) and the page on screen as its value.
        final Command cmd = Command.createValue((byte) 124, (short) (b.booleanValue() ? 1 : 0), GameState.player.typeCode, this.currentTab);
        cmd.execute();
        LayoutUtil.queueCommand(Command.queue, cmd, true, (byte) 3);
        // activeTab is read again after the command ran locally, so the rebuilt list shows the
        // page that is now active.
        this.currentTab = GameState.player.activeTab;
        this.buildView();
        GameState.lastActionTime = System.currentTimeMillis();
    }

    public final void showNameInput() {
        final String resString = ResUtil.getResString(2131625773);
        // Kind 1006 makes the dialog report to onResult, which reads nameInput.
        final DialogView onResult = DialogView.createItemDialog(GameView.activity, (short) 1006, ResUtil.getResString(2131626055), resString, null, 0);
        onResult.listener = this;
        final Handler handler = GameView.uiHandler2;
        handler.sendMessage(handler.obtainMessage(27, onResult));
        new InputFilter.LengthFilter(20);
        (this.nameInput = new EditText(this.context)).setSingleLine();
        this.nameInput.setBackgroundResource(2131167527);
        final short width = ScreenConst.width;
        this.nameInput.setPadding(width * 5 / 320, width * 6 / 320, width * 25 / 320, width * 8 / 320);
        // The field starts with a single space, which the trim in onResult drops when the text is
        // kept.
        this.nameInput.setText(" ");
        this.nameInput.setTextSize(0, ResUtil.textSize);
        onResult.getX();
        onResult.getY();
        final short width2 = ScreenConst.width;
        // The field is 150 by 33 width units, 35 units from the dialog's left edge, and at screen
        // height / 3.8; a 480-pixel screen puts it at y = 126.
        final AbsoluteLayout.LayoutParams params = this.lastParams = new AbsoluteLayout.LayoutParams(width2 * 150 / 320,
                width2 * 33 / 320, width2 * 35 / 320, (int) (ScreenConst.height / 3.8));
        onResult.addView(this.nameInput, params);
    }

    /**
     * Updates only an existing confirmView. With loaded false the new rows are appended; with
     * loaded true the rows and labels are replaced.
     */
    public final void refreshPanel(final Vector vector, final boolean loaded, final Object[] items, final String[] labels) {
        if (this.confirmView != null) {
            this.confirmView.setItems(vector, loaded);
            if (!loaded) {
                this.confirmView.appendItems(items);
                final ListPanel3 panel = this.confirmView;
                // Labels are joined only when both the old and new arrays are non-empty; 10 old
                // and 10 new give 20. Otherwise the old labels stay.
                if (panel.labels != null && panel.labels.length > 0 && labels.length > 0) {
                    final String[] labels2 = new String[panel.labels.length + labels.length];
                    for (int i = 0; i < panel.labels.length; ++i) {
                        labels2[i] = panel.labels[i];
                    }
                    for (int j = 0; j < labels.length; ++j) {
                        labels2[panel.labels.length + j] = labels[j];
                    }
                    panel.labels = labels2;
                }
            }
            else {
                this.confirmView.items = items;
                this.confirmView.labels = labels;
            }
        }
    }

    /**
     * Lays the skill list of page currentTab out in a vertical grid of 320 width units. n tracks
     * where the list's fixed parts end and the rows begin.
     */
    public final void buildView() {
        if (this.contentLayout.getChildCount() > 0) {
            this.contentLayout.removeAllViews();
        }
        TownPanel.transitioning = true;
        int n = 65;
        // Kind 18 at or above TIER_THRESHOLD puts the page strip at y = 65 and the slot strip at y
        // = 150, then n = 185. Below the threshold the slot strip sits at 65 and n = 100.
        if (this.kind == 18) {
            this.viewKind = 19;
            if (GameState.player.level >= ResUtil.TIER_THRESHOLD) {
                this.detailLayout = new AbsoluteLayout(this.context);
                final short width = ScreenConst.width;
                this.pageParams = new AbsoluteLayout.LayoutParams(width, width * 80 / 320, 0, 65 * width / 320);
                n = 150;
            }
            this.bottomLayout = new AbsoluteLayout(this.context);
            final short width = ScreenConst.width;
            this.topParams = new AbsoluteLayout.LayoutParams(width, width * 70 / 320, 0, n * width / 320);
            n += 35;
        }
        else if (this.kind == 48) {
            this.viewKind = 21;
            // A commander gets a 150-unit strip at the top with n at 65; others get no strip and n
            // = 0.
            if (this.player.isCommander()) {
                this.bottomLayout = new AbsoluteLayout(this.context);
                final short width = ScreenConst.width;
                this.topParams = new AbsoluteLayout.LayoutParams(width, width * 150 / 320, 0, 0);
            }
            else {
                n = 0;
            }
        }
        else {
            n = 0;
        }
        final StringBuilder sb = new StringBuilder();
        LayoutUtil.appendResWithSuffix(2131626213, " ", sb);
        // The list title is a fixed string, a space and the slot code of the page on screen.
        final String string2 = sb.append(this.player.slotCodes[this.currentTab]).toString();
        final int[] array = new int[3];
        array[0] = 0;
        final int countItems = ItemTemplate.countItems(this.slotTable[this.currentTab], (byte) -1);
        final int countItems2 = ItemTemplate.countItems(this.slotTable[this.currentTab], (byte) 1);
        final int countItems3 = ItemTemplate.countItems(this.slotTable[this.currentTab], (byte) 3);
        // Three header rows are added to the item count. If countItems(-1) is 9 with 4, 2 and 3
        // items of types 1, 3 and 2, the headers fall at rows 0, 5 and 8 and endSlot is 9.
        final int total = countItems + 3;
        final String[] array2 = new String[total];
        final String[] array3 = new String[total];
        array[1] = countItems2 + 1;
        array[2] = countItems2 + countItems3 + 2;
        this.endSlot = countItems2 + countItems3 + 3;
        this.slotCount = total;
        final ItemStat[] items = new ItemStat[total];
        array2[array[0]] = ItemStat.names[1];
        array2[array[1]] = ItemStat.names[3];
        array2[array[2]] = ItemStat.names[2];
        final String[] array4 = new String[total];
        // The three fillSection calls must run in header order (type 1, 3, 2). Each returns the
        // index where the next section starts.
        final int next = ResUtil.fillSection(0, (byte) 1, array2, this.player, this.slotTable[this.currentTab], array4, array3, this.viewKind, items, this.currentTab);
        final int next2 = ResUtil.fillSection(next, (byte) 3, array2, this.player, this.slotTable[this.currentTab], array4, array3, this.viewKind, items, this.currentTab);
        ResUtil.fillSection(next2, (byte) 2, array2, this.player, this.slotTable[this.currentTab], array4, array3, this.viewKind, items, this.currentTab);
        final int offset = MainActivity.topOffset;
        final ItemListView listView;
        // Each kind offsets the list rows differently: n + 75 for kind 48, n + 80 for kind 591,
        // and n + 45 otherwise.
        if (this.kind == 48) {
            listView = new ItemListView(this.context, this.viewKind, string2, array, array4, array2, array3, (n + 75) * ScreenConst.width / 320, 10, -offset, this.player);
        }
        else if (this.kind == 591) {
            listView = new ItemListView(this.context, this.viewKind, string2, array, array4, array2, array3, (n + 80) * ScreenConst.width / 320, 80, -offset, this.player);
        }
        else {
            listView = new ItemListView(this.context, this.viewKind, string2, array, array4, array2, array3, (n + 45) * ScreenConst.width / 320, 80, -offset, this.player);
        }
        listView.items = items;
        listView.listener = this;
        this.currentView = listView;
        listView.getId();
        this.contentLayout.addView(this.currentView);
        // A kind-21 list for a non-commander gets only the bare rows, with no strips, buttons or
        // scroll restore.
        if (this.viewKind != 21 || this.player.isCommander()) {
            listView.setScrollY(this.savedScroll);
            final int[] selectedState = View.ENABLED_SELECTED_STATE_SET;
            final int[] pressedState = View.PRESSED_ENABLED_STATE_SET;
            final int[] enabledState = View.ENABLED_STATE_SET;
            if (this.kind == 18) {
                if (GameState.player.level >= ResUtil.TIER_THRESHOLD) {
                    // The page strip is added to the list view, so it scrolls with the rows.
                    listView.addView(this.detailLayout, this.pageParams);
                    final ViewGroup page = this.detailLayout;
                    if (page != null) {
                        if (page.getChildCount() > 0) {
                            this.detailLayout.removeAllViews();
                        }
                        final ImageView imageView = LayoutUtil.createImageView(this.context, 2131165471);
                        final short width1 = ScreenConst.width;
                        int buttonX = 10;
                        this.lastParams = new AbsoluteLayout.LayoutParams(LayoutUtil.subtractScaled(width1, 20, 320, width1), width1 * 80 / 320, width1 * 10 / 320, 0);
                        this.detailLayout.addView(imageView, this.lastParams);
                        final Resources resources = this.context.getResources();
                        this.actionButtons = new ImageView[4];
                        (this.stateDrawable = new StateListDrawable()).addState(pressedState, resources.getDrawable(2131168617));
                        this.stateDrawable.addState(selectedState, resources.getDrawable(2131168617));
                        this.stateDrawable.addState(enabledState, resources.getDrawable(2131168616));
                        this.actionButtons[0] = new ImageView(this.context);
                        this.actionButtons[0].setImageDrawable(this.stateDrawable);
                        this.actionButtons[0].setSoundEffectsEnabled(false);
                        this.actionButtons[0].setOnClickListener(new PanelClickListener2(this, 6));
                        (this.labelViews = new ScrollForeverTextView[4])[0] = new ScrollForeverTextView(this.context, 0);
                        this.labelViews[0].setTextColor(-16777216);
                        final String savedLabel = getSavedLabel("0");
                        if ("".equals(savedLabel)) {
                            // Page 0's default text gets one extra character, built from a hex
                            // code point and appended after the bold underlined string.
                            final char[] chars = Character.toChars(Integer.parseInt("1F58B", 16));
                            final String str = new String(chars);
                            final String text = Html.fromHtml("<b><u>" + ResUtil.getResString(2131626467) + "</u></b>") + str;
                            this.labelViews[0].setText(text);
                            // setFlags(8) replaces all of the paint's flags with the underline
                            // flag alone, which also drops flags such as anti-aliasing.
                            this.labelViews[0].getPaint().setFlags(8);
                            this.labelViews[0].setSingleLine(true);
                            this.labelViews[0].setEllipsize(TextUtils.TruncateAt.MARQUEE);
                            this.labelViews[0].setMarqueeRepeatLimit(-1);
                        }
                        else {
                            this.labelViews[0].setSingleLine(true);
                            this.labelViews[0].setEllipsize(TextUtils.TruncateAt.MARQUEE);
                            this.labelViews[0].setMarqueeRepeatLimit(-1);
                            this.labelViews[0].setText(savedLabel);
                        }
                        this.labelViews[0].setOnLongClickListener(new DragLongClickListener(this, 3));
                        (this.stateDrawable = new StateListDrawable()).addState(pressedState, resources.getDrawable(2131168619));
                        this.stateDrawable.addState(selectedState, resources.getDrawable(2131168619));
                        this.stateDrawable.addState(enabledState, resources.getDrawable(2131168618));
                        this.actionButtons[1] = new ImageView(this.context);
                        this.actionButtons[1].setImageDrawable(this.stateDrawable);
                        this.actionButtons[1].setSoundEffectsEnabled(false);
                        this.actionButtons[1].setOnClickListener(new PanelClickListener2(this, 0));
                        this.labelViews[1] = new ScrollForeverTextView(this.context, 0);
                        this.labelViews[1].setTextColor(-16777216);
                        final String savedLabel2 = getSavedLabel("1");
                        if ("".equals(savedLabel2)) {
                            this.labelViews[1].setText(2131626468);
                        }
                        else {
                            this.labelViews[1].setText(savedLabel2);
                        }
                        this.labelViews[1].setSingleLine(true);
                        final TextView label1 = this.labelViews[1];
                        final TextUtils.TruncateAt marquee = TextUtils.TruncateAt.MARQUEE;
                        label1.setEllipsize(marquee);
                        this.labelViews[1].setMarqueeRepeatLimit(-1);
                        this.labelViews[1].getPaint().setFlags(8);
                        this.labelViews[1].setOnLongClickListener(new DragLongClickListener(this, 0));
                        (this.stateDrawable = new StateListDrawable()).addState(pressedState, resources.getDrawable(2131168621));
                        this.stateDrawable.addState(selectedState, resources.getDrawable(2131168621));
                        this.stateDrawable.addState(enabledState, resources.getDrawable(2131168620));
                        this.actionButtons[2] = new ImageView(this.context);
                        this.actionButtons[2].setImageDrawable(this.stateDrawable);
                        this.actionButtons[2].setSoundEffectsEnabled(false);
                        this.actionButtons[2].setOnClickListener(new PanelClickListener2(this, 1));
                        this.labelViews[2] = new ScrollForeverTextView(this.context, 0);
                        this.labelViews[2].setTextColor(-16777216);
                        final String savedLabel3 = getSavedLabel("2");
                        if ("".equals(savedLabel3)) {
                            this.labelViews[2].setText(2131626469);
                        }
                        else {
                            this.labelViews[2].setText(savedLabel3);
                        }
                        this.labelViews[2].setSingleLine(true);
                        this.labelViews[2].setEllipsize(marquee);
                        this.labelViews[2].setMarqueeRepeatLimit(-1);
                        this.labelViews[2].getPaint().setFlags(8);
                        this.labelViews[2].setOnLongClickListener(new DragLongClickListener(this, 1));
                        (this.stateDrawable = new StateListDrawable()).addState(pressedState, resources.getDrawable(2131168623));
                        this.stateDrawable.addState(selectedState, resources.getDrawable(2131168623));
                        this.stateDrawable.addState(enabledState, resources.getDrawable(2131168622));
                        this.actionButtons[3] = new ImageView(this.context);
                        this.actionButtons[3].setImageDrawable(this.stateDrawable);
                        this.actionButtons[3].setSoundEffectsEnabled(false);
                        this.actionButtons[3].setOnClickListener(new PanelClickListener2(this, 2));
                        this.labelViews[3] = new ScrollForeverTextView(this.context, 0);
                        this.labelViews[3].setTextColor(-16777216);
                        final String savedLabel4 = getSavedLabel("3");
                        if ("".equals(savedLabel4)) {
                            this.labelViews[3].setText(2131626470);
                        }
                        else {
                            this.labelViews[3].setText(savedLabel4);
                        }
                        this.labelViews[3].setSingleLine(true);
                        this.labelViews[3].setEllipsize(marquee);
                        this.labelViews[3].setMarqueeRepeatLimit(-1);
                        this.labelViews[3].getPaint().setFlags(8);
                        this.labelViews[3].setOnLongClickListener(new DragLongClickListener(this, 2));
                        // Buttons are 51 units square, 58 units apart from x = 10, giving x = 10,
                        // 68, 126 and 184.
                        for (int k = 0; k < 4; ++k) {
                            final short width2 = ScreenConst.width;
                            final int size = width2 * 51 / 320;
                            this.lastParams = new AbsoluteLayout.LayoutParams(size, size, buttonX * width2 / 320, width2 * 3 / 320);
                            this.detailLayout.addView(this.actionButtons[k], this.lastParams);
                            buttonX += 58;
                        }
                        int labelX = 11;
                        for (int l = 0; l < 4; ++l) {
                            final short width2 = ScreenConst.width;
                            this.lastParams = new AbsoluteLayout.LayoutParams(width2 * 51 / 320, width2 * 23 / 320, LayoutUtil.addScaled(labelX, width2, 320, 12), width2 * 50 / 320);
                            final ViewGroup group = new AbsoluteLayout(this.context);
                            this.detailLayout.addView(group, this.lastParams);
                            group.addView(this.labelViews[l], new LinearLayout.LayoutParams(-1, -2));
                            labelX += 60;
                        }
                        for (int n2 = 0; n2 < 4; ++n2) {
                            this.actionButtons[n2].setSelected(false);
                        }
                        // Only the button of the page on screen is marked selected.
                        this.actionButtons[this.currentTab].setSelected(true);
                        final StateListDrawable drawable = new StateListDrawable();
                        drawable.addState(enabledState, LayoutUtil.pressedDrawable(this.context, 2131165611, drawable, pressedState, 2131165610));
                        drawable.addState(new int[]{-enabledState[0]}, this.context.getResources().getDrawable(2131165612));
                        final Button button = new Button(this.context);
                        button.setPadding(0, 0, 0, 0);
                        button.setBackgroundDrawable(drawable);
                        button.setGravity(17);
                        button.setText(ResUtil.getResString(2131626891));
                        button.setTextSize(0, ResUtil.textSize);
                        final int n3 = ScreenConst.width * 5 / 320;
                        button.setPadding(n3, 0, n3, 0);
                        button.setOnClickListener(new PanelClickListener2(this, 3));
                        // The switch button is disabled and greyed when the page on screen is
                        // already active.
                        if (this.currentTab == GameState.player.activeTab) {
                            button.setEnabled(false);
                            button.setTextColor(-7829368);
                        }
                        else {
                            button.setEnabled(true);
                        }
                        final short width3 = ScreenConst.width;
                        this.lastParams = new AbsoluteLayout.LayoutParams(-2, width3 * 25 / 320, width3 * 245 / 320, width3 * 15 / 320);
                        this.detailLayout.addView(button, this.lastParams);
                    }
                    final TextView textView = new TextView(this.context);
                    textView.setTextSize(0, ResUtil.textSize);
                    textView.setTextColor(Color.rgb(58, 42, 16));
                    textView.setText(2131626687);
                    final short width4 = ScreenConst.width;
                    // Sits 130 units above n, which is y = 55 when n is 185.
                    listView.addView(textView, this.lastParams = new AbsoluteLayout.LayoutParams(-2, -2, width4 * 15 / 320, (n - 130) * width4 / 320));
                }
                // The slot strip must be attached before buildTopSlots fills it.
                listView.addView(this.bottomLayout, this.topParams);
                this.buildTopSlots();
                final TextView textView2 = new TextView(this.context);
                textView2.setTextSize(0, ResUtil.textSize);
                textView2.setTextColor(Color.rgb(58, 42, 16));
                textView2.setText(2131626670);
                final short width5 = ScreenConst.width;
                listView.addView(textView2, this.lastParams = new AbsoluteLayout.LayoutParams(-2, -2, width5 * 15 / 320, LayoutUtil.scaleSum(n, -45, width5, 320)));
                this.footerButton = new TextDrawButton(this.context);
                final StateListDrawable stateListDrawable3 = new StateListDrawable();
                stateListDrawable3.addState(pressedState, this.getResources().getDrawable(2131165695));
                stateListDrawable3.addState(enabledState, this.getResources().getDrawable(2131165694));
                stateListDrawable3.addState(new int[]{-enabledState[0]}, this.getResources().getDrawable(2131165696));
                this.footerButton.setBackgroundDrawable(stateListDrawable3);
                final Paint paint = new Paint();
                paint.setTextSize(ResUtil.smallTextSize);
                final String resString = ResUtil.getResString(2131626472);
                final int textWidth = ScreenConst.getTextWidth(resString, paint);
                final int textHeight = ScreenConst.getTextHeight(resString, paint);
                final int n4 = ScreenConst.width * 100 / 320;
                final int minimumHeight = stateListDrawable3.getMinimumHeight();
                // Centres the footer text horizontally in the 100-unit button: a width of 100 with
                // a text width of 60 starts it at x = 20. The y value is a baseline halfway
                // between the drawable's minimum height and the text height.
                final int textX = (n4 - textWidth) / 2;
                final int textY = (minimumHeight + textHeight) / 2;
                this.footerButton.addEntry(textX, textY, resString, 2, 0, 16777215, ResUtil.smallTextSize, true);
                this.footerButton.setId(20002);
                this.footerButton.setOnClickListener(new ButtonClickListener(4));
                final short width6 = ScreenConst.width;
                this.lastParams = new AbsoluteLayout.LayoutParams(n4, width6 * 40 / 320, width6 * 15 / 320, LayoutUtil.scaleSum(n, 40, width6, 320));
                listView.addView(this.footerButton, this.lastParams);
                // The footer button is enabled, and the blinking icon added, only when the page on
                // screen is active.
                if (this.currentTab != GameState.player.activeTab) {
                    this.footerButton.setEnabled(false);
                }
                else {
                    this.footerButton.setEnabled(true);
                    (this.animatedIcon = new ImageView(this.context)).setBackgroundResource(2131168601);
                    this.blinkAnimation = (AnimationDrawable) this.animatedIcon.getBackground();
                    final short width7 = ScreenConst.width;
                    this.lastParams = new AbsoluteLayout.LayoutParams(width7 * 110 / 320, width7 * 60 / 320, width7 * 10 / 320, LayoutUtil.scaleSum(n, 30, width7, 320));
                    listView.addView(this.animatedIcon, this.lastParams);
                }
            }
            else if (this.kind == 48) {
                listView.addView(this.bottomLayout, this.topParams);
                this.buildBottomSlots();
                final TextView textView3 = new TextView(this.context);
                textView3.setTextSize(0, ResUtil.textSize);
                textView3.setTextColor(Color.rgb(58, 42, 16));
                textView3.setText(2131626670);
                final short width5 = ScreenConst.width;
                listView.addView(textView3, this.lastParams = new AbsoluteLayout.LayoutParams(-2, -2, width5 * 15 / 320, LayoutUtil.scaleSum(n, -10, width5, 320)));
                final HashMap hashMap = new HashMap<>();
                final CityState itemTemplate = GameState.player;
                final CityState child;
                final CityState ownerChild;
                if (itemTemplate instanceof UnitStats && (child = ((UnitStats) itemTemplate).child) != null) {
                    ownerChild = (UnitStats) child;
                }
                else {
                    ownerChild = null;
                }
                final HashMap pendingMap = GameState.pendingMap;
                // Levels kept in pendingMap for this player and child but absent from the list's
                // items are removed, saving after each removal.
                if (pendingMap.containsKey(itemTemplate.typeCode) && ((Map) pendingMap.get(itemTemplate.typeCode)).containsKey(ownerChild.typeCode)) {
                    final List list = (List) ((Map) pendingMap.get(itemTemplate.typeCode)).get(ownerChild.typeCode);
                    final ItemStat[] array7 = (ItemStat[]) ((ItemListView) this.currentView).items;
                    for (int index = 0; index < list.size(); ++index) {
                        final Integer value = (Integer) list.get(index);
                        int index2 = 0;
                        while (true) {
                            if (index2 >= array7.length) {
                                ((List) ((Map) GameState.pendingMap.get(GameState.player.typeCode)).get(GameState.player.child.typeCode)).remove(value);
                                ResUtil.saveAll();
                                break;
                            }
                            if (array7[index2] != null && value.intValue() == array7[index2].level) {
                                break;
                            }
                            index2++;
                        }
                    }
                }
                // Adds a toggle to each row of the type-3 section, from the row after its header
                // up to one before endSlot. Rows already selected for the child also start an
                // ItemUpdateHandler on a new thread.
                for (int n8 = array[1] + 1; n8 < this.endSlot - 1; ++n8) {
                    final TextDrawButton onResult3 = new TextDrawButton(this.context);
                    final StateListDrawable drawable = new StateListDrawable();
                    drawable.addState(selectedState, this.getResources().getDrawable(2131165731));
                    drawable.addState(enabledState, this.getResources().getDrawable(2131167530));
                    onResult3.setBackgroundDrawable(drawable);
                    final ItemUpdateHandler task = new ItemUpdateHandler(this, n8, items);
                    final androidx.activity.PostedTask runnable = new androidx.activity.PostedTask(task, 21);
                    final Thread thread = new Thread(runnable);
                    if (UnitStats.isSelectedSlot(ownerChild.typeCode, items[n8].level)) {
                        thread.start();
                    }
                    onResult3.setSelected(UnitStats.isSelectedSlot(ownerChild.typeCode, items[n8].level));
                    onResult3.setOnClickListener(new SelectionClickListener2(this, hashMap, array, 1));
                    // The map from row to toggle is shared with each SelectionClickListener2, so a
                    // click can reach the other toggles.
                    hashMap.put(n8, onResult3);
                    final short baseOffset = ScreenConst.baseOffset;
                    final short width6 = ScreenConst.width;
                    final int size = width6 * 26 / 320;
                    listView.addItemView(0, LayoutUtil.addScaled(width6, 40, 320, baseOffset), width6 * 5 / 320, n8, size, size, onResult3);
                }
            }
            // Extra buttons appear only in player mode 3, for members or commanders, on the active
            // page.
            if (GameState.player.mode == 3 && (this.player.isMember() || this.player.isCommander()) && this.currentTab == this.player.activeTab) {
                for (int n9 = 0; n9 < total; ++n9) {
                    // Rows below the limit (itemCount for commanders, slotLimit for others) or
                    // already highlighted get no button.
                    if (!listView.isHighlighted(n9) && n9 >= (this.player.isCommander() ? ItemTemplate.itemCount : GameState.slotLimit)) {
                        final TextDrawButton onResult5 = new TextDrawButton(this.context);
                        final StateListDrawable drawable = new StateListDrawable();
                        drawable.addState(pressedState, this.getResources().getDrawable(2131167512));
                        drawable.addState(enabledState, this.getResources().getDrawable(2131167511));
                        onResult5.setBackgroundDrawable(drawable);
                        onResult5.setOnClickListener(new PanelClickListener2(this, 4));
                        final ItemStat skillByName = findSkillByName(array2[n9], items);
                        if (skillByName != null) {
                            if (this.viewKind == 19 && ItemTemplate.isInEquipmentRange(skillByName)) {
                                continue;
                            }
                            if (this.viewKind == 21) {
                                final int level = skillByName.level;
                                if (ItemTemplate.containsItemId(skillByName) || this.player.isTierOf(level)) {
                                    continue;
                                }
                            }
                        }
                        // A row with the marker string names another skill after '>' and before
                        // '('. A rank-1 skill that the unit cannot use gets no button.
                        if (array2[n9].contains(ResUtil.getResString(2131626991))) {
                            final ItemStat skillByName2 = findSkillByName(array2[n9].split(">")[1].split("[\\(\\)]")[0], items);
                            if (skillByName2 != null && !this.player.canUseSkill(skillByName2) && skillByName2.rank == 1) {
                                continue;
                            }
                        }
                        final String state = array3[n9];
                        if (state != null) {
                            final String s = array2[n9];
                            // A button is added only when the row's state text does not start with
                            // "1" before the separator and its name lacks the bracketed marker.
                            if (!state.split(ResUtil.getResString(2131625423))[0].equals("1")
                                    && !s.contains("(" + ResUtil.getResString(2131626605) + ")")) {
                                final short baseOffset = ScreenConst.baseOffset;
                                final short width7 = ScreenConst.width;
                                listView.addItemView(1, LayoutUtil.addScaled(width7, 63, 320, baseOffset), width7 * 3 / 320, n9, width7 * 40 / 320, width7 * 38 / 320, onResult5);
                            }
                        }
                    }
                }
            }
            // Every row after the type-2 header gets a toggle, marked selected when the unit has
            // that level in a slot of the page on screen.
            for (int n11 = array[2] + 1; n11 < total; ++n11) {
                final TextDrawButton onResult6 = new TextDrawButton(this.context);
                final StateListDrawable drawable = new StateListDrawable();
                drawable.addState(selectedState, this.getResources().getDrawable(2131165731));
                drawable.addState(enabledState, this.getResources().getDrawable(2131167530));
                onResult6.setBackgroundDrawable(drawable);
                onResult6.setSelected(this.player.hasSlot(this.currentTab, items[n11].level));
                onResult6.setOnClickListener(new PanelClickListener2(this, 5));
                final short baseOffset = ScreenConst.baseOffset;
                final short width8 = ScreenConst.width;
                final int size = width8 * 26 / 320;
                listView.addItemView(0, LayoutUtil.addScaled(width8, 40, 320, baseOffset), width8 * 5 / 320, n11, size, size, onResult6);
            }
        }
    }

    /**
     * Returns the tab ids for this panel's kind in display order. Only kinds 18, 48, 591 and 593
     * give an array; showTab reads its length, so it must only be called for those kinds.
     */
    public final int[] getTabIds() {
        if (this.kind == 18) {
            if (GameState.externalItemList) {
                return new int[] { 0, 1, 2, 3, 4, 6, 7, 8 };
            }
            return new int[] { 0, 1, 2, 3, 4, 6, 7, 8, 9 };
        }
        else if (this.kind == 48) {
            if (this.player.isCommander()) {
                return new int[] { 20, 21, 22, 23, 24 };
            }
            // A kind-48 non-commander sees tab 22 only after markDirty, and tab 21 also needs
            // skillTabEnabled.
            if (this.dirty) {
                if (TownPanel.skillTabEnabled) {
                    return new int[] { 20, 22, 21, 23, 24 };
                }
                return new int[] { 20, 22, 23, 24 };
            }
            else {
                return new int[] { 20, 23, 24 };
            }
        }
        else if (this.kind == 591) {
            return new int[] { 0, 4, 2, 3, 7, 8 };
        }
        else {
            if (this.kind == 593) {
                return new int[] { 1 };
            }
            return null;
        }
    }

    public final void showMainList() {
        if (this.contentLayout.getChildCount() > 0) {
            this.contentLayout.removeAllViews();
        }

        // Kinds other than 18, 48 and 591 keep their last viewKind.
        if (this.kind == 18) {
            this.viewKind = 29;
        } else if (this.kind == 48) {
            this.viewKind = 49;
        } else if (this.kind == 591) {
            this.viewKind = 592;
        }

        // Built anew on each visit, so its stat deltas start over; onResult kind 33 reads them
        // back.
        final RegionLayout statusView = new StatusPanelView(
            this.context,
            this.viewKind,
            this.player
        );
        statusView.listener = this;
        this.currentView = statusView;
        this.contentLayout.addView(statusView);
    }

    /**
     * Refreshes the slot strip for kinds 18 and 48 only.
     */
    public final void rebuildSlots() {
        if (this.kind == 18) {
            this.buildTopSlots();
            return;
        }
        if (this.kind == 48) {
            this.buildBottomSlots();
        }
    }

    /**
     * Rebuilds the item board. When the old view was a BoardScreen, its page, row, entry and item
     * are carried over as the static pending flags ask.
     */
    public final void showDetailList() {
        final RegionLayout previous = this.currentView;
        final boolean wasBoard = previous instanceof BoardScreen;
        // Holds the page to restore; temporarily holds the column while a filter state is carried over.
        int page = -1;
        boolean restore;
        boolean reopen;
        boolean filter;
        boolean select;
        boolean[] checks;
        int row;
        Item entry;
        BoardItem item;
        int column;
        Vector rows;
        int[] indices;
        if (wasBoard) {
            final BoardScreen board = (BoardScreen) previous;
            restore = BoardScreen.restorePending;
            // reopenPending is cleared as soon as it is read, whereas restorePending stays set and
            // is written back below.
            if (BoardScreen.reopenPending) {
                BoardScreen.reopenPending = false;
                reopen = true;
            }
            else {
                reopen = false;
            }
            filter = BoardScreen.filterPending;
            select = BoardScreen.selectPending;
            final boolean sync = BoardScreen.syncPending;
            int savedPage;
            // After the branches below, page ends as board.page when any of restore, reopen,
            // filter or select is set (else -1), and column as board.column when filter or select
            // is set (else -1).
            if (!restore && !reopen) {
                entry = null;
                item = null;
                savedPage = -1;
                row = -1;
            }
            else {
                savedPage = board.page;
                row = board.row;
                entry = board.entry;
                item = board.item;
            }
            if (filter) {
                savedPage = board.page;
                row = board.row;
                entry = board.entry;
                item = board.item;
                page = board.column;
                checks = board.checks;
            }
            else {
                checks = null;
            }
            if (select) {
                page = board.page;
                row = board.row;
                entry = board.entry;
                item = board.item;
                column = board.column;
                rows = BoardScreen.savedRows;
                indices = BoardScreen.savedIndices;
            }
            else {
                column = page;
                page = savedPage;
                rows = null;
                indices = null;
            }
            // The inventory is synced to its owner before it is restored from its backup.
            if (sync) {
                final Inventory inventory = GameState.player.inventory;
                inventory.syncToOwner();
                inventory.restoreFromBackup();
            }
        }
        else {
            entry = null;
            item = null;
            rows = null;
            indices = null;
            checks = null;
            column = -1;
            restore = false;
            row = -1;
            reopen = false;
            filter = false;
            select = false;
        }
        if (this.contentLayout.getChildCount() > 0) {
            this.contentLayout.removeAllViews();
        }
        // Every static board flag is cleared before the new board is built.
        final boolean[] flags = BoardScreen.flags;
        for (int k = 0; k < flags.length; k++) {
            flags[k] = false;
        }
        final BoardScreen board = new BoardScreen(this.context, this.player);
        board.listener = this;
        GameState.suppressed = false;
        // Restore and reopen apply saved position first; filter and select then run in that order,
        // so select's row wins.
        if (restore || reopen) {
            board.page = page;
            board.row = row;
            board.entry = entry;
            board.item = item;
            board.restoreState();
            if (restore) {
                BoardScreen.restorePending = restore;
                board.loadDefaults();
            }
        }
        if (filter) {
            board.page = page;
            board.row = row;
            board.entry = entry;
            board.item = item;
            board.column = column;
            board.checks = checks;
            board.applyFilter();
        }
        if (select) {
            board.page = page;
            board.row = row;
            board.entry = entry;
            board.item = item;
            board.column = column;
            BoardScreen.savedRows = rows;
            BoardScreen.savedIndices = indices;
            board.selectRow(column);
        }
        this.currentView = board;
        this.contentLayout.addView(board);
    }

    public final void showSubList() {
        if (this.contentLayout.getChildCount() > 0) {
            this.contentLayout.removeAllViews();
        }
        // Each name row pairs by index with a value from buildLabels.
        String[] names = ResUtil.getStringArray2(2130837512);
        String[] values = ResUtil.buildLabels(this.player);
        if (this.player.isCommander()) {
            final ArrayList<String> list = new ArrayList<>();
            int i = 0;
            for (int i1 = 0; i1 < names.length; i1++) {
                list.add(names[i1]);
            }
            // A commander gets an extra row inserted at index 2. The values are cut to the first
            // 36 and the bonus value is inserted at the same index, so buildLabels must return at
            // least 36 entries.
            list.add(2, ResUtil.getResString(2131625985));
            names = new String[list.size()];
            for (int i1 = 0; i1 < list.size(); i1++) {
                names[i1] = list.get(i1);
            }
            list.clear();
            for (int i1 = 0; i1 < 36; i1++) {
                list.add(values[i1]);
            }
            int bonus = this.player.bonusBase;
            // Above 1000 the bonus becomes (bonus - 1000) * ((maxLevel - level) / 10 + 1). With
            // 1250, maxLevel 60 and level 35 this gives 250 * 3 = 750.
            if (bonus > 1000) {
                final int factor = (this.player.maxLevel - this.player.level) / 10 + 1;
                bonus -= 1000;
                bonus *= factor;
            }
            list.add(2, bonus + ResUtil.getResString(2131625984));
            values = new String[list.size()];
            for (; i < list.size(); i++) {
                values[i] = list.get(i);
            }
        }
        final RegionLayout listView = new ItemListView(this.context, (short) 35, names, values, ScreenConst.width * 51 / 320, this.player);
        listView.listener = this;
        this.currentView = listView;
        this.contentLayout.addView(listView);
    }

    /**
     * Rebuilds the whole screen chrome for a mode and opens it, unless that mode is already
     * current.
     */
    public final void showTab(final int mode) {
        if (this.currentMode == mode) {
            return;
        }
        if (getChildCount() > 0) {
            removeAllViews();
        }
        this.currentMode = mode;
        setBackgroundColor(0);
        final int offset = MainActivity.topOffset;
        final ImageView header = LayoutUtil.createImageView(this.context, 2131165426);
        final short width = ScreenConst.width;
        // The header image sits below the status bar offset, and the tab bar and buttons follow
        // it.
        addView(header, new AbsoluteLayout.LayoutParams(width, width * 48 / 320, 0, offset));
        final TabBar bar = this.tabBar = new TabBar(this.context);
        final int[] ids = getTabIds();
        final String[] titles = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            final String title;
            // The shared ids (0 and 20, 1 and 21, 2 and 22, 4 and 23) get the same title. Unknown
            // ids get an empty title.
            switch (ids[i]) {
                case 0:
                case 20:
                    title = ResUtil.getResString(2131624209);
                    break;
                case 1:
                case 21:
                    title = ResUtil.getResString(2131624840);
                    break;
                case 2:
                case 22:
                    title = ResUtil.getResString(2131625947);
                    break;
                case 3:
                    title = ResUtil.getResString(2131626012);
                    break;
                case 4:
                case 23:
                    title = ResUtil.getResString(2131625944);
                    break;
                case 6:
                    title = ResUtil.getResString(2131625948);
                    break;
                case 7:
                    title = ResUtil.getResString(2131623950);
                    break;
                case 8:
                    title = ResUtil.getResString(2131626054);
                    break;
                case 9:
                    title = ResUtil.getResString(2131625700);
                    break;
                case 10:
                    title = "TEXT_MERCENARY";
                    break;
                case 11:
                    title = ResUtil.getResString(2131625943);
                    break;
                case 24:
                    title = ResUtil.getResString(2131625945);
                    break;
                default:
                    title = "";
                    break;
            }
            titles[i] = title;
        }
        bar.setTitles(titles);
        final TabHost host = this.tabBar;
        final int selectedMode = this.currentMode;
        final int[] ids1 = getTabIds();
        int index = 0;
        // Finds the mode's position among the tab ids; a mode not listed selects tab 0.
        while (true) {
            if (index >= ids1.length) {
                index = 0;
                break;
            }
            if (selectedMode == ids1[index]) {
                break;
            }
            index++;
        }
        host.setCurrentTab(index);
        final int currentTabIndex = this.tabBar.getCurrentTab();
        final int[] ids2 = getTabIds();
        // currentMode is replaced by the id of the tab the bar actually selected. A kind-48
        // non-commander that is not dirty, with ids {20, 23, 24}, turns mode 21 into 20.
        this.currentMode = currentTabIndex >= ids2.length ? 0 : ids2[currentTabIndex];
        final short width2 = ScreenConst.width;
        final AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(width2 * 234 / 320,
                width2 * 37 / 320, width2 * 44 / 320, LayoutUtil.addScaled(width2, 11, 320, offset));
        addView(this.tabBar, params);
        this.tabBar.setOnTabChangedListener(new TabChangeListener2(this, 4));
        final PanelClickListener2 panelListener = this.clickListener;
        final int[] enabledState = View.ENABLED_STATE_SET;
        final int[] pressedState = View.PRESSED_ENABLED_STATE_SET;
        // Only kind 18 gets the secondary button at the right of the header (id 20001); both
        // buttons share clickListener.
        if (this.kind == 18) {
            this.secondaryButton = new ImageView(this.context);
            this.primaryIconState = new StateListDrawable();
            this.secondaryIconState = new StateListDrawable();
            this.primaryIconState.addState(pressedState, getResources().getDrawable(2131165680));
            this.primaryIconState.addState(enabledState, getResources().getDrawable(2131165679));
            this.secondaryIconState.addState(pressedState, getResources().getDrawable(2131165673));
            this.secondaryIconState.addState(enabledState, getResources().getDrawable(2131165672));
            this.secondaryButton.setBackgroundDrawable(this.primaryIconState);
            this.secondaryButton.setId(20001);
            this.secondaryButton.setOnClickListener(panelListener);
            final short width3 = ScreenConst.width;
            final AbsoluteLayout.LayoutParams params1 = new AbsoluteLayout.LayoutParams(width3 * 38 / 320,
                    width3 * 33 / 320, width3 * 280 / 320, LayoutUtil.addScaled(width3, 12, 320, offset));
            addView(this.secondaryButton, params1);
        }
        this.primaryButton = new ImageView(this.context);
        final StateListDrawable drawable = new StateListDrawable();
        drawable.addState(pressedState, getResources().getDrawable(2131165621));
        drawable.addState(enabledState, getResources().getDrawable(2131165620));
        this.primaryButton.setBackgroundDrawable(drawable);
        this.primaryButton.setId(20000);
        this.primaryButton.setOnClickListener(panelListener);
        final short width4 = ScreenConst.width;
        final int size = width4 * 44 / 320;
        final AbsoluteLayout.LayoutParams params1 = new AbsoluteLayout.LayoutParams(size, size, 0,
                LayoutUtil.addScaled(width4, 2, 320, offset));
        addView(this.primaryButton, params1);
        this.contentLayout = new AbsoluteLayout(this.context);
        // The content area is the full screen size, starting below the status bar offset.
        final AbsoluteLayout.LayoutParams params2 = this.lastParams = new AbsoluteLayout.LayoutParams(ScreenConst.width, ScreenConst.height, 0,
                MainActivity.topOffset);
        addView(this.contentLayout, params2);
        // contentLayout now exists, so the first view can be built into it.
        switchView(this.currentMode);
    }

    /**
     * Fills bottomLayout with the four equip slots of page currentTab, read from
     * GameState.equipSlots. Does nothing when the strip was not created.
     */
    public final void buildTopSlots() {
        final ViewGroup bottom = this.bottomLayout;
        if (bottom != null) {
            if (bottom.getChildCount() > 0) {
                this.bottomLayout.removeAllViews();
            }
            final ImageView view = LayoutUtil.createImageView(this.context, 2131165471);
            final short width = ScreenConst.width;
            this.lastParams = new AbsoluteLayout.LayoutParams(LayoutUtil.subtractScaled(width, 20, 320, width),
                    width * 70 / 320, width * 10 / 320, 0);
            this.bottomLayout.addView(view, this.lastParams);
            final short width2 = ScreenConst.width;
            final int iconSize = width2 * 28 / 320;
            // Four 28-unit icons with five equal gaps. At width 320 the gap is (320 - 112) / 5 =
            // 41 and the step 69, so icons sit at x = 41, 110, 179 and 248.
            int x = (width2 - iconSize * 4) / 5;
            final int step = iconSize + x;
            final int y = width2 * 13 / 320;
            final Paint paint = new Paint();
            paint.setTextSize(ResUtil.textSize);
            final int tab = this.currentTab;
            final int end = (tab + (tab == 0 ? 1 : 2)) * 4;
            // Same slot range as in onResult kind 26: page 0 gives slots 0 to 3, page 2 gives 12
            // to 15.
            for (int slot = ((tab == 0 ? 0 : 1) + tab) * 4; slot < end; slot++) {
                final int[] equipSlots = GameState.equipSlots;
                final int skillId = equipSlots[slot];
                final ItemStat stat;
                // An id of 0 means an empty slot. A non-zero id with no skill on this page is
                // reset to 0 in the shared equipSlots.
                if (skillId == 0) {
                    stat = null;
                } else {
                    stat = GameState.player.findSkillInTable(this.currentTab, skillId);
                }
                final ImageView icon = new ImageView(this.context);
                final ImageView[] icons = this.slotIcons;
                icons[slot] = icon;
                final MarqueeTextView label = new MarqueeTextView(this.context, 0);
                final MarqueeTextView[] labels = this.slotLabels;
                labels[slot] = label;
                label.setTransformationMethod(SingleLineTransformationMethod.getInstance());
                labels[slot].setSingleLine(true);
                labels[slot].setEllipsize(TextUtils.TruncateAt.MARQUEE);
                labels[slot].setMarqueeRepeatLimit(20);
                if (stat == null) {
                    if (equipSlots[slot] != 0) {
                        equipSlots[slot] = 0;
                    }
                    icons[slot].setImageResource(2131165296);
                } else {
                    if (stat.iconId < 0 || stat.iconIndex < 0) {
                        icons[slot].setImageResource(2131165297);
                    }
                    // The icon resource name is built from the skill's icon id and its index plus
                    // one; a missing resource shows the fallback image.
                    final int drawableId = ResUtil.getDrawableId("s_" + (int) stat.iconId + "_" + (stat.iconIndex + 1));
                    if (drawableId < 0) {
                        icons[slot].setImageResource(2131165297);
                    } else {
                        icons[slot].setImageResource(drawableId);
                    }
                    labels[slot].setText(stat.title);
                }
                // Icon ids are slot + 10000, so listeners can recover the slot from the view id.
                icons[slot].setId(slot + 10000);
                final String name = stat == null ? ResUtil.getResString(2131624239) : stat.title;
                icons[slot].setOnClickListener(new MultiChoiceClickListener(this, name, 0));
                final int size = ScreenConst.width * 28 / 320;
                this.lastParams = new AbsoluteLayout.LayoutParams(size, size, x, y);
                this.bottomLayout.addView(icons[slot], this.lastParams);
                labels[slot].setTextColor(Color.parseColor("#3366FF"));
                labels[slot].setTextSize(0, ResUtil.textSize);
                final int textWidth = ScreenConst.getTextWidth(labels[slot].getText().toString(), paint);
                // The label is centred under the icon: half its width, or half the step when the
                // text is wider. The 14 is half the 28-unit icon at width 320.
                int half = step >> 1;
                if (textWidth < step) {
                    half = textWidth >> 1;
                }
                this.lastParams = new AbsoluteLayout.LayoutParams(step, -2, x + 14 - half,
                        LayoutUtil.addScaled(ScreenConst.width, 30, 320, y));
                this.bottomLayout.addView(labels[slot], this.lastParams);
                x += step;
            }
        }
    }

    /**
     * Same layout as buildTopSlots, but for the unit's child, reading GameState.childSlotMap keyed
     * by the child's typeCode, so player.child must be non-null. For kind 48 the strip, icons
     * and labels move down by 65 units and the labels start at x + 25.
     */
    public final void buildBottomSlots() {
        final ViewGroup bottom = this.bottomLayout;
        if (bottom != null) {
            if (bottom.getChildCount() > 0) {
                this.bottomLayout.removeAllViews();
            }
            final ImageView view = LayoutUtil.createImageView(this.context, 2131165471);
            final short width = ScreenConst.width;
            this.lastParams = new AbsoluteLayout.LayoutParams(LayoutUtil.subtractScaled(width, 20, 320, width), width * 70 / 320, width * 10 / 320, 0);
            if (this.kind == 48) {
                final short width1 = ScreenConst.width;
                this.lastParams = new AbsoluteLayout.LayoutParams(LayoutUtil.subtractScaled(width1, 20, 320, width1), width1 * 70 / 320, width1 * 10 / 320,
                        width1 * 65 / 320);
            }
            this.bottomLayout.addView(view, this.lastParams);
            final short width2 = ScreenConst.width;
            final int iconSize = width2 * 28 / 320;
            int x = (width2 - iconSize * 4) / 5;
            final int step = iconSize + x;
            final int y = width2 * 13 / 320;
            final Paint paint = new Paint();
            paint.setTextSize(ResUtil.textSize);
            final int tab = this.currentTab;
            final int end = (tab + (tab == 0 ? 1 : 2)) * 4;
            ItemStat stat = null;
            for (int slot = ((tab == 0 ? 0 : 1) + tab) * 4; slot < end; slot++) {
                final HashMap map = GameState.childSlotMap;
                // Reads the child's slot array from childSlotMap; when the child has no entry, the
                // slot is not looked up.
                if (map.containsKey(GameState.player.child.typeCode)) {
                    if (((int[]) map.get(Integer.valueOf(GameState.player.child.typeCode)))[slot] == 0) {
                        stat = null;
                    } else {
                        final CityState child = GameState.player.child;
                        stat = ((UnitStats) child).findSkillInTable(this.currentTab, ((int[]) map.get(child.typeCode))[slot]);
                    }
                }
                final ImageView icon = new ImageView(this.context);
                final ImageView[] icons = this.slotIcons;
                icons[slot] = icon;
                final MarqueeTextView label = new MarqueeTextView(this.context, 0);
                final MarqueeTextView[] labels = this.slotLabels;
                labels[slot] = label;
                label.setTransformationMethod(SingleLineTransformationMethod.getInstance());
                labels[slot].setSingleLine(true);
                labels[slot].setEllipsize(TextUtils.TruncateAt.MARQUEE);
                labels[slot].setMarqueeRepeatLimit(20);
                if (stat == null) {
                    // A non-zero id that names no skill on the page is reset to 0 in the child's
                    // slot array.
                    if (map.size() > 0 && map.containsKey(GameState.player.child.typeCode)
                            && ((int[]) map.get(Integer.valueOf(GameState.player.child.typeCode)))[slot] != 0) {
                        ((int[]) map.get(GameState.player.child.typeCode))[slot] = 0;
                    }
                    icons[slot].setImageResource(2131165296);
                } else {
                    if (stat.iconId < 0 || stat.iconIndex < 0) {
                        icons[slot].setImageResource(2131165297);
                    }
                    final int drawableId = ResUtil.getDrawableId("s_" + (int) stat.iconId + "_" + (stat.iconIndex + 1));
                    if (drawableId < 0) {
                        icons[slot].setImageResource(2131165297);
                    } else {
                        icons[slot].setImageResource(drawableId);
                    }
                    labels[slot].setText(stat.title);
                }
                icons[slot].setId(slot + 10000);
                final String name = stat == null ? ResUtil.getResString(2131624239) : stat.title;
                // Only kind 48 makes the icons clickable, with MultiChoiceClickListener in mode 1.
                if (this.kind == 48) {
                    icons[slot].setOnClickListener(new MultiChoiceClickListener(this, name, 1));
                }
                final int size = ScreenConst.width * 28 / 320;
                this.lastParams = new AbsoluteLayout.LayoutParams(size, size, x, y);
                if (this.kind == 48) {
                    final short width3 = ScreenConst.width;
                    final int size2 = width3 * 28 / 320;
                    this.lastParams = new AbsoluteLayout.LayoutParams(size2, size2, x,
                            LayoutUtil.addScaled(width3, 65, 320, y));
                }
                this.bottomLayout.addView(icons[slot], this.lastParams);
                labels[slot].setTextColor(Color.parseColor("#3366FF"));
                labels[slot].setTextSize(0, ResUtil.textSize);
                final int textWidth = ScreenConst.getTextWidth(labels[slot].getText().toString(), paint);
                int half = step >> 1;
                if (textWidth < step) {
                    half = textWidth >> 1;
                }
                this.lastParams = new AbsoluteLayout.LayoutParams(step, -2, x + 14 - half, LayoutUtil.addScaled(ScreenConst.width, 30, 320, y));
                if (this.kind == 48) {
                    this.lastParams = new AbsoluteLayout.LayoutParams(step, -2, x + 25 - half, LayoutUtil.addScaled(ScreenConst.width, 95, 320, y));
                }
                this.bottomLayout.addView(labels[slot], this.lastParams);
                x += step;
            }
        }
    }
}
