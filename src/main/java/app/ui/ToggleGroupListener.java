/*
 * Abstract click handler for a pair of views sharing one parent, taken as the parent's first two
 * children. A click plays sound 1, selects the clicked view if it is not already selected, and
 * deselects the other.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;

import app.game.GameStateHelper;

public abstract class ToggleGroupListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        GameStateHelper.playSoundEffect(1);
        ViewGroup parent = (ViewGroup)view.getParent();
        View other = view == parent.getChildAt(0) ? parent.getChildAt(1) : parent.getChildAt(0);
        if(!view.isSelected()) {
            view.setSelected(!view.isSelected());
            other.setSelected(false);
        }
    }
}
