/*
 * Builds a role-creation panel with a name field and four choice rows, each a TextView returned by
 * addRow. A tap on a row arrives in onRowClicked, which cycles that row's value within its range
 * and redraws all rows through showChoices. The OK button's action is fixed when the panel is
 * built. The caller reads the name and the four choices through the getters once the result
 * arrives.
 */
package caltetec.android.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.perception.soc.en.R;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.ViewDraw;

/**
 * Role creation with a name: the name line and the choices of sex, job, hair and face, each
 * stepped by tapping its row. OK creates the role: result 13 when an existing role is renamed
 * (Common.renaming), else result 12; back is result 1.
 */
public class CreateRoleView extends PanelLayout {
    /** Hair styles and faces to choose from, numbered from 1. */
    static final int HAIR_STYLES = 4;
    static final int FACES = 4;

    /**
     * Six names taken from AndroidText; job runs from 1 to this length and is shown as
     * jobNames[job - 1].
     */
    private final String[] jobNames;
    private EditText_MMO2 nameInput;
    /**
     * 0 is shown as M and 1 as F; the role starts at 0.
     */
    private int sex;
    private int job = 1;
    private int hair = 1;
    private int face = 1;
    private TextView sexRow;
    private TextView jobRow;
    private TextView hairRow;
    private TextView faceRow;

    public CreateRoleView(Context context, short viewId) {
        super(context, viewId, context.getString(R.string.INPUT_NAME), false);
        jobNames = new String[] {AndroidText.jobName1, AndroidText.jobName2, AndroidText.jobName3,
                AndroidText.jobName4, AndroidText.jobName5, AndroidText.jobName6};
        LinearLayout form = new LinearLayout(context);
        nameInput = new EditText_MMO2(context);
        nameInput.setSingleLine();
        form.addView(nameInput, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(form, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0, ViewDraw.screenWidth * 10 / 320));
        // The order in which the rows are added fixes the row index that onRowClicked switches on:
        // 0 sex, 1 job, 2 hair, 3 face.
        sexRow = addRow("", 0);
        jobRow = addRow("", 0);
        hairRow = addRow("", 0);
        faceRow = addRow("", 0);
        // Gives the rows their first texts; it must run after all four rows exist.
        showChoices();
        // Common.renaming is read only here, so a later change of it does not change the action of
        // the OK button.
        addButton(context.getString(R.string.OK), Common.renaming ? 13 : 12);
        addButton(context.getString(R.string.BACK), 1);
    }

    /** A choice row steps its value: sex 0-1, job 1-6, hair and face 1 to their counts. */
    @Override
    void onRowClicked(int index, int action) {
        selectedIndex = index;
        switch (index) {
        case 0:
            sex = 1 - sex;
            break;
        case 1:
            // Steps with wrap-around inside 1..6: job 3 becomes 3 % 6 + 1 = 4, and job 6 becomes 6
            // % 6 + 1 = 1.
            job = job % jobNames.length + 1;
            break;
        case 2:
            hair = hair % HAIR_STYLES + 1;
            break;
        // Row 3 and any other index land here and step the face.
        default:
            face = face % FACES + 1;
            break;
        }
        showChoices();
    }

    private void showChoices() {
        sexRow.setText("Sex: " + (sex == 0 ? "M" : "F"));
        jobRow.setText("Job: " + jobNames[job - 1]);
        hairRow.setText("Hair: " + hair);
        faceRow.setText("Face: " + face);
    }

    public String getRoleName() {
        // Leading and trailing spaces are removed; an empty name is returned as "" and is not
        // checked here.
        return nameInput.getText().toString().trim();
    }

    public int getSex() {
        return sex;
    }

    public int getJob() {
        return job;
    }

    public int getHair() {
        return hair;
    }

    public int getFace() {
        return face;
    }
}
