/*
 * A RegionLayout whose draw, prepare and refresh hooks are empty; it keeps the Context it was
 * built with and hands kind to the parent constructor. Its three statics exist once per process
 * and nothing here resets them, so a value set for one unit stays until it is overwritten.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.entity.Sprite;

/**
 * The screen of a unit's items: AdapterHolder (view type 4) lists its Item array, one icon and
 * name per row. Its statics are shared with the skill panel (MenuView): the canvas the unit's
 * figure is drawn on, the book slots a move has taken (20 to 49 are the free ones), and the
 * figure last built for the unit being edited.
 */
public final class ActionScreen extends RegionLayout {
    public static final Canvas sharedCanvas = new Canvas();
    public static final boolean[] slotReserved = new boolean[50];
    public static Sprite currentModel;

    public final Context context;

    public ActionScreen(Context context, short kind) {
        super(context, kind);
        this.context = context;
    }

    @Override
    public final void drawContent(Canvas canvas, Paint paint) {
    }

    @Override
    public final void prepare() {
    }

    @Override
    public final void refresh() {
    }
}
