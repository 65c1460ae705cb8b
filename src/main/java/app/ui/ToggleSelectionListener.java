/*
 * Keeps two image views as a mutually exclusive pair through their selected state; the mode value
 * does not change the behavior.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;

// Toggles the primary view and gives the secondary view the opposite state.
public final class ToggleSelectionListener implements View.OnClickListener {
    public final ImageView primary;
    public final ImageView secondary;
    public final int mode;

    public ToggleSelectionListener(ImageView primary, ImageView secondary, int mode) {
        this.mode = mode;
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public final void onClick(View v) {
        if (mode == 0) {
            ImageView active = primary;
            // Example: an unselected primary becomes selected and the secondary is set unselected;
            // clicking again reverses both. The secondary's earlier state is ignored, so a pair
            // that starts both selected is corrected on the first click.
            active.setSelected(!active.isSelected());
            boolean inverted = !active.isSelected();
            secondary.setSelected(inverted);
        } else {
            ImageView active = primary;
            active.setSelected(!active.isSelected());
            boolean inverted = !active.isSelected();
            secondary.setSelected(inverted);
        }
    }
}
