/*
 * Lays out one equal-width text tab per name, each with its own TabClickListener leading to the
 * owner's selectTab; the red marking changes only when mark is called.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import caltetec.android.main.ViewDraw;

/**
 * A row of tabs at the top of a screen; tapping a tab hands its index to the screen.
 */
public class TabRow extends LinearLayout {
    /** The tabs, in order; a tab's id is its index. */
    public final TextView[] tabs;

    TabRow(Context context, String[] names, TabbedLayout owner) {
        super(context);
        setOrientation(HORIZONTAL);
        tabs = new TextView[names.length];
        for (int i = 0; i < names.length; i++) {
            TextView tab = new TextView(context);
            tab.setText(names[i]);
            // The id is the index TabClickListener passes on, so ids run from 0 to names.length -
            // 1.
            tab.setId(i);
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(Color.BLACK);
            // Scaled from a 320-pixel base width: a 720-pixel-wide screen gives 14 * 720 / 320 =
            // 31 px, integer division dropping the half.
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, 14 * ViewDraw.screenWidth / 320);
            tab.setOnClickListener(new TabClickListener(owner));
            // Width 0 with weight 1 shares the row equally among all tabs.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            tabs[i] = tab;
        }
    }

    /** Marks the tab shown. */
    void mark(int index) {
        // An index outside 0 to tabs.length - 1 leaves every tab unselected and black.
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
            tabs[i].setTextColor(i == index ? Color.RED : Color.BLACK);
        }
    }
}
