/*
 * Builds a fixed-position bag, shop and refine board for one unit inside an AbsoluteLayout,
 * scaling every size and offset from ScreenConst.unit as if the screen were 320 units wide. The
 * constructor creates all views once and makes the unit the static owner. The public methods then
 * change selection fields such as page, row, selectedItem, activeSlot and tabMode, and most of
 * them call refreshLayout, which recomputes slotFilled and rebuilds the open page's icons from the
 * inventory. Many fields are static and outlive a board, so itemList, iconViews and the shared
 * flags describe the board that was refreshed or built last. Clicks come back through the
 * ClickHandler3, TabChangeListener2 and ToggleClickListener instances made here.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.game.Command;
import app.game.GameState;
import app.game.GameStateHelper;
import app.game.GameView;
import app.game.Inventory;
import app.game.Item;
import app.game.ResUtil;
import app.game.ScreenConst;
import app.game.UnitStats;
import app.layout.LayoutUtil;

import java.util.ArrayList;
import java.util.Vector;

/**
 * The bag screen of a unit, shown by TownPanel.showDetailList: a tab strip of the bag pages, the
 * slot grid, and the shop (sell, buy, use, drop toggles) and refine (option, flag and cost views)
 * controls. Its buttons carry the ids ClickHandler3 dispatches on (20000 and up); the static
 * pending flags carry a board's state over to the next board TownPanel builds.
 */
public final class BoardScreen extends RegionLayout {
    /** The unit whose board is shown; ClickHandler2 reads its lock. */
    public static UnitStats owner;
    /** The unit whose points, gold and money the header shows (MessageHandler message 0). */
    public static UnitStats target;
    public static boolean confirmPending;
    public static boolean refreshPending;
    public static boolean restorePending;
    public static boolean reopenPending;
    public static boolean filterPending;
    public static boolean selectPending;
    public static boolean syncPending;
    /** The three flag views' selection, carried to the next board; TownPanel clears it. */
    public static final boolean[] flags = new boolean[3];
    public static Vector savedRows;
    public static int[] savedIndices;
    /** Slots 19 to 48 are the bag; a filled slot holds an item. */
    public static final boolean[] slotFilled = new boolean[49];
    public static Vector itemsStore = new Vector();
    public static Vector itemsBag = new Vector();
    /** Button 49 is the drop toggle. */
    public static final ImageView[] bottomButtons = new ImageView[50];
    /**
     * Set by each constructor to the scaled point (15, 215), so a newer board overwrites the
     * values of an older one.
     */
    public static int anchorX;
    public static int anchorY;
    public static int savedTab;
    /**
     * Set by showTabPage to page + 1, the same value it gives selectedTab.
     */
    public static int lastTab;
    public static ArrayList pendingList = new ArrayList();
    /**
     * Items of the open page in icon order: index i matches iconViews[i] and the view id of that
     * icon.
     */
    public static Vector itemList = new Vector();
    /**
     * Replaced by a new 30-element array on every refreshLayout; entries from itemList.size() up
     * stay null.
     */
    public static NumberBadgeView[] iconViews = new NumberBadgeView[0];

    public final Context context;
    public final UnitStats player;
    /**
     * -1 means none chosen; while page is negative, refreshLayout builds no icons and restoreState
     * uses index 0.
     */
    public int page = -1;
    public int row = -1;
    public int column = -1;
    /**
     * The bag item at slot 19 + row, or null when row is negative or the slot is empty.
     */
    public Item entry;
    public BoardItem item;
    /**
     * Flag states that applyFilter copies onto flagViews; null leaves the views as they were.
     */
    public boolean[] checks;
    public final AbsoluteLayout mainLayout;
    public final TabBar tabHost;
    public int defaultTab;
    public int selectedTab;
    public int currentIndex;
    /**
     * switchTab never steps it below 0; applyItem and loadDefaults set it directly.
     */
    public int tabMode;
    /**
     * openPanelG uses it as an index into slotLayouts, so it must be 0 or 1; selectSlot turns
     * negative values into 0.
     */
    public int activeSlot;
    public int pendingIndex;
    public int gridSize;
    /**
     * The picked item: refreshLayout frames its icon, and submitAction reads its itemCode without
     * a null check.
     */
    public Item selectedItem;
    public NumberBadgeView badgeView;
    public final AbsoluteLayout[] slotLayouts = new AbsoluteLayout[2];
    public final AbsoluteLayout[] tabLayouts = new AbsoluteLayout[2];
    /**
     * One row of three option buttons with ids 20100, 20101 and 20102.
     */
    public final ImageView[][] optionViews = new ImageView[1][3];
    /**
     * Their ids 0, 1 and 2 are below 20000, so button gives them no listener and the constructor
     * adds ClickHandler3 mode 6.
     */
    public final ImageView[] flagViews = new ImageView[3];
    public int selectedOption = -1;
    public boolean[] selectedFlags;
    public int baseA;
    public int baseB;
    public int baseC;
    public int bonusA;
    public int bonusB;
    public int bonusC;
    public final TextView leftValue;
    public final TextView rightValue;
    public final LabelView label;
    public final ImageView cursorView;
    public AbsoluteLayout.LayoutParams cursorParams;
    public final ImageView sellToggle;
    public final ImageView buyToggle;
    public final ImageView useToggle;
    public ImageView cartIcon;
    public ImageView cancelIcon;
    public ImageView dropIcon;
    public final Vector itemsA = new Vector();
    public final Vector itemsB = new Vector();
    public final Vector itemsC = new Vector();
    public final Vector itemsD = new Vector();
    /**
     * Items whose icon is framed, each held at most once; updateCell adds and removes them.
     */
    public final Vector pendingItems = new Vector();
    public String[] dialogLabels;
    public final ImageView prevButton;
    public final ImageView nextButton;
    public final ImageView primaryToggle;
    public final ImageView secondaryToggle;
    public final ImageView tertiaryToggle;
    public final ArrayList selectedCells = new ArrayList();
    public final TextView infoLabel;
    public final AbsoluteLayout panelA;
    public final AbsoluteLayout panelB;
    public final AbsoluteLayout panelC;
    public final AbsoluteLayout panelU;
    public final TextView pointsText;
    public final TextView goldText;
    public final TextView moneyText;
    /** The open page's items (a tab past Bag), as PackupView lays out a bag page. */
    public final AbsoluteLayout pageLayout;

    public BoardScreen(Context context, UnitStats player) {
        super(context, (short) 0);
        this.context = context;
        this.player = player;
        // Every new board becomes the static owner, so isLocked follows the board built last.
        owner = player;
        // target keeps any earlier value; only when it is still null does it become
        // GameState.player.
        if (target == null) {
            target = GameState.player;
        }
        // Sizes below are unit * n / 320 in int math: with unit 720, n = 51 gives 36720 / 320 =
        // 114, rounded down.
        short unit = ScreenConst.unit;
        this.mainLayout = new AbsoluteLayout(context);
        // below the player's screen's header and tabs, where its other pages start
        this.addView(this.mainLayout, new AbsoluteLayout.LayoutParams(-1, -1, 0, unit * 51 / 320));
        this.tabHost = new TabBar(context);
        // The last five titles are the strings itemTypeName returns for kinds 1 to 4 and for its
        // fallback.
        this.tabHost.setTitles(new String[]{ResUtil.getResString(2131624218), ResUtil.getResString(2131624220),
                ResUtil.getResString(2131624221), ResUtil.getResString(2131624222), ResUtil.getResString(2131624223),
                ResUtil.getResString(2131624224)});
        this.tabHost.setOnTabChangedListener(new TabChangeListener2(this, 2));
        // an exact size, as TownPanel gives its own bar: in this board, which TownPanel adds at wrap
        // size, a bar that fills its parent measures its strip 0 wide
        this.mainLayout.addView(this.tabHost, new AbsoluteLayout.LayoutParams(unit, unit * 37 / 320, 0, 0));
        // Two slot boxes sit at x 15 and 60, and two tab panels at x 10 and 165, measured in
        // 320-units.
        for (int i = 0; i < 2; i++) {
            this.slotLayouts[i] = new AbsoluteLayout(context);
            this.mainLayout.addView(this.slotLayouts[i], new AbsoluteLayout.LayoutParams(unit * 40 / 320, unit * 40 / 320,
                    unit * (15 + 45 * i) / 320, unit * 50 / 320));
            this.tabLayouts[i] = new AbsoluteLayout(context);
            this.mainLayout.addView(this.tabLayouts[i], new AbsoluteLayout.LayoutParams(unit * 150 / 320, unit * 120 / 320,
                    unit * (10 + 155 * i) / 320, unit * 95 / 320));
        }
        for (int i = 0; i < 3; i++) {
            // Option i gets id 20100 + i, so button first attaches ClickHandler3 mode 10 and the
            // next line replaces it: option 2 ends with mode 5.
            this.optionViews[0][i] = this.button(20000 + 100 + i, unit * (15 + 40 * i) / 320, unit * 220 / 320, 30, 22);
            this.optionViews[0][i].setOnClickListener(new ClickHandler3(this, 3 + i));
            // the money the option pays in (gold, gems, silver), as the cursor shows it (modes 3-5)
            this.optionViews[0][i].setImageResource(new int[]{2131167443, 2131167445, 2131167444}[i]);
            this.flagViews[i] = this.button(i, unit * (140 + 30 * i) / 320, unit * 220 / 320, 24, 24);
            // Each flag view starts in the state the static flags kept from the last submitAction.
            this.flagViews[i].setSelected(flags[i]);
            this.flagViews[i].setOnClickListener(new ClickHandler3(this, 6));
        }
        this.leftValue = this.text(unit * 15 / 320, unit * 265 / 320);
        this.rightValue = this.text(unit * 90 / 320, unit * 265 / 320);
        this.label = new LabelView(context, 3, 0, 16777215);
        this.label.text = ResUtil.getResString(2131625441);
        this.mainLayout.addView(this.label, new AbsoluteLayout.LayoutParams(unit * 140 / 320, unit * 20 / 320,
                unit * 170 / 320, unit * 265 / 320));
        this.cursorView = new ImageView(context);
        this.cursorParams = new AbsoluteLayout.LayoutParams(unit * 30 / 320, unit * 22 / 320, unit * 70 / 320, unit * 240 / 320);
        this.mainLayout.addView(this.cursorView, this.cursorParams);
        // The bottom row is at y 290: sell, buy and use, then previous and next, then three
        // toggles, the third of which starts hidden.
        this.sellToggle = this.button(20025, unit * 15 / 320, unit * 290 / 320, 40, 24);
        this.buyToggle = this.button(20026, unit * 60 / 320, unit * 290 / 320, 40, 24);
        this.useToggle = this.button(20027, unit * 105 / 320, unit * 290 / 320, 40, 24);
        this.prevButton = this.button(20022, unit * 150 / 320, unit * 290 / 320, 30, 24);
        this.nextButton = this.button(20023, unit * 185 / 320, unit * 290 / 320, 30, 24);
        this.primaryToggle = this.button(20012, unit * 220 / 320, unit * 290 / 320, 30, 24);
        this.secondaryToggle = this.button(20013, unit * 255 / 320, unit * 290 / 320, 30, 24);
        this.tertiaryToggle = this.button(20014, unit * 290 / 320, unit * 290 / 320, 30, 24);
        this.tertiaryToggle.setVisibility(View.INVISIBLE);
        // This is the only entry the constructor fills; id 49 is below 20000, so its one listener
        // is ClickHandler3 mode 8.
        bottomButtons[49] = this.button(49, unit * 150 / 320, unit * 50 / 320, 30, 24);
        bottomButtons[49].setOnClickListener(new ClickHandler3(this, 8));
        anchorX = unit * 15 / 320;
        anchorY = unit * 215 / 320;
        this.infoLabel = this.text(unit * 190 / 320, unit * 50 / 320);
        // Four 70-unit panels sit at x 10, 85, 160 and 235 on y 320; only panelC starts hidden.
        this.panelA = this.panel(unit * 10 / 320);
        this.panelB = this.panel(unit * 85 / 320);
        this.panelC = this.panel(unit * 160 / 320);
        this.panelC.setVisibility(View.INVISIBLE);
        this.panelU = this.panel(unit * 235 / 320);
        // the other views ClickHandler3 acts on, eight a row under the panels: the panels and
        // layouts it opens (20000, 20004-20008, 20011, 20015), the item's modes (20001-20003,
        // 20028, 20029), the slots' clear (20009, 20010), online (20016), the points (20017), the
        // refine's costs and materials (20019-20021), the repair (20024), and the refine (20018)
        // and the item's lock (20030), which act on the item picked and show once a page's icon
        // picks one (updateCell)
        int[] ids = {20000, 20004, 20005, 20006, 20007, 20008, 20011, 20015, 20001, 20002, 20003, 20028, 20029, 20009,
                20010, 20016, 20017, 20019, 20020, 20021, 20024, 20018, 20030};
        // Position i goes to column i % 8 and row i / 8: i = 9 (20002) sits at x 15 + 38 = 53 and
        // y 360 + 32 = 392.
        for (int i = 0; i < ids.length; i++) {
            this.button(ids[i], unit * (15 + 38 * (i % 8)) / 320, unit * (360 + 32 * (i / 8)) / 320, 30, 24)
                    .setVisibility(i < ids.length - 2 ? View.VISIBLE : View.INVISIBLE);
        }
        this.pointsText = this.text(unit * 190 / 320, unit * 5 / 320);
        this.goldText = this.text(unit * 230 / 320, unit * 5 / 320);
        this.moneyText = this.text(unit * 275 / 320, unit * 5 / 320);
        this.pageLayout = new AbsoluteLayout(context);
        // It is added last, so it draws above earlier views in the same area, such as the slot
        // boxes that are also placed at y 50.
        this.mainLayout.addView(this.pageLayout, new AbsoluteLayout.LayoutParams(-1, -2, 0, unit * 50 / 320));
    }

    /**
     * Creates and places an ImageView with the given id; w and h are in 320-units and scaled here,
     * while x and y come already scaled.
     */
    private ImageView button(int id, int x, int y, int w, int h) {
        short unit = ScreenConst.unit;
        ImageView view = new ImageView(this.context);
        view.setId(id);
        view.setSoundEffectsEnabled(false);
        // its picture: drawable board_<id>, the word of what it does on a colour of its own
        view.setImageResource(this.getResources().getIdentifier("board_" + id, "drawable", this.context.getPackageName()));
        // Ids from 20000 up get ClickHandler3 mode 10; a caller may replace it, as the option
        // buttons do.
        if (id >= 20000) {
            view.setOnClickListener(new ClickHandler3(this, 10));
        }
        // All buttons go into mainLayout, so their y is measured from its top, below the header
        // offset.
        this.mainLayout.addView(view, new AbsoluteLayout.LayoutParams(unit * w / 320, unit * h / 320, x, y));
        return view;
    }

    private TextView text(int x, int y) {
        TextView view = new TextView(this.context);
        // Size unit 0 is pixels, so ResUtil.textSize is used unscaled.
        view.setTextSize(0, ResUtil.textSize);
        view.setTextColor(-1);
        this.mainLayout.addView(view, new AbsoluteLayout.LayoutParams(-2, -2, x, y));
        return view;
    }

    private AbsoluteLayout panel(int x) {
        short unit = ScreenConst.unit;
        AbsoluteLayout layout = new AbsoluteLayout(this.context);
        // Each panel is 70 by 30 units at y 320; only x is passed in, already scaled.
        this.mainLayout.addView(layout, new AbsoluteLayout.LayoutParams(unit * 70 / 320, unit * 30 / 320, x, unit * 320 / 320));
        return layout;
    }

    @Override
    public void drawContent(Canvas canvas, Paint paint) {
    }

    @Override
    public void prepare() {
    }

    @Override
    public void refresh() {
        this.refreshLayout();
    }

    public static boolean isLocked() {
        // Returns false before any board has been built, while owner is still null.
        return owner != null && owner.locked;
    }

    /** Options 1 to 5 exist when the server listed that type id. */
    public static boolean hasOption(String typeId) {
        return GameState.typeIds.contains(typeId);
    }

    /** The type names of the dialogs' labels: kinds 1 to 4 name their own, any other the fifth. */
    public static String itemTypeName(int kind) {
        int[] ids = {2131624220, 2131624221, 2131624222, 2131624223, 2131624224};
        // Kind 2 picks ids[1]; kind 0, kind 5 or a negative kind falls back to ids[4], so the
        // index always stays in range.
        return ResUtil.getResString(ids[kind >= 1 && kind <= 4 ? kind - 1 : 4]);
    }

    /**
     * These hand out View's static state arrays themselves, not copies.
     */
    public static int[] leftStateArray() {
        return PRESSED_ENABLED_STATE_SET;
    }

    public static int[] rightStateArray() {
        return PRESSED_ENABLED_STATE_SET;
    }

    public static int[] sellStateArray() {
        return ENABLED_STATE_SET;
    }

    public static int[] buyStateArray() {
        return ENABLED_STATE_SET;
    }

    /** The map the player is on. */
    public static int currentMapId() {
        return GameState.currentMapId;
    }

    /** Redraws the icon of an item whose mark (maxDurability) changed. */
    public static void refreshItem(Item item) {
        // Bounded by both sizes so the lookup never passes the end of iconViews; items match by
        // identity, and an index with no icon is skipped.
        for (int i = 0; i < itemList.size() && i < iconViews.length; i++) {
            if (itemList.get(i) == item && iconViews[i] != null) {
                iconViews[i].invalidate();
            }
        }
    }

    public final Inventory getInventory() {
        return this.player.inventory;
    }

    public final int getCurrentIndex() {
        return this.currentIndex;
    }

    public final Item itemAt(int slot) {
        return this.getInventory().getSlotAt((short) slot);
    }

    /** The selected item becomes the one the slot views show. */
    public final void selectItem(Item item) {
        this.selectedItem = item;
        this.refreshLayout();
    }

    /** Bag entry index (slot 19 + index) becomes the open one; -1 closes it. */
    public final void selectEntry(int index) {
        this.row = index;
        // Index 0 reads slot 19 and index 29 reads slot 48, the bag range that slotFilled covers.
        this.entry = index < 0 ? null : this.getInventory().getSlotAt((short) (19 + index));
        this.refreshLayout();
    }

    public final void selectRow(int column) {
        this.column = column;
        this.selectEntry(this.row);
    }

    public final void selectSlot(int slot) {
        this.activeSlot = slot < 0 ? 0 : slot;
        this.selectedItem = null;
        this.refreshLayout();
    }

    public final void selectCell(int index) {
        // index is boxed to an Integer, so contains compares values and a repeated index is added
        // only once.
        if (!this.selectedCells.contains(index)) {
            this.selectedCells.add(index);
        }
    }

    /**
     * An item whose icon is shown counts as selected; a hidden one leaves the selection. The item
     * framed last is the one picked, which the refine (20018) and the lock (20030) act on: they
     * show while one is picked.
     */
    public final void updateCell(int index, Item item) {
        // i is -1 when the item is not on the current page, which counts as hidden.
        int i = itemList.indexOf(item);
        // A framed icon makes this item the picked one and replaces any earlier pick, while the
        // earlier item stays in pendingItems.
        if (i >= 0 && i < iconViews.length && iconViews[i].showIcon) {
            if (!this.pendingItems.contains(item)) {
                this.pendingItems.add(item);
            }
            this.selectedItem = item;
            this.badgeView = iconViews[i];
        } else {
            this.pendingItems.remove(item);
            // Unframing an item other than the picked one leaves the pick alone.
            if (item == this.selectedItem) {
                this.selectedItem = null;
                this.badgeView = null;
            }
        }
        int shown = this.selectedItem != null ? View.VISIBLE : View.INVISIBLE;
        // findViewById finds, inside mainLayout, the two buttons from the constructor's id loop
        // that start hidden.
        this.mainLayout.findViewById(20018).setVisibility(shown);
        this.mainLayout.findViewById(20030).setVisibility(shown);
    }

    public final void applySelection(int gridSize, int column, int total) {
        this.gridSize = gridSize;
        this.column = column;
        this.infoLabel.setText("" + total);
    }

    /**
     * The picks' points: the refining values of the items whose icon is shown (iconViews is indexed
     * in step with itemList), which the info label shows and the points button (20017) turns into
     * the player's points.
     */
    public static int pickedPoints() {
        int total = 0;
        // Reads iconViews at every index below itemList.size(), which refreshLayout fills; two
        // framed icons with refineLevel 3 and 5 give 8.
        for (int i = 0; i < itemList.size(); i++) {
            total += iconViews[i].showIcon ? ((Item) itemList.get(i)).refineLevel : 0;
        }
        return total;
    }

    public final void applyItem(Item item, Inventory inventory, int mode) {
        if (item == null) {
            // A null item changes nothing, not even tabMode.
            return;
        }
        this.selectedItem = item;
        this.pendingIndex = inventory.findSlotIndexOfType(item.itemCode);
        this.tabMode = mode;
        this.refreshLayout();
    }

    public final void applyState(int selected) {
        this.currentIndex = selected;
        this.refreshLayout();
    }

    public final void applyFilter() {
        for (int i = 0; i < this.flagViews.length && this.checks != null && i < this.checks.length; i++) {
            this.flagViews[i].setSelected(this.checks[i]);
        }
        this.refreshLayout();
    }

    public final void restoreState() {
        this.selectedItem = this.entry;
        this.currentIndex = this.page < 0 ? 0 : this.page;
    }

    public final void loadDefaults() {
        this.selectedOption = -1;
        this.selectedFlags = null;
        this.tabMode = savedTab;
    }

    /** The points one option needs at slot index, beyond the option's own bonus. */
    public final int slotBonus(int index) {
        Item item = index < 0 ? null : this.getInventory().getSlotAt((short) index);
        // A negative index or an empty slot gives 0.
        return item == null ? 0 : item.tierLevel;
    }

    public final void showCost(int cost, String unitName) {
        // No separator is added, so cost 30 with unitName " gold" reads "30 gold".
        this.infoLabel.setText(cost + unitName);
    }

    public final void showRequirement() {
        GameView.showMessage(ResUtil.getResString(2131626702), ResUtil.getResString(2131625021));
    }

    /** Remembers the slot the request is about before command 39 goes out. */
    public final void prepareAction() {
        if (this.selectedItem != null) {
            this.pendingIndex = this.getInventory().findSlotIndexOfType(this.selectedItem.itemCode);
        }
    }

    /** Sends the refine request of the selected item with the chosen option and flags. */
    public final void submitAction(byte option, byte flags) {
        for (int i = 0; i < 3; i++) {
            // The byte parameter shadows the static array, hence the class name. Bit i sets
            // flags[i]: 5, binary 101, turns on 0 and 2 and turns off 1.
            BoardScreen.flags[i] = (flags & (1 << i)) != 0;
        }
        // selectedItem must be set before this call, since its itemCode is read directly; the
        // player's id is sent with it.
        Command command = Command.newCmd14((byte) 1, option, flags, this.player.id, this.selectedItem.itemCode);
        LayoutUtil.sendCommand(Command.queue, command, false, (byte) 5);
    }

    public final void showTabPage(int index, int page) {
        this.currentIndex = index;
        this.page = page;
        this.selectedTab = page + 1;
        lastTab = page + 1;
        // The layout is rebuilt before the child count below is read, so the count is this page's.
        this.refreshLayout();
        // a page of the player's bag that has not come is asked for, as the older version asked
        // for its open page (the store request); its reply shows it here
        if (this.pageLayout.getChildCount() == 0 && this.player == GameState.player) {
            GameState.sendRequest(GameState.buildRequest(page));
        }
    }

    public final void refreshLayout() {
        Inventory inventory = this.getInventory();
        // A null inventory marks every bag slot empty instead of failing.
        for (int slot = 19; slot < 49; slot++) {
            slotFilled[slot] = inventory != null && inventory.getSlotAt((short) slot) != null;
        }
        // page p holds slots 50 + 30 * p on (the store reply's), eight icons a row; they are the
        // board's items (itemList, iconViews by the icon's id), which a tap frames or unframes
        // (ToggleClickListener), the one picked keeping its frame
        this.pageLayout.removeAllViews();
        // The two statics are rebuilt together so their indices stay matched.
        itemList.clear();
        iconViews = new NumberBadgeView[30];
        short unit = ScreenConst.unit;
        // No icons are built while page is negative or the inventory is null; page 1 reads slots
        // 80 to 109.
        for (int i = 0; this.page >= 0 && inventory != null && i < 30; i++) {
            Item item = inventory.getSlotAt((short) (50 + 30 * this.page + i));
            if (item != null) {
                NumberBadgeView icon = new NumberBadgeView(this.context, item.tierLevel, item.maxDurability == 1, true, item.slotIndex);
                icon.setImageResource(GameStateHelper.getIconId(item.tier, item.levelBoost));
                // The id and listener index are the position in itemList, so empty slots leave no
                // gaps: the third filled slot gets id 2 whatever its slot number.
                icon.setId(itemList.size());
                icon.setOnClickListener(new ToggleClickListener(this, itemList.size(), i % 8));
                // After a refresh only the picked item's icon is framed, even if pendingItems
                // lists others.
                icon.showIcon = item == this.selectedItem;
                if (icon.showIcon) {
                    this.badgeView = icon;
                }
                iconViews[itemList.size()] = icon;
                itemList.add(item);
                // Icons are 34 by 32 units on a 38-unit grid, eight to a row: i = 9 sits at x 48,
                // y 38.
                this.pageLayout.addView(icon, new AbsoluteLayout.LayoutParams(unit * 34 / 320, unit * 32 / 320,
                        unit * (10 + 38 * (i % 8)) / 320, unit * 38 * (i / 8) / 320));
            }
        }
        this.invalidate();
    }

    /** After a sell, buy or use mode change: the selection is dropped and the bag redrawn. */
    public final void refreshLayout2() {
        this.selectedCells.clear();
        this.refreshLayout();
    }

    public static void switchTab(BoardScreen board, int direction) {
        // Direction 0 steps back and stops at 0; any other direction steps forward with no upper
        // limit.
        board.tabMode = direction == 0 ? Math.max(0, board.tabMode - 1) : board.tabMode + 1;
        board.refreshLayout();
    }

    public static void toggleFilter(BoardScreen board, View view) {
        // The two toggles always show opposite states: a non-null view selects the primary one,
        // and null selects the secondary one.
        boolean on = view != null;
        board.primaryToggle.setSelected(on);
        board.secondaryToggle.setSelected(!on);
        board.refreshLayout();
    }

    private static void showPanel(BoardScreen board, AbsoluteLayout panel) {
        // Exactly one panel is visible afterwards; a layout that is none of the four hides all of
        // them.
        AbsoluteLayout[] panels = {board.panelA, board.panelB, board.panelC, board.panelU};
        for (AbsoluteLayout p : panels) {
            p.setVisibility(p == panel ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public static void openPanelA(BoardScreen board) {
        showPanel(board, board.panelA);
    }

    public static void openPanelB(BoardScreen board) {
        showPanel(board, board.panelB);
    }

    public static void openPanelC(BoardScreen board) {
        showPanel(board, board.panelC);
    }

    public static void openPanelD(BoardScreen board) {
        showPanel(board, board.panelU);
    }

    public static void openPanelE(BoardScreen board) {
        // E and F each show one tab panel and hide the other; H shows both.
        board.tabLayouts[0].setVisibility(View.VISIBLE);
        board.tabLayouts[1].setVisibility(View.INVISIBLE);
    }

    public static void openPanelF(BoardScreen board) {
        board.tabLayouts[0].setVisibility(View.INVISIBLE);
        board.tabLayouts[1].setVisibility(View.VISIBLE);
    }

    public static void openPanelG(BoardScreen board) {
        board.slotLayouts[board.activeSlot].setVisibility(View.VISIBLE);
    }

    public static void openPanelH(BoardScreen board) {
        for (AbsoluteLayout layout : board.tabLayouts) {
            layout.setVisibility(View.VISIBLE);
        }
    }
}
