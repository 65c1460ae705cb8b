package app.ui;

import android.view.View;

import app.game.Mission;

/**
 * Every action value, including the default, does the same thing. It only labels listener
 * instances.
 */
public final class SelectClickListener implements View.OnClickListener {
    public final int action;
    public final PetSelectionDialog dialog;
    public final Mission item;

    public SelectClickListener(PetSelectionDialog dialog, Mission item, int action) {
        this.action = action;
        this.dialog = dialog;
        this.item = item;
    }

    @Override
    public final void onClick(View paramAnonymousView) {
        switch (this.action) {
            case 0:
                // The assignment is evaluated before selectPet runs, so selectedPet is already set
                // to the same item that is passed in.
                PetSelectionDialog.selectPet(this.dialog, this.dialog.selectedPet = this.item);
                return;
            case 1:
                PetSelectionDialog.selectPet(this.dialog, this.dialog.selectedPet = this.item);
                return;
            case 2:
                PetSelectionDialog.selectPet(this.dialog, this.dialog.selectedPet = this.item);
                return;
            case 3:
                PetSelectionDialog.selectPet(this.dialog, this.dialog.selectedPet = this.item);
                return;
            case 4:
                PetSelectionDialog.selectPet(this.dialog, this.dialog.selectedPet = this.item);
                return;
            case 5:
                PetSelectionDialog.selectPet(this.dialog, this.dialog.selectedPet = this.item);
                return;
            case 6:
                PetSelectionDialog.selectPet(this.dialog, this.dialog.selectedPet = this.item);
                return;
            case 7:
                PetSelectionDialog.selectPet(this.dialog, this.dialog.selectedPet = this.item);
                return;
            case 8:
                PetSelectionDialog.selectPet(this.dialog, this.dialog.selectedPet = this.item);
                return;
            case 9:
                PetSelectionDialog.selectPet(this.dialog, this.dialog.selectedPet = this.item);
                return;
            case 10:
                PetSelectionDialog.selectPet(this.dialog, this.dialog.selectedPet = this.item);
                return;
            default:
                PetSelectionDialog.selectPet(this.dialog, this.dialog.selectedPet = this.item);
                return;
        }
    }
}
