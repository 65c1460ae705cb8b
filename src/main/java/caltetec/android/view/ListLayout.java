/*
 * Keeps a vertical column of text rows for entries addressed by an int id, with two Hashtables
 * from the boxed id to the row view and to its name. addItem creates the row, wires its tap to a
 * SkillRowClickListener for the owner and records it in both maps, so later lookups and
 * setCurrentIndex work by id rather than by row position.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Hashtable;

import caltetec.android.main.ViewDraw;

/**
 * A column of named entries, each found by its id: a row per entry, tapping it hands the id to
 * the list's screen.
 */
public class ListLayout extends LinearLayout {
    private final Hashtable rows = new Hashtable();
    private final Hashtable names = new Hashtable();

    ListLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /** Adds an entry; tapping its row reports the id to the owner. */
    void addItem(int id, String name, SkillLayout owner) {
        TextView row = new TextView(context());
        row.setText(name);
        row.setTextColor(Color.BLACK);
        // Text size scales with screen width from 14 px at width 320; multiplying before dividing
        // keeps integer precision, so width 480 gives 14*480/320 = 21 px.
        row.setTextSize(TypedValue.COMPLEX_UNIT_PX, 14 * ViewDraw.screenWidth / 320);
        row.setPadding(8, 8, 8, 8);
        row.setOnClickListener(new SkillRowClickListener(owner, id));
        addView(row);
        rows.put(Integer.valueOf(id), row);
        // Hashtable refuses null values, so a null name is kept as the empty string, and
        // getItemName returns null only for ids never added. Adding an id again replaces both map
        // entries, while the earlier row stays in the column.
        names.put(Integer.valueOf(id), name == null ? "" : name);
    }

    private Context context() {
        return getContext();
    }

    /** The row of an entry, or null. */
    public TextView getItemView(int id) {
        return (TextView) rows.get(Integer.valueOf(id));
    }

    /** Marks the entry with this id as the current one. */
    public void setCurrentIndex(int id) {
        for (int i = 0; i < getChildCount(); i++) {
            // A child is selected only if it is the row stored for id; an unknown id matches no
            // child and clears every selection.
            getChildAt(i).setSelected(getChildAt(i) == rows.get(Integer.valueOf(id)));
        }
    }

    /** The name of an entry, or null. */
    public String getItemName(int id) {
        return (String) names.get(Integer.valueOf(id));
    }
}
