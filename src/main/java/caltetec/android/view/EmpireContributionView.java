/*
 * Builds a contribution form with one line of three equal columns per resource: the name, a shown
 * amount and a numeric input. setAvailable and setValues both write the middle column, and
 * getAmounts reads the inputs back as integers. The arrays shown and inputs share one index per
 * resource, in the order of the names built in the constructor.
 */
package caltetec.android.view;

import android.content.Context;
import android.text.InputType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.perception.soc.en.R;

import caltetec.android.main.ViewDraw;

/**
 * Giving resources to the country (view 145): one line per resource (money 1 to 3, wood, iron,
 * rock) with the amount the player has or has given and a field for the amount to give.
 * Contribute (result 1) hands over the amounts typed; back closes the screen (result 2).
 */
public class EmpireContributionView extends PanelLayout {
    /**
     * Resource count; the names array, shown and inputs all use indexes 0 to 5 in the same order.
     */
    static final int RESOURCES = 6;
    private final TextView[] shown = new TextView[RESOURCES];
    private final EditText_MMO2[] inputs = new EditText_MMO2[RESOURCES];

    public EmpireContributionView(Context context, short viewId) {
        super(context, viewId, "");
        String[] names = {"Money 1", "Money 2", context.getString(R.string.MONEY3), context.getString(R.string.WOOD),
                context.getString(R.string.IRON), context.getString(R.string.ROCK)};
        LinearLayout form = new LinearLayout(context);
        form.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < RESOURCES; i++) {
            LinearLayout line = new LinearLayout(context);
            TextView name = new TextView(context);
            name.setText(names[i]);
            name.setTextColor(0xff000000);
            // Width 0 with weight 1 on each of the three views splits a line into equal thirds.
            line.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            shown[i] = new TextView(context);
            shown[i].setTextColor(0xff000000);
            line.addView(shown[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            inputs[i] = new EditText_MMO2(context);
            inputs[i].setSingleLine();
            inputs[i].setInputType(InputType.TYPE_CLASS_NUMBER);
            line.addView(inputs[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            form.addView(line);
        }
        // The form starts 52 design units down: 78 pixels on a 480-wide screen.
        addView(form, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0, 52 * ViewDraw.screenWidth / 320));
        addButton("Contribute", 1);
    }

    /** Shows how much of each resource the player has. */
    public void setAvailable(int[] amounts) {
        // Writes the same middle column as setValues, so whichever of the two is called last
        // decides what is shown.
        show(amounts);
    }

    /** Shows how much of each the player has given. */
    public void setValues(int[] values) {
        show(values);
    }

    private void show(int[] values) {
        // Stops at the shorter of the two lengths: an array of 4 updates only the first four lines
        // and leaves the rest as they were.
        for (int i = 0; i < RESOURCES && i < values.length; i++) {
            shown[i].setText(String.valueOf(values[i]));
        }
    }

    /** The amounts typed; an empty or bad field counts 0. */
    public int[] getAmounts() {
        int[] amounts = new int[RESOURCES];
        for (int i = 0; i < RESOURCES; i++) {
            try {
                // "12" gives 12, while "", "abc" or a number too large for an int throw and count
                // as 0.
                amounts[i] = Integer.parseInt(inputs[i].getText().toString().trim());
            } catch (NumberFormatException e) {
                amounts[i] = 0;
            }
        }
        return amounts;
    }

    /** Empties the fields. */
    public void reset() {
        // Only the inputs are emptied; the shown amounts stay.
        for (EditText_MMO2 input : inputs) {
            input.setText("");
        }
    }
}
