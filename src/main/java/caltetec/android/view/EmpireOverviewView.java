package caltetec.android.view;

import android.content.Context;
import android.text.InputType;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import caltetec.android.main.Country;
import caltetec.android.main.ViewDraw;

/**
 * A country's overview (view 146): its name, level, leader and members, its five notices, its tax
 * rate and its three entry fees; the notices, the rate and the fees can be edited, and changed[i]
 * tells which were (0 to 4 the notices, 5 the rate, 6 the fees). The buttons refresh (result 11),
 * show the buildings (12), the members (13), contribute (14), travel there (15), declare war (16)
 * and join (17). Back (result 2) closes it and the edits are sent.
 */
public class EmpireOverviewView extends PanelLayout {
    public final boolean[] changed = new boolean[7];
    public final String[] messages = {"", "", "", "", ""};
    public int taxRate;
    public final int[] enterFees = new int[3];

    private Country selectedCountry;
    private final TextView summary;
    private final EditText_MMO2[] messageInputs = new EditText_MMO2[5];
    private final EditText_MMO2 taxInput;
    private final EditText_MMO2[] feeInputs = new EditText_MMO2[3];

    public EmpireOverviewView(Context context, short viewId) {
        super(context, viewId, "");
        LinearLayout form = new LinearLayout(context);
        form.setOrientation(LinearLayout.VERTICAL);
        summary = new TextView(context);
        summary.setTextColor(0xff000000);
        form.addView(summary);
        for (int i = 0; i < messageInputs.length; i++) {
            messageInputs[i] = new EditText_MMO2(context);
            messageInputs[i].setHint(Country.afficheTitles[i]);
            form.addView(messageInputs[i]);
        }
        taxInput = number(context, form, "Tax %");
        for (int i = 0; i < feeInputs.length; i++) {
            feeInputs[i] = number(context, form, "Entry fee " + (i + 1));
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(form);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, ViewDraw.screenHeight - 100 * ViewDraw.screenWidth / 320,
                0, 52 * ViewDraw.screenWidth / 320));
        addButton("Refresh", 11);
        addButton("Buildings", 12);
        addButton("Members", 13);
        addButton("Give", 14);
        addButton("Go", 15);
        addButton("War", 16);
        addButton("Join", 17);
    }

    private static EditText_MMO2 number(Context context, LinearLayout form, String hint) {
        EditText_MMO2 input = new EditText_MMO2(context);
        input.setSingleLine();
        input.setHint(hint);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        form.addView(input);
        return input;
    }

    /** Shows another country; it becomes the selected country. */
    public void showCountry(Country country) {
        selectedCountry = country;
        show(country);
    }

    /** Shows the player's own country again (nothing is selected). */
    public void updateCountry(Country country) {
        selectedCountry = null;
        show(country);
    }

    private void show(Country country) {
        if (country == null) {
            return;
        }
        setTitle(country.countryName);
        summary.setText("Lv " + country.level + "  " + country.leaderName + "  " + country.memberCount);
        for (int i = 0; i < messages.length; i++) {
            messages[i] = country.afficheTexts[i] == null ? "" : country.afficheTexts[i];
            messageInputs[i].setText(messages[i]);
        }
        taxRate = country.taxRate;
        taxInput.setText(String.valueOf(taxRate));
        // the entry fees are the gold, fame and merit a visitor needs
        int[] fees = {country.minGold, country.minFame, country.minMerit};
        for (int i = 0; i < enterFees.length; i++) {
            enterFees[i] = fees[i];
            feeInputs[i].setText(String.valueOf(fees[i]));
        }
        for (int i = 0; i < changed.length; i++) {
            changed[i] = false;
        }
    }

    /** The country shown when it is not the player's own, else null. */
    public Country getSelectedCountry() {
        return selectedCountry;
    }

    /** Back first takes the edits in. */
    @Override
    void onButton(int action) {
        if (action == 2) {
            takeEdits();
        }
        super.onButton(action);
    }

    private void takeEdits() {
        for (int i = 0; i < messages.length; i++) {
            String text = messageInputs[i].getText().toString();
            if (!text.equals(messages[i])) {
                messages[i] = text;
                changed[i] = true;
            }
        }
        int rate = parse(taxInput, taxRate);
        if (rate != taxRate) {
            taxRate = rate;
            changed[5] = true;
        }
        for (int i = 0; i < enterFees.length; i++) {
            int fee = parse(feeInputs[i], enterFees[i]);
            if (fee != enterFees[i]) {
                enterFees[i] = fee;
                changed[6] = true;
            }
        }
    }

    private static int parse(EditText_MMO2 input, int old) {
        try {
            return Integer.parseInt(input.getText().toString().trim());
        } catch (NumberFormatException e) {
            return old;
        }
    }
}
