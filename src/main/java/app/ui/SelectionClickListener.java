/*
 * Updates an item list panel when one of its toggle buttons is clicked. After the parent listener
 * handles the click, it replaces the detail text with the label for the chosen button. It then
 * rebuilds the list with ownedOnly set from the second button's selected state.
 */
package app.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import app.game.GameStateHelper;
import app.game.ScreenMetrics;

public final class SelectionClickListener extends ToggleGroupListener {
    public final ItemListPanel2 screen;
    public final LinearLayout buttonRow;
    public final LinearLayout detailPanel;
    
    public SelectionClickListener(ItemListPanel2 listPanel, LinearLayout buttonGroup, LinearLayout infoLayout) {
        super();
        screen = listPanel;
        buttonRow = buttonGroup;
        detailPanel = infoLayout;}
    
    @Override
    public final void onClick(View v) {
        super.onClick(v);
        // Both layouts are read at child index 1; that child must be a Button and a TextDrawButton
        // respectively, or the casts throw.
        Button buttonA = (Button)buttonRow.getChildAt(1);
        TextDrawButton infoArea = (TextDrawButton)detailPanel.getChildAt(1);
        infoArea.clearEntries();
        ItemListPanel2 panel = screen;
        if (v == buttonA) {
            // Positions scale a 320x480 layout, e.g. a 640x960 screen places the text at 30, 56.
            infoArea.addEntry(ScreenMetrics.width*15/320, ScreenMetrics.height*28/480, panel.getContext().getString(2131626652), 0, 0, Color.BLACK, GameStateHelper.fontSize, true);
        } else {
            infoArea.addEntry(ScreenMetrics.width*15/320, ScreenMetrics.height*28/480, panel.getContext().getString(2131625617), 0, 0, Color.BLACK, GameStateHelper.fontSize, true);
        }
        // ownedOnly is true while the second button is not selected; it is read after
        // super.onClick, and the list is rebuilt only after the text is replaced.
        panel.ownedOnly =!buttonA.isSelected();
        panel.buildItemList();
    }
}
