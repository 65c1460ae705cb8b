/*
 * Carries one mail's fields and builds the parts of a send request from them. readMail reads only
 * the head and text and does not set attachment, location or rewards. getTargetParam and getText
 * URL-encode the text fields and turn null fields into empty strings.
 */
package caltetec.android.main;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A mail: sender, receiver, title, text, an attached item, and what a system mail rewards.
 */
public class Mail {
    public Item attachment;
    public String content;
    public int id;
    public Item item;
    public String receiver;
    public int receiverId;
    public String receiverName;
    public int rewardOfType15;
    public int rewardOfType16;
    public int rewardOfType17;
    public byte rewardType;
    public int senderId;
    public String senderName;
    public String subject;
    public String title;
    public String type;
    public byte location;
    /** A daily reward's state (MainLayout: non-zero means it is taken). */
    public byte status;
    /** The items a player attaches to a mail being written. */
    public java.util.Vector items;

    /** Reads a mail's head and text as the server sends them (the attachment and place follow). */
    public static Mail readMail(DataInputStream in) throws IOException {
        int id = in.readInt();
        // An id of zero or below stands for no mail. The method returns null after consuming only
        // the id, so no further fields are read.
        if (id <= 0) {
            return null;
        }
        Mail mail = new Mail();
        mail.id = id;
        // The fields must be read in exactly this order: type, sender id, sender name, title,
        // content.
        mail.type = in.readUTF();
        mail.senderId = in.readInt();
        mail.senderName = in.readUTF();
        mail.title = in.readUTF();
        // subject and title hold the same text after a read.
        mail.subject = mail.title;
        mail.content = in.readUTF();
        return mail;
    }

    /** The addressee part of the send request. */
    public String getTargetParam() {
        // Produces the rid, rn and title parameters in that order. A null receiver name or title
        // is encoded as an empty string.
        return "&rid=" + receiverId + "&rn=" + Common.urlEncode(receiverName == null ? "" : receiverName)
                + "&title=" + Common.urlEncode(title == null ? "" : title);
    }

    public String getText() {
        // Only the content is encoded here; the caller adds its parameter name.
        return Common.urlEncode(content == null ? "" : content);
    }

}
