/*
 * Collects a mail to the game masters through a kind label and two text fields, and keeps the
 * finished title and text in public fields for the listener. The kind is held as an index into
 * mailTypeItems; selectType changes it and posts the label change to the view's queue. On send the
 * fields are copied just before the action is passed on, so whoever handles result 13 finds them
 * already set.
 */
package caltetec.android.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import caltetec.android.main.ViewDraw;

/**
 * A mail to the game masters: its kind, a subject and a text. The kind button asks for the list of
 * kinds (result 12, answered by selectType); send (result 13) hands over title and content; back
 * closes the form (result 2).
 */
public class MailContactGMView extends PanelLayout {
    /** Kinds of mail to the game masters. */
    public static final String[] mailTypeItems = {"Bug", "Account", "Payment", "Suggestion", "Other"};
    /** Title ("[kind] subject") and text of the mail, set when it is sent. */
    public String title = "";
    public String content = "";

    private int type;
    private final TextView typeView;
    private final EditText_MMO2 subjectInput;
    private final EditText_MMO2 contentInput;

    public MailContactGMView(Context context, short viewId) {
        super(context, viewId, "GM");
        LinearLayout form = new LinearLayout(context);
        form.setOrientation(LinearLayout.VERTICAL);
        typeView = new TextView(context);
        form.addView(typeView);
        subjectInput = new EditText_MMO2(context);
        subjectInput.setSingleLine();
        subjectInput.setHint("Subject");
        form.addView(subjectInput);
        contentInput = new EditText_MMO2(context);
        contentInput.setHint("Text");
        contentInput.setMinLines(4);
        form.addView(contentInput);
        addView(form, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0, ViewDraw.screenWidth * 52 / 320));
        addButton("Kind", 12);
        addButton("Send", 13);
        // Starting on kind 0 means title always has a valid kind.
        selectType(0);
    }

    /** Chooses the kind of the mail by its index in mailTypeItems. */
    public void selectType(int index) {
        // Indexes outside mailTypeItems are ignored, and the previous kind stays.
        if (index >= 0 && index < mailTypeItems.length) {
            type = index;
            typeView.post(new TextUpdate(typeView, mailTypeItems[index]));
        }
    }

    @Override
    void onButton(int action) {
        if (action == 13) {
            // Kind 0 with subject " crash " gives "[Bug]crash", with no space after the bracket.
            title = "[" + mailTypeItems[type] + "]" + subjectInput.getText().toString().trim();
            content = contentInput.getText().toString();
        }
        super.onButton(action);
    }
}
