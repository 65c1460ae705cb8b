/*
 * Holds a ranked list's entries, choices, selection, top-rank icons and current settings in public
 * fields, with empty draw and prepare hooks. postEvent and showPanel both pass their number
 * unchanged to notifyResult, so result codes and panel numbers reach the listener on one channel.
 * refresh only invalidates the view so that Android redraws it.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A ranked list (AdapterHolder view type 0): one row per entry, the first three marked by
 * topIcons. A row click picks options[position] as selected and posts result 1; a settings item
 * click keeps its GameSettings and shows panel 10. Both results go to the listener through
 * notifyResult.
 */
public final class ActionSheet extends RegionLayout {
    public ActionSheetEntry[] entries;
    public ActionSheetEntry[] options;
    public ActionSheetEntry selected;
    public int[] topIcons;
    public GameSettings currentSettings;

    public ActionSheet(Context context, short kind) {
        super(context, kind);
    }

    public final void postEvent(int result) {
        notifyResult(result);
    }

    public final void showPanel(int panel) {
        notifyResult(panel);
    }

    @Override
    public void drawContent(Canvas canvas, Paint paint) {
    }

    @Override
    public void prepare() {
    }

    @Override
    public void refresh() {
        this.invalidate();
    }
}
