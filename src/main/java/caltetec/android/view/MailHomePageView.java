/*
 * Lists the mail boxes as rows built from parallel arrays, giving each row the open code for its
 * position.
 */
package caltetec.android.view;

import android.content.Context;

/**
 * The mail home (view 128): one row per mail box with its title and unread count. Tapping a box
 * opens it; the boxes, in row order, are opened by the codes 14, 15, 16, 17, 19 and 20. The
 * buttons write to a player (result 11) and to the game masters (result 12); back closes the
 * page (result 2). System boxes (flag 1) are marked.
 */
public class MailHomePageView extends PanelLayout {
    /** Codes that open the boxes, in row order. */
    static final int[] BOX_CODES = {14, 15, 16, 17, 19, 20};
    private final int[] ids;

    public MailHomePageView(Context context, String[] titles, int[] systemFlags, int systemCount, int[] ids) {
        super(context, (short) 128, "Mail");
        this.ids = ids;
        // At most six rows are made, one per entry of BOX_CODES, however many titles come in, and
        // systemFlags must be at least that long. A null title shows as empty, and a system box
        // gets a leading "* ".
        for (int i = 0; i < titles.length && i < BOX_CODES.length; i++) {
            String title = titles[i] == null ? "" : titles[i];
            addRow(systemFlags[i] == 1 ? "* " + title : title, BOX_CODES[i]);
        }
        addButton("Write", 11);
        addButton("GM", 12);
    }
}
