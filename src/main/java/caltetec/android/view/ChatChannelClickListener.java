/*
 * Uses the tapped view's id as an index into ChatView.channels to set MainView.chatChannel. It
 * then removes MainView.layout3 from the activity's root layout if attached, and opens the chat
 * input. An id outside the channel array throws.
 */
package caltetec.android.view;

import android.view.View;

import com.perception.soc.hk.MainActivity;

import caltetec.android.main.MainView;

/**
 * A channel of the chat channel menu; its id is its index. Chooses that channel, closes the menu
 * and shows the chat input for it.
 */
final class ChatChannelClickListener implements View.OnClickListener {
    private final MainLayout owner;

    ChatChannelClickListener(MainLayout owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        MainView.chatChannel = ChatView.channels[view.getId()];
        if (MainView.layout3 != null && MainView.layout3.getParent() != null) {
            MainActivity.rootLayout.removeView(MainView.layout3);
        }
        MainLayout.showChatInput();
    }
}
