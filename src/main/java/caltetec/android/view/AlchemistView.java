/*
 * Builds a row of four ingredient slots and two buttons, then fills the slots from the item chosen
 * in sourceTable when a dialog answers with a confirm. Slot state lives in two places, the slots
 * array and the slot ImageViews, matched index for index, so every change writes both. Emptying
 * happens in onButton before the action is passed on to the panel.
 */
package caltetec.android.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import caltetec.android.main.Common;
import caltetec.android.main.Item;
import caltetec.android.main.ViewDraw;

/**
 * Composing items (views 195 to 198: compose, smith, ...): a row of slots for the ingredients
 * (slotGroup, a slot's id its index) and the buttons start (view and result 666) and empty the
 * slots (view and result 555). Tapping a slot asks for the items to put in (result 11); the
 * item is then chosen from a table (sourceTable) and confirmed in a dialog whose answer comes here:
 * on confirm (1) the table's item goes into the first empty slot. Back closes the screen (result 2).
 */
public class AlchemistView extends PanelLayout implements ItemSlotListener {
    /** Slots for the ingredients. */
    static final int SLOTS = 4;

    public LinearLayout slotGroup;
    /** The table the next ingredient is chosen from. */
    public TableView sourceTable;
    /** The ingredients put in, by slot. */
    public final Item[] slots = new Item[SLOTS];

    public AlchemistView(Context context, short viewId) {
        super(context, viewId, "");
        // The slot edge scales a 48-unit design to the screen: on a 480-pixel-wide screen, 48 *
        // 480 / 320 = 72 pixels. Multiplying before dividing keeps integer division from losing
        // precision.
        int size = 48 * ViewDraw.screenWidth / 320;
        slotGroup = new LinearLayout(context);
        for (int i = 0; i < SLOTS; i++) {
            ImageView slot = new ImageView(context);
            slot.setId(i);
            slot.setBackgroundColor(0x40000000);
            slot.setOnClickListener(new PanelActionClickListener(this, 11));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(4, 4, 4, 4);
            slotGroup.addView(slot, params);
        }
        addView(slotGroup, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                20 * ViewDraw.screenWidth / 320, 80 * ViewDraw.screenWidth / 320));
        addButton("Start", 666).setId(666);
        addButton("Empty", 555).setId(555);
    }

    /** The answer of the item dialog: a confirm puts the table's chosen item into the first empty slot. */
    @Override
    public void onLayoutResult(MMO2LayOut layout, int action) {
        // The answering dialog is detached from its parent first, whatever the answer was.
        if (layout != null && layout.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) layout.getParent()).removeView(layout);
        }
        if (action == 1 && sourceTable != null && sourceTable.getSelectedItem() instanceof Item) {
            Item item = (Item) sourceTable.getSelectedItem();
            // Only the first empty slot is filled; when all four are full, the chosen item is
            // dropped without notice.
            for (int i = 0; i < SLOTS; i++) {
                if (slots[i] == null) {
                    slots[i] = item;
                    ((ImageView) slotGroup.getChildAt(i)).setImageResource(Common.getItemIcon(item.iconType, item.iconId));
                    break;
                }
            }
        }
    }

    /** Emptying the slots is done here; the other buttons go to the listener. */
    @Override
    void onButton(int action) {
        // The array and the images are cleared together so the two stay matched. super.onButton
        // still runs, so the listener hears 555 as well.
        if (action == 555) {
            for (int i = 0; i < SLOTS; i++) {
                slots[i] = null;
                ((ImageView) slotGroup.getChildAt(i)).setImageDrawable(null);
            }
        }
        super.onButton(action);
    }
}
