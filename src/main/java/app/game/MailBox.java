/*
 * Keeps unread messages in one static Vector shared by all callers.
 */
package app.game;

import java.util.Vector;

/**
 * The player's mail: the unread messages; the mail button stops blinking once none is left
 * (MessageHandler).
 */
public final class MailBox {
    public static final Vector unread = new Vector();
}
