/*
 * A RegionLayout that holds three child views, the icon, the name and the count, added in that
 * order, plus the Inventory it was built with. Its own drawing and preparation are empty, so
 * everything on screen comes from those children, and a refresh only asks for a redraw.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.TextView;

import app.game.Inventory;

/**
 * A window that shows an item a step requires: its icon, its name, and "owned/required" counted
 * in inventory, with enough false while fewer are owned. GameHandler fills it when the item's data
 * arrives.
 */
public final class ItemSlotView extends RegionLayout {
    public final ImageView iconView;
    public final TextView nameText;
    public final TextView countText;
    public final Inventory inventory;
    public boolean enough;

    public ItemSlotView(Context context, short kind, Inventory inventory) {
        super(context, kind);
        this.inventory = inventory;
        this.iconView = new ImageView(context);
        this.nameText = new TextView(context);
        this.countText = new TextView(context);
        this.addView(this.iconView);
        this.addView(this.nameText);
        this.addView(this.countText);
    }

    @Override
    public void drawContent(Canvas canvas, Paint paint) {
    }

    @Override
    public void prepare() {
    }

    @Override
    public void refresh() {
        // Only schedules a redraw; no child text or image is changed here.
        this.invalidate();
    }
}
