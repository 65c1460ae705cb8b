/*
 * A plain row of the mail list with no behaviour; unread is an int, not a flag.
 */
package caltetec.android.main;


/**
 * A row of the mail box: its id, type, title and text, and whether it is still unread.
 */
public class MailModel {
    public int id;
    public String text;
    public String title;
    public int type;
    public int unread;
}
