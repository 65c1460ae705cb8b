/*
 * Keeps two static queues of incoming Purchase entries, normal and error, each with a parallel
 * vector of arrival times, and renders the front of each queue as HTML lines. addMessage routes
 * each entry by its first character code, postMessage wraps plain text into an entry, and
 * ensureInstance creates the shared panel on first use. The two build methods show up to three
 * entries, or fewer under two option flags, and expire old leading entries. formatEntry marks each
 * entry it renders as active, and the build methods use that mark when expiring. refresh
 * repopulates the chat window when it is on top.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import app.game.GameState;
import app.game.GameView;
import app.game.Purchase;
import app.game.ResUtil;
import app.game.ScreenConst;

import com.perception.soc.hk.MainActivity;

import java.util.Vector;
import java.util.regex.Pattern;

public final class MessagePanel extends RegionLayout {
    /**
     * addMessage appends to both vectors together, so index i of each refers to the same entry.
     */
    public static final Vector pendingMessages = new Vector();
    public static final Vector pendingTimes = new Vector();
    /**
     * Entries whose first character code is 114, with their arrival times at the same index in
     * errorTimes.
     */
    public static final Vector errorMessages = new Vector();
    public static final Vector errorTimes = new Vector();
    /**
     * Scales a 320-wide reference layout to ScreenConst.width. Example: on a 640-pixel-wide
     * screen, the top is 166 plus MainActivity.topOffset.
     */
    public static final int panelTop = (ScreenConst.width * 83) / 320 + MainActivity.topOffset;
    /**
     * Shared panel; within this class it is only assigned by ensureInstance, and only while it is
     * still null.
     */
    public static MessagePanel instance = null;
    public static final ResourceImageGetter2 lock = new ResourceImageGetter2(0);
    public static final int maxLength = ResUtil.maxLength;
    /**
     * Example: on a 640-pixel-wide screen, the width is 580 and the margin is 30.
     */
    public static final int panelWidth = (ScreenConst.width * 290) / 320;
    public static final int panelMargin = (ScreenConst.width * 15) / 320;

    /**
     * Scratch fields that each formatEntry call overwrites with the sender, label and escaped body
     * of the entry it renders.
     */
    public String sender;
    public String tag;
    public String body;

    public MessagePanel(Context context, short id) {
        super(context, id);
    }

    public static void addMessage(Purchase purchase) {
        // Type 114 entries go to the error queue and are also logged; every other entry goes to
        // the normal queue with its arrival time.
        if (purchase.firstChar() == 114) {
            errorMessages.addElement(purchase);
            Long now = new Long(System.currentTimeMillis());
            errorTimes.addElement(now);
            int type = purchase.firstChar();
            Log.e("err", type == 109 ? ".P." : Purchase.keyLabel(type, false));
            return;
        }
        pendingMessages.addElement(purchase);
        Long now = new Long(System.currentTimeMillis());
        pendingTimes.addElement(now);
    }

    public static void postMessage(String text) {
        Purchase msg = new Purchase(null, 10, "x" + text, (byte) 0);
        // The panel is created first; if it is still null, the message is not queued.
        ensureInstance();
        if (instance != null) {
            addMessage(msg);
            return;
        }
    }

    public static void ensureInstance() {
        if (instance == null) {
            MessagePanel panel = new MessagePanel(GameView.activity, (short) 61);
            // The HTML returned by the two build calls below is discarded, so on creation they
            // only expire old entries and mark the shown ones active.
            panel.tag = "";
            panel.sender = "";
            panel.body = "";
            panel.buildMessageHtml();
            panel.buildErrorHtml();
            instance = panel;
            return;
        }
    }

    /**
     * Renders one entry as an HTML line: a colored "[label]sender:" prefix, then the body. channel
     * 0 selects the error queue and any other value the normal queue; an index out of range, or a
     * null element, gives an empty string.
     */
    public final String formatEntry(int index, int channel) {
        Vector list = pendingMessages;
        if (channel == 0) {
            list = errorMessages;
        }
        if (index >= 0 && index < list.size()) {
            Purchase msg = (Purchase) list.elementAt(index);
            StringBuffer out = new StringBuffer();
            out.append("<font color='#");
            if (msg != null) {
                msg.active = true;
                this.sender = msg.key;
                if (this.sender == null) {
                    this.sender = "";
                }
                this.body = msg.text;
                if (this.body == null) {
                    this.body = "";
                }
                // Only < is replaced, in both body and sender; every other character passes on
                // unchanged to formatMarkup.
                this.body = this.body.replace("<", "&lt;");
                if (this.sender != null) {
                    this.sender = this.sender.replace("<", "&lt;");
                }
                int type = msg.firstChar();
                this.tag = Purchase.keyLabel(type, false);
                // Drop a leading letter prefix unless the text starts with "pk"
                if (!this.body.regionMatches(true, 0, "pk", 0, 2)
                        && Pattern.matches("^[A-Za-z].*", this.body)) {
                    // Case is ignored in the pk test, so PK or Pk also keep their letter. Example:
                    // "Hello" becomes "ello", while "pkmatch" stays whole.
                    this.body = this.body.substring(1);
                }
                this.body = ResUtil.formatMarkup(this.body, true);
                String color = "";
                // A type code not listed here keeps an empty color, which produces color='#'.
                if (type == 116) {
                    color = "FE9E2E";
                } else if (type == 100) {
                    color = "FFFF33";
                } else if (type == 109) {
                    color = "FD8AF2";
                } else if (type == 103) {
                    color = "45E7CF";
                } else if (type == 120 || type == 114) {
                    color = "FF5176";
                } else if (type == 113) {
                    color = "77C2FC";
                }
                out.append(color).append("'>[").append(this.tag).append("]").append(this.sender).append(":</font>").append(this.body);
                return out.toString();
            }
            return "";
        }
        return "";
    }

    public final String buildMessageHtml() {
        Vector list = pendingMessages;
        Vector times = pendingTimes;
        // Three entries by default; option 4194304 lowers this to one, or else option 2097152
        // lowers it to none, in which case the loop never runs and the result is empty.
        int max = 3;
        if (GameState.isOptionSet(4194304)) {
            max = 1;
        } else if (GameState.isOptionSet(2097152)) {
            max = 0;
        }
        int visible = max;
        int count = list.size();
        // Entries live 5 seconds, or 2 seconds when only one entry is shown.
        int lifeSec = 5;
        if (visible == 1) {
            lifeSec = 2;
        }
        long lifeMs = lifeSec * 1000;
        StringBuffer out = new StringBuffer();
        boolean done = false;
        int idx = 0;
        // Only the leading entries are tested for age: once one is young enough, done stays true
        // and later entries are shown without a check.
        while (idx < count && idx < visible) {
            if (!done) {
                long ageMs = System.currentTimeMillis() - ((Long) times.elementAt(idx)).longValue();
                // Expired entries already shown are dropped, the others get a new timestamp
                if (ageMs >= lifeMs) {
                    Purchase msg = (Purchase) list.elementAt(idx);
                    if (msg.active) {
                        list.removeElementAt(idx);
                        times.removeElementAt(idx);
                    } else {
                        times.insertElementAt(new Long(System.currentTimeMillis()), idx);
                    }
                    if (visible == 1 && times.size() > 0) {
                        times.removeElementAt(0);
                        times.insertElementAt(new Long(System.currentTimeMillis()), 0);
                    }
                    // After a removal, the same idx names the next entry, so idx is not advanced
                    // and count shrinks to match.
                    count--;
                    continue;
                }
                done = true;
            }
            out.append(formatEntry(idx, -1));
            // The test uses visible, not count. Example: with three visible and two queued, the
            // second line also ends in <br>.
            if (idx < visible - 1) {
                out.append("<br>");
            }
            idx++;
            if (idx >= visible) {
                return out.toString();
            }
        }
        return out.toString();
    }

    /**
     * Runs the same pass as buildMessageHtml over the error queue, rendering entries with channel
     * 0.
     */
    public final String buildErrorHtml() {
        Vector list = errorMessages;
        Vector times = errorTimes;
        int max = 3;
        if (GameState.isOptionSet(4194304)) {
            max = 1;
        } else if (GameState.isOptionSet(2097152)) {
            max = 0;
        }
        int visible = max;
        int count = list.size();
        int lifeSec = 5;
        if (visible == 1) {
            lifeSec = 2;
        }
        long lifeMs = lifeSec * 1000;
        StringBuffer out = new StringBuffer();
        boolean done = false;
        int idx = 0;
        while (idx < count && idx < visible) {
            if (!done) {
                long ageMs = System.currentTimeMillis() - ((Long) times.elementAt(idx)).longValue();
                // Expired entries already shown are dropped, the others get a new timestamp
                if (ageMs >= lifeMs) {
                    Purchase msg = (Purchase) list.elementAt(idx);
                    if (msg.active) {
                        list.removeElementAt(idx);
                        times.removeElementAt(idx);
                    } else {
                        times.insertElementAt(new Long(System.currentTimeMillis()), idx);
                    }
                    if (visible == 1 && times.size() > 0) {
                        times.removeElementAt(0);
                        times.insertElementAt(new Long(System.currentTimeMillis()), 0);
                    }
                    count--;
                    continue;
                }
                done = true;
            }
            out.append(formatEntry(idx, 0));
            if (idx < visible - 1) {
                out.append("<br>");
            }
            idx++;
            if (idx >= visible) {
                return out.toString();
            }
        }
        return out.toString();
    }

    /**
     * Left empty: the content comes from the HTML strings built above.
     */
    @Override
    public final void prepare() {
    }

    @Override
    public final void drawContent(Canvas canvas, Paint paint) {
    }

    /**
     * New lines came (MessageHandler mode 10): the chat panel, while it is the window on top, lists
     * them again.
     */
    @Override
    public final void refresh() {
        // Both the game view and the chat window must exist, or nothing is repopulated.
        MessagePanel2 panel = GameView.aboutScreen;
        if (panel != null && MainActivity.gameView != null && MainActivity.gameView.topWindow() == panel) {
            panel.populateEntries();
        }
    }
}
