/*
 * Handles clicks for one action code fixed at construction. Codes 0 to 3 play a sound and open the
 * owner's pet picker, in mode 0 for codes 0 and 1 and in mode 1 for codes 2 and 3; the odd codes
 * first require GameState.isTapAllowed. Any other code builds a confirmation dialog that names the
 * owner's primary and secondary slots, attaches their indexes and colour codes, and posts it to
 * GameView.uiHandler2 as message 27.
 */
package app.ui;

import android.content.Context;
import android.view.View;

import app.game.GameState;
import app.game.GameView;
import app.game.Inventory;
import app.game.Item;
import app.game.ResUtil;
import app.layout.LayoutUtil;

public final class StartButtonListener implements View.OnClickListener {
    public final int action;
    public final PetCombineView owner;

    public StartButtonListener(PetCombineView owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // Each case returns, so only codes outside 0 to 3 reach the dialog path below.
        switch (this.action) {
            case 0: {
                ResUtil.playSoundEffect(1);
                this.owner.openPetPicker((short) 0);
                return;
            }
            case 1: {
                if (!GameState.isTapAllowed(view, null)) return;
                ResUtil.playSoundEffect(1);
                this.owner.openPetPicker((short) 0);
                return;
            }
            case 2: {
                ResUtil.playSoundEffect(1);
                this.owner.openPetPicker((short) 1);
                return;
            }
            case 3: {
                if (!GameState.isTapAllowed(view, null)) return;
                ResUtil.playSoundEffect(1);
                this.owner.openPetPicker((short) 1);
                return;
            }

        }
        if (!GameState.isTapAllowed(view, null)) return;
        ResUtil.playSoundEffect(1);
        Context context = this.owner.context;
        String title = ResUtil.getResString(2131625638);
        StringBuffer stringBuffer = new StringBuffer();
        LayoutUtil.appendString(2131625991, stringBuffer, "\n");
        Inventory inventoryManager = this.owner.inventory;
        // A null item is shown as "--" instead of a name, so an empty primary or secondary slot
        // still produces a complete message.
        Item itemEntry = inventoryManager.getSlotAt((short)this.owner.primaryIndex);
        stringBuffer = stringBuffer.append(ResUtil.getResString(2131625505) + (itemEntry != null ? itemEntry.displayName : "--")).append("\n");
        itemEntry = inventoryManager.getSlotAt((short)this.owner.secondaryIndex);
        stringBuffer = stringBuffer.append(ResUtil.getResString(2131626586) + (itemEntry != null ? itemEntry.displayName : "--")).append("\n");
        stringBuffer = stringBuffer.append(ResUtil.getResString(2131625987)).append("\n");
        stringBuffer = stringBuffer.append(new StringBuilder().append(ResUtil.getResString(2131624558)).append(ResUtil.getResString(2131625988)).append("?").toString());
        String message = stringBuffer.toString();
        String confirmText = ResUtil.getResString(2131625895);
        DialogView dialogView = DialogView.createFlaggedDialog(context, (short) 2, title, message, confirmText, true, true);
        int primaryIndex = 0;
        int primaryColor = 0;
        int secondaryIndex = 0;
        int secondaryColor = 0;
        // Colour codes come from GameState.getInventory(), while the names above come from the
        // owner's inventory; a missing item yields colour -1.
        Item itemEntry2 = GameState.getInventory().getSlotAt((short)this.owner.primaryIndex);
        primaryColor = itemEntry2 != null ? itemEntry2.getColorCode() : -1;
        primaryIndex = this.owner.primaryIndex;
        itemEntry2 = GameState.getInventory().getSlotAt((short)this.owner.secondaryIndex);
        secondaryColor = itemEntry2 != null ? itemEntry2.getColorCode() : -1;
        secondaryIndex = this.owner.secondaryIndex;
        // Order is fixed as {primaryIndex, primaryColor, secondaryIndex, secondaryColor}, for
        // example {2, -1, 5, 3} when slot 2 is empty, and whatever reads extra through the owner
        // as listener depends on it.
        dialogView.extra = new int[]{primaryIndex, primaryColor, secondaryIndex, secondaryColor};
        dialogView.listener = this.owner;
        // The dialog is not shown here; it appears when the UI handler processes message 27.
        GameView.uiHandler2.sendMessage(GameView.uiHandler2.obtainMessage(27, dialogView));
    }
}
