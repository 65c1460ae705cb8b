/*
 * Holds a chat line and, when it is made, scans its content for slash-delimited links. text starts
 * as content, and replace edits only text, so content and the links keep the original wording.
 */
package caltetec.android.main;

import java.util.Vector;

/**
 * A chat message: its channel (a character code: 'a' all, 'd' country, 'g' guild, 't' team, 'q'
 * world, 'm' private), who sent it (title) and what it says. The text may link to equipment
 * ("/e<id>/"), a mission ("/m<id>/") or an item ("/i<index>/"); those links are read once, when
 * the message is made.
 */
public class ChatMsg {
    public String title;
    public int type;
    public String content;
    public String text;
    public byte channel;
    public int playerId;
    /**
     * Stays -1 until a mission link is read.
     */
    public int missionId = -1;
    public Vector items = new Vector();
    private int itemIndex = -1;

    public ChatMsg(String title, int type, String content, byte channel) {
        this.title = title;
        this.type = type;
        this.content = content;
        this.text = content;
        this.channel = channel;
        // Null content is scanned as empty, so it has no links.
        readLinks(content == null ? "" : content);
    }

    private void readLinks(String s) {
        // Each '/' followed by e, m or i and a closing '/' is a link: "see /e12/ and /m5/" adds 12
        // to items and sets missionId to 5.
        for (int i = s.indexOf('/'); i >= 0 && i + 1 < s.length(); i = s.indexOf('/', i + 1)) {
            char kind = s.charAt(i + 1);
            int end = s.indexOf('/', i + 2);
            // Another letter, or no closing slash, skips just this slash and the next one is
            // tried.
            if (end < 0 || "emi".indexOf(kind) < 0) {
                continue;
            }
            int value = Common.parseInt(s.substring(i + 2, end), -1);
            // Values below 0 are not links.
            if (value < 0) {
                continue;
            }
            // Every equipment link is kept in order, while a later mission or item link overwrites
            // an earlier one.
            if (kind == 'e') {
                items.addElement(Integer.valueOf(value));
            } else if (kind == 'm') {
                missionId = value;
            } else {
                itemIndex = value;
            }
            // Jumping to the closing slash keeps it from opening a new link.
            i = end;
        }
    }

    public int getType() {
        return type;
    }

    public int getChannel() {
        return channel;
    }

    public Vector getEquipLinks() {
        return items;
    }

    public Vector getMissionLinks() {
        // A new vector on each call, holding at most the one mission id.
        Vector v = new Vector();
        if (missionId >= 0) {
            v.addElement(Integer.valueOf(missionId));
        }
        return v;
    }

    public int getItemIndex() {
        return itemIndex;
    }

    /** The sender's country as the country command takes it: the part of the title before ":". */
    public String getCountryName() {
        int k = title == null ? -1 : title.indexOf(':');
        // "Red:Sender" gives "Red"; a title without ':', or null, is returned whole.
        return k < 0 ? title : title.substring(0, k);
    }

    public void replace(String from, String to) {
        if (text != null) {
            // String.replace swaps every literal occurrence, not a pattern.
            text = text.replace(from, to);
        }
    }

}
