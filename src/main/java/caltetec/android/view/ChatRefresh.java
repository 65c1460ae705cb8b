/*
 * Runnable posted by ChatView.refresh, so that fill rebuilds the message rows on the view's UI
 * thread and not on the caller's.
 */
package caltetec.android.view;

/**
 * Shows the chat messages again on the UI thread.
 */
final class ChatRefresh implements Runnable {
    private final ChatView owner;

    ChatRefresh(ChatView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.fill();
    }
}
