/*
 * Runs a shop screen with a buy tab and a sell tab. selectTab tears down whatever the last tab
 * showed (rows, option panel, bag icons) and builds the new tab: goods rows on tab 0, or a grid of
 * bag icons on tab 1. A goods row or a filled bag slot sets selectedItem and opens an option panel
 * at the bottom, whose buttons pass 5002 and 5004 for buying, or 5005 for selling, through
 * PanelActionClickListener. Only one option panel exists at a time, since openOptions closes the
 * old one first.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.Vector;

import caltetec.android.main.Common;
import caltetec.android.main.Item;
import caltetec.android.main.Model;
import caltetec.android.main.PlayerBag;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

/**
 * A shop, by tabs: 0 the goods on sale (one row per item with its price), 1 selling from the bag
 * (the bag's slots 20 to 49 as icons, bagIcons[i] for slot 20 + i, and the items put up for sale
 * with their icons). Choosing goods or a bag item opens the option panel with buy one (view and
 * result 5002), buy (5004) and sell (5005). Back closes the shop (result 2).
 */
public class ShopView extends PanelLayout implements TabbedLayout {
    public final Vector goods;
    public TabRow tabBar;
    public int current;
    /** Bag slot icons of the sell tab, and the items put up for sale with their icons. */
    public ImageView[] bagIcons;
    public Vector sellItems = new Vector();
    public ImageView[] sellIcons = new ImageView[0];
    public LinearLayout optionPanel;
    /** Set once the shop's tip was shown. */
    public boolean tipShown;
    /** The item chosen, in the goods or in the bag. */
    public Item selectedItem;

    public ShopView(Context context, short viewId, Vector goods, String title) {
        super(context, viewId, title);
        // Never null: a null list from the caller becomes an empty Vector, so selectTab and
        // onRowClicked can use it without checks.
        this.goods = goods == null ? new Vector() : goods;
        tabBar = new TabRow(context, new String[] {"Buy", "Sell"}, this);
        addView(tabBar, new LayoutParams(LayoutParams.MATCH_PARENT, 36 * ViewDraw.screenWidth / 320, 0,
                48 * ViewDraw.screenWidth / 320));
        selectTab(0);
    }

    @Override
    public void selectTab(int index) {
        current = index;
        tabBar.mark(index);
        // Everything of the previous tab goes first, so switching tabs leaves no old rows, options
        // or icons on screen.
        clearRows();
        closeOptions();
        if (bagIcons != null) {
            for (ImageView icon : bagIcons) {
                removeView(icon);
            }
            // Nulled so that the next switch finds no icons left to remove.
            bagIcons = null;
        }
        if (index == 0) {
            for (int i = 0; i < goods.size(); i++) {
                Item item = (Item) goods.elementAt(i);
                // Rows are added in goods order, so a row index is also a goods index in
                // onRowClicked.
                addTableRow(new String[] {item.name, String.valueOf(item.buyPrice)}, null, 0);
            }
        } else {
            showBag();
        }
    }

    private void showBag() {
        Model player = World.localPlayer;
        int unit = ViewDraw.screenWidth;
        int size = 36 * unit / 320;
        // Both bounds are inclusive, hence the + 1: with slots 20 to 49 this gives 30 icons.
        int count = PlayerBag.BAG_END - PlayerBag.BAG_START + 1;
        bagIcons = new ImageView[count];
        for (int i = 0; i < count; i++) {
            ImageView icon = new ImageView(context);
            // The id is the slot number, which ShopBagClickListener hands to onBagSlot.
            icon.setId(PlayerBag.BAG_START + i);
            icon.setBackgroundColor(0x40000000);
            // With no local player or no bag, every slot shows empty but can still be tapped;
            // onBagSlot then finds no item and does nothing.
            Item item = player == null || player.bag == null ? null : player.bag.getItem(PlayerBag.BAG_START + i);
            if (item != null) {
                icon.setImageResource(Common.getItemIcon(item.iconType, item.iconId));
            }
            icon.setOnClickListener(new ShopBagClickListener(this));
            // Six icons to a row with a gap of 4 units: at width 320 the size is 36, so icon 7
            // sits at x = 4 + 1 * 40 = 44 and y = 90 + 1 * 40 = 130.
            addView(icon, new LayoutParams(size, size, 4 * unit / 320 + i % 6 * (size + 4 * unit / 320),
                    90 * unit / 320 + i / 6 * (size + 4 * unit / 320)));
            bagIcons[i] = icon;
        }
    }

    /** Goods rows choose the item and open the options. */
    @Override
    void onRowClicked(int index, int action) {
        // selectedIndex is set for any index, but selectedItem changes only when the index falls
        // inside goods.
        selectedIndex = index;
        if (index < goods.size()) {
            selectedItem = (Item) goods.elementAt(index);
            openOptions(false);
        }
    }

    /** A bag slot was tapped on the sell tab. */
    void onBagSlot(int slot) {
        Model player = World.localPlayer;
        Item item = player == null || player.bag == null ? null : player.bag.getItem(slot);
        // An empty slot leaves the selection and any open options as they were.
        if (item != null) {
            selectedItem = item;
            openOptions(true);
        }
    }

    private void openOptions(boolean selling) {
        // The old panel goes first, so choosing another item replaces its options instead of
        // stacking a second panel.
        closeOptions();
        optionPanel = new LinearLayout(context);
        optionPanel.setOrientation(LinearLayout.HORIZONTAL);
        optionPanel.setBackgroundColor(Color.WHITE);
        if (selling) {
            addOption("Sell", 5005);
        } else {
            addOption("Buy 1", 5002);
            addOption("Buy", 5004);
        }
        addView(optionPanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0,
                ViewDraw.screenHeight - 90 * ViewDraw.screenWidth / 320));
    }

    private void addOption(String label, int action) {
        Button_MMO2 button = new Button_MMO2(context);
        button.setId(action);
        button.setText(label);
        button.setOnClickListener(new PanelActionClickListener(this, action));
        // Width 0 with weight 1 shares the panel's width evenly among the buttons.
        optionPanel.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }

    private void closeOptions() {
        if (optionPanel != null) {
            removeView(optionPanel);
            optionPanel = null;
        }
    }
}
