/*
 * Keeps a box's mails in a Vector parallel to its table rows: setMails posts a copy of the page to
 * the UI thread, fill appends or replaces rows and mails together, and the selected row index
 * reads back the mail.
 */
package caltetec.android.view;

import android.content.Context;

import java.util.Vector;

import caltetec.android.main.Mail;

/**
 * A mail box, a page at a time: subject and sender per mail. Tapping a mail opens it (result 11);
 * the buttons ask for the next page (result 12) and take the items of every mail (result 14);
 * back closes the box (result 2). The view id tells which box it is.
 */
public class MailListView extends PanelLayout {
    /** The mails shown, in row order. */
    public Vector mails = new Vector();
    /** Set while the items of all mails are being taken. */
    public boolean batchReceiving;

    public MailListView(Context context, short viewId) {
        super(context, viewId, "Mail");
        addButton("More", 12);
        addButton("Receive all", 14);
    }

    /** Shows mails (Mail each); replace drops the ones shown so far. */
    public void setMails(Vector page, boolean replace) {
        // The shallow clone lets the caller reuse or change its Vector after the call without
        // affecting the pending fill.
        post(new MailListFill(this, (Vector) page.clone(), replace));
    }

    void fill(Vector page, boolean replace) {
        if (replace) {
            // Rows and mails are cleared together so that row n keeps meaning element n of mails.
            clearRows();
            mails.removeAllElements();
        }
        for (int i = 0; i < page.size(); i++) {
            Mail mail = (Mail) page.elementAt(i);
            mails.addElement(mail);
            addTableRow(new String[] {mail.subject, mail.senderName}, null, 11);
        }
    }

    /** The chosen mail, or null. */
    public Mail getSelectedMail() {
        // A negative or too-large selection gives null.
        return selectedIndex >= 0 && selectedIndex < mails.size() ? (Mail) mails.elementAt(selectedIndex) : null;
    }
}
