/*
 * A pure container of view references with no logic; any field that no adapter assigns stays null.
 */
package app.ui;

import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one list row, kept as the row's tag so a recycled row is refilled without a new
 * lookup. ListItemAdapter (ListPanel2 rows) fills the first group; RecordAdapter fills the second.
 */
public final class RowHolder {
    /**
     * First group: a layout, an icon and a name, three label and value pairs, a footer and three
     * buttons.
     */
    public AbsoluteLayout rowLayout;
    public ImageView iconView;
    public TextView nameView;
    public TextView label1View;
    public TextView label2View;
    public TextView label3View;
    public TextView value1View;
    public TextView value2View;
    public TextView value3View;
    public TextView footerView;
    public Button firstButton;
    public Button secondButton;
    public Button optionButton;

    /**
     * Second group: a layout and an icon, label and value pairs for type, tier, tile and time, and
     * a status line.
     */
    public AbsoluteLayout layout;
    public ImageView icon;
    public TextView typeLabel;
    public TextView typeView;
    public TextView tierLabel;
    public TextView tierView;
    public TextView tileLabel;
    public TextView tileView;
    public TextView timeLabel;
    public TextView timeView;
    public TextView statusView;
}
