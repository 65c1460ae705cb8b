/*
 * Plain mail record with two static builders that turn its fields into display text.
 */
package app.game;

public final class MailMessage {
    public byte rank;
    public String title;
    public byte type;
    public String textA;
    public String textB;
    public int itemId;

    /**
     * Status 1 gives two lines: a question naming the title and one of two item labels, picked by
     * whether itemId is 1099, then a fixed line. Status 0 gives one fixed text, and any other
     * status returns an empty string.
     */
    public static String buildMessage(MailMessage mail, int status) {
        StringBuffer sb = new StringBuffer();
        if (status == 1) {
            String itemLabel = mail.itemId == 1099 ? GameStateHelper.getResString(2131624475) : GameStateHelper.getResString(2131627002);
            sb.append(GameStateHelper.getResString(2131625301) + mail.title + GameStateHelper.getResString(2131624777) + itemLabel + GameStateHelper.getResString(2131626994) + "\uff1f");
            sb.append("\n");
            sb.append(GameStateHelper.getResString(2131626999));
        } else if (status == 0) {
            sb.append(GameStateHelper.getResString(2131627000));
        }
        return sb.toString();
    }

    /**
     * Type 0 gives a fixed text; any other type joins textA and textB with " & ", and a null part
     * prints as "null".
     */
    public static String buildLabel(MailMessage mail) {
        if (mail.type == 0) {
            return GameStateHelper.getResString(2131626542);
        }
        return mail.textA + " & " + mail.textB;
    }
}
