/*
 * Handles a tap on a board cell: it selects the cell, flips the icon flag of the badge matching
 * the tapped view's id, stores that item for the cell and then reapplies the selection with the
 * new picked points.
 */
package app.ui;

import android.view.View;

import app.game.Item;

public final class ToggleClickListener
        implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        BoardScreen panel = owner;
        int index = this.index;
        panel.selectCell(index);
        // The view's id is the index into both the static itemList and iconViews, so each id must
        // be a valid position in both.
        int mode = view.getId();
        Item item = (Item) BoardScreen.itemList.get(mode);
        NumberBadgeView icon = BoardScreen.iconViews[mode];
        icon.showIcon = !icon.showIcon;
        icon.invalidate();
        panel.updateCell(index, item);
        // Recomputed after the flip, so the total includes this click.
        panel.applySelection(panel.gridSize, column, BoardScreen.pickedPoints());
    }

    public final BoardScreen owner;

    public final int index;

    public final int column;

    /**
     * The second argument becomes index and the third becomes column.
     */
    public ToggleClickListener(BoardScreen panel, int position, int index) {
        owner = panel;
        this.index = position;
        column = index;
    }
}
