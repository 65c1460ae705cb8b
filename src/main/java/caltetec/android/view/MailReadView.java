/*
 * Lays out one mail: tappable rows for the sender and, only when the mail has an attachment, the
 * item, then the text in a scroll area, then the buttons. The mail must not be null, since its
 * subject becomes the title.
 */
package caltetec.android.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import caltetec.android.main.Mail;
import caltetec.android.main.ViewDraw;

/**
 * A mail being read: sender, subject, text and attachment. Tapping the sender shows the sender's
 * card (result 11) and tapping the attachment its details (result 21). The buttons take the
 * attachment (result 13), take it after a confirmation (result 22), reply (result 16), delete
 * (result 17), forward (result 18), befriend the sender (result 19) and block it (result 20);
 * back closes the mail (result 2).
 */
public class MailReadView extends PanelLayout {
    /** The mail shown. */
    public final Mail mail;

    public MailReadView(Context context, short viewId, Mail mail) {
        super(context, viewId, mail.subject);
        this.mail = mail;
        addRow("From: " + mail.senderName, 11);
        if (mail.attachment != null) {
            addRow("Item: " + mail.attachment.name, 21);
        }
        TextView text = new TextView(context);
        // The content is read as HTML, and null content shows as empty.
        text.setText(android.text.Html.fromHtml(mail.content == null ? "" : mail.content));
        text.setTextColor(0xff000000);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(text);
        // The scroll area is half the screen tall and starts a third of the way down, so on an
        // 800-pixel screen it is 400 tall at y 266.
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, ViewDraw.screenHeight / 2, 0, ViewDraw.screenHeight / 3));
        if (mail.attachment != null) {
            addButton("Take", 22);
        }
        addButton("Reply", 16);
        addButton("Forward", 18);
        addButton("Delete", 17);
        addButton("Friend", 19);
        addButton("Block", 20);
    }


    /** The question asked before the attachment is taken. */
    public String getConfirmText() {
        // Empty when there is nothing to take.
        return mail.attachment == null ? "" : "Take " + mail.attachment.name + "?";
    }
}
