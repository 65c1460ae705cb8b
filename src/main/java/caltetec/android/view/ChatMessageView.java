/*
 * Producers on any thread append to a static pending queue under its lock. update drains the queue
 * in one copy-and-clear step and hands the batch to the single instance. The instance appends
 * lines, drops the oldest past the limit and records the last texts; a plain string counts as a
 * line but never as a private one. The notice place and sizes scale with the screen width.
 */
package caltetec.android.view;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.perception.soc.hk.MainActivity;

import java.util.Vector;

import caltetec.android.main.ChatMsg;
import caltetec.android.main.ViewDraw;

/**
 * The chat lines shown on the main screen. Messages may come from any thread and are queued;
 * update(), run by the main view's frame, takes them in, newest last, and remembers the last line
 * and the last private line (channel 'm', 109) so the main view can tell when to refresh its
 * chat display. Also the place and size of the notice line of the main layout.
 */
public class ChatMessageView {
    /** Lines kept at most. */
    static final int MAX_LINES = 50;
    public static final ChatMessageView instance = new ChatMessageView();
    /** Place, width and text size of the notice line, for a design 320 units wide. */
    public static int noticeX = 50 * ViewDraw.screenWidth / 320;
    /**
     * With a 720-pixel-wide screen this is 88 * 720 / 320 = 198. These values are computed once at
     * class load from the screen width known then.
     */
    public static int noticeY = 88 * ViewDraw.screenWidth / 320;
    public static int noticeWidth = 220 * ViewDraw.screenWidth / 320;
    public static int noticeTextSize = 12 * ViewDraw.screenWidth / 320;
    /** Resolves <img src="name"> in chat text to the drawable of that name. */
    public static final Html.ImageGetter imageGetter = new ChatImageGetter();

    /**
     * Static queue shared by all threads; every access holds its lock.
     */
    private static final Vector pending = new Vector();
    private final Vector lines = new Vector();
    private String lastMessage = "";
    private String lastPrivateMessage = "";

    public static void addMessage(String text) {
        if (text != null) {
            synchronized (pending) {
                pending.addElement(text);
            }
        }
    }

    public static void addMessage(ChatMsg message) {
        if (message != null) {
            synchronized (pending) {
                pending.addElement(message);
            }
        }
    }

    /** Takes the queued messages in. */
    public static void update() {
        Object[] queued;
        synchronized (pending) {
            queued = new Object[pending.size()];
            // Copying and clearing under one lock means no message is lost or taken twice, and the
            // append into lines runs after the lock is released.
            pending.copyInto(queued);
            pending.removeAllElements();
        }
        instance.take(queued);
    }

    /**
     * Synchronized on the instance, so the getters never see a half-applied batch.
     */
    private synchronized void take(Object[] queued) {
        for (Object entry : queued) {
            String text;
            if (entry instanceof ChatMsg) {
                ChatMsg message = (ChatMsg) entry;
                // A null content is stored as an empty line.
                text = message.content == null ? "" : message.content;
                if (message.getType() == 109) {
                    lastPrivateMessage = text;
                }
            } else {
                text = (String) entry;
            }
            lines.addElement(text);
            lastMessage = text;
        }
        // Trimming from the front after the whole batch keeps the newest 50: a batch of 60 into an
        // empty list keeps its last 50.
        while (lines.size() > MAX_LINES) {
            lines.removeElementAt(0);
        }
    }

    public synchronized String getLastMessage() {
        return lastMessage;
    }

    public synchronized String getLastPrivateMessage() {
        return lastPrivateMessage;
    }

    /** Resolves an image name of chat text to the drawable of that name, sized to the text. */
    static final class ChatImageGetter implements Html.ImageGetter {
        @Override
        public Drawable getDrawable(String source) {
            if (MainActivity.instance == null) {
                return null;
            }
            // getIdentifier returns 0 when no drawable has that name, so an unknown name yields no
            // image.
            int id = MainActivity.instance.getResources().getIdentifier(source, "drawable",
                    MainActivity.instance.getPackageName());
            if (id == 0) {
                return null;
            }
            Drawable drawable = MainActivity.instance.getResources().getDrawable(id);
            // Square bounds the size of the notice text, so the image is as tall as one notice
            // line.
            drawable.setBounds(0, 0, noticeTextSize, noticeTextSize);
            return drawable;
        }
    }
}
