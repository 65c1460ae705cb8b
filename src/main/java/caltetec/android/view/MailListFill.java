/*
 * Carries a mail page and the replace flag from setMails to fill, so the rows change only when the
 * UI thread runs it.
 */
package caltetec.android.view;

import java.util.Vector;

/**
 * Puts a page of mails into a mail box on the UI thread.
 */
final class MailListFill implements Runnable {
    private final MailListView owner;
    private final Vector page;
    private final boolean replace;

    MailListFill(MailListView owner, Vector page, boolean replace) {
        this.owner = owner;
        this.page = page;
        this.replace = replace;
    }

    @Override
    public void run() {
        owner.fill(page, replace);
    }
}
