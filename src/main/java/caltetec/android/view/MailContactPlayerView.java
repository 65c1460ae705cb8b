/*
 * Builds a mail to a player from three text fields and a list of attached items. One Mail instance
 * lasts for the screen's life and shares the items Vector, so attaching an item changes the mail
 * at once; getMail copies the typed receiver, subject and text into it on each call. The
 * attachment names are shown in a label that addItem rebuilds, getConfirmText reuses that label,
 * and clearInput empties everything for the next mail.
 */
package caltetec.android.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Vector;

import caltetec.android.main.Item;
import caltetec.android.main.Mail;
import caltetec.android.main.ViewDraw;

/**
 * A mail to a player: receiver, subject, text and attached items. The buttons choose the receiver
 * among the friends (result 12), attach an item (result 13), send (result 14) and send after a
 * confirmation (result 15); back closes the form (result 2). getMail() gives the mail as typed.
 */
public class MailContactPlayerView extends PanelLayout {
    private final Mail mail = new Mail();
    private final Vector items = new Vector();
    private final EditText_MMO2 receiverInput;
    private final EditText_MMO2 subjectInput;
    private final EditText_MMO2 contentInput;
    private final TextView itemsView;

    public MailContactPlayerView(Context context, short viewId) {
        // Without a receiver the To field starts empty.
        this(context, viewId, "");
    }

    public MailContactPlayerView(Context context, short viewId, String receiver) {
        super(context, viewId, "Mail");
        LinearLayout form = new LinearLayout(context);
        form.setOrientation(LinearLayout.VERTICAL);
        receiverInput = new EditText_MMO2(context);
        receiverInput.setSingleLine();
        receiverInput.setHint("To");
        receiverInput.setText(receiver);
        form.addView(receiverInput);
        subjectInput = new EditText_MMO2(context);
        subjectInput.setSingleLine();
        subjectInput.setHint("Subject");
        form.addView(subjectInput);
        contentInput = new EditText_MMO2(context);
        contentInput.setHint("Text");
        contentInput.setMinLines(3);
        form.addView(contentInput);
        itemsView = new TextView(context);
        form.addView(itemsView);
        addView(form, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0, ViewDraw.screenWidth * 52 / 320));
        addButton("Friends", 12);
        addButton("Item", 13);
        addButton("Send", 15);
        // This is the same Vector, not a copy, so later addItem and clearInput calls act on the
        // mail's items too.
        mail.items = items;
    }

    public void setReceiver(String name) {
        receiverInput.setText(name);
    }

    public void setContent(String text) {
        contentInput.setText(text);
    }

    /** Attaches an item; each item is attached once. */
    public void addItem(Item item) {
        // Vector.contains uses equals, so an item equal to one already attached is skipped; null
        // is ignored.
        if (item != null && !items.contains(item)) {
            items.addElement(item);
            StringBuilder names = new StringBuilder();
            for (int i = 0; i < items.size(); i++) {
                // Items named Sword and Shield give the label "Sword, Shield".
                names.append(i == 0 ? "" : ", ").append(((Item) items.elementAt(i)).name);
            }
            itemsView.post(new TextUpdate(itemsView, names.toString()));
        }
    }

    /** The mail as typed. */
    public Mail getMail() {
        // Returns the same object on every call, so a caller that keeps it sees later edits.
        mail.receiver = receiverInput.getText().toString().trim();
        mail.receiverName = mail.receiver;
        mail.title = subjectInput.getText().toString().trim();
        mail.content = contentInput.getText().toString();
        return mail;
    }

    /** The question asked before sending: the receiver and the items that go with the mail. */
    public String getConfirmText() {
        Mail typed = getMail();
        StringBuilder text = new StringBuilder("Send to ").append(typed.receiver);
        if (items.size() > 0) {
            // Receiver hero1 with the items above gives "Send to hero1 with Sword, Shield?"; with
            // no items it gives "Send to hero1?".
            text.append(" with ").append(itemsView.getText());
        }
        return text.append("?").toString();
    }

    /** Empties the form. */
    public void clearInput() {
        receiverInput.setText("");
        subjectInput.setText("");
        contentInput.setText("");
        items.removeAllElements();
        // These calls set the views directly rather than posting, so the method belongs on the UI
        // thread.
        itemsView.setText("");
    }
}
