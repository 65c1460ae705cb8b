/*
 * Holds one match's data and builds the texts for the match list and its detail view. The static
 * format methods take their values as arguments. formatDetail extends formatInfo with the
 * description and each named top place.
 */
package caltetec.android.main;


/**
 * A match (tournament) players can join: its level range, fee, times and the three best places.
 */
public class Match {
    public String date;
    public String description;
    public int endTime;
    public int fee;
    public int firstId;
    public int firstLevel;
    public String firstName;
    public int id;
    public int joinCount;
    public int joined;
    public int maxLevel;
    public int minLevel;
    public int secondId;
    public int secondLevel;
    public String secondName;
    public int startTime;
    public int state;
    public int status;
    public int thirdId;
    public int thirdLevel;
    public String thirdName;
    public String title;

    /** The match's state as shown in the list: its date and whether it is open or over. */
    public static String formatState(String date, int state) {
        // A non-zero state appends " *"; state 0 leaves the date unchanged.
        return date + (state == 0 ? "" : " *");
    }

    public static String formatDate(String date) {
        // For example, the date "x" becomes " (x)", and a null date gives an empty string.
        return date == null ? "" : " (" + date + ")";
    }

    public static String formatTitle(String first, String second) {
        // A null side is written as an empty string, and the " - " separator is always kept.
        return (first == null ? "" : first) + " - " + (second == null ? "" : second);
    }

    public static String formatInfo(Match m) {
        // Writes four lines: title, "Lv" with the level range (such as "Lv10-20"), fee, and join
        // count.
        return m.title + "\nLv" + m.minLevel + "-" + m.maxLevel + "\n" + m.fee + "\n" + m.joinCount;
    }

    public static String formatDetail(Match m) {
        StringBuffer buf = new StringBuffer(formatInfo(m));
        if (m.description != null) {
            buf.append("\n").append(m.description);
        }
        appendPlace(buf, 1, m.firstName, m.firstLevel);
        appendPlace(buf, 2, m.secondName, m.secondLevel);
        appendPlace(buf, 3, m.thirdName, m.thirdLevel);
        return buf.toString();
    }

    private static void appendPlace(StringBuffer buf, int place, String name, int level) {
        // A place with a null or empty name is skipped, so a match with fewer than three winners
        // lists only the places it has.
        if (name != null && name.length() > 0) {
            buf.append("\n").append(place).append(". ").append(name).append(" Lv").append(level);
        }
    }

}
