/*
 * Builds the chat panel on top of PanelLayout and keeps the chat channel state in static fields
 * that the rest of the UI shares. The constructor places the input bar, adds the send button,
 * shows the current channel as the input hint and posts the first fill. refresh posts a
 * ChatRefresh, whose run calls fill to rebuild the rows from a snapshot of MainView.chatMessages.
 * getSelectedMessage resolves a row choice against that snapshot. setChannel writes
 * MainView.chatChannel and the hint, and release clears the static input so that setChannel and
 * hideInput skip a closed screen.
 */
package caltetec.android.view;

import android.content.Context;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.perception.soc.en.R;

import java.util.Vector;

import caltetec.android.main.ChatMsg;
import caltetec.android.main.MainView;
import caltetec.android.main.ViewDraw;

/**
 * The chat screen: the messages of MainView.chatMessages, newest first, and an input line with a
 * send button. Tapping a message chooses it and asks for its options (result 1); back closes the
 * screen (result 2). Channels are named by character code: 't' (116) general, 'a' (97) all,
 * 'g' (103) guild, 'd' (100) country, 'q' (113) team and 'm' (109) private. The channel popup
 * of the main layout is kept here.
 */
public class ChatView extends PanelLayout {
    /** Channels of the channel popup, in its order. */
    static final short[] channels = {116, 97, 103, 100};
    /** Icon of each channel of the popup. */
    public static final int[] channelIcons = {R.drawable.battle_icon_chat_2_2, R.drawable.battle_icon_chat_2_2,
            R.drawable.battle_icon_chat_2_2, R.drawable.battle_icon_chat_2_2};
    /** Height of a channel entry of the popup and the space between two. */
    public static final int channelHeight = 35 * ViewDraw.screenWidth / 320;
    /**
     * Integer division scales the design size to the screen: with screenWidth 480 the height is
     * 35*480/320 = 52 (the .5 is dropped) and the spacing is 2*480/320 = 3.
     */
    public static final int channelSpacing = 2 * ViewDraw.screenWidth / 320;
    /** Parts of the channel popup and the place of the part being added. */
    public static ImageView popupTop;
    public static ImageView popupMiddle;
    public static ImageView popupBottom;
    public static AbsoluteLayout.LayoutParams popupParams;
    /** Input line of the open chat screen, null while none is open. */
    public static EditText_MMO2 input;
    /** Player a private message goes to. */
    public static String channelTarget = "";

    /**
     * Snapshot of the messages the rows were built from, so that a row index keeps naming the same
     * message even if chatMessages changes after the rows are drawn.
     */
    private Vector shownMessages = new Vector();

    public ChatView(Context context, short viewId) {
        super(context, viewId, context.getString(R.string.CHAT));
        LinearLayout bar = new LinearLayout(context);
        // The static field always points at the input of the most recently built chat screen.
        input = new EditText_MMO2(context);
        input.setSingleLine();
        // Width 0 with weight 1 lets the input take the whole width of the bar.
        bar.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        // The bar is placed near the bottom: on a 480x800 screen its top is 800 - 90*480/320 = 800
        // - 135 = 665.
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0,
                ViewDraw.screenHeight - 90 * ViewDraw.screenWidth / 320));
        addButton(context.getString(R.string.CMD_SEND), 3);
        // Runs after input exists, so the hint shows the channel already chosen in
        // MainView.chatChannel.
        setChannel(MainView.chatChannel, channelTarget);
        // The rows are filled later on the UI thread, after the constructor returns.
        refresh();
    }

    /** The send button sends the typed line to the chat; every other action goes to the listener. */
    @Override
    void onButton(int action) {
        if (action == 3) {
            String text = input.getText().toString();
            // A line of only spaces is not logged, but the field is emptied in both cases.
            if (text.trim().length() > 0) {
                MainView.appendChatLog(text);
            }
            input.setText("");
        } else {
            super.onButton(action);
        }
    }

    /** Shows the messages again. */
    public void refresh() {
        post(new ChatRefresh(this));
    }

    void fill() {
        clearRows();
        // Shallow copy of the Vector, so the loop and later selections see a fixed list even if
        // messages arrive meanwhile.
        shownMessages = (Vector) MainView.chatMessages.clone();
        for (int i = 0; i < shownMessages.size(); i++) {
            ChatMsg message = (ChatMsg) shownMessages.elementAt(i);
            // A null text gives an empty row; the HTML is rendered with
            // ChatMessageView.imageGetter for inline images, and every row reports action 1.
            addRow(android.text.Html.fromHtml(message.text == null ? "" : message.text, ChatMessageView.imageGetter, null), 1);
        }
    }

    public ChatMsg getSelectedMessage() {
        // The bounds check guards against a selection left over from before the snapshot was
        // replaced by a shorter one.
        return selectedIndex >= 0 && selectedIndex < shownMessages.size() ? (ChatMsg) shownMessages.elementAt(selectedIndex) : null;
    }

    /** Sender of the chosen message, or null. */
    public String getSelectedName() {
        ChatMsg message = getSelectedMessage();
        return message == null ? null : message.title;
    }

    public static String channelName(short channel) {
        Context context = MainView.context;
        // 't' (116) has no case of its own and shares the default CHAT name with any unknown code.
        switch (channel) {
        case 97:
            return "All";
        case 103:
            return context.getString(R.string.GUILD);
        case 100:
            return context.getString(R.string.COUNTRY);
        case 113:
            return "Team";
        case 109:
            return context.getString(R.string.CHAT_PRIVATE);
        default:
            return context.getString(R.string.CHAT);
        }
    }

    /** Shows the icon of a channel in an image view. */
    public static void setChannelIcon(short channel, ImageView view) {
        // Channels outside the popup list, such as 113 or 109, keep the first icon.
        int icon = channelIcons[0];
        for (int i = 0; i < channels.length; i++) {
            if (channels[i] == channel) {
                icon = channelIcons[i];
            }
        }
        view.setImageResource(icon);
    }

    /** Chooses the channel (and the player of a private channel) the input line writes to. */
    public static void setChannel(short channel, String target) {
        MainView.chatChannel = channel;
        // A null target becomes "", so the hint never shows the word null.
        channelTarget = target == null ? "" : target;
        if (input != null) {
            // Channel 97 gives the hint "<All>"; only channel 109 appends the target name after
            // the closing bracket.
            input.setHint("<" + channelName(channel) + ">" + (channel == 109 ? channelTarget : ""));
        }
    }

    /** Hides the input line of the chat screen. */
    public static void hideInput() {
        if (input != null) {
            // Posted to the input's own thread instead of being run directly, so callers on any
            // thread may use it.
            input.post(new InputHide(input));
        }
    }

    @Override
    public void release() {
        // Dropping the static reference makes setChannel and hideInput skip the input of the
        // closed screen.
        input = null;
    }
}
