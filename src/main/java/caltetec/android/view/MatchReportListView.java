/*
 * Shows each report after the first as a tappable row and maps the selected row back to its entry,
 * which sits one position further on because the first entry is skipped.
 */
package caltetec.android.view;

import android.content.Context;

import java.util.Vector;

/**
 * The reports of a match (view 518), as the reply hands them: the first entry names the match
 * (it is in the title), each further entry is a report, its id before the first space or tab.
 * Tapping a report chooses it (1); back closes the screen (2).
 */
public class MatchReportListView extends PanelLayout {
    private final Vector reports;

    public MatchReportListView(Context context, short viewId, Vector reports, String title) {
        super(context, viewId, title);
        this.reports = reports == null ? new Vector() : reports;
        for (int i = 1; i < this.reports.size(); i++) {
            addRow(labelOf(this.reports.elementAt(i)), 1);
        }
    }

    /** The id of the report chosen, or -1 without one. */
    public int getReportId() {
        // Row n is element n + 1 of reports, so a selection past the end gives -1.
        if (selectedIndex < 0 || selectedIndex + 1 >= reports.size()) {
            return -1;
        }
        Object report = reports.elementAt(selectedIndex + 1);
        if (report instanceof Integer) {
            return (Integer) report;
        }
        String text = labelOf(report).trim();
        int end = 0;
        // Reads the leading digits of the trimmed label: "42 Final" gives 42, and a label with no
        // leading digit gives -1. A digit run too long for an int makes parseInt throw
        // NumberFormatException.
        while (end < text.length() && Character.isDigit(text.charAt(end))) {
            end++;
        }
        return end == 0 ? -1 : Integer.parseInt(text.substring(0, end));
    }
}
