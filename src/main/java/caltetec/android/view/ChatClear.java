/*
 * Posted by BattleLayout.resetView so the chat field is emptied on its UI thread.
 */
package caltetec.android.view;

/** Empties a chat field on the UI thread. */
final class ChatClear implements Runnable {
    private final EditText_MMO2 field;

    ChatClear(EditText_MMO2 field) {
        this.field = field;
    }

    @Override
    public void run() {
        field.setText("");
    }
}
