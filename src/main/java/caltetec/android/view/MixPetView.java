/*
 * Builds a pet-mixing screen from the panel frame: a row of two image slots and a mix button. Slot
 * taps report through PanelActionClickListener straight to the listener. The mix button is routed
 * through onButton so it can disable itself first. After a mix the button stays disabled until
 * reset clears both images and enables it again, so reset must be called before another attempt.
 */
package caltetec.android.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import caltetec.android.main.ViewDraw;

/**
 * Mixing two pets: two slots (ids 233 and 234) that ask the listener to choose the pet for them
 * (233, 234) and the mix button (235). A failed mix resets the screen: the slots are emptied and
 * the button can be pressed again. Back closes the screen (2).
 */
public class MixPetView extends PanelLayout {
    /** The screen's id among the main view's screens. */
    static final short VIEW_ID = 36;

    /**
     * Index 0 holds id and action 233, index 1 holds 234; both come from the loop index.
     */
    private final ImageView[] slots = new ImageView[2];
    private final Button_MMO2 mixButton;

    public MixPetView(Context context) {
        super(context, VIEW_ID, "");
        // Slot side in pixels from 64 design units, e.g. 128 px on a 640-wide screen.
        int size = 64 * ViewDraw.screenWidth / 320;
        LinearLayout slotRow = new LinearLayout(context);
        for (int i = 0; i < slots.length; i++) {
            slots[i] = new ImageView(context);
            slots[i].setId(233 + i);
            slots[i].setBackgroundColor(0x40000000);
            // Slot taps go straight to sendResult and skip onButton, so they never disable the mix
            // button.
            slots[i].setOnClickListener(new PanelActionClickListener(this, 233 + i));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(8, 8, 8, 8);
            slotRow.addView(slots[i], params);
        }
        addView(slotRow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                60 * ViewDraw.screenWidth / 320, 80 * ViewDraw.screenWidth / 320));
        mixButton = addButton("Mix", 235);
        // addButton sets no id, so the id is set here to match the action.
        mixButton.setId(235);
    }

    /** The mix is pressed once, until the screen is reset. */
    @Override
    void onButton(int action) {
        if (action == 235) {
            // Disabled before reporting, so a disabled button takes no further taps while the
            // first mix is handled.
            mixButton.setEnabled(false);
        }
        super.onButton(action);
    }

    /** Empties the slots and lets the mix be tried again. */
    public void reset() {
        for (ImageView slot : slots) {
            slot.setImageDrawable(null);
        }
        mixButton.setEnabled(true);
    }
}
