/*
 * Shows the detail view for one Mission from a MenuView. Every action value, 0 to 10 and the
 * default, does the same thing: it sets the menu's selectedPet to the stored item and passes that
 * item to MenuView.showPetDetail. The action number therefore has no effect on what a click does.
 */
package app.ui;

import android.view.View;

import app.game.Mission;

public final class SelectClickListener implements View.OnClickListener {
    public final int action;
    public final MenuView dialog;
    /**
     * The entry this listener shows, fixed at construction.
     */
    public final Mission item;

    public SelectClickListener(MenuView dialog, Mission item, int action) {
        this.action = action;
        this.dialog = dialog;
        this.item = item;
    }

    @Override
    public final void onClick(View paramAnonymousView) {
        // Any int reaches the same call, if not through a case then through default, so a new
        // action value needs no new case.
        switch (this.action) {
            case 0:
                // The assignment is evaluated before showPetDetail runs, so selectedPet is already set
                // to the same item that is passed in.
                MenuView.showPetDetail(this.dialog, this.dialog.selectedPet = this.item);
                return;
            case 1:
                MenuView.showPetDetail(this.dialog, this.dialog.selectedPet = this.item);
                return;
            case 2:
                MenuView.showPetDetail(this.dialog, this.dialog.selectedPet = this.item);
                return;
            case 3:
                MenuView.showPetDetail(this.dialog, this.dialog.selectedPet = this.item);
                return;
            case 4:
                MenuView.showPetDetail(this.dialog, this.dialog.selectedPet = this.item);
                return;
            case 5:
                MenuView.showPetDetail(this.dialog, this.dialog.selectedPet = this.item);
                return;
            case 6:
                MenuView.showPetDetail(this.dialog, this.dialog.selectedPet = this.item);
                return;
            case 7:
                MenuView.showPetDetail(this.dialog, this.dialog.selectedPet = this.item);
                return;
            case 8:
                MenuView.showPetDetail(this.dialog, this.dialog.selectedPet = this.item);
                return;
            case 9:
                MenuView.showPetDetail(this.dialog, this.dialog.selectedPet = this.item);
                return;
            case 10:
                MenuView.showPetDetail(this.dialog, this.dialog.selectedPet = this.item);
                return;
            default:
                MenuView.showPetDetail(this.dialog, this.dialog.selectedPet = this.item);
                return;
        }
    }
}
