/*
 * Builds the equipment page on MMO2LayOut with one ImageView per slot, from 0 to
 * PlayerBag.BAG_END, placed by slotRect and given a SlotClickListener. showItems reads every slot
 * from the player's bag through getItem, sets the icons and rebuilds the gem list; refresh posts
 * it to the UI thread. onSlot turns a tap on a filled slot into selectedSlot and replaces the left
 * info panel with that item's text and its two action buttons. getSelectedItem reads the chosen
 * slot live from the bag. The static pendingRefresh, selectedItems and dragging flags are shared
 * with code outside this class.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Vector;

import caltetec.android.main.Common;
import caltetec.android.main.Item;
import caltetec.android.main.Model;
import caltetec.android.main.PlayerBag;
import caltetec.android.main.ViewDraw;

/**
 * The equipment page of the player info (view 34): the worn items in a grid of slots 0 to 19 and
 * the bag's items, slots 20 to 49, in a second grid; a slot view's id is its slot. Tapping a
 * filled slot chooses it and shows its panel (infoPanels[0]) with its description and the
 * buttons use (view 20007, result 20007) and take off or drop (view 20008, result 20008). The
 * second panel (infoPanels[1]) lists the bag's gems (itemListView, its tag the Item[] of its
 * rows). The flags tell the main view when the page must be shown again.
 */
public class EquipView extends MMO2LayOut {
    /** Design size of a slot and the columns of the two grids. */
    static final int SLOT = 36;
    static final int EQUIP_COLUMNS = 4;
    static final int BAG_COLUMNS = 6;

    /** Set when the items changed: the main view shows the page again. */
    public static boolean pendingRefresh;
    /** Items chosen for a group action. */
    public static Vector selectedItems = new Vector();

    final Context context;
    /**
     * May be null, in which case getItem returns null for every slot and the page shows only empty
     * slots.
     */
    private final Model player;
    /** Bag pages already come from the server. */
    public boolean[] pageLoaded = new boolean[3];
    /** The chosen item's panel and the gem list panel. */
    public LinearLayout[] infoPanels = new LinearLayout[2];
    public ListView itemListView;
    /** Set while an item is dragged from its slot. */
    public static boolean dragging;
    /**
     * Indexed by slot number, so its length is BAG_END + 1.
     */
    private final ImageView[] slotViews = new ImageView[PlayerBag.BAG_END + 1];
    /** The slot chosen, -1 for none. */
    public int selectedSlot = -1;

    public EquipView(Context context, short viewId, Model player) {
        super(context, viewId);
        this.context = context;
        this.player = player;
        for (int slot = 0; slot <= PlayerBag.BAG_END; slot++) {
            ImageView view = new ImageView(context);
            view.setId(slot);
            view.setBackgroundColor(0x40000000);
            // Each slot gets its own listener bound to this page.
            view.setOnClickListener(new SlotClickListener(this));
            int[] rect = slotRect(slot);
            addView(view, new LayoutParams(rect[2], rect[3], rect[0], rect[1]));
            slotViews[slot] = view;
        }
        // The first draw happens in the constructor; it also creates the gem panel, which showGems
        // builds only once.
        showItems();
    }

    /** Place and size {x, y, width, height} of a slot: worn slots on the left, the bag on the right. */
    static int[] slotRect(int slot) {
        int unit = ViewDraw.screenWidth;
        int size = SLOT * unit / 320;
        int gap = 2 * unit / 320;
        if (slot < PlayerBag.EQUIP_SLOTS) {
            // Worn slots form a grid of 4 columns: at screenWidth 320 the size is 36 and the gap
            // 2, so slot 5 sits at column 1, row 1, that is x = 2 + 38 = 40 and y = 40.
            return new int[] {gap + slot % EQUIP_COLUMNS * (size + gap), gap + slot / EQUIP_COLUMNS * (size + gap), size, size};
        }
        int index = slot - PlayerBag.BAG_START;
        // The bag grid starts to the right of the 4 worn columns plus 4 gaps: at screenWidth 320
        // that is 2 + 4*38 + 8 = 162, so bag index 7 (column 1, row 1) sits at x = 200, y = 40.
        int left = gap + EQUIP_COLUMNS * (size + gap) + 4 * gap;
        return new int[] {left + index % BAG_COLUMNS * (size + gap), gap + index / BAG_COLUMNS * (size + gap), size, size};
    }

    /** The slot rectangle of the worn slot an item type goes to, or null when it is not worn. */
    public static int[] getSlotRect(short itemType) {
        // The sign of getEquipSlot's value is dropped before the test; any slot number not below
        // EQUIP_SLOTS gives null.
        int slot = Math.abs(PlayerBag.getEquipSlot(itemType));
        return slot < PlayerBag.EQUIP_SLOTS ? slotRect(slot) : null;
    }

    /** The item in a slot, or null. */
    public Item getItem(int slot) {
        // Null when there is no player or no bag, as well as when the slot is empty.
        return player == null || player.bag == null ? null : player.bag.getItem(slot);
    }

    /** Shows the items again (from any thread). */
    public void refresh() {
        post(new EquipRefresh(this));
    }

    void showItems() {
        for (int slot = 0; slot < slotViews.length; slot++) {
            Item item = getItem(slot);
            if (item == null) {
                // An empty slot clears its old icon, so a removed item does not stay on screen.
                slotViews[slot].setImageDrawable(null);
            } else {
                slotViews[slot].setImageResource(Common.getItemIcon(item.iconType, item.iconId));
            }
        }
        showGems();
    }

    /** The bag's gems in the second panel. */
    private void showGems() {
        Vector gems = new Vector();
        for (int slot = PlayerBag.BAG_START; slot <= PlayerBag.BAG_END; slot++) {
            Item item = getItem(slot);
            // Only slots from BAG_START to BAG_END are searched, so worn gems are not listed.
            if (item != null && item.isGemItem()) {
                gems.addElement(item);
            }
        }
        Item[] items = new Item[gems.size()];
        gems.copyInto(items);
        // The panel and its ListView are created on the first call only; later calls just swap the
        // tag and the adapter.
        if (infoPanels[1] == null) {
            infoPanels[1] = new LinearLayout(context);
            infoPanels[1].setOrientation(LinearLayout.VERTICAL);
            itemListView = new ListView(context);
            infoPanels[1].addView(itemListView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            // The gem list starts two slot heights below the top of the last bag slot: at
            // screenWidth 320, if BAG_END is bag index 29 (row 4), that is 2 + 4*38 + 72 = 226.
            int top = slotRect(PlayerBag.BAG_END)[1] + 2 * SLOT * ViewDraw.screenWidth / 320;
            addView(infoPanels[1], new LayoutParams(ViewDraw.screenWidth / 2, LayoutParams.WRAP_CONTENT, ViewDraw.screenWidth / 2, top));
        }
        // The tag holds the same array the adapter is built on, so row positions index it
        // directly.
        itemListView.setTag(items);
        itemListView.setAdapter(new EquipView$GemListAdapter(this, context, items));
    }

    /** A slot was tapped: a filled slot becomes the choice and its panel is shown. */
    void onSlot(int slot) {
        Item item = getItem(slot);
        if (item == null) {
            // A tap on an empty slot changes nothing, so the earlier choice and its panel stay.
            return;
        }
        selectedSlot = slot;
        if (infoPanels[0] != null) {
            // Only one info panel is on screen at a time: the old one is removed before the new
            // one is added.
            removeView(infoPanels[0]);
        }
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(0xF0FFFFFF);
        TextView text = new TextView(context);
        text.setTextColor(Color.BLACK);
        text.setText(android.text.Html.fromHtml(item.name + "<br>" + item.getDescription()));
        panel.addView(text);
        Button_MMO2 use = new Button_MMO2(context);
        use.setId(20007);
        use.setText("Use");
        use.setOnClickListener(new PanelActionClickListener(this, 20007));
        panel.addView(use);
        Button_MMO2 off = new Button_MMO2(context);
        off.setId(20008);
        // Slots below EQUIP_SLOTS are worn, so their button reads Take off; bag slots read Drop.
        // Both report 20008.
        off.setText(slot < PlayerBag.EQUIP_SLOTS ? "Take off" : "Drop");
        off.setOnClickListener(new PanelActionClickListener(this, 20008));
        panel.addView(off);
        infoPanels[0] = panel;
        int top = slotRect(PlayerBag.BAG_END)[1] + 2 * SLOT * ViewDraw.screenWidth / 320;
        // Placed on the left half at the same top as the gem list, which takes the right half, so
        // the two panels sit side by side.
        addView(panel, new LayoutParams(ViewDraw.screenWidth / 2, LayoutParams.WRAP_CONTENT, 0, top));
    }

    /** The item of the chosen slot, or null. */
    public Item getSelectedItem() {
        // The bag is read again on every call, so if the slot has been emptied since it was
        // chosen, the result is null.
        return selectedSlot < 0 ? null : getItem(selectedSlot);
    }
}
